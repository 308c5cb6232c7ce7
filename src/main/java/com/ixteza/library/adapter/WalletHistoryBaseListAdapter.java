/*
 * Base RecyclerView adapter for a wallet transaction list whose rows are grouped under sticky date
 * headers. Subclasses build the row holder through CustomOnCreateViewHolder and assign its view
 * fields. The base class then binds each WalletDTO from walletList into those views: title, time,
 * signed price, colour and arrow direction. Tapping a row opens TransactionDetailClass with that
 * transaction attached. walletList, mActivity and TransactionDetailClass must all be set before
 * binding or tapping. Headers get their ids and text from the same list positions as the rows.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.WalletDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.TimeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class WalletHistoryBaseListAdapter extends SelectableAdapter<WalletHistoryBaseListAdapter.WalletHistoryBaseViewHolder>
        implements Constants, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Item binding, the item count, header ids and header text all index this list by adapter
     * position, so it must stay in step with notify calls.
     */
    public List<WalletDTO> walletList = new ArrayList<>();
    public Activity mActivity;
    /**
     * Activity class started when a row's ripple completes; it must be set before the first tap.
     */
    public Class TransactionDetailClass;

    @Override
    public WalletHistoryBaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Creation is handed entirely to the subclass, which must fill every holder field used in
        // onBindViewHolder.
        return CustomOnCreateViewHolder(parent, viewType);
    }

    public abstract WalletHistoryBaseViewHolder CustomOnCreateViewHolder(final ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(final WalletHistoryBaseViewHolder holder, final int position) {
        // Any exception here is printed and swallowed, so a row can be left partly bound with
        // values from an earlier item.
        try {
            final WalletDTO walletDTO = walletList.get(position);
            String unit = "+";
            // Only type "order" counts as a debit; every other type shows as a green "+" credit. A
            // null type is treated as a credit.
            Boolean isOrder = "order".equals(walletDTO.type);

            if (isOrder)
                unit = "-";

            holder.tvTitle.setText(walletDTO.getTitle());
            holder.tvTime.setText(TimeUtils.convertW3CTODeviceTimeZone(walletDTO.getCreatedAt(), transactionTimeFormat));
            // For an order of amount 250 the text is "-" + stored currency symbol + formatted 250;
            // the symbol falls back to R.string.Rs when no preference is saved.
            holder.tvPrice.setText(unit + StoreSharedPreference.getString("pref_currency_symbol",mActivity.getString(R.string.Rs)) + Utils.PriceFormat(walletDTO.getAmount()));
            int textColor;

            if (isOrder)
                textColor = ContextCompat.getColor(mActivity, R.color.colorSmokeBlack);
            else
                textColor = ContextCompat.getColor(mActivity, R.color.colorGreen);

            holder.tvPrice.setTextColor(textColor);

            // The arrow points one way (90) for credits and is flipped (-90) for orders.
            int rotate = 90;
            if (isOrder)
                rotate = -90;

            holder.imgWalletHistory.setRotation(rotate);
            ThemeUtils.setImageColor(holder.imgWalletHistory, ThemeUtils.getDividerColor());

            holder.lrWalletHistory.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // walletDTO is captured per bind, so the intent carries the transaction shown
                    // in this row when the ripple completes.
                    Intent intent = new Intent(mActivity, TransactionDetailClass);
                    intent.putExtra("transaction_data", walletDTO);
                    mActivity.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return walletList.size();
    }

    /**
     * Header id built from the first two characters of the item's formatted date.
     */
    @Override
    public long getHeaderId(final int i) {
        try {
            // The id uses the DateFormat constant, while the header text uses
            // transactionDateFormat.
            String formattedDate = TimeUtils.convertW3CTODeviceTimeZone(walletList.get(i).getCreatedAt(), DateFormat);

            // charAt throws for a string shorter than two characters; the catch below then returns
            // 0.
            char toCharArray1 = formattedDate.charAt(0);
            char toCharArray2 = formattedDate.charAt(1);
            // The two character codes are packed into one id, so different pairs give different
            // ids. Adjacent rows with the same id share one header.
            return ((long) toCharArray1 << 16) | toCharArray2;

        } catch (Exception e) {
            e.printStackTrace();
            // Every row whose date fails to format gets id 0, so adjacent failures share one
            // header.
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
        // The inflated root is cast to TextView in onBindHeaderViewHolder, so view_header must
        // have a TextView as its root.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * show correct header
     */
    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        final TextView textView = (TextView) viewholder.itemView;
        try {
            textView.setText(String.valueOf(TimeUtils.convertW3CTODeviceTimeZone(walletList.get(position).getCreatedAt(), transactionDateFormat)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The base constructor assigns none of these fields; a subclass must set them before binding,
     * or binding fails inside the try.
     */
    public static abstract class WalletHistoryBaseViewHolder extends RecyclerView.ViewHolder {
        public LayoutRipple lrWalletHistory;
        public TextView tvPrice, tvTitle, tvTime;
        public ImageView imgWalletHistory;

        public WalletHistoryBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
