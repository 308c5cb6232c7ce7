/*
 * Supplies wallet transaction rows to a RecyclerView on top of a library base adapter. The
 * constructor fills inherited state, and each inflated row gets a holder that looks up title,
 * time, price, icon and the ripple container.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteza.R;
import com.ixteza.TransactionDetailActivity;
import com.ixteza.library.adapter.WalletHistoryBaseListAdapter;
import com.ixteza.library.dto.WalletDTO;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public class WalletHistoryListAdapter extends WalletHistoryBaseListAdapter {

    /**
     * Constructor
     */
    public WalletHistoryListAdapter(Activity activity, List<WalletDTO> walletData) {
        // The caller's list reference is kept as is. TransactionDetailActivity is the activity
        // class given to the base adapter.
        walletList = walletData;
        mActivity = activity;
        TransactionDetailClass = TransactionDetailActivity.class;
    }

    /**
     * Custom onCreateViewHolder
     */
    @Override
    public WalletHistoryBaseListAdapter.WalletHistoryBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView adds the
        // row itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_history_list, parent, false);
        return new WalletHistoryViewHolder(layoutView);
    }

    /**
     * Inner class for Holder object
     */
    public static class WalletHistoryViewHolder extends WalletHistoryBaseViewHolder {
        /**
         * Every id below must exist in item_wallet_history_list, or the matching field is null.
         */
        public WalletHistoryViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_wallet_history_title);
            tvTime = itemView.findViewById(R.id.tv_wallet_history_time);
            tvPrice = itemView.findViewById(R.id.tv_wallet_transaction_price);
            imgWalletHistory = itemView.findViewById(R.id.img_wallet_history);
            lrWalletHistory = itemView.findViewById(R.id.lr_wallet_history);
        }
    }
}
