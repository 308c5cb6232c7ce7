/*
 * Shows search suggestions and, when a row's ripple completes, acts on the suggestion by its type.
 * Every tap first records a recent search in SearchActivity's static recentSearchProductList,
 * stores that list as JSON in shared preferences, and clears FilterBaseActivity's static selected
 * filters. Type 1 opens product details or runs a text search, depending on a stored preference.
 * Types 2 and 3 run the typed search with a category or manufacturer filter, and type 4 searches
 * by the suggestion title. Each of these then finishes the activity, and any other type leaves it
 * open.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixteza.library.FilterBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.SearchActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.dto.FilterDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.SearchSuggestionDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchSuggestionListAdapter extends SelectableAdapter<SearchSuggestionListAdapter.SearchViewHolder> implements Constants {

    private String queryString;
    private List<SearchSuggestionDTO> searchSuggestionList = new ArrayList<>();
    private Activity mActivity;

    public SearchSuggestionListAdapter(Activity mActivity, List<SearchSuggestionDTO> searchSuggestionList) {

        // Stored by reference without a copy, so the caller's list drives the row count.
        this.searchSuggestionList = searchSuggestionList;
        this.mActivity = mActivity;
    }

    public void setQueryData(String queryString) {

        this.queryString = queryString;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Reuses the recent-search row layout, and the suggestion icon is set during binding.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_recently_search, viewGroup, false);
        return new SearchViewHolder(itemLayoutView);

    }


    @Override
    public void onBindViewHolder(SearchViewHolder searchViewHolder, int i) {


        try {
            final SearchSuggestionDTO searchSuggestionDTO = searchSuggestionList.get(i);
            String suggestionTitle = searchSuggestionDTO.getSuggestionTitle();
            searchViewHolder.tvRecentSearchName.setText(suggestionTitle);
            // Set on every bind so each row, new or recycled, shows the suggestion icon.
            searchViewHolder.imgRecentSearch.setImageResource(R.drawable.ic_search_suggestion);


            // the on_complete will be called when ripple has completed full animation.
            searchViewHolder.lrRecentSearch.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {

                @Override
                public void onComplete(LayoutRipple rippleView) {

                    // Reads the typed text from SearchActivity's static field at tap time; if that
                    // field is null, the throw happens outside the bind's try block.
                    String productTitle = SearchActivity.etSearchingText.getText().toString();

                    String suggestionTitle = searchSuggestionDTO.getSuggestionTitle();

                    // Type 4 records the suggestion's own title, and every other type records the
                    // typed text, e.g. typing "sho" then tapping a type 4 "shoes" records "shoes",
                    // while a type 2 records "sho".
                    addRecentSearch((searchSuggestionDTO.getType() == 4) ? suggestionTitle : productTitle);
                    // Cleared on every tap so filters from an earlier search do not carry over;
                    // types 2 and 3 then add exactly one filter.
                    FilterBaseActivity.filterSelectedList.clear();
                    switch (searchSuggestionDTO.getType()) {

                        case 1:
                            // Read without calling init first, so the preferences must already be
                            // initialised before a type 1 row is tapped.
                            boolean redirectProduct = StoreSharedPreference.getBoolean("pref_redirect_product", false);

                            if (redirectProduct) {
                                // Only the id is set on a fresh ProductDTO sent as "product_data",
                                // and no search flag or string is written on this path.
                                Intent intent = new Intent(mActivity, SplashBaseActivity.ProductDetailsClass);
                                ProductDTO productDTO = new ProductDTO();
                                productDTO.setpId(searchSuggestionDTO.get_id());
                                intent.putExtra("product_data", productDTO);
                                mActivity.startActivity(intent);
                            } else {

                                // Without the redirect, the typed text, not the suggestion title,
                                // becomes the search string.
                                StoreSharedPreference.putBoolean("pref_searching_perform", true);
                                StoreSharedPreference.putString("pref_search_string", productTitle);
                                if (SearchActivity.searchResult != null) {

                                    SearchActivity.searchResult.onSearchResult();
                                }
                            }

                            // Reached on both type 1 paths, so the screen closes whether details
                            // open or a search runs.
                            mActivity.finish();
                            Utils.setActivityBackAnimation(mActivity);

                            break;
                        case 2:

                            StoreSharedPreference.putBoolean("pref_searching_perform", true);
                            StoreSharedPreference.putString("pref_search_string", SearchActivity.etSearchingText.getText().toString());

                            // Builds a category filter whose value is the suggestion's name; the
                            // other constructor arguments are fixed.
                            FilterDTO.FilterValuesDTO filterValuesDTO = new FilterDTO.FilterValuesDTO("", "category", searchSuggestionDTO.getName(), "0", true, "");

                            FilterBaseActivity.filterSelectedList.add(filterValuesDTO);
                            if (SearchActivity.searchResult != null) {

                                SearchActivity.searchResult.onSearchResult();
                            }

                            mActivity.finish();
                            Utils.setActivityBackAnimation(mActivity);
                            break;
                        case 3:

                            StoreSharedPreference.putBoolean("pref_searching_perform", true);
                            StoreSharedPreference.putString("pref_search_string", SearchActivity.etSearchingText.getText().toString());

                            // Same as type 2, except the filter field is manufacturerName.
                            FilterDTO.FilterValuesDTO filterValuesBrandDTO = new FilterDTO.FilterValuesDTO("", "manufacturerName", searchSuggestionDTO.getName(), "0", true, "");

                            FilterBaseActivity.filterSelectedList.add(filterValuesBrandDTO);

                            if (SearchActivity.searchResult != null) {

                                SearchActivity.searchResult.onSearchResult();
                            }
                            mActivity.finish();
                            Utils.setActivityBackAnimation(mActivity);
                            break;
                        case 4:

                            StoreSharedPreference.putBoolean("pref_searching_perform", true);
                            // Type 4 searches by the suggestion title rather than the typed text.
                            StoreSharedPreference.putString("pref_search_string", suggestionTitle);

                            // Rebuilds productStringArray from the current recent list; a null
                            // list gives an empty array, which is stored as "[]".
                            if (SearchActivity.recentSearchProductList != null) {
                                SearchActivity.productStringArray = new String[SearchActivity.recentSearchProductList.size()];
                            } else {
                                SearchActivity.productStringArray = new String[0];
                            }

                            for (int i = 0; i < SearchActivity.productStringArray.length; i++) {
                                Gson gson = new Gson();
                                // A new Gson is created for each item, and each item becomes one
                                // JSON string in the array.
                                String jsonInString = gson.toJson(SearchActivity.recentSearchProductList.get(i));

                                SearchActivity.productStringArray[i] = jsonInString;

                            }

                            StoreSharedPreference.putString("pref_search_response_string", Arrays.toString(SearchActivity.productStringArray));
                            if (SearchActivity.searchResult != null) {

                                SearchActivity.searchResult.onSearchResult();
                            }
                            mActivity.finish();
                            Utils.setActivityBackAnimation(mActivity);
                            break;
                    }

                }
            });
        } catch (Exception e) {
            // Catches only failures during binding; exceptions thrown later inside onComplete do
            // not reach this block.
            e.printStackTrace();
        }

    }

    /**
     * Moves the title to the end of the static recent list by removing an entry that
     * ProductDTO.equals treats as equal, then stores the list as text. For example, with [a, b],
     * adding a gives [b, a] when equals matches the two a entries.
     */
    private void addRecentSearch(String productTitle) {

        // Prefixing "" turns a null title into the text "null" instead of passing null to the
        // constructor.
        ProductDTO productDTO = new ProductDTO("" + productTitle);
        if (SearchActivity.recentSearchProductList != null && SearchActivity.recentSearchProductList.size() > 0) {
            int sameobjectIndex;

            sameobjectIndex = SearchActivity.recentSearchProductList.indexOf(productDTO);

            if (sameobjectIndex >= 0) {

                SearchActivity.recentSearchProductList.remove(sameobjectIndex);
            }
        }

        // Appended after any removal, so the newest search is always last; recentSearchProductList
        // must be non-null here.
        SearchActivity.recentSearchProductList.add(productDTO);


        if (SearchActivity.recentSearchProductList != null) {
            SearchActivity.productStringArray = new String[SearchActivity.recentSearchProductList.size()];
        } else {
            SearchActivity.productStringArray = new String[0];
        }

        for (int i = 0; i < SearchActivity.productStringArray.length; i++) {
            Gson gson = new Gson();
            String jsonInString = gson.toJson(SearchActivity.recentSearchProductList.get(i));

            SearchActivity.productStringArray[i] = jsonInString;

        }

        // Arrays.toString wraps the JSON items in brackets, joined by ", ", e.g. two items give
        // "[{...}, {...}]".
        StoreSharedPreference.putString("pref_search_response_string", Arrays.toString(SearchActivity.productStringArray));

    }

    @Override
    public int getItemCount() {
        return searchSuggestionList.size();
    }

    /**
     * Same lookups as the recent-search holder, plus the icon view that binding sets.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRecentSearchName;
        public LayoutRipple lrRecentSearch;
        public ImageView imgRecentSearch;

        public SearchViewHolder(View itemView) {
            super(itemView);


            tvRecentSearchName = itemView.findViewById(R.id.tv_recent_search);
            lrRecentSearch = itemView.findViewById(R.id.lr_recent_search);
            imgRecentSearch = itemView.findViewById(R.id.img_recent_search);

        }
    }


}
