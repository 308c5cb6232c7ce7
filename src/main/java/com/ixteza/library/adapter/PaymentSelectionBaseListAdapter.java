/*
 * Abstract RecyclerView adapter for a single-choice list of payment options; subclasses build the
 * row holders through CustomOnCreateViewHolder and must set the public fields before binding.
 * Binding writes the option name, tints the selection icon with the stored button color and
 * animates it in or out depending on the selection state kept by SelectableAdapter. That state is
 * copied back onto each bound PaymentOptionDTO. A tap anywhere on a row goes through the holder to
 * the ClickListener with the row's adapter position, and the listener decides what becomes
 * selected.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.PaymentOptionDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Selectable Payment Option List
 *
 */
public abstract class PaymentSelectionBaseListAdapter
        extends SelectableAdapter<PaymentSelectionBaseListAdapter.PaymentSelectionBaseViewHolder>
        implements Constants {
    /**
     * Handed to the holders by subclasses; the adapter itself never calls it.
     */
    public PaymentSelectionBaseViewHolder.ClickListener clickListener;
    public Activity mActivity;
    public List<PaymentOptionDTO> paymentOptionList = new ArrayList<>();

    @NonNull
    @Override
    public PaymentSelectionBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    public abstract PaymentSelectionBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    public void onBindViewHolder(@NonNull final PaymentSelectionBaseViewHolder holder, int position) {
        try {
            ThemeUtils.init(mActivity);
            int checkedColor;
            // Any failure below, such as an unset mActivity or a position outside the list, is
            // printed and leaves the row partly bound.
            final PaymentOptionDTO model = paymentOptionList.get(position);
            holder.tvPaymentOption.setText("" + model.getPaymentOptionName());
            holder.imgPaymentOptionSelection.setVisibility(View.VISIBLE);
            // Falls back to colorAccent when no button color has been stored.
            checkedColor = StoreSharedPreference.getInt(
                    "pref_color_button_string",
                    mActivity.getResources().getColor(R.color.colorAccent));
            int uncheckedColor = mActivity.getResources().getColor(R.color.colorGrayShade4);
            // A stored value of -1, which as an ARGB int is opaque white, is swapped for the gray
            // shade.
            if (checkedColor == -1) {
                checkedColor = uncheckedColor;
            }
            ThemeUtils.setImageColor(holder.imgPaymentOptionSelection, checkedColor);
            if (isSelected(position)) {
                Utils.SelectionAnimation(mActivity, holder.imgPaymentOptionSelection, null);
                // Copies the visual state onto the data, so readers of paymentOptionList see the
                // choice, but only for rows that have been bound.
                model.setPaymentOptionSelected(true);
            } else {
                Utils.DeselectionAnimation(mActivity, holder.imgPaymentOptionSelection, null);
                model.setPaymentOptionSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return paymentOptionList.size();
    }

    public abstract static class PaymentSelectionBaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ClickListener listener;
        public TextView tvPaymentOption;
        public ImageView imgPaymentOptionSelection;

        public PaymentSelectionBaseViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
            // The whole row is the click target, with the holder itself as the handler.
            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            if (listener != null) {
                // Passes the position unchecked, so the listener can get RecyclerView.NO_POSITION
                // (-1) for a holder that is no longer bound.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        public interface ClickListener {
            void onItemClicked(int pos);
        }
    }
}
