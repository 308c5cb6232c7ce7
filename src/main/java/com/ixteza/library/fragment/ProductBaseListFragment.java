/*
 * Abstract base fragment for a product list screen that pages through products fetched over a
 * socket connection. A subclass inflates its own layout and passes its views to initializeView,
 * which wires up preferences, theme, broadcast receivers and the grid/list toggle, then starts the
 * first load chosen by the "product_type" argument. Requests are built in callSocketAsyncUtils,
 * and "search:filters" requests are sent one at a time through eventQueueList. Responses reach
 * onSuccessListener, are parsed off the UI thread by GetProductData, merged into the static
 * productList and shown by setProductData, which installs the scroll listener that asks for
 * further pages. Sort, search, filter, refresh and currency changes reset the paging counters and
 * issue a fresh request.
 */
package com.ixteza.library.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.ixteza.library.FilterBaseActivity;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.SearchActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.adapter.SortListAdapter;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.EventQueueDTO;
import com.ixteza.library.dto.FilterDTO;
import com.ixteza.library.dto.GetAllListDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.ProductFilterDTO;
import com.ixteza.library.dto.WishListDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.utils.WishListUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ProductBaseListFragment extends Fragment implements Constants, SocketAsyncInterfaceUtils.SuccessListener, SwipeRefreshLayout.OnRefreshListener, SearchActivity.SearchResult, SortListAdapter.SortViewHolder.ClickListener {
    /**
     * These static fields are shared by every instance of every subclass and outlive the fragment.
     * productList is also cleared and refilled by GetProductData once a response is parsed.
     */
    public static boolean setRecyclerView;
    /**
     * Last visible adapter position, written by the scroll listener and used by setGridListLayout
     * to restore the scroll position after a layout switch; being static, it carries over between
     * instances.
     */
    public static int lastVisibleViewPosition = 1;
    /**
     * First visible adapter position, written by the scroll listener; setProductData scrolls back
     * to it when it is above 0.
     */
    public static int firstVisiblePosition = 0;
    /**
     * Set to true when a response page comes back empty, which stops the scroll listener and
     * GetProductData from requesting more pages until paging is reset.
     */
    public static boolean disableProductLazyLoad = false;
    public static List<ProductDTO> productList = new ArrayList<>();
    public static List<FilterDTO.FilterValuesDTO> filterValuesList = new ArrayList<>();
    public boolean isFacets;
    public boolean isSortDisplay;
    public FrameLayout.LayoutParams params;
    public boolean isFilterSortBothHide;
    public boolean isFilterDisplay;
    public boolean isCollectionProduct;
    /**
     * Emptied (replaced by a new list) by clearData on every call while no collection is shown.
     */
    public List<ProductDTO> productRelatedList = new ArrayList<>();
    /**
     * Pending "search:filters" requests; an entry is removed once its response is handled or the
     * request fails, which lets the next queued entry be sent.
     */
    public List<EventQueueDTO> eventQueueList = new ArrayList<>();
    /**
     * Ids sent by the "solr:products:by:ids" event; only the first relatedProductLength entries
     * are used.
     */
    public String[] productIds;
    /**
     * Copied from the latest socket callback; when true, GetProductData appends to productList
     * instead of replacing it.
     */
    public boolean isLazyLoad;
    /**
     * Set in onDestroy and onDestroyView so GetProductData stops chaining further page requests
     * once the view is gone.
     */
    public boolean isDestoryData;
    public int relatedProductLength;
    public RecyclerView recyclerView;
    public LinearLayout llNoDataFound;
    public LinearLayout llProductBottomLayout;
    public ImageView imgProductGrid;
    public TextView tvNoDataFound;
    public TextView tvFilterTotalItem;
    public SwipeRefreshLayout swipeRefreshLayout;
    public AppBarLayout appbarLayout;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Message for the collection empty state, built in bindViews from string resources.
     */
    public String NoDataString = "";
    /**
     * Search text for the request; "*" means no text, in which case an empty query object is sent.
     */
    public String query = "*";
    /**
     * Sort direction and field are sent together as one JSON pair, by default
     * {"createdAt":"desc"}.
     */
    public String sort = "desc";
    public String sortPara = "createdAt";
    /**
     * Chooses which request callProductEvent sends: product, product_type_product_on_sale,
     * product_type_collection or product_type_searching.
     */
    public String productType = "product_type_product";
    public boolean isGridLayout;
    public boolean isGroceryTheme;
    public View view;
    public Bundle bundle, savedInstanceState;
    public ProductDTO productData;
    public EventQueueDTO eventQueueDto = new EventQueueDTO();
    /**
     * Paging state: startNum is the offset of the requested page, always limit times one less than
     * productPageNo when set by the paging code; for example page 3 with limit 20 starts at 40.
     */
    public int productPageNo = 1, startNum = 0, limit = 20, maxPageNo = 1;
    /**
     * Must be set by the subclass; setGridListLayout and setProductData call it without a null
     * check, and a null value ends those calls inside their catch blocks.
     */
    public ListGridChangeListener listGridChangeListener;
    public LayoutRipple lrProductGridList;
    public boolean isDataLoaded, isFilterApply = false;
    public FrameLayout flFilterItemCount;
    public CollectionDTO collectionData;
    public SortListAdapter.SortViewHolder.ClickListener clickListener;
    public Class FilterClass;
    /**
     * Kept so setProductData can remove the previous listener before adding a new one, so repeated
     * loads never stack listeners.
     */
    private RecyclerView.OnScrollListener productScrollListener;
    /**
     * Returns to the home fragment when a login back broadcast is received.
     */
    private BroadcastReceiver BackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.changeFragment(MainBaseActivity.FragmentLayoutID, MainBaseActivity.HomeBaseFragment, getFragmentManager(), null, "");
        }
    };
    /**
     * Reloads the products when a "currency_selection" broadcast carries isCurrencyChanged=true;
     * registered in bindViews and unregistered in onDestroy and onDestroyView.
     */
    private BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isCurrencyChanged = intent.getBooleanExtra("isCurrencyChanged", false);
            if (isCurrencyChanged) {
                callProductEvent(false);
            }
        }
    };

    /**
     * Entry point for subclasses, called once the layout is inflated; it stores every view
     * reference first, because bindViews and all later methods read these fields.
     */
    public void initializeView(View view, RecyclerView recyclerView, LinearLayout llNoDataFound, LinearLayout llProductBottomLayout, ImageView imgProductGrid, TextView tvNoDataFound, TextView tvFilterTotalItem, LayoutRipple lrProductGridList, AppBarLayout appbarLayout, FrameLayout flFilterItemCount, SwipeRefreshLayout swipeRefreshLayout, Bundle savedInstanceState, Class FilterClass) {
        this.view = view;
        this.recyclerView = recyclerView;
        this.llNoDataFound = llNoDataFound;
        this.llProductBottomLayout = llProductBottomLayout;
        this.imgProductGrid = imgProductGrid;
        this.tvNoDataFound = tvNoDataFound;
        this.tvFilterTotalItem = tvFilterTotalItem;
        this.lrProductGridList = lrProductGridList;
        this.appbarLayout = appbarLayout;
        this.flFilterItemCount = flFilterItemCount;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.savedInstanceState = savedInstanceState;
        this.FilterClass = FilterClass;
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Subclasses inflate their layout here and are expected to call initializeView with the
     * inflated views before returning.
     */
    public abstract View ProductCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ProductCustomFragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Sets up shared utilities, receivers and layout state and starts the first request; the
     * socket, preferences and theme are initialised first because the rest of the method reads
     * from them.
     */
    public void bindViews() {
        try {
            SocketAsyncInterfaceUtils.connectSocket();
            StoreSharedPreference.init(getActivity());
            ThemeUtils.init(getActivity());
            // Read up front and applied to the grid/list icon further down.
            int dividerColor = ThemeUtils.getListDividerColor();

            /* Receive the result of a product search. */
            SearchActivity.searchResult = this;
            // This fragment serves as the sort click listener passed to the filter/sort layout
            // built by GetProductData.
            clickListener = this;
            isDestoryData = false;

            // True only on a fresh creation, not when the fragment is rebuilt from saved state.
            setRecyclerView = savedInstanceState == null;
            // Builds a phrase of the form "<no> <product> <found>" from resources, with the
            // product label lower-cased.
            NoDataString = getString(R.string.message_no) + " " + getString(R.string.label_menu_Product).toLowerCase() + " " + getString(R.string.message_found);
            // A theme value of 1 marks the grocery theme, which starts the screen in list layout
            // instead of grid.
            isGroceryTheme = StoreSharedPreference.getInt("pref_app_theme", 0) == 1;

            /* Set up the main progressbar and the load more progressbar. */
            ProgressUtils.initProgressbar(getActivity(), view, recyclerView);
            ProgressUtils.initLoadMore(getActivity(), view, recyclerView);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(listener, new IntentFilter("currency_selection"));

            // Layout params for the no-data view: full width, pinned to the top with a top margin,
            // applied in setNoDataFoundView for collections.
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            int margin = (int) getResources().getDimension(R.dimen.dmn_dp_130);
            params.setMargins(0, margin, 0, 0);
            try {
                bundle = getArguments();
                if (bundle != null) {
                    // A missing or empty "product_type" argument falls back to the plain product
                    // list.
                    productType = bundle.getString("product_type");
                } else {
                    productType = "product_type_product";
                }
                if (productType == null || productType.equals(""))
                    productType = "product_type_product";
                callProductEvent(false);
            } catch (Exception e) {
                // If building the first request throws, it falls back to a plain product search so
                // the screen still loads.
                productType = "product_type_product";
                e.printStackTrace();
                isCollectionProduct = false;
                callSocketAsyncUtils(false, "search:filters", "", false, false);
            }
            /* Set refresh listener on swipe refresh layout. */
            swipeRefreshLayout.setOnRefreshListener(this);
            Utils.setSwipeRefreshAttribute(swipeRefreshLayout, getActivity());
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(BackReceiver, new IntentFilter("login_back"));
            try {
                // displaySettingDTO decides whether filter and sort are shown; when both are
                // hidden, setProductData keeps the bottom filter/sort bar hidden.
                isFilterDisplay = SplashBaseActivity.displaySettingDTO.showFacetInProducts;
                isSortDisplay = SplashBaseActivity.displaySettingDTO.showSortingOptions;
                isFilterSortBothHide = !isFilterDisplay && !isSortDisplay;

            } catch (Exception e) {
                e.printStackTrace();
            }
            ThemeUtils.setImageColor(imgProductGrid, dividerColor);
            // Grid is the default except for the grocery theme, which starts in list mode.
            isGridLayout = !isGroceryTheme;
            setGridListLayout(isGridLayout);
            StoreSharedPreference.putBoolean("pref_searching_perform", false);

            /* Clear any filter, search and sort state left from an earlier visit. */
            StoreSharedPreference.putBoolean("apply_filter_data", false);
            StoreSharedPreference.putString("pref_search_string", "");
            StoreSharedPreference.putString("pref_short_string", "");
            StoreSharedPreference.putBoolean("pref_short", false);
            // Selected filters are static in FilterBaseActivity, so they would otherwise carry
            // over from a previous screen.
            FilterBaseActivity.filterSelectedList.clear();

            /* Add-on check
             * The filter and sort layout is only used when the FACETS add-on is enabled.
             * */
            isFacets = SplashBaseActivity.addonStaticList.contains("FACETS");
            // Each completed ripple on the toggle flips between grid and list and reapplies the
            // layout.
            lrProductGridList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    isGridLayout = !isGridLayout;
                    setGridListLayout(isGridLayout);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * This method is used to set no data found layout.
     */
    public void setNoDataFoundView() {
        // Hides the filter/sort bar and the load-more spinner before showing one of two empty
        // states: a "browse collection" message for collections, a fetch-failed message with a
        // reload action for everything else.
        llProductBottomLayout.setVisibility(View.GONE);
        ProgressUtils.setLoadMore(false);
        switch (productType) {
            case "product_type_collection":
                Utils.NoDataFoundLayout(getActivity(), view, 0, NoDataString, "", "" + getString(R.string.label_browse_collection), recyclerView, 0);
                // Places the collection empty view below the top area using the 130dp top margin
                // built in bindViews.
                llNoDataFound.setLayoutParams(params);
                break;
            default:
                Utils.NoDataFoundLayout(getActivity(), null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_fetch), getString(R.string.message_please_try_again), getString(R.string.label_reload), recyclerView, 0);
                break;
        }
        // The same button either leaves the collection screen or retries the load, depending on
        // the product type.
        tvNoDataFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (productType) {
                    case "product_type_collection":
                        getActivity().finish();
                        Utils.setActivityBackAnimation(getActivity());
                        break;
                    default:
                        /* If on product page than call socket to get product from api.*/
                        if (collectionData == null) {
                            // Resets paging first so the retry starts again from page 1; it runs
                            // only when no collection is shown.
                            clearData(true);
                            // Retries with the applied filters when they are active, otherwise
                            // repeats the normal load for the current product type.
                            if (StoreSharedPreference.getBoolean("apply_filter_data", false))
                                callSocketAsyncUtils(false, "search:filters", "", false, false);
                            else
                                callProductEvent(false);
                        }
                        break;
                }
            }
        });
    }

    /**
     * This method is used to call the event according to the product type like collection product,
     * sale product, searched product or normal product.
     */
    public void callProductEvent(boolean isSwipeLoaderShow) {
        // Resets the query to "*" first; only the search branch below replaces it with the stored
        // search text.
        query = "*";
        switch (productType) {
            case "product_type_product_on_sale":
                callSocketAsyncUtils(false, "getAll:discount:products", "", false, isSwipeLoaderShow);
                break;
            case "product_type_collection":
                llProductBottomLayout.setVisibility(View.GONE);
                // The collection is passed in the fragment arguments, and its product list is
                // shown directly with no network request.
                collectionData = (CollectionDTO) bundle.get("collection_products");
                if (collectionData != null && collectionData.getmCollectionProductList() != null && collectionData.getmCollectionProductList().size() > 0) {
                    isCollectionProduct = true;
                    // The static productList now refers to the list returned by
                    // getmCollectionProductList, which is why onDestroyView clears it for
                    // collections.
                    productList = collectionData.getmCollectionProductList();
                    setProductData(productList);
                } else {
                    setNoDataFoundView();
                }
                break;
            case "product_type_searching":
                // Resets paging by hand instead of through clearData(true), so the shared product
                // and filter lists are kept while the search request is sent.
                clearData(false);
                productPageNo = 1;
                startNum = 0;
                disableProductLazyLoad = false;
                query = StoreSharedPreference.getString("pref_search_string", "");
                isCollectionProduct = false;
                callSocketAsyncUtils(false, "search:filters", "", false, isSwipeLoaderShow);
                ProgressUtils.setProgressbar(true);
                break;
            default:
                // A plain load resets every counter and list, then requests page 1 from offset 0.
                clearData(true);
                callSocketAsyncUtils(false, "search:filters", "", false, isSwipeLoaderShow);
                ProgressUtils.setProgressbar(true);
                break;
        }
    }

    /**
     * This method is used to change the product view either in grid view or list view.
     *
     * @param isGridView :  If isGridView is true then it set the grid layout manager to recycler view
     */
    public void setGridListLayout(boolean isGridView) {
        // Switches the grid/list icon, tells the subclass to rebuild its adapter via the listener,
        // and scrolls back near the last visible item; the grid case scrolls to
        // lastVisibleViewPosition and the list case to one before it.
        try {
            if (isGridView) {
                imgProductGrid.setImageResource(R.drawable.ic_list);
                listGridChangeListener.onListGridChangeListener(false);
                recyclerView.scrollToPosition(lastVisibleViewPosition);
            } else {
                imgProductGrid.setImageResource(R.drawable.ic_menu_product);
                listGridChangeListener.onListGridChangeListener(false);
                recyclerView.scrollToPosition(lastVisibleViewPosition - 1);

            }
            // Expands the app bar so the header is visible after the switch.
            if (appbarLayout != null)
                appbarLayout.setExpanded(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to call solr api to get product data.
     *
     * @param isCheckForSolr: is true for a solr event, whose name gets the "solr:" prefix.
     * @param event:     Name of socket event.
     * @param argument:  Value according to the event.
     */
    public void callSocketAsyncUtils(boolean isCheckForSolr, String event, String argument, boolean isLazyLoad, boolean isProductMainLoader) {
        // Builds the JSON parameters for the given socket event and starts the async request;
        // isLazyLoad switches on the load-more spinner and isProductMainLoader chooses the
        // progress indicator.
        try {
            llNoDataFound.setVisibility(View.GONE);
            boolean isLoader = true;
            GetAllListDTO getAllListDTO = new GetAllListDTO();
            // Default parameters for events that do not replace them below: the "products"
            // collection, the current query, page number and limit.
            getAllListDTO.setFilters(new GetAllListDTO.Filters("products", query, productPageNo, limit));

            // This local params shadows the layout params field; each event branch either keeps,
            // extends or replaces it.
            JSONObject params = new JSONObject(new Gson().toJson(getAllListDTO));
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            switch (event) {
                case "search:filters":
                    ProgressUtils.setLoadMore(isLazyLoad);
                    // Every call adds its current page and offset as a new queue entry, even if it
                    // cannot be sent right away.
                    EventQueueDTO newQueueDto = new EventQueueDTO(productPageNo, startNum, false);
                    eventQueueList.add(newQueueDto);
                    boolean flag = false;
                    /* Only send the first queued request when no earlier request is still waiting for its response. */
                    for (EventQueueDTO queueDTO : eventQueueList) {
                        // An entry that was sent and has no response yet blocks this and every
                        // later entry in the loop; queue entries are removed on response or
                        // failure rather than marked, so a sent entry still in the list counts as
                        // pending.
                        if (queueDTO.isEventCalled() && !queueDTO.isResponseGet())
                            flag = true;
                        // Sends the first unsent entry found before any pending one, then leaves
                        // the loop; for example, with queue [page 2 sent and pending, page 3 new],
                        // flag is already true when page 3 is reached and nothing is sent.
                        if (!flag && !queueDTO.isEventCalled()) {
                            int pageNo = queueDTO.getPageNo();
                            int starValue = queueDTO.getStart();
                            queueDTO.setEventCalled(true);
                            queueDTO.setQueueReserved(true);
                            // Remembers the entry in flight so GetProductData can match the
                            // response offset against it and remove it afterwards.
                            eventQueueDto = queueDTO;
                            // A free-text query is wrapped in wildcards, so "shoe" becomes
                            // "*shoe*".
                            ProductFilterDTO.QueryDTO querySearch = new ProductFilterDTO.QueryDTO("*" + query + "*");
                            boolean isSearchList;
                            ProductFilterDTO.QuerySuggestionDTO querySuggestion = new ProductFilterDTO.QuerySuggestionDTO(query);
                            // When a stored search string exists, the suggestion query object is
                            // sent instead of the wildcard one.
                            isSearchList = !StoreSharedPreference.getString("pref_search_string", "").equals("");
                            ProductFilterDTO productFilterDTO = new ProductFilterDTO("products", pageNo, fields, starValue, limit, productListData);
                            params = new JSONObject();
                            JSONObject filterJson = new JSONObject(new Gson().toJson(productFilterDTO));
                            JSONObject sortJson = new JSONObject();
                            sortJson.put(sortPara, sort);
                            filterJson.put("sort", sortJson);
                            filterJson.put("forStore", true);
                            filterJson.put("withoutFilters", false);
                            filterJson.put("withExtras", false);
                            // A query of "*" means no search text, so an empty query object is
                            // sent.
                            if (!query.equals("*")) {
                                filterJson.put("query", new JSONObject(new Gson().toJson(isSearchList ? querySuggestion : querySearch)));
                            } else {
                                filterJson.put("query", new JSONObject());
                            }
                            // With no filters selected, the applied-filter flags are cleared so no
                            // filterQuery is added.
                            if (FilterBaseActivity.filterSelectedList.size() <= 0) {
                                StoreSharedPreference.putBoolean("apply_filter_data", false);
                                isFilterApply = false;
                            }
                            if (StoreSharedPreference.getBoolean("apply_filter_data", false) || isFilterApply) {
                                JSONArray jsonArray = new JSONArray();
                                for (FilterDTO.FilterValuesDTO queries : FilterBaseActivity.filterSelectedList) {
                                    String filter = "";
                                    String val = "";
                                    // A filter with no variation name is sent under its own name
                                    // and value; one with a variation name is sent under the key
                                    // "variation" with its name, double quotes removed.
                                    filter = queries.getmFilterVariationName().equals("") ? queries.getmFilterName() : "variation";
                                    val = queries.getmFilterVariationName().equals("") ? queries.getmFilterValue() : queries.getmFilterVariationName().replace("\"", "");

                                    /* A price filter is sent as a range of two values. */
                                    JSONObject jsonParams;
                                    // Price filters hold "min,max" in one string; for example
                                    // "10,50" is sent as ["10","50"] under "salePrice", and a
                                    // value without a comma throws and ends the whole call in the
                                    // outer catch.
                                    if (filter.equals("salePrice")) {
                                        String[] str = queries.getmFilterValue().split(",");
                                        JSONArray array = new JSONArray();
                                        array.put(str[0]);
                                        array.put(str[1]);
                                        jsonParams = new JSONObject();
                                        jsonParams.put("key", filter);
                                        jsonParams.put("value", array);
                                        jsonArray.put(jsonParams);
                                    } else {
                                        ProductFilterDTO.FilterQueryDTO filterQueryDTO = new ProductFilterDTO.FilterQueryDTO(filter, val);
                                        jsonArray.put(new JSONObject(new Gson().toJson(filterQueryDTO)));
                                    }
                                }
                                filterJson.put("filterQuery", jsonArray);
                            }
                            params.put("filters", filterJson);
                            break;
                        }
                    }
                    // Nothing is sent when an earlier request is still pending; the new entry
                    // stays queued.
                    isLoader = !flag;
                    break;
                case "solr:products:by:ids":
                    JSONObject filter;
                    JSONArray jsonArray;
                    jsonArray = new JSONArray();
                    // Copies the first relatedProductLength ids, which must not exceed
                    // productIds.length.
                    for (int i = 0; i < relatedProductLength; i++) {
                        jsonArray.put(i, productIds[i]);
                    }
                    filter = new JSONObject();
                    filter.put("forStore", true);
                    filter.put("withoutFilters", false);
                    filter.put("withExtras", false);
                    params.put("filters", filter);
                    params.put("productIds", jsonArray);
                    break;
                case "wishlist:get":
                    // The wishlist request sends only the user id and the stored wishlist id.
                    params = new JSONObject();
                    params.put("auth", auth);
                    params.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    break;
                case "getAll:discount:products":
                    params = new JSONObject();
                    params.put("auth", auth);
                    isLoader = true;
                    break;
                default:
                    isLoader = true;
                    break;
            }
            if (isLoader) {
                // Configures the shared socket helper with this fragment as listener, sets its
                // progress and empty views, then runs the request in the background.
                SocketAsyncInterfaceUtils.init(getActivity(), this, event, argument, isCheckForSolr, isLazyLoad, "*", params, null);
                SocketAsyncInterfaceUtils.setProgressbar(recyclerView, view, isProductMainLoader);
                SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, view, getString(R.string.label_menu_Product));
                try {
                    new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to get the solr api result from result listener.
     *
     * @param isSuccessful:     Check response is proper or not.
     * @param response:         Response get.
     * @param eventname:        Type of event like get product.
     * @param argument:         Value according to the event
     * @param isLazyLoading:    isLazyLoad
     */
    @Override
    public void onSuccessListener(final boolean isSuccessful, final String response, final String eventname, String argument, boolean isLazyLoading, boolean isInternetError) {
        // Socket callbacks may arrive off the UI thread, so all handling is posted to the UI
        // thread; isLazyLoad is recorded first because GetProductData and setProductData read it.
        try {
            isLazyLoad = isLazyLoading;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (eventname) {
                        case "search:filters":
                            try {
                                if (isSuccessful) {
                                    // Parsing happens in GetProductData so the UI thread is not
                                    // blocked by large responses.
                                    new GetProductData().execute(response);
                                } else {
                                    if (StoreSharedPreference.getBoolean("pref_searching_perform", false))
                                        StoreSharedPreference.putBoolean("pref_searching_perform", false);
                                    // Removing the failed in-flight entry stops it from blocking
                                    // every later "search:filters" request in the queue.
                                    eventQueueList.remove(eventQueueDto);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                setNoDataFoundView();
                            }
                            break;
                        case "wishlist:get":
                            // Wishlist responses are parsed and passed to WishListUtils; the
                            // product list is not touched.
                            WishListDTO wishListDTO = new Gson().fromJson(response, WishListDTO.class);
                            WishListUtils.SettWishListDataFromAPI(getActivity(), wishListDTO);
                            break;
                        case "getAll:discount:products":
                            ProgressUtils.setProgressbar(false);
                            if (isSuccessful) {
                                if (productList != null) {
                                    productList.clear();
                                }
                                // The discount response replaces the whole list with its parsed
                                // products.
                                productList = LayoutViewUtils.getProductVariantData(response, productList);
                                setProductData(productList);
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is call from sort class , which is used to sort the product list.
     */
    @Override
    public void onSortClick(String sort, String sortPara) {
        // Stores the new sort and sends page 1 again; the queue is emptied first so a
        // still-pending older request cannot block the new one.
        try {
            this.sort = sort;
            this.sortPara = sortPara;
            clearData(false);
            productPageNo = 1;
            startNum = 0;
            disableProductLazyLoad = false;
            // Clears the stored sort flags so onResume does not apply a sort a second time.
            StoreSharedPreference.putString("pref_short_string", "");
            StoreSharedPreference.putBoolean("pref_short", false);
            eventQueueList.clear();
            callSocketAsyncUtils(false, "search:filters", "", false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to display product list on UI.
     *
     * @param productList: Product list get from solr api.
     */
    public void setProductData(final List<ProductDTO> productList) {
        // Shows the list or the empty state and installs the paging scroll listener; setting
        // isDataLoaded marks that a result arrived, even an empty one.
        try {
            isDataLoaded = true;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (productList != null && productList.size() > 0) {
                // The filter/sort bar shows only when filter and sort are not both hidden, facets
                // or a collection are in use, and there is more than one product.
                llProductBottomLayout.setVisibility((!isFilterSortBothHide && (isFacets || isCollectionProduct)) && productList.size() > 1 ? View.VISIBLE : View.GONE);
                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                listGridChangeListener.onListGridChangeListener(false);
                if (firstVisiblePosition > 0)
                    layoutManager.scrollToPosition(firstVisiblePosition);
                // Expects layoutManager to be a GridLayoutManager whenever isGridLayout is true,
                // otherwise the cast throws and ends the method in its catch.
                int scrollState = 0;
                if (isGridLayout) {
                    scrollState = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else {
                    scrollState = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                if (recyclerView.getChildAt(0) != null) {
                    // Pull-to-refresh is enabled only when the first item is at the very top, so
                    // it does not steal upward scrolls in the middle of the list.
                    swipeRefreshLayout.setEnabled(scrollState == 0 && recyclerView.getChildAt(0).getTop() == 0);
                }
                // Collections are shown in full with no paging, so they get no scroll listener and
                // no refresh.
                if (!productType.equals("product_type_collection")) {
                    if (productScrollListener != null)
                        recyclerView.removeOnScrollListener(productScrollListener);
                    productScrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            try {
                                int lastItemPosition = 0;
                                if (isGridLayout) {
                                    lastItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                                    firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                } else {
                                    lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                }
                                lastVisibleViewPosition = lastItemPosition;

                                // Threshold for the next page is five items per page loaded; for
                                // example, on page 2 a request is sent once the last visible
                                // position reaches 10.
                                int dummyCount = productPageNo * 5;
                                swipeRefreshLayout.setEnabled(firstVisiblePosition == 0);
                                // State 1 is RecyclerView dragging: the bottom bar hides while
                                // scrolling and returns at state 0, idle.
                                if (newState == 1) {
                                    appbarLayout.setExpanded(firstVisiblePosition > lastItemPosition);
                                    llProductBottomLayout.setVisibility(View.GONE);
                                } else if (newState == 0) {
                                    llProductBottomLayout.setVisibility((isFacets || isCollectionProduct) && productList.size() > 0 ? View.VISIBLE : View.GONE);
                                }
                                // Stops once an empty page has arrived or productPageNo passes
                                // maxPageNo, which GetProductData sets from the result count.
                                if (!disableProductLazyLoad && lastItemPosition >= dummyCount && productPageNo <= maxPageNo) {
                                    // Offset for the new page is computed before the page number
                                    // is incremented; for example, with limit 20 and page 2,
                                    // startNum becomes 40 and productPageNo becomes 3.
                                    startNum = limit * productPageNo;
                                    productPageNo++;
                                    // Active filters always page through "search:filters";
                                    // otherwise the event depends on the product type, and
                                    // collections send nothing.
                                    if (StoreSharedPreference.getBoolean("apply_filter_data", false))
                                        callSocketAsyncUtils(false, "search:filters", "", true, false);
                                    else {
                                        switch (productType) {
                                            case "product_type_product":
                                                callSocketAsyncUtils(false, "search:filters", "", true, false);
                                                break;
                                            case "product_type_searching":
                                                callSocketAsyncUtils(false, "search:filters", "", true, false);
                                                break;
                                            case "product_type_product_on_sale":
                                                callSocketAsyncUtils(false, "getAll:discount:products", "", true, false);
                                                break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Refresh is turned off during movement; onScrollStateChanged turns it
                            // back on when the first item is visible.
                            swipeRefreshLayout.setEnabled(false);
                        }
                    };
                    recyclerView.addOnScrollListener(productScrollListener);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                    llProductBottomLayout.setVisibility(View.GONE);
                }
            } else if (!isLazyLoad) {
                recyclerView.setVisibility(View.GONE);
                llProductBottomLayout.setVisibility(View.GONE);
                setNoDataFoundView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is for refresh the result.
     */
    @Override
    public void onRefresh() {
        // Collections have nothing to reload; for other types paging is reset and the current
        // filter or product request is sent again with the refresh indicator.
        try {
            if (collectionData == null) {
                clearData(true);
                if (StoreSharedPreference.getBoolean("apply_filter_data", false))
                    callSocketAsyncUtils(false, "search:filters", "", false, true);
                else
                    callProductEvent(true);
            }
            ProgressUtils.setLoadMore(false);
            // Stops the refresh indicator after two seconds even if the response has not arrived.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    recyclerView.setClickable(true);
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to clear the data.
     *
     * @param isResetCounting: if true than clear filter and product value.
     */
    public void clearData(boolean isResetCounting) {
        // Does nothing while a collection is shown, so its product list stays intact.
        if (collectionData == null) {
            try {
                if (isResetCounting) {
                    // Removing the cached first-page response and creating new lists, instead of
                    // clearing them, resets paging to page 1 with offset 0.
                    StoreSharedPreference.putString("pref_product", "");
                    productPageNo = 1;
                    maxPageNo = 1;
                    startNum = 0;
                    disableProductLazyLoad = false;
                    productList = new ArrayList<>();
                    filterValuesList = new ArrayList<>();
                    eventQueueList = new ArrayList<>();
                }
                productRelatedList = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redirects to login when required, otherwise reloads the products after a filter or sort change.
     */
    @Override
    public void onResume() {
        // Runs on every resume so changes made in the filter or sort screens, recorded in
        // preferences, are applied when the user returns.
        super.onResume();
        try {
            // The login redirect applies only when the display settings require login and the
            // stored login status is false.
            boolean islogin = (SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts && !StoreSharedPreference.getBoolean("LoginStatus", false));
            if (islogin) {
                Utils.RedirectToLogin(getActivity(), 0);
            } else {
                ToolbarViewUtils.SetToolBarCartCount(getActivity());
                if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                    // The list is emptied and hidden before reloading so stale products are not
                    // shown under new filters.
                    productList.clear();
                    recyclerView.setVisibility(View.GONE);
                    if (listGridChangeListener != null) {
                        listGridChangeListener.onListGridChangeListener(true);
                    }
                    CallEvent();
                }
                if (StoreSharedPreference.getBoolean("pref_short", false)) {
                    // The sort direction comes from the preference; sortPara is kept. Both flags
                    // are cleared so the sort is applied once.
                    sort = StoreSharedPreference.getString("pref_short_string", "");
                    StoreSharedPreference.putString("pref_short_string", "");
                    StoreSharedPreference.putBoolean("pref_short", false);
                    CallEvent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to call product list api.
     */
    private void CallEvent() {
        // Resets paging and empties the queue so the new request is not blocked by a pending one;
        // the product lists themselves are left alone.
        StoreSharedPreference.putString("pref_product", "");
        maxPageNo = 1;
        productPageNo = 1;
        startNum = 0;
        disableProductLazyLoad = false;
        eventQueueList.clear();
        callSocketAsyncUtils(false, "search:filters", "", false, false);
    }

    /**
     * This method is call from search class to set the product data.
     */
    @Override
    public void onSearchResult() {
        // Acts only when the search screen set the searching flag, and clears it so a repeated
        // callback does nothing.
        if (StoreSharedPreference.getBoolean("pref_searching_perform", false)) {
            StoreSharedPreference.putBoolean("pref_searching_perform", false);
            productPageNo = 1;
            startNum = 0;
            disableProductLazyLoad = false;
            eventQueueList.clear();
            // Marks filters as applied so the request includes any selected filters alongside the
            // search query.
            isFilterApply = true;
            productType = "product_type_searching";
            callProductEvent(false);
        }
    }

    /**
     * This method is used to destroy all allocated data.
     */
    public void destroyData() {
        // Clears the applied-filter flag, disconnects the socket, clears the progress views and
        // unregisters the login-back receiver.
        try {
            StoreSharedPreference.putBoolean("apply_filter_data", false);
            SocketAsyncInterfaceUtils.disconnectSocket();
            ProgressUtils.clearProgressData();
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.BackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops GetProductData from chaining more page requests and detaches this fragment from
        // the search callback.
        isDestoryData = true;
        SearchActivity.searchResult = null;
        MainBaseActivity.llFilterBottomLayout.setVisibility(View.GONE);
        destroyData();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tearing down here as well as in onDestroy means receivers and the socket listener are
        // released as soon as the view goes, even if the fragment itself is kept.
        isDestoryData = true;
        MainBaseActivity.llFilterBottomLayout.setVisibility(View.GONE);
        SearchActivity.searchResult = null;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(listener);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(BackReceiver);
        // For collections, productList refers to the collection's own product list, so clearing it
        // empties that list too.
        if (productType.equals("product_type_collection"))
            productList.clear();
        try {
            SocketAsyncInterfaceUtils.disconnectSocket(false, "search:filters");
            ProgressUtils.clearProgressData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the subclass when the adapter must be refreshed; true is passed when new products
     * were added to the existing list or filters were applied, false for a plain rebuild.
     */
    public interface ListGridChangeListener {
        void onListGridChangeListener(boolean isFilter);
    }

    /**
     * This method is used to get product data from response of api and parsed as Pojo classes
     * using Gson and set product and filter value data.
     */
    public class GetProductData extends AsyncTask<String, Integer, String> {
        /**
         * Parses a "search:filters" response in the background and merges it into productList on
         * the UI thread; start holds the offset reported in the response.
         */
        public ProductDTO.productResponse productResponse;
        public boolean isSetData;
        public JSONObject jsonObject;
        int start = 0;

        @Override
        protected String doInBackground(String... strings) {
            try {
                String response = strings[0];

                // Only the first page of a non-collection list is cached in preferences.
                if (startNum == 0 && !productType.equals("product_type_collection"))
                    StoreSharedPreference.putString("pref_product", response);
                jsonObject = new JSONObject(response);
                StoreSharedPreference.putBoolean("pref_searching_perform", false);
                // Gson maps the whole response to ProductDTO; any parse error leaves
                // productResponse null, so onPostExecute adds nothing.
                productData = new Gson().fromJson(response, ProductDTO.class);
                productResponse = productData.getProductResponse();
                start = productResponse.getStart();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // A response that is not a lazy load replaces the list, while a lazy load appends
                // to it. The shared static list is changed here, on the UI thread.
                if (jsonObject != null && !isLazyLoad && productList != null)
                    productList.clear();
                // A response is used only when its offset matches the request in flight, so a
                // stale response for another page is discarded.
                if (productResponse != null && start == eventQueueDto.getStart()) {
                    isSetData = true;
                    if (productResponse.getmListProducts() != null && productResponse.getmListProducts().size() > 0) {
                        productList.addAll(productResponse.getmListProducts());
                        // An empty page stops further lazy loading.
                        disableProductLazyLoad = false;
                    } else {
                        disableProductLazyLoad = true;
                    }
                }
                // The in-flight entry is removed whether or not its data was used, which unblocks
                // the queue for the next request.
                if (eventQueueDto != null) {
                    eventQueueList.remove(eventQueueDto);
                }
                ProgressUtils.setLoadMore(false);
                if (!isLazyLoad) {
                    ProgressUtils.setProgressbar(false);
                }
                if (isSetData) {
                    flFilterItemCount.setVisibility(View.GONE);
                    // With filters applied, the filter badge shows the number of selected filters
                    // and the subclass is notified on lazy loads.
                    if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                        if (isLazyLoad)
                            listGridChangeListener.onListGridChangeListener(true);
                        flFilterItemCount.setVisibility(View.VISIBLE);
                        tvFilterTotalItem.setText("" + FilterBaseActivity.filterSelectedList.size());
                    } else if (!(StoreSharedPreference.getBoolean("apply_filter_data", false) && productType.equals("product_type_collection"))) {
                        // The filter/sort layout is built only from the first page of a
                        // facets-enabled list, and its raw JSON is saved for the filter screen.
                        if (isFacets && start == 0) {
                            StoreSharedPreference.putString("pref_filter_string", jsonObject.get("filters").toString());
                            LayoutViewUtils.SetFilterShortLayout(getActivity(), jsonObject.getJSONObject("filters"), clickListener, FilterClass);
                        }
                        if (isLazyLoad)
                            listGridChangeListener.onListGridChangeListener(true);
                        else
                            setProductData(productList);
                    }
                    // maxPageNo is the integer page count plus 2; for example, 45 results with
                    // limit 20 gives 45/20 = 2, so maxPageNo = 4.
                    maxPageNo = (productResponse.getNumFound() / limit) + 2;
                    if (!isDestoryData) {
                        // After page 1 arrives, page 2 is requested at once from offset 20 (with
                        // limit 20) so the next page is ready before scrolling.
                        if (!disableProductLazyLoad && productPageNo == 1) {
                            startNum += limit;
                            productPageNo++;
                            callSocketAsyncUtils(false, "search:filters", "", true, false);
                        } else if (!disableProductLazyLoad && productPageNo > maxPageNo && eventQueueList.size() > 0) {
                            // Sends a waiting queued request once the page number has passed
                            // maxPageNo while entries remain.
                            callSocketAsyncUtils(false, "search:filters", "", true, false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
