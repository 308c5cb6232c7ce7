/*
 * Lists the values of one filter as check boxes, each labelled with its value and item count, such
 * as "Red (12)". A box's state comes from the value's apply flag. Toggling a box flips that flag
 * on the value and on the same value in the shared LayoutViewUtils.filterDataList, which it finds
 * with indexOf. The class also acts as a check-change listener itself and refreshes the whole list
 * unless onBind is true.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.FilterDTO;
import com.ixteza.library.utils.LayoutViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterValuesListAdapter extends SelectableAdapter<FilterValuesListAdapter.FilterValuesViewHolder>
         implements CompoundButton.OnCheckedChangeListener {

    private Activity mActivity;
    /**
     * The constructor replaces this with the caller's list reference, so the rows reflect that
     * list directly.
     */
    private List<FilterDTO.FilterValuesDTO> filterValuesList = new ArrayList<>();
    private boolean onBind;

    public FilterValuesListAdapter(Activity mActivity,List<FilterDTO.FilterValuesDTO> filterValuesList)
    {
        this.filterValuesList = filterValuesList;
        this.mActivity = mActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Skipped while onBind is true, so a check change caused by binding does not start another
        // full refresh.
        if (!onBind)
            notifyDataSetChanged();

    }

    public static class FilterValuesViewHolder extends RecyclerView.ViewHolder{

        public CheckBox cbFilterValue;

        public FilterValuesViewHolder(View itemView) {
            super(itemView);

            cbFilterValue = (CheckBox) itemView.findViewById(R.id.cb_filter_value);

        }
    }

    @Override
    public FilterValuesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_value, parent, false);
        FilterValuesViewHolder vh = new FilterValuesViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final FilterValuesViewHolder holder, int position)
    {
        try
        {
            final FilterDTO.FilterValuesDTO filterValuesData = filterValuesList.get(position);

            holder.cbFilterValue.setText(filterValuesData.getmFilterValue()+
                    " ("+filterValuesData.getmFilterValueItemCount()+")");

            // The old listener is removed before the check state is restored, so rebinding a
            // recycled box does not fire the previous row's listener and flip that row's data.
            holder.cbFilterValue.setOnCheckedChangeListener(null);
            holder.cbFilterValue.setChecked(filterValuesData.ismFilterApply());

            holder.cbFilterValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // index of this value in the shared filter list
                    int filterPosition = LayoutViewUtils.filterDataList.indexOf(filterValuesData);

                    // Both branches make the same call, because the toggle direction is taken from
                    // the stored flag rather than from isChecked.
                    if (isChecked) {
                        setCheckedChangeData(filterValuesData, filterPosition, holder);

                    } else {
                        setCheckedChangeData(filterValuesData, filterPosition, holder);

                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void setCheckedChangeData(FilterDTO.FilterValuesDTO filterValuesData, int filterPosition, FilterValuesViewHolder holder) {

        try
        {
            // The box already shows the new state when this runs, so the setChecked calls here
            // normally change nothing and do not fire the listener again.
            if (filterValuesData.ismFilterApply())
            {
                holder.cbFilterValue.setChecked(false);
                // The item's own flag is set before the shared-list lookup, so with filterPosition
                // -1 the get below throws and only the shared copy keeps its old state.
                filterValuesData.setmFilterApply(false);
                LayoutViewUtils.filterDataList.get(filterPosition).setmFilterApply(false);
            }
            else
            {
                holder.cbFilterValue.setChecked(true);
                filterValuesData.setmFilterApply(true);
                LayoutViewUtils.filterDataList.get(filterPosition).setmFilterApply(true);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        // Counts only the values of the list given to the constructor.
        return filterValuesList.size();
    }
}
