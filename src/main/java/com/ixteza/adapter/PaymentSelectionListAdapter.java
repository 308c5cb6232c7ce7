/*
 * Provides the row layout and view lookups for a list of payment options, while
 * PaymentSelectionBaseListAdapter holds the shared code. The constructor stores the options,
 * activity and listener, and each created holder makes its whole row clickable.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.library.adapter.PaymentSelectionBaseListAdapter;
import com.ixteza.library.dto.PaymentOptionDTO;

import java.util.List;

/**
 * Adapter class for payment selection list.
 */

public class PaymentSelectionListAdapter extends PaymentSelectionBaseListAdapter {

    public PaymentSelectionListAdapter(Activity activity, List<PaymentOptionDTO> paymentOptionList, PaymentSelectionBaseListAdapter.PaymentSelectionBaseViewHolder.ClickListener clickListener) {
        this.paymentOptionList = paymentOptionList;
        mActivity = activity;
        this.clickListener = clickListener;
    }

    @Override
    public PaymentSelectionBaseListAdapter.PaymentSelectionBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_opetion, parent, false);

        return new PaymentSelectionViewHolder(view, clickListener);
    }

    public static class PaymentSelectionViewHolder extends PaymentSelectionBaseListAdapter.PaymentSelectionBaseViewHolder {

        /**
         * Passing this to setOnClickListener means the holder, through its base class, implements
         * View.OnClickListener. A tap anywhere on the row, not only on the text or the selection
         * icon, reaches the holder.
         */
        public PaymentSelectionViewHolder(View itemView, PaymentSelectionBaseListAdapter.PaymentSelectionBaseViewHolder.ClickListener clickListener) {
            super(itemView, clickListener);
            tvPaymentOption = (TextView) itemView.findViewById(R.id.tv_payment_option);
            imgPaymentOptionSelection = (ImageView) itemView.findViewById(R.id.img_payment_option_selection);
            itemView.setOnClickListener(this);
        }
    }
}
