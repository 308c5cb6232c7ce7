/*
 * Lists recent searches, inflating item_recently_search rows itself. When a row's ripple
 * completes, it stores the chosen product name as the pending search and calls SearchActivity's
 * static searchResult callback if one is set. It then closes the activity. The constructor keeps
 * the caller's list by reference, so the adapter reads that same list, and changes to it need a
 * notify call before they show.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.SearchActivity;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import java.util.ArrayList;
import java.util.List;

public class SearchRecentListAdapter extends SelectableAdapter<SearchRecentListAdapter.SearchViewHolder> implements Constants {

    private List<ProductDTO> productSeearchRecentList = new ArrayList<>();
    private Activity mActivity;

    public SearchRecentListAdapter(Activity mActivity, List<ProductDTO> productSeearchRecentList) {


        // The given list replaces the empty default without copying; passing null makes
        // getItemCount throw on size().
        this.productSeearchRecentList = productSeearchRecentList;
        this.mActivity = mActivity;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row itself, while passing the
        // parent still lets the layout's parameters apply.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_recently_search, viewGroup, false);
        return new SearchViewHolder(itemLayoutView);

    }

    @Override
    public void onBindViewHolder(SearchViewHolder searchViewHolder, int i) {
        try {
            // Declared final so the listener uses this row's product, and the listener is reset on
            // every bind so recycled holders act on their new row.
            final ProductDTO productData = productSeearchRecentList.get(i);

            searchViewHolder.tvRecentSearchName.setText(productData.getmProductName());


            // the on_complete will be called when ripple has completed full animation.
            searchViewHolder.lrRecentSearch.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {

                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Executes at tap time, outside the bind's try block, so a failure here is not
                    // caught there.
                    StoreSharedPreference.init(mActivity);
                    StoreSharedPreference.putBoolean("pref_searching_perform", true);
                    StoreSharedPreference.putString("pref_search_string", productData.getmProductName());
                    // The callback is static and optional, and it runs after both preference
                    // writes, so it can read the new search string.
                    if (SearchActivity.searchResult != null) {
                        SearchActivity.searchResult.onSearchResult();
                    }
                    // finish comes after the callback, so the callback runs while this activity is
                    // still open.
                    mActivity.finish();
                    Utils.setActivityBackAnimation(mActivity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return productSeearchRecentList.size();
    }

    /**
     * Looks up both row views once per inflated row, so binding does not repeat findViewById.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRecentSearchName;
        public LayoutRipple lrRecentSearch;

        public SearchViewHolder(View itemView) {
            super(itemView);


            tvRecentSearchName = itemView.findViewById(R.id.tv_recent_search);
            lrRecentSearch = itemView.findViewById(R.id.lr_recent_search);
        }
    }


}
