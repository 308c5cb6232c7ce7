/*
 * Shows a list of currencies as "symbol name" rows, tinting the row at selectedPosition gray and
 * every other row white. Once a row's ripple finishes, the tap hides the currency panel that
 * MainBaseActivity holds statically. It then recomputes the rate for the chosen currency from the
 * stored currency response and sends a local "currency_selection" broadcast. Both row display and
 * tap handling read the list handed to the constructor.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.dto.CurrencyDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.views.LayoutRipple;

import java.util.ArrayList;
import java.util.List;

public class CurrencySelectionListAdapter extends SelectableAdapter<CurrencySelectionListAdapter.CurrencyViewHolder> implements Constants {
    /**
     * Held by reference from the constructor, so the rows follow whatever list the caller owns.
     */
    private List<CurrencyDTO> sortName = new ArrayList<>();
    /**
     * Index of the highlighted row; starting at 0 means the first currency is the one drawn gray.
     */
    private int selectedPosition=0;
    private Activity mActivity;

    public static class CurrencyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSortName;
        public LayoutRipple lrSort;

        public CurrencyViewHolder(View v) {
            super(v);
            tvSortName =  v.findViewById(R.id.tv_sort);
            lrSort = v.findViewById(R.id.lr_sort);

        }
    }

    public CurrencySelectionListAdapter(Activity mActivity, List<CurrencyDTO> sortname ) {
        this.sortName = sortname;
        this.mActivity = mActivity;
    }

    @Override
    public CurrencySelectionListAdapter.CurrencyViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sort, parent, false);
        return new CurrencyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CurrencyViewHolder holder, final int position) {
        try {
            final CurrencyDTO currencyDTO = sortName.get(position);
            holder.tvSortName.setText(currencyDTO.getCurrencySymbol() + " " + currencyDTO.getCurrencyName());
            // Both branches set a colour because holders are recycled; without the white branch, a
            // reused view could keep the gray of an earlier highlighted row.
            if ((selectedPosition == position))
                holder.lrSort.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorGrayShade));
            else
                holder.lrSort.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
            // The listener keeps the position it was bound with, so sortName.get(position) picks
            // the currency this row showed at bind time.
            holder.lrSort.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    MainBaseActivity.llCurrency.setVisibility(View.GONE);
                    // The change flag is cleared before getCurrencyRate runs and set again after
                    // it, so it reads true only once the rate for the new currency has been
                    // computed.
                    StoreSharedPreference.putBoolean("pref_currency_change",false);
                    LayoutViewUtils.getCurrencyRate(sortName.get(position).getCurrencyName(),StoreSharedPreference.getString("pref_currency_response", ""));
                    StoreSharedPreference.putBoolean("pref_currency_change",true);
                    // Receivers registered on the local broadcast manager for "currency_selection"
                    // get isCurrencyChanged set to true.
                    Intent intent=new Intent("currency_selection");
                    intent.putExtra("isCurrencyChanged",true);
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return sortName.size();
    }
}
