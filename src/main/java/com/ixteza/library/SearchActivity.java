/*
 * Shows a search screen that lists recent searches restored from shared preferences and trending
 * terms from the store settings, and fetches live suggestions as the user types. onCreate applies
 * the theme, restores the recent list (dropped once its stored timestamp is an hour or more old),
 * fills the trending entries, and wires the text field, the keyboard search action and the back
 * ripple. Typing more than two characters schedules a GetSocketAsyncUtils run after a 600 ms
 * pause; it queries the search endpoint in the background and rebuilds the suggestion list on the
 * UI thread. The search action saves the query and the recent list, notifies the static
 * SearchResult callback, then closes the screen.
 */
package com.ixteza.library;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.adapter.SearchRecentListAdapter;
import com.ixteza.library.adapter.SearchSuggestionListAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.SearchSuggestionDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.RestAPIConnectorUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements Constants {

    /**
     * Static, so it outlives this activity; onCreate either clears it or replaces it with the list
     * parsed from preferences.
     */
    public static List<ProductDTO> recentSearchProductList = new ArrayList<>();
    /**
     * Static view reference; onDestroy clears it only while it still points at this activity's own
     * field.
     */
    public static TextInputEditText etSearchingText;
    /**
     * Holds one JSON string per recent entry, rebuilt each time a search is submitted.
     */
    public static String[] productStringArray;
    /**
     * Invoked once per submitted search, just before the screen finishes; when null, no one is
     * notified.
     */
    public static SearchResult searchResult = null;
    /**
     * Only cleared and refilled, never reassigned, and the adapter is refreshed after each
     * rebuild.
     */
    public List<SearchSuggestionDTO> searchSuggestionList = new ArrayList<>();
    public TextView tvTrendingSearchLabel;
    public TextView tvRecentViewsLabel;
    private Activity mActivity;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewSearchSuggestion;
    private LayoutRipple lrBack;
    private LinearLayout llProgressbarMain;
    private SearchRecentListAdapter mAdapter;
    private SearchSuggestionListAdapter suggestionListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            // Preferences are initialised first because the theme name and every later setting are
            // read from them.
            StoreSharedPreference.init(mActivity);
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            // The theme is chosen before super.onCreate and setContentView, the order Android
            // needs for a theme to affect the inflated layout.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_searching);
            searchSuggestionList.clear();
            setIDs();
            // On the first run the current time is stored, so the recent list's age starts at
            // zero.
            if (StoreSharedPreference.getLong("pref_search_time_stamp", 0) == 0) {
                StoreSharedPreference.putLong("pref_search_time_stamp", System.currentTimeMillis());
            }
            long timestamp = StoreSharedPreference.getLong("pref_search_time_stamp", 0);
            long millis = System.currentTimeMillis() - timestamp;
            // toHours truncates: 59 minutes gives 0 and keeps the list, 61 minutes gives 1 and
            // clears it.
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            String productsJSON = StoreSharedPreference.getString("pref_search_response_string", "");
            // Recent searches expire after an hour
            if (hours >= 1) {
                recentSearchProductList.clear();
                StoreSharedPreference.putString("pref_search_response_string", "");
                // Resetting the timestamp starts a new one-hour window from now.
                StoreSharedPreference.putLong("pref_search_time_stamp", System.currentTimeMillis());
            } else if (!productsJSON.equals("")) {
                // The stored text comes from Arrays.toString over JSON objects, e.g. "[{...},
                // {...}]", which Gson reads back as a JSON array.
                recentSearchProductList = new Gson().fromJson(productsJSON, new TypeToken<Collection<ProductDTO>>() {
                }.getType());
            }
            recyclerView.setVisibility(View.VISIBLE);
            try {
                // A null anywhere in this settings chain lands in the catch below, which hides the
                // trending label.
                for (String s : SplashBaseActivity.storeDTO.getmSettingsData().getTrendingSearch()) {
                    // Type 4 marks trending terms; the task below uses 1 for products, 2 for
                    // categories, 3 for brands and 0 for the no-result row.
                    searchSuggestionList.add(new SearchSuggestionDTO(s, "", "", 4));
                }
                tvTrendingSearchLabel.setVisibility(searchSuggestionList.size() > 0 ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                tvTrendingSearchLabel.setVisibility(View.GONE);
            }
            suggestionListAdapter = new SearchSuggestionListAdapter(mActivity, searchSuggestionList);
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerViewSearchSuggestion);
            recyclerViewSearchSuggestion.setAdapter(suggestionListAdapter);
            etSearchingText.addTextChangedListener(new TextWatcher() {
                // Bound to the main looper so the delayed run starts the AsyncTask on the UI
                // thread, where execute must be called.
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable workRunnable;

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Debounce: search only after typing pauses
                        if (editable.length() > 2) {
                            // Cancelling the pending run before rescheduling means only the last
                            // edit in a burst fires: typing "sho" then "shoe" 200 ms later sends
                            // one request, 600 ms after the "e". Edits leaving two or fewer
                            // characters schedule nothing and leave any pending run in place.
                            if (workRunnable != null)
                                handler.removeCallbacks(workRunnable);
                            workRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // A fresh task each time, since an AsyncTask instance can be
                                    // executed only once; it reads the query text when it starts.
                                    new GetSocketAsyncUtils().execute();
                                }
                            };
                            handler.postDelayed(workRunnable, 600);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            etSearchingText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action is consumed; returning true with empty text does
                    // nothing, and false lets other actions keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!TextUtils.isEmpty(etSearchingText.getText().toString())) {
                            StoreSharedPreference.putBoolean("pref_searching_perform", true);
                            StoreSharedPreference.putString("pref_search_string", etSearchingText.getText().toString());
                            String etSearch = etSearchingText.getText().toString();
                            ProductDTO productDTO = new ProductDTO("" + etSearch);

                            if (recentSearchProductList != null && recentSearchProductList.size() > 0) {
                                // indexOf relies on ProductDTO.equals; when an earlier entry
                                // matches, it is removed so re-adding moves the query to the end,
                                // the newest position.
                                int index = recentSearchProductList.indexOf(productDTO);
                                if (index >= 0)
                                    recentSearchProductList.remove(index);
                            }

                            recentSearchProductList.add(productDTO);

                            int searchProductSize = 0;
                            if (recentSearchProductList != null)
                                searchProductSize = recentSearchProductList.size();
                            // With two recent entries this yields two JSON strings, joined by
                            // Arrays.toString into "[a, b]", the form parsed back in onCreate.
                            productStringArray = new String[searchProductSize];
                            for (int i = 0; i < searchProductSize; i++) {
                                productStringArray[i] = new Gson().toJson(recentSearchProductList.get(i));
                            }
                            StoreSharedPreference.putString("pref_search_response_string", Arrays.toString(productStringArray));

                            // The callback runs before finish, after the query and list are saved,
                            // so a listener can read pref_search_string.
                            if (searchResult != null)
                                searchResult.onSearchResult();

                            finish();
                            Utils.setActivityBackAnimation(mActivity);
                        }
                        return true;
                    }
                    return false;
                }
            });
            lrBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    finish();
                    Utils.setActivityBackAnimation(mActivity);
                }
            });

            setRecentSearching(recentSearchProductList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Comparing with this activity's own view keeps an older instance's destruction from
        // clearing the field set by a newer one.
        if (etSearchingText != null && etSearchingText == findViewById(R.id.et_searching_text))
            etSearchingText = null;
        super.onDestroy();
    }

    /**
     * Must run after setContentView; before it every lookup returns null.
     */
    public void setIDs() {
        recyclerView = findViewById(R.id.recycler_view_search);
        recyclerViewSearchSuggestion = findViewById(R.id.recycler_view_search_suggestion);
        etSearchingText = findViewById(R.id.et_searching_text);
        lrBack = findViewById(R.id.lr_search_back);
        llProgressbarMain = findViewById(R.id.ll_progressbar_main);
        tvTrendingSearchLabel = findViewById(R.id.tv_trending_search_label);
        tvRecentViewsLabel = findViewById(R.id.tv_recent_views_label);
    }

    private void setRecentSearching(List<ProductDTO> productList) {
        try {
            if (productList != null && productList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tvRecentViewsLabel.setVisibility(View.VISIBLE);
                // Reversing a copy shows newest first without reordering the static list that gets
                // saved.
                List<ProductDTO> productList1 = new ArrayList<>();
                productList1.addAll(productList);
                Collections.reverse(productList1);
                mAdapter = new SearchRecentListAdapter(mActivity, productList1);
                LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerView);
                recyclerView.setAdapter(mAdapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                tvRecentViewsLabel.setVisibility(View.GONE);
                // With no recent entries the list is hidden and a no-data layout is shown in its
                // place.
                Utils.NoDataFoundLayout(mActivity, null, R.drawable.ic_search_flat, getString(R.string.title_activity_Search), "", "", recyclerView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented elsewhere and stored in the static searchResult field to learn that a search was
     * submitted.
     */
    public interface SearchResult {
        void onSearchResult();
    }

    /**
     * Inner class, so it reads the activity's views and suggestion list. The three result lists
     * start empty, so a failed request leaves them empty and produces the "No results found" row.
     */
    public class GetSocketAsyncUtils extends AsyncTask<String, Integer, String> {

        private List<ProductDTO> productList = new ArrayList<>();
        private List<CategoryDTO> categoryList = new ArrayList<>();
        private List<ManufacturerDTO> brandList = new ArrayList<>();
        String query;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                llProgressbarMain.setVisibility(View.VISIBLE);
                // Read on the UI thread here rather than in doInBackground; if this throws, query
                // stays null and the background call fails into its catch.
                query = etSearchingText.getText().toString().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Spaces are removed before URL encoding, so "red shoe" is sent as q=redshoe; the
                // base address comes from pref_domain.
                String searchResponse = RestAPIConnectorUtils.main(StoreSharedPreference.getString("pref_domain", "") + "/products/search?q=" + URLEncoder.encode(query.replaceAll(" ", ""), "UTF-8") + "&wt=json", null, null);
                JSONObject jsonObject = new JSONObject(searchResponse);
                // A missing key makes get throw, so lists parsed before it keep their values and
                // the rest stay empty, e.g. no "categories" key keeps products but leaves
                // categories and brands empty.
                productList = new Gson().fromJson(jsonObject.get("products").toString(), new TypeToken<Collection<ProductDTO>>() {
                }.getType());
                categoryList = new Gson().fromJson(jsonObject.get("categories").toString(), new TypeToken<Collection<CategoryDTO>>() {
                }.getType());
                brandList = new Gson().fromJson(jsonObject.get("brands").toString(), new TypeToken<Collection<ManufacturerDTO>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                llProgressbarMain.setVisibility(View.GONE);
                int pSize = productList.size();
                int cSize = categoryList.size();
                int bSize = brandList.size();
                searchSuggestionList.clear();

                // Rows are added categories first, then brands, then products; query "tea" with
                // category "Drinks" gives "tea in Drinks".
                if (cSize > 0) {
                    for (CategoryDTO c : categoryList) {
                        searchSuggestionList.add(new SearchSuggestionDTO(query + " in " + c.getmCategoryName(), c.getmCategoryName(), c.getId(), 2));
                    }
                }

                if (bSize > 0) {
                    for (ManufacturerDTO b : brandList) {
                        searchSuggestionList.add(new SearchSuggestionDTO(query + " in " + b.getmManufacturerName(), b.getmManufacturerName(), b.getId(), 3));
                    }
                }

                if (pSize > 0) {
                    for (ProductDTO p : productList) {
                        searchSuggestionList.add(new SearchSuggestionDTO(p.getmProductName(), "", p.getpId(), 1));
                    }
                }

                // A single placeholder row of type 0 replaces an empty list.
                if (pSize == 0 && cSize == 0 && bSize == 0) {
                    searchSuggestionList.add(new SearchSuggestionDTO("No results found", "", "", 0));
                }

                // The adapter gets the query that produced these rows, which may differ from the
                // field's current text.
                suggestionListAdapter.setQueryData(query);
                suggestionListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
