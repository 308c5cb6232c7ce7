/*
 * Shows filter names as rows, capitalising the first letter and lowercasing the rest, and colours
 * selected rows with the stored accent and text colours. Unselected rows use the theme's list
 * background and primary text colours. Selection state comes from the inherited isSelected. Taps
 * go from each holder to the listener given to the constructor, which receives the row's adapter
 * position.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.FilterDTO;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterNamesListAdapter extends SelectableAdapter<FilterNamesListAdapter.FilterNamesViewHolder> {

    /**
     * Held by reference from the constructor; row count and names come from it.
     */
    private List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<>();
    private Activity mActivity;
    /**
     * Passed to every holder created, so all rows report to the same listener.
     */
    private FilterNamesViewHolder.ClickListener listener;


    public static class FilterNamesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView tvFilterName;
        public LinearLayout llFilter;
        private ClickListener listener;

        public FilterNamesViewHolder(View itemView, ClickListener listener) {
            super(itemView);

            tvFilterName = itemView.findViewById(R.id.tv_filter_name);
            llFilter = itemView.findViewById(R.id.ll_filter);

            this.listener = listener;
            // The holder handles its own row taps and forwards the adapter position at tap time.
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // With no listener, taps are ignored.
            if (listener != null) {
                listener.onItemClicked(getAdapterPosition());
            }
        }


        public interface ClickListener {
            void onItemClicked(int position);
        }

    }

    public FilterNamesListAdapter(Activity mActivity, List<FilterDTO.FilterNamesDTO> filterNamesDTOS, FilterNamesViewHolder.ClickListener listener) {
        this.filterNamesList = filterNamesDTOS;
        this.mActivity = mActivity;
        this.listener = listener;

    }

    @Override
    public FilterNamesViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_name, parent, false);
        return new FilterNamesListAdapter.FilterNamesViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(final FilterNamesViewHolder holder, final int position) {


        try {

            // An empty or null name is shown as blank text, so the row never keeps the recycled
            // holder's text and colours.
            String filterName = filterNamesList.get(position).getmFilterName();
            if (filterName == null || filterName.isEmpty()) {
                holder.tvFilterName.setText("");
            } else {
                // Example: "SHIRT SIZE" becomes "Shirt size"; a one-letter name like "x" becomes
                // "X", since substring(1, 1) is empty.
                int titleLength = filterName.length();
                holder.tvFilterName.setText(filterName.substring(0, 1).toUpperCase() + filterName.substring(1, titleLength).toLowerCase());
            }


            // Both branches set background and text colour, so a recycled row never keeps an
            // earlier selection's colours. Selected colours fall back to colorAccent and
            // colorWhite when nothing is stored.
            if (isSelected(position)) {
                holder.llFilter.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent)));
                holder.tvFilterName.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorWhite)));
            } else {
                holder.llFilter.setBackgroundColor(ThemeUtils.getListBackgroundColor());
                holder.tvFilterName.setTextColor(ThemeUtils.getPrimaryTextColor());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        return filterNamesList.size();
    }
}
