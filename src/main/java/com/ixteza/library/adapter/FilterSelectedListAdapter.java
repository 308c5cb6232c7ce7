/*
 * Shows the currently selected filter values as removable chips, reading them from the static
 * FilterBaseActivity.filterSelectedList rather than from a list of its own. Each row shows either
 * a sale price range prefixed with the stored currency symbol or the value with only its first
 * letter upper case, and tints the two clear icons. When the ripple on a row completes, the entry
 * is removed and the matching entry in LayoutViewUtils.filterDataList is marked not applied. Both
 * this adapter and FilterBaseActivity.mAdapterFilterValues are then refreshed, and
 * FilterBaseActivity.llSelectedFilter is hidden once nothing is left selected.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.FilterBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.dto.FilterDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;

public class FilterSelectedListAdapter extends SelectableAdapter<FilterSelectedListAdapter.FilterSelectedViewHolder> implements Constants {

    /**
     * Used for colour resources and for ThemeUtils.init on every bind.
     */
    private Activity mActivity;

    public FilterSelectedListAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public static class FilterSelectedViewHolder extends RecyclerView.ViewHolder{

        public TextView tvFilterName;
        public LayoutRipple lrSelectedFilter;
        public ImageView imgFilterClear, imgFilterClearCircle;

        public FilterSelectedViewHolder(View itemView) {
            super(itemView);

            tvFilterName = (TextView) itemView.findViewById(R.id.tv_selected_filter_name);
            lrSelectedFilter= (LayoutRipple) itemView.findViewById(R.id.lr_selected_filter);
            imgFilterClear = (ImageView) itemView.findViewById(R.id.img_selected_filter_clear);
            imgFilterClearCircle = (ImageView) itemView.findViewById(R.id.img_selected_filter_clear_circle);

        }
    }

    @Override
    public FilterSelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_selected, parent, false);
        FilterSelectedViewHolder vh = new FilterSelectedViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final FilterSelectedViewHolder holder, int position)
    {
        try
        {
            // The position indexes the shared static list, so rows stay aligned with it only while
            // every change to that list is followed by a notify call.
            final FilterDTO.FilterValuesDTO mFilterData =  FilterBaseActivity.filterSelectedList.get(position);

            String value = mFilterData.getmFilterValue();

            int length = value.length();

            // With no stored symbol the prefix is empty, so prices show as bare numbers.
            String currency = StoreSharedPreference.getString("pref_currency_symbol", "");
            if(mFilterData.getmFilterName().equals("salePrice"))
            {
                // price range is stored as "min,max"
                String changedValue = value;
                // A value such as "100,500" with symbol "$" becomes "$100 - $500"; a value with no
                // comma throws on priceRange[1] and the outer catch leaves the row text unset.
                String[] priceRange = changedValue.split(",");
                value = currency+priceRange[0]+" - "+currency+priceRange[1];

            }
            else
            {
                // For example "RED" or "red" both become "Red"; an empty value throws at
                // substring(0, 1) and is caught by the outer catch.
                value = value.substring(0, 1).toUpperCase() + value.substring(1, length).toLowerCase();
            }

            holder.tvFilterName.setText(String.valueOf(value));

            try
            {
                // Theming has its own catch, so a colour failure still lets the row's click
                // listener be attached below.
                ThemeUtils.init(mActivity);
                int textColor = StoreSharedPreference.getInt("pref_color_text_string",
                        mActivity.getResources().getColor(R.color.colorWhite));

                ThemeUtils.setImageColor(holder.imgFilterClear,
                        mActivity.getResources().getColor(R.color.colorSecondaryAccent));

                ThemeUtils.setImageColor(holder.imgFilterClearCircle,
                        textColor);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // A listener is set on every bind and replaces the one left by the holder's previous
            // row.
            holder.lrSelectedFilter.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {

                    try {
                        if(FilterBaseActivity.filterSelectedList.size()>0)
                        {

                            // The selected entry is matched to its source entry by filter id, so
                            // both lists must use the same ids.
                            for(FilterDTO.FilterValuesDTO mData:LayoutViewUtils.filterDataList)
                            {
                                // getAdapterPosition is read at tap time, not the bound position,
                                // because earlier removals shift the rows.
                                if(FilterBaseActivity.filterSelectedList.get(holder.getAdapterPosition()).getmFilterId().equals(mData.getmFilterId()))
                                {
                                    FilterBaseActivity.filterSelectedList.remove(holder.getAdapterPosition());
                                    FilterSelectedListAdapter.this.notifyDataSetChanged();

                                    // Clearing the apply flag is what unchecks the value in the
                                    // values list once that adapter is refreshed.
                                    mData.setmFilterApply(false);
                                    FilterBaseActivity.mAdapterFilterValues.notifyDataSetChanged();


                                    if(FilterBaseActivity.filterSelectedList.size()==0)
                                    {
                                        FilterBaseActivity.llSelectedFilter.setVisibility(View.GONE);

                                    }

                                    // Stops after the first match, so one tap removes exactly one
                                    // selected entry.
                                    break;
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Item count follows the shared static list.
        return FilterBaseActivity.filterSelectedList.size();
    }


}
