package com.ixteza.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.ixteza.library.adapter.SortListAdapter;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.AuthDTO;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.EventQueueDTO;
import com.ixteza.library.dto.FilterDTO;
import com.ixteza.library.dto.GetAllListDTO;
import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.ProductFilterDTO;
import com.ixteza.library.dto.ProductSolrDTO;
import com.ixteza.library.dto.WishListDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.receiver.BackReceiver;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base class for Category Detail screens.
 * Handles: category banner, sub-category list, filter short layout, sort,
 *          grid/list toggle, lazy-load and cart events.
 */
public abstract class CategoryBaseDetailActivity extends AppCompatActivity implements Constants,
        SocketAsyncInterfaceUtils.SuccessListener, SortListAdapter.SortViewHolder.ClickListener {

    /**
     * Set in setContentView to this activity; every helper call and inflater lookup below uses it,
     * so setContentView must run before initializeView.
     */
    public Activity mActivity;

    /** Holds the data of the product being added/removed from cart. */
    public ProductDTO productData;
    /** Holds cart product data for DB persistence. */
    public ProductDTO productCartDTO;
    /** Index of the currently active product slot for qty updates. */
    public int index = 0;
    /** The cart ItemId for the current product variant, used in update/remove events. */
    public String productItemID;

    /**
     * recyclerView here is a plain LinearLayout: product rows and cards are added to it as child
     * views rather than through an adapter, so clearing the screen means removeAllViews.
     */
    public LinearLayout llNoDataFound, recyclerView;
    /**
     * Empty-state message, built in bindViews from three string resources joined by spaces, with
     * the product label lower-cased between them.
     */
    public String NoDataString = "";
    public RelativeLayout rlProductQty, rlProductQtyAdd, rlDarkColor;
    /**
     * Cart quantity for the current variant, read from CartDataBase in AddCartData and then raised
     * or lowered by one. It is sent as the quantity in the update event, and if it is 0 when the
     * add-item reply arrives, that reply inserts a new DB row instead of updating one.
     */
    public int availableQty = 0;
    /**
     * These widget fields are shared by all cards: setData calls onSetProductListener with each
     * newly inflated view before using them, so while a card is being filled they describe that
     * card.
     */
    public TextView tvAddLabel, tvToolbarName, tvToolbarPinName, tvToolbarCartItemCount,
            tvName, tvProductSellPrice, tvProductListPrice, tvProductDiscount,
            tvProductVariant, tvItemQty, tvCategoryName, tvCategoryDescription, tvCategoryItems,
            tvNoDataFound;
    public ImageView imgWishlist, imgRelatedProduct, imgDarkColor, imgQtyAdd, imgQtyRemove,
            imgToolbarBack, imgCategory;
    public ImageView imgProductMain, imgProductGrid;
    public LayoutRipple lrWishList, lrToolbarCart, lrToolbarWishList, lrToolbarSearchBack, lrRelatedProduct,
            lrProductQtyAdd, lrProductQtyRemove, lrProductGridList;

    public LayoutRipple lrShare;
    public List<ProductDTO> productRelatedList = new ArrayList<>();
    public List<ProductSolrDTO> productSolrList = new ArrayList<>();
    public CardView cardViewProductAdd, cardViewQtyAdd, cardViewQtyRemove;
    public FrameLayout flProductAddToCart;
    public View itemMainView;

    /**
     * objectString carries the JSON item for the wishlist add and cart add-item events and is read
     * when the payload is built, so it must be set before either event is dispatched; variantId
     * names the wishlist item to remove.
     */
    public String objectString, variantId;
    /**
     * Static, so the product list is shared by every instance of this screen; bindViews and
     * clearData empty it, and GetProductData appends each page to it.
     */
    public static List<ProductDTO> productList = new ArrayList<>();
    /**
     * Static like productList, and emptied together with filterNamesList when clearData is asked
     * to clear everything.
     */
    public static List<FilterDTO.FilterValuesDTO> filterValuesList = new ArrayList<>();
    public List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<>();
    public List<ManufacturerDTO> manufacturerList = new ArrayList<>();
    public CategoryDTO categoryDTO;
    /**
     * isLazyLoad mirrors the flag of the last socket reply and decides whether a parsed page
     * replaces or extends productList; isGridLayout is set to the opposite of isGroceryTheme in
     * bindViews.
     */
    public boolean isFacets, isAllowPurchase, isGridLayout = false, isRemoveView, isLazyLoad = false, isGroceryTheme = false;
    /**
     * Sent as a one-entry sort object with sortPara as key and sort as value, so the defaults
     * request createdAt: desc; the sort receiver, onSortClick and onResume replace them.
     */
    public String sort = "desc", sortPara = "createdAt";
    /**
     * Starts as a wildcard and becomes the category id once the category reply arrives; search
     * requests send it wrapped in asterisks under categories.
     */
    public String query = "*";
    public String titleName;
    public Toolbar toolbar;
    public AppBarLayout appbarLayout;
    public CollapsingToolbarLayout appbarCollapsing;
    public List<ProductDTO> productCartList = new ArrayList<>();
    public LinearLayout.LayoutParams params;
    public NestedScrollView scCategoryDetail;

    /**
     * Layout resources for a single product card in list mode and in grid mode, passed to setData
     * for each product.
     */
    public int categoryListLayoutId, categoryGridLayoutId;
    /**
     * Theme list-divider color read in bindViews and applied to the grid/list toggle icon every
     * time the layout switches.
     */
    int selectedColor;
    /**
     * Activity classes supplied by the subclass and opened from the toolbar buttons, the filter
     * short layout and a card tap.
     */
    public Class FilterClass, ProductDetailsClass, CartActivity, WishListBaseActivity;
    /**
     * Must be set by the subclass before products are drawn: setData and qtyAddClickEvent call it
     * without a null check, and the resulting exception is caught, so the card would be added
     * unfilled.
     */
    public setProductDataListener setProductDataListener;
    /**
     * Adapter for the manufacturer strip, notified in GetProductData whenever manufacturers were
     * collected from a page.
     */
    public RecyclerView.Adapter manufacturerSlugListAdapter;
    public SortListAdapter.SortViewHolder.ClickListener clickListener;
    /**
     * subCategoryList is filled from the category reply; its size decides whether the sub-category
     * strip shows and whether an empty product result shows the empty state.
     */
    public RecyclerView recyclerViewSubCategory, recyclerViewManufacturer;
    public List<CategoryDTO> subCategoryList = new ArrayList<>();

    /**
     * Callbacks for theme-specific view binding.
     */
    public interface setProductDataListener {
        /**
         * Called from setData with each freshly inflated card so the implementation can bind that
         * card's widgets into the shared fields.
         */
        void onSetProductListener(View nView);
        /**
         * Called from qtyAddClickEvent, only when purchases are allowed, to bind the Add button
         * and quantity stepper widgets of the same card.
         */
        void onCartViewsSetListener(View nView);
        /**
         * Called when the loaded category has at least one sub-category, after the sub-category
         * strip has been made visible.
         */
        void onSetSubCategoryListener();
    }

    /**
     * The queue entry most recently dispatched for a product search; GetProductData applies a
     * reply only if its start matches this entry's start, and then removes the entry from
     * eventQueueList.
     */
    public EventQueueDTO eventQueueDto = new EventQueueDTO();
    /**
     * One entry per requested product page, in request order; an entry that was dispatched and is
     * still present holds back every later entry.
     */
    public List<EventQueueDTO> eventQueueList = new ArrayList<>();
    /**
     * Paging state: after each non-empty page startNum advances by limit and productPageNo by one,
     * so with limit 20 the pairs run 0/1, then 20/2, then 40/3; subCatSize is the sub-category
     * count.
     */
    public int subCatSize = 0, productPageNo = 1, startNum = 0,
            limit = 20, maxPageNo = 0;
    /**
     * Static; set true when a page comes back empty, which stops the chain of next-page requests,
     * and reset to false whenever the search restarts.
     */
    public static boolean disableProductLazyLoad = false;
    /**
     * Slug taken from the intent and then replaced by the slug in the category reply; used in the
     * category request and in the share path.
     */
    public String categorySlug;
    public LinearLayout llCategoryImageBlur;

    /**
     * Sets mActivity, initialises preferences and applies the stored theme type before calling the
     * superclass, so that the theme choice is in place before the layout is inflated.
     */
    @Override
    public void setContentView(int layoutResID) {
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * Stores the view references and target classes, then calls bindViews().
     */
    public void initializeView(RecyclerView.Adapter nManufacturerSlugListAdapter,
                                LinearLayout nRecyclerView,
                                LinearLayout nLlNoDataFound,
                                ImageView nImgProductGrid,
                                AppBarLayout nAppbarLayout,
                                TextView nTvNoDataFound,
                                TextView nTvToolbarName,
                                TextView nTvCategoryItems,
                                ImageView nImgToolbarBack,
                                Toolbar nToolbar,
                                LayoutRipple nLrToolbarCart,
                                LayoutRipple nLrToolbarSearchBack,
                                LayoutRipple nLrToolbarWishList,
                                LayoutRipple nLrProductGridList,
                                NestedScrollView nScCategoryDetail,
                                RecyclerView nRecyclerViewSubCategory,
                                RecyclerView nRecyclerViewManufacturer,
                                Class nCartActivity,
                                Class nWishListBaseActivity,
                                int nCategorySubCategoryLayoutId,
                                int nCategoryGridLayoutId,
                                int nCategoryListLayoutId,
                                Class nFilterClass,
                                Class nProductDetailsClass) {
        // Only stores the references. Fields not passed here, such as lrShare, tvCategoryName,
        // appbarCollapsing and imgCategory, are not set by this method.
        manufacturerSlugListAdapter = nManufacturerSlugListAdapter;
        recyclerView = nRecyclerView;
        llNoDataFound = nLlNoDataFound;
        imgProductGrid = nImgProductGrid;
        appbarLayout = nAppbarLayout;
        tvNoDataFound = nTvNoDataFound;
        tvToolbarName = nTvToolbarName;
        tvCategoryItems = nTvCategoryItems;
        imgToolbarBack = nImgToolbarBack;
        toolbar = nToolbar;
        lrToolbarCart = nLrToolbarCart;
        lrToolbarSearchBack = nLrToolbarSearchBack;
        lrToolbarWishList = nLrToolbarWishList;
        lrProductGridList = nLrProductGridList;
        scCategoryDetail = nScCategoryDetail;
        recyclerViewSubCategory = nRecyclerViewSubCategory;
        recyclerViewManufacturer = nRecyclerViewManufacturer;
        CartActivity = nCartActivity;
        WishListBaseActivity = nWishListBaseActivity;
        categoryGridLayoutId = nCategoryGridLayoutId;
        categoryListLayoutId = nCategoryListLayoutId;
        FilterClass = nFilterClass;
        ProductDetailsClass = nProductDetailsClass;
        // bindViews runs last so that it sees every reference stored above.
        bindViews();
    }

    /** Core setup: receivers, toolbar, button hooks, data loading. */
    protected void bindViews() {
        // Everything here runs inside one try block, so an exception at any step stops all the
        // steps after it, including the click listeners set further down.
        try {
            // Opens the socket used by every event this screen sends; destroyData disconnects it
            // again.
            SocketAsyncInterfaceUtils.connectSocket();
            StoreSharedPreference.init(mActivity);
            ThemeUtils.init(mActivity);
            selectedColor = ThemeUtils.getListDividerColor();

            // Sort choices arrive as local broadcasts with action response_data_sort; the receiver
            // is unregistered in onDestroy.
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(SortDataReceiver,
                    new IntentFilter("response_data_sort"));
            // Both lists are cleared: productList is static and may hold another screen's
            // products, and leftover queue entries would hold back new searches.
            eventQueueList.clear();
            productList.clear();

            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                    isAllowPurchase ? View.VISIBLE : View.GONE, titleName, false);
            // App theme 1 is treated as the grocery theme: it skips the pinned toolbar, opens in
            // list mode, sets the toolbar title directly and shows in-card cart controls.
            isGroceryTheme = StoreSharedPreference.getInt("pref_app_theme", 0) == 1;
            if (!isGroceryTheme) {
                ToolbarViewUtils.SetToolBarPin(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE,
                        isAllowPurchase ? View.VISIBLE : View.GONE, titleName, false);
            }
            BackReceiver.mActivity = mActivity;
            Utils.registerLoginBackReceiver(mActivity);
            isRemoveView = true;
            // The container is emptied before the progress bar is attached to it, so the bar is
            // its only child while the category loads.
            recyclerView.removeAllViews();
            clickListener = this;
            ProgressUtils.initProgressbar(mActivity, recyclerView);

            // Check allow purchase from settings
            try {
                // Any null along this chain gives false; an exception from storeDTO itself is
                // caught and leaves the earlier value in place.
                isAllowPurchase = SplashBaseActivity.storeDTO.getmSettingsData() != null
                        && SplashBaseActivity.storeDTO.getmSettingsData().getmStore() != null
                        && SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
            } catch (Exception e) { e.printStackTrace(); }

            // Check Facets addon
            boolean isAddonVisible = SplashBaseActivity.addonStaticList != null &&
                    SplashBaseActivity.addonStaticList.size() > 0;
            // isFacets stays false unless the addon list contains FACETS; it decides whether the
            // filter and sort short layout is built after a page loads.
            if (isAddonVisible) {
                isFacets = SplashBaseActivity.addonStaticList.contains("FACETS");
            }

            // Built once here and reused by setNoDataFoundView for the empty state.
            NoDataString = mActivity.getString(R.string.message_no)
                    + " " + mActivity.getString(R.string.label_menu_Product).toLowerCase()
                    + " " + mActivity.getString(R.string.message_found);

            // No-data layout takes the screen height
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.getScreenHeight(mActivity));
            // The empty-state layout is sized to the full screen height, pinned to the top, with
            // 400 px of bottom padding.
            params.gravity = Gravity.TOP;
            llNoDataFound.setLayoutParams(params);
            llNoDataFound.setPadding(0, 0, 0, 400);

            // Load category by slug OR current list
            try {
                // With no intent the current static list is drawn; if the intent has no extras,
                // getExtras() returns null, the call throws, and the catch below draws the list
                // instead.
                Intent intent = getIntent();
                if (intent != null) {
                    StoreSharedPreference.init(getApplicationContext());
                    // Clearing both flags means a freshly opened screen starts unfiltered and not
                    // in the middle of a search.
                    StoreSharedPreference.putBoolean("apply_filter_data", false);
                    StoreSharedPreference.putBoolean("pref_searching_perform", false);
                    categorySlug = intent.getExtras().getString("category_slug");
                    try {
                        // A slug containing a slash keeps only its second segment, e.g. men/shirts
                        // becomes shirts and a/b/c becomes b; a null slug throws here and is
                        // caught, leaving it null.
                        if (categorySlug.contains("/")) {
                            String[] strings = categorySlug.split("/");
                            categorySlug = strings[1];
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                    // Requests the category first; its reply reaches setCategoryFromMainData,
                    // which only then starts the product search.
                    callSocketAsyncUtils(false, "get:category:by:slug", "", false, false);
                    // The progress bar shows until the first non-lazy product page is parsed.
                    ProgressUtils.setProgressbar(true);
                    llNoDataFound.setVisibility(View.GONE);
                } else {
                    setProductGridData(productList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setProductGridData(productList);
            }

            // Cart button click
            lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple nView) {
                    // The cart and wishlist buttons open the activity classes passed to
                    // initializeView.
                    Utils.changeActivity(mActivity, CartActivity);
                }
            });

            // Wishlist button click
            lrToolbarWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple nView) {
                    Utils.changeActivity(mActivity, WishListBaseActivity);
                }
            });

            // Back / toolbar back button with ripple
            lrToolbarSearchBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple nView) {
                    onBackPressed();
                }
            });

            StoreSharedPreference.init(getApplicationContext());
            StoreSharedPreference.putBoolean("pref_searching_perform", false);

            // Tap no-data "go back"
            tvNoDataFound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty-state text closes the screen with the back animation;
                    // setNoDataFoundView replaces this listener later.
                    finish();
                    Utils.setActivityBackAnimation(mActivity);
                }
            });

            // Share button
            if (lrShare != null) {
                lrShare.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple nView) {
                        try {
                            String firstString = StoreSharedPreference.getBoolean("pref_static_store", false)
                                    ? "/shop" : "";
                            String domain = StoreSharedPreference.getString("pref_domain", "");
                            String category = "/c/" + categorySlug;
                            String shareLink = domain + firstString + category;
                            String shareBody = titleName + "\n" + shareLink;
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, titleName);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(sharingIntent,
                                    getResources().getString(R.string.message_single_product_share_using)));
                            Utils.setActivityTransitionAnimation(mActivity);
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });
            }

            ThemeUtils.setImageColor(imgProductGrid, selectedColor);
            // Grocery themes open in list mode and other themes in grid mode; setGridListLayout
            // redraws whatever productList holds at this point.
            isGridLayout = ! isGroceryTheme;
            setGridListLayout(isGridLayout);

            // Grid/List toggle button
            lrProductGridList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple nView) {
                    // Each toggle flips the mode and rebuilds every card from productList in the
                    // other layout.
                    isGridLayout = !isGridLayout;
                    setGridListLayout(isGridLayout);
                }
            });

        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Shows the empty-state layout. */
    private void setNoDataFoundView() {
        // Fills recyclerView with the shared empty-state layout, whose second label invites
        // browsing categories. Tapping tvNoDataFound then finishes the screen, replacing the
        // listener bindViews set, and uses the forward transition animation instead of the back
        // one.
        Utils.NoDataFoundLayout(mActivity, null, R.drawable.ic_nodata_thumb_down, NoDataString,
                "", "" + mActivity.getString(R.string.label_browse_category), recyclerView, 0);
        tvNoDataFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Utils.setActivityTransitionAnimation(mActivity);
            }
        });
    }

    /** Broadcast receiver for sort result. */
    private BroadcastReceiver SortDataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras are read from the broadcast; a missing extras bundle throws and is
            // caught, leaving the old sort in place. Both branches send a search:filters event
            // after clearData(true) has reset the list, the paging and the queue.
            try {
                sort = intent.getExtras().getString("sort_data");
                sortPara = intent.getExtras().getString("sort_para");
                clearData(true);
                if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                    callSocketAsyncUtils(false, "search:filters", "", false, false);
                } else {
                    callProductEvent(false);
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    };

    /** Reset and reload products with current filter/sort. */
    private void callProductEvent(boolean nIsQueued) {
        // Clears everything, including paging and the event queue, so the new first page is not
        // held back by an old pending entry.
        clearData(true);
        callSocketAsyncUtils(false, "search:filters", "", false, nIsQueued);
    }

    /** Sets grid or list layout and updates toggle icon + appbar. */
    private void setGridListLayout(boolean nIsGridLayout) {
        try {
            // Views are removed first so that the switch redraws the whole list instead of
            // appending to it.
            recyclerView.removeAllViews();
            if (nIsGridLayout) {
                imgProductGrid.setImageResource(R.drawable.ic_list);
                setProductGridData(productList);
            } else {
                imgProductGrid.setImageResource(R.drawable.ic_menu_product);
                setProductListData(productList);
            }
            if (appbarLayout != null) {
                // The app bar is expanded again so the redrawn list is seen from its top.
                appbarLayout.setExpanded(true);
            }
            ThemeUtils.setImageColor(imgProductGrid, selectedColor);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Builds the socket payload for the given event and dispatches it.
     * Product searches go through the lazy-load queue and are held back while a request is pending.
     */
    private void callSocketAsyncUtils(boolean isCheckForSolr, String eventNameCalls, String eventStringExtras,
                                       boolean isQueued, boolean isLazyLoadCalls) {
        // Every event starts from a base payload holding a products filter with the current query,
        // page and limit. Cases that build a fresh object discard it, while the wishlist add and
        // remove cases and the cart remove case add their fields to it.
        try {
            llNoDataFound.setVisibility(View.GONE);
            GetAllListDTO getAllListDTO = new GetAllListDTO();
            getAllListDTO.setFilters(new GetAllListDTO.Filters("products", query, productPageNo, limit));
            JSONObject jsonObject = new JSONObject(new Gson().toJson(getAllListDTO));
            JSONObject authObject = new JSONObject();
            authObject.put("userId", StoreSharedPreference.getString("id", ""));
            // Only search:filters can set this; when it is true nothing is sent and the newly
            // queued entry waits.
            boolean isEventPending = false;

            // Build the relevant payload per event type
            switch (eventNameCalls) {
                case "get:category:by:slug": {
                    AuthDTO authDTO = new AuthDTO();
                    jsonObject = new JSONObject();
                    jsonObject.put("auth", new JSONObject(new Gson().toJson(authDTO)));
                    jsonObject.put("slug", categorySlug);
                    break;
                }
                case "search:filters": {
                    // Lazy-load queue: prevent duplicate concurrent page requests
                    EventQueueDTO eventQueueDTO = new EventQueueDTO(productPageNo, startNum, false);
                    eventQueueList.add(eventQueueDTO);
                    int tempPageNo, tempStart;
                    for (EventQueueDTO queueDTO : eventQueueList) {
                        if (queueDTO.isEventCalled() && !queueDTO.isResponseGet()) {
                            isEventPending = true;
                        }
                        if (isEventPending || queueDTO.isEventCalled()) {
                            continue;
                        }
                        tempPageNo = queueDTO.getPageNo();
                        tempStart = queueDTO.getStart();
                        queueDTO.setEventCalled(true);
                        queueDTO.setQueueReserved(true);
                        eventQueueDto = queueDTO;
                        // Page number and start come from the queue entry, not from the current
                        // fields, so a queued page is sent exactly as it was requested.
                        ProductFilterDTO filterDTO = new ProductFilterDTO("products", tempPageNo, fields,
                                tempStart, limit, catProductListData);
                        jsonObject = new JSONObject();
                        JSONObject jsonObject1 = new JSONObject(new Gson().toJson(filterDTO));
                        JSONObject jsonObject2 = new JSONObject();
                        // With the default fields this gives a sort object of createdAt: desc.
                        jsonObject2.put(sortPara, sort);
                        jsonObject1.put("sort", jsonObject2);
                        jsonObject1.put("forStore", true);
                        jsonObject1.put("withoutFilters", false);
                        jsonObject1.put("withExtras", false);
                        JSONObject queryObject = new JSONObject();
                        // Once the category has loaded, this is the category id wrapped in
                        // asterisks.
                        queryObject.put("categories", "*" + query + "*");
                        jsonObject1.put("query", queryObject);
                        // Apply selected filters from FilterBaseActivity
                        if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                            if (productList != null) productList.clear();
                            recyclerView.removeAllViews();
                            JSONArray jsonArray1 = new JSONArray();
                            for (FilterDTO.FilterValuesDTO valuesDTO : FilterBaseActivity.filterSelectedList) {
                                boolean isBlankVariation = valuesDTO.getmFilterVariationName().equals("");
                                ProductFilterDTO.FilterQueryDTO filterQueryDTO = new ProductFilterDTO.FilterQueryDTO(
                                        isBlankVariation ? valuesDTO.getmFilterName() : "variation",
                                        isBlankVariation ? valuesDTO.getmFilterValue()
                                                : valuesDTO.getmFilterVariationName().replace("\"", ""));
                                JSONObject jsonObject3 = new JSONObject(new Gson().toJson(filterQueryDTO));
                                jsonArray1.put(jsonObject3);
                            }
                            jsonObject1.put("filterQuery", jsonArray1);
                        }
                        jsonObject.put("filters", jsonObject1);
                        break;
                    }
                    // Reached when the loop dispatched no entry; if no entry was pending either,
                    // the base payload is sent as it is.
                    break;
                }
                case "getAll:discount:products": {
                    jsonObject = new JSONObject();
                    jsonObject.put("auth", authObject);
                    break;
                }
                case "wishlist:add:item": {
                    JSONObject jsonObject3 = new JSONObject();
                    jsonObject3.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    jsonObject3.put("item", new JSONObject(objectString));
                    jsonObject.put("wishlist", jsonObject3);
                    break;
                }
                case "wishlist:remove:item": {
                    JSONObject jsonObject3 = new JSONObject();
                    jsonObject3.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    jsonObject3.put("itemId", variantId);
                    jsonObject.put("wishlist", jsonObject3);
                    break;
                }
                case "wishlist:get": {
                    jsonObject = new JSONObject();
                    jsonObject.put("auth", authObject);
                    jsonObject.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    break;
                }
                case "shoppingCart:add": {
                    JSONObject jsonObject3 = new JSONObject();
                    // The owner key is guest when the user is logged out and customer when logged
                    // in, with the stored id as value; the cart is created with no items, and its
                    // reply chains the add-item event.
                    jsonObject3.put(!StoreSharedPreference.getBoolean("LoginStatus", false) ? "guest" : "customer",
                            StoreSharedPreference.getString("id", ""));
                    jsonObject3.put("items", new JSONArray());
                    jsonObject = new JSONObject();
                    jsonObject.put("shoppingCart", jsonObject3);
                    break;
                }
                case "shoppingCart:add:item": {
                    jsonObject = new JSONObject();
                    // objectString must already hold the CartItemsDTO JSON built by AddItemToCart;
                    // it is sent under items together with the stored cart id.
                    JSONObject jsonObject3 = new JSONObject(objectString);
                    jsonObject.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObject.put("items", jsonObject3);
                    break;
                }
                case "shoppingCart:update:item:quantity": {
                    jsonObject = new JSONObject();
                    jsonObject.put("auth", authObject);
                    jsonObject.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    // availableQty already holds the new total, not a change, e.g. 2 after
                    // lowering a quantity of 3.
                    jsonObject.put("quantity", availableQty);
                    jsonObject.put("productId", productItemID);
                    break;
                }
                case "shoppingCart:remove:item": {
                    // Looks up the server item id for productData's variant, so productData must
                    // be set before this event is sent.
                    getProductItemId();
                    jsonObject.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonObject.put("productId", productItemID);
                    break;
                }
                default:
                    break;
            }
            if (!isEventPending) {
                // The helper is configured and then run as an AsyncTask; its reply comes back
                // through onSuccessListener with the same event name.
                SocketAsyncInterfaceUtils.init(mActivity, this, eventNameCalls, eventStringExtras, isCheckForSolr, isQueued,
                        "*", jsonObject, null);
                SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView,
                        mActivity, mActivity.getString(R.string.label_menu_Product));
                new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Looks up local cart DB for the productItemId of the current product variant. */
    private void getProductItemId() {
        // CartDataBase maps a variant id to the cart item id stored by updateItemId after an
        // add-item reply; a failure leaves productItemID unchanged.
        try {
            CartDataBase dataBase = new CartDataBase(mActivity);
            productItemID = dataBase.getItemId(productData.getmProductVariantId());
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Stores the reply's lazy-load flag before dispatching, then handles the reply on the UI
     * thread, because every case touches views or starts other tasks; each case matches an event
     * name sent by callSocketAsyncUtils.
     */
    @Override
    public void onSuccessListener(boolean isSuccess, String nResultData, String
            nEventName, String eventExtras, boolean isLazyLoad, boolean isInternetError) {
        try {
            this.isLazyLoad = isLazyLoad;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (nEventName) {
                        case "search:filters":
                            try {
                                if (isSuccess) {
                                    // Parsing runs on a background task; on failure only the
                                    // searching flag is cleared, and the queue entry stays in the
                                    // list.
                                    new GetProductData().execute(nResultData);
                                } else {
                                    if (StoreSharedPreference.getBoolean("pref_searching_perform", false)) {
                                        StoreSharedPreference.putBoolean("pref_searching_perform", false);
                                    }
                                }
                            } catch (Exception e) { e.printStackTrace(); }
                            break;
                        case "wishlist:get": {
                            WishListDTO dto = new Gson().fromJson(nResultData, WishListDTO.class);
                            // The server wishlist is handed to WishListUtils, which keeps the
                            // local copy that setData reads.
                            WishListUtils.SettWishListDataFromAPI(mActivity, dto);
                            break;
                        }
                        case "shoppingCart:add":
                            try {
                                ProgressUtils.setProgressbar(false);
                                JSONObject jsonObject = new JSONObject(nResultData);
                                // The reply's _id becomes the stored cart id, which from then on
                                // sends AddItemToCart straight to add-item or to a quantity
                                // update; a stored pincode is kept when the reply carries one.
                                StoreSharedPreference.putString("pref_cart_id", jsonObject.getString("_id"));
                                if (jsonObject.has("pincode")) {
                                    StoreSharedPreference.putString("pref_pin_code", jsonObject.getString("pincode"));
                                }
                                // The add-item event reuses the objectString prepared by
                                // AddItemToCart before the cart was created.
                                callSocketAsyncUtils(false, "shoppingCart:add:item", "", true, true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                disableProgressView();
                                LogToastUtils.ShowToast(mActivity.getString(R.string.error_single_product_add_cart), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "shoppingCart:add:item":
                            try {
                                disableProgressView();
                                CartDataBase cartDataBase = new CartDataBase(mActivity);
                                if (isSuccess) {
                                    ProductDTO.CartItemDTO cartItemDTO = new Gson().fromJson(nResultData, ProductDTO.CartItemDTO.class);
                                    // availableQty 0 means the variant was not in the local cart,
                                    // so a row is inserted; otherwise the existing row is updated.
                                    if (availableQty == 0) {
                                        cartDataBase.addData(productCartDTO);
                                    } else {
                                        cartDataBase.updateData(productCartDTO);
                                    }
                                    int cartItemSize = cartItemDTO != null
                                            && cartItemDTO.getCartDTO() != null
                                            ? cartItemDTO.getCartDTO().size() : 0;
                                    // Finds the reply item whose variant matches the product just
                                    // added and stores its server _id locally, which later update
                                    // and remove events need; grocery themes then redraw the list.
                                    for (int i = 0; i < cartItemSize; i++) {
                                        if (cartItemDTO.getCartDTO().get(i).getCartItemObject().getVariantId().equals(productData.getmProductVariantId())) {
                                            cartDataBase.updateItemId(productData.getmProductVariantId(), cartItemDTO.getCartDTO().get(i).get_id());
                                            if (isGroceryTheme) {
                                                recyclerView.removeAllViews();
                                                setProductListData(productList);
                                            }
                                            break;
                                        }
                                    }
                                    // Copies each item's pre-order flag from the reply into the
                                    // local rows.
                                    updatePreOrder(cartItemDTO);
                                } else {
                                    LogToastUtils.ShowToast(mActivity.getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogToastUtils.ShowToast(mActivity.getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "shoppingCart:update:item:quantity":
                            if (isSuccess) {
                                disableProgressView();
                                ProductDTO.CartItemDTO cartItemDTO = new Gson().fromJson(nResultData, ProductDTO.CartItemDTO.class);
                                updatePreOrder(cartItemDTO);
                                // changeQTY runs only after a successful update, so the card and
                                // DB change only when the server accepted the quantity.
                                changeQTY();
                            } else {
                                LogToastUtils.ShowToast(mActivity.getString(R.string.message_not_change_qty), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "shoppingCart:remove:item":
                            if (isSuccess) {
                                disableProgressView();
                                try {
                                    CartDataBase cartDataBase = new CartDataBase(mActivity);
                                    // Deleting the row and zeroing the quantity of the product at
                                    // index keep the card in line with the server after removal;
                                    // the cart list is then reread from the DB.
                                    cartDataBase.deleteData(productData.getmProductVariantId());
                                    productList.get(index).setmProductQTY(0);
                                    productCartList = cartDataBase.getData();
                                    if (isGroceryTheme) {
                                        recyclerView.removeAllViews();
                                        setProductListData(productList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogToastUtils.ShowToast(mActivity.getString(R.string.error_cart_delete_product), Toast.LENGTH_SHORT);
                                }
                            } else {
                                LogToastUtils.ShowToast(mActivity.getString(R.string.error_cart_delete_product), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "get:category:by:slug":
                            if (isSuccess) {
                                // A null parse result leaves the screen on its progress bar and no
                                // product search starts.
                                categoryDTO = new Gson().fromJson(nResultData, CategoryDTO.class);
                                if (categoryDTO != null) {
                                    setCategoryFromMainData(categoryDTO);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Syncs updated cart qty back to in-memory product list and re-renders. */
    private void changeQTY() {
        // Copies availableQty to the current product and to the list entry at index, writes the
        // quantity to the DB, refreshes productCartList and then resets productData, so the next
        // cart action must set productData again.
        try {
            CartDataBase cartDataBase = new CartDataBase(mActivity);
            productData.setmProductQTY(availableQty);
            productList.get(index).setmProductQTY(availableQty);
            cartDataBase.updateQty(productData.getmProductVariantId(), productData.getmProductCartQTY());
            productCartList = cartDataBase.getData();
            productData = new ProductDTO();
            if (isGroceryTheme) {
                recyclerView.removeAllViews();
                setProductListData(productList);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Syncs isPreOrder flag from cart response into the local cart DB. */
    private void updatePreOrder(ProductDTO.CartItemDTO data) {
        // For each item in the cart reply, reads the variant JSON stored under its item id, sets
        // the pre-order flag from the reply and writes it back; an exception on any item, such as
        // a missing stored row, ends the loop for the remaining items.
        try {
            List<ProductDTO.CartItemDTO.cartItem> cartDTO = data.getCartDTO();
            for (int i = 0; i < cartDTO.size(); i++) {
                ProductDTO.CartItemDTO.cartItem cartItem = cartDTO.get(i);
                boolean isPreOrder = cartItem.getCartItemObject().isPreOrder();
                String ItemId = cartItem.get_id();
                CartDataBase dataBase = new CartDataBase(getApplicationContext());
                ProductDTO.ProductVariants variants = new Gson().fromJson(dataBase.getStringByItemId(ItemId),
                        ProductDTO.ProductVariants.class);
                variants.setPreOrder(isPreOrder);
                dataBase.updatePreOrder(ItemId, new Gson().toJson(variants));
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Hides the progress bar and the cart update progress dialog. */
    private void disableProgressView() {
        // Both indicators are cleared, because cart actions show the dialog and the category and
        // search loads show the bar.
        ProgressUtils.setProgressbar(false);
        Utils.SetProgressDialog(mActivity, null, View.GONE);
    }

    /**
     * Binds category banner data: title, image, sub-categories, then loads the products.
     * Called after category API success.
     */
    private void setCategoryFromMainData(CategoryDTO nCategoryDTO) {
        // The sub-category list from the reply replaces the field; the strip is hidden when the
        // list is null or empty, or when showing it throws.
        subCategoryList = nCategoryDTO.getmListSubCategory();
        try {
            subCatSize = subCategoryList != null ? subCategoryList.size() : 0;
            if (subCatSize > 0) {
                llNoDataFound.setVisibility(View.GONE);
                recyclerViewSubCategory.setVisibility(View.VISIBLE);
                if (setProductDataListener != null) {
                    setProductDataListener.onSetSubCategoryListener();
                }
            } else {
                recyclerViewSubCategory.setVisibility(View.GONE);
            }
        } catch (Exception e) { e.printStackTrace();
            recyclerViewSubCategory.setVisibility(View.GONE);
        }
        // Product searches from here on filter by this category id.
        query = "" + nCategoryDTO.get_Id();
        categorySlug = nCategoryDTO.getmCategorySlug();
        titleName = nCategoryDTO.getmCategoryName();
        if (isGroceryTheme) {
            tvToolbarName.setText("" + titleName);
        }
        // Only theme 0 shows the banner: name, description, a white content scrim and the first
        // cover image, falling back to the category image and then to a plain background color.
        if (StoreSharedPreference.getInt("pref_app_theme", 0) == 0) {
            tvCategoryName.setText(nCategoryDTO.getmCategoryName());
            tvCategoryDescription.setText(nCategoryDTO.getmCategoryDescription());
            appbarCollapsing.setContentScrimColor(Color.WHITE);
            try {
                if (nCategoryDTO.getCoverImagesSize() > 0 || nCategoryDTO.getmCategoryImage() != null) {
                    MediaFileDTO mediaFileDTO;
                    if (nCategoryDTO.getCoverImagesSize() > 0) {
                        mediaFileDTO = nCategoryDTO.getmListCategoryCoverImages().get(0);
                    } else {
                        mediaFileDTO = nCategoryDTO.getmCategoryImage();
                    }
                    String mMediaFileID = mediaFileDTO.getmMediaFileID();
                    CloudinaryImageSetUtils.setImageUrl(mActivity, imgCategory,
                            mMediaFileID, mediaFileDTO.getmMediaStore(),
                            mediaFileDTO.getmMediaUrl(), 0, 250);
                    llCategoryImageBlur.setVisibility(View.VISIBLE);
                } else {
                    imgCategory.setBackgroundColor(ThemeUtils.getSecondaryTextColor());
                }
            } catch (Exception e) { e.printStackTrace(); }
            // These fields are used without null checks, so a theme-0 subclass must provide them.
            lrShare.setVisibility(View.VISIBLE);
            tvToolbarPinName.setVisibility(View.VISIBLE);
            tvToolbarPinName.setText(titleName);
        }
        // Products are requested only after the category is known, so the query already holds its
        // id.
        callSocketAsyncUtils(false, "search:filters", "", false, false);
    }

    /**
     * Unlike the broadcast path, this keeps productList and the drawn views, clears only the side
     * lists and the queue, then restarts paging at page 1 and start 0 with the chosen sort.
     */
    @Override
    public void onSortClick(String para, String label) {
        try {
            sort = para;
            sortPara = label;
            clearData(false);
            productPageNo = 1;
            startNum = 0;
            disableProductLazyLoad = false;
            callSocketAsyncUtils(false, "search:filters", "", false, false);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** 2-column grid layout. Each row holds a left and a right card. */
    private void setProductGridData(List<ProductDTO> nProductList) {
        // Products go two per row: i steps by two, the left slot takes item i and the right slot
        // item i+1 when it exists, so 5 products give rows 0/1, 2/3 and 4 with an empty right
        // slot. Rows are appended, so callers that redraw remove the old views first.
        try {
            int productListSize = nProductList != null ? nProductList.size() : 0;
            for (int i = 0; i < productListSize; i += 2) {
                LayoutInflater inflater = (LayoutInflater) mActivity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.item_cat_product_grid, null);
                LinearLayout llLeft = view.findViewById(R.id.ll_product_main_left);
                LinearLayout llRight = view.findViewById(R.id.ll_product_main_right);
                llLeft.removeAllViews();
                llLeft.addView(setData(nProductList.get(i), categoryGridLayoutId, i));
                if (i + 1 < productListSize) {
                    llRight.removeAllViews();
                    llRight.addView(setData(nProductList.get(i + 1), categoryGridLayoutId, i + 1));
                }
                recyclerView.addView(view);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Single-column list layout. */
    private void setProductListData(List<ProductDTO> nProductList) {
        try {
            int productListSize = nProductList != null ? nProductList.size() : 0;
            // Appends one card per product in list order, passing each product's position in the
            // given list.
            for (int i = 0; i < productListSize; i++) {
                recyclerView.addView(setData(nProductList.get(i), categoryListLayoutId, i));
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Inflates the product item view and binds all card data: name, price, wishlist, image.
     * Delegates theme-specific extras to setProductDataListener.
     */
    private View setData(ProductDTO nProductData, int nLayoutResource, int productPosition) {
        // The card is inflated with a null parent, so the layout params of the card layout's root
        // are not applied until it is added to a row or the list.
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(nLayoutResource, null);
        try {
            // Runs first so the shared widget fields refer to this card; if anything below throws,
            // the remaining steps are skipped and the partly filled view is still returned.
            setProductDataListener.onSetProductListener(view);
            if (isGroceryTheme) {
                // Also binds add-to-cart in-card controls
                qtyAddClickEvent(productPosition, view, nProductData);
            }
            tvName.setText(nProductData.getmProductName());
            // Sale price, list price and discount
            LayoutViewUtils.setPriceDetails(mActivity, nProductData.getmProductSalePrice(),
                    nProductData.getmProductListPrice(), tvProductSellPrice, tvProductListPrice, tvProductDiscount);
            try {
                // A null variant text hides the variant label with INVISIBLE, which keeps its
                // space in the card.
                String variant = LayoutViewUtils.SetVariantDataFromVariation(nProductData.getmProductVariation());
                if (tvProductVariant != null) {
                    if (variant != null) {
                        tvProductVariant.setVisibility(View.VISIBLE);
                        tvProductVariant.setText(variant);
                    } else {
                        tvProductVariant.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
            try {
                ThemeUtils.setImageColor(imgWishlist, ThemeUtils.getDividerColor());
                ThemeUtils.setImageColor(imgRelatedProduct, mActivity.getResources().getColor(R.color.colorGrayShade1));
            } catch (Exception e) { e.printStackTrace(); }
            // Load cloudinary image for the product main image
            CloudinaryImageSetUtils.SetImageLayout(mActivity, false, false, imgProductMain,
                    nProductData.getmListProductImages(), 200, 200);

            // The wishlist heart appears only with the WISHLIST addon; its state is refreshed from
            // the local wishlist database by product id on each bind, and it is drawn red when the
            // product is in the wishlist.
            if (SplashBaseActivity.addonStaticList.contains("WISHLIST")) {
                lrWishList.setVisibility(View.VISIBLE);
                try {
                    WishListDataBase wishListDataBase = new WishListDataBase(mActivity);
                    // Check if this product ID is already in local wishlist
                    nProductData.setmProductWishList(wishListDataBase.getProductIds().contains(nProductData.get_id()));
                } catch (Exception e) { e.printStackTrace(); }
                try {
                    ThemeUtils.init(mActivity);
                    ThemeUtils.setImageColor(imgWishlist, nProductData.ismProductWishList() ?
                            mActivity.getResources().getColor(R.color.colorMaterialRed)
                            : ThemeUtils.getDividerColor());
                } catch (Exception e) { e.printStackTrace(); }
                lrWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple nView) {
                        try {
                            variantId = nProductData.getmProductVariantId();
                            // Adding saves locally first and, when logged in, also sends the item
                            // to the server; removing calls the server when logged in and only
                            // removes locally when logged out.
                            if (!nProductData.ismProductWishList()) {
                                // Save locally, then sync to server when logged in
                                nProductData.setmProductWishList(true);
                                WishListUtils.AddWishListData(mActivity, nProductData);
                                try {
                                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                                        objectString = WishListUtils.SetWishListItemData(nProductData);
                                        callSocketAsyncUtils(false, "wishlist:add:item", "", true, true);
                                    }
                                } catch (Exception e) { e.printStackTrace(); }
                            } else {
                                nProductData.setmProductWishList(false);
                                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                                    callSocketAsyncUtils(false, "wishlist:remove:item", "", true, true);
                                } else {
                                    WishListUtils.RemoveWishListData(mActivity, variantId);
                                }
                            }
                            try {
                                ThemeUtils.init(mActivity);
                                ThemeUtils.setImageColor(imgWishlist, nProductData.ismProductWishList() ?
                                        mActivity.getResources().getColor(R.color.colorMaterialRed)
                                        : ThemeUtils.getDividerColor());
                            } catch (Exception e) { e.printStackTrace(); }
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });
            } else {
                lrWishList.setVisibility(View.GONE);
            }
            // Open product detail on card tap
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The product is passed whole as an extra, so ProductDTO must be
                        // Parcelable or Serializable for putExtra to accept it.
                        Intent intent = new Intent(getApplicationContext(), ProductDetailsClass);
                        intent.putExtra("product_data", nProductData);
                        startActivity(intent);
                    } catch (Exception e) { e.printStackTrace(); }
                }
            });

            // The related-product icon shows only with the RELATED_PRODUCTS addon and a non-empty
            // related array; otherwise INVISIBLE keeps its space.
            boolean isRelated = SplashBaseActivity.addonStaticList.contains("RELATED_PRODUCTS") &&
                    nProductData.getmRelatedProduct() != null && nProductData.getmRelatedProduct().length > 0;
            imgRelatedProduct.setVisibility(isRelated ? View.VISIBLE : View.INVISIBLE);
            lrRelatedProduct.setVisibility(isRelated ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) { e.printStackTrace(); }
        return view;
    }

    /**
     * Binds in-card add-to-cart controls (Add → qty stepper).
     * Only active for Grocery theme when allowPurchase is true.
     */
    private void qtyAddClickEvent(int pos, View productDetailsView, ProductDTO productDTO) {
        try {
            // Cart controls appear only when pref_allow_purchase is set; otherwise the whole
            // add-to-cart frame is hidden.
            if (StoreSharedPreference.getBoolean("pref_allow_purchase", false)) {
                setProductDataListener.onCartViewsSetListener(productDetailsView);
                flProductAddToCart.setVisibility(View.VISIBLE);
                try {
                    // Apply theme colors to button elements
                    int mColorButton = StoreSharedPreference.getInt("pref_color_button_string",
                            ContextCompat.getColor(mActivity, R.color.colorAccent));
                    int mColorText = StoreSharedPreference.getInt("pref_button_text_color",
                            ContextCompat.getColor(mActivity, R.color.colorButtonText));
                    cardViewProductAdd.setCardBackgroundColor(mColorButton);
                    cardViewQtyRemove.setCardBackgroundColor(mColorButton);
                    cardViewQtyAdd.setCardBackgroundColor(mColorButton);
                    tvAddLabel.setTextColor(mColorText);
                    rlDarkColor.setBackgroundColor(ThemeUtils.getDarkerColor(mColorButton));
                    ThemeUtils.setImageColor(imgDarkColor, mColorText);
                    ThemeUtils.setImageColor(imgQtyRemove, mColorText);
                    ThemeUtils.setImageColor(imgQtyAdd, mColorText);
                } catch (Exception e) { e.printStackTrace(); }

                // The shown quantity starts from the product's own cart quantity and is replaced
                // by the local cart row's quantity when the product is found there, a lookup that
                // depends on ProductDTO equality. The stepper shows when the product is found, the
                // Add button otherwise.
                int productQty = productDTO.getmProductCartQTY();
                CartDataBase cartDataBase = new CartDataBase(mActivity);
                productCartList = cartDataBase.getData();
                boolean isFound = false;
                if (productCartList.size() > 0) {
                    isFound = productCartList.contains(productDTO);
                    int cartIndex = productCartList.indexOf(productDTO);
                    if (isFound) {
                        productQty = productCartList.get(cartIndex).getmProductCartQTY();
                    }
                    productList.get(pos).setmProductQTY(productQty);
                }
                tvItemQty.setText("" + productQty);
                rlProductQty.setVisibility(isFound ? View.VISIBLE : View.GONE);
                rlProductQtyAdd.setVisibility(isFound ? View.GONE : View.VISIBLE);

                cardViewProductAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping Add swaps to the stepper at once, before the server replies, and
                        // sends an increment for this product.
                        itemMainView = productDetailsView;
                        rlProductQty.setVisibility(View.VISIBLE);
                        rlProductQtyAdd.setVisibility(View.GONE);
                        productData = new ProductDTO();
                        productData = productDTO;
                        AddCartData(true, productData);
                    }
                });
                // Ripple qty+
                lrProductQtyAdd.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple nView) {
                        // Each stepper tap records the card view, the product and its position in
                        // the shared fields that the reply handlers read, and sets
                        // update_cart_data.
                        itemMainView = productDetailsView;
                        StoreSharedPreference.putBoolean("update_cart_data", true);
                        try {
                            productData = new ProductDTO();
                            productData = productDTO;
                            index = pos;
                            AddCartData(true, productData);
                        } catch (Exception e) { e.printStackTrace(); }
                    }
                });
                // Ripple qty-
                lrProductQtyRemove.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple nView) {
                        itemMainView = productDetailsView;
                        StoreSharedPreference.putBoolean("update_cart_data", true);
                        // Above 1 the quantity is decremented; at 1 or below the stepper reverts
                        // to Add and the item is removed from the cart.
                        if (productDTO.getmProductCartQTY() > 1) {
                            try {
                                productData = new ProductDTO();
                                productData = productDTO;
                                index = pos;
                                AddCartData(false, productData);
                            } catch (Exception e) { e.printStackTrace(); }
                        } else {
                            rlProductQty.setVisibility(View.GONE);
                            rlProductQtyAdd.setVisibility(View.VISIBLE);
                            productData = new ProductDTO();
                            productData = productDTO;
                            index = pos;
                            callSocketAsyncUtils(false, "shoppingCart:remove:item", "", true, true);
                        }
                    }
                });
            } else {
                flProductAddToCart.setVisibility(View.GONE);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Prepares ProductDTO for cart add/update based on current qty in local DB.
     * isAdd=true → increment; isAdd=false → decrement or delete.
     */
    private void AddCartData(boolean isAdd, ProductDTO productData) {
        // Reads the variant's quantity from the local cart, using 0 on error, builds the
        // ProductDTO to persist when the reply arrives, and picks the request: quantity 0 adds one
        // item, add raises by one, and remove lowers by one while above 1 and otherwise removes
        // the item. Example: a stored quantity of 3 with remove gives availableQty 2 and an update
        // request for 2.
        try {
            CartDataBase cartDataBase = new CartDataBase(mActivity);
            try {
                availableQty = cartDataBase.getAvailableQty(productData.getmProductVariantId());
            } catch (Exception e) { e.printStackTrace();
                availableQty = 0; }

            String variation = LayoutViewUtils.SetVariantDataFromVariation(productData.getmProductVariation());
            // A product without a variation stores an empty variation text.
            variation = variation == null ? "" : variation;
            String productString = new Gson().toJson(productData);
            String imageUrl = "";
            try {
                // The first product image becomes a Cloudinary URL for the local row; without
                // images, or on error, the URL stays empty.
                imageUrl = productData.getmListProductImages() != null
                        && productData.getmListProductImages().size() > 0
                        ? CloudinaryImageSetUtils.generateCloudinaryUrl(productData.getmListProductImages().get(0).getmMediaFileID(),
                        productData.getmListProductImages().get(0).getmMediaStore(),
                        productData.getmListProductImages().get(0).getmMediaUrl(), 0, 200)
                        : "";
            } catch (Exception e) { e.printStackTrace(); }

            if (availableQty == 0) {
                productCartDTO = new ProductDTO(productData.getmProductVariantId(), "1234",
                        productData.getmProductName(), variation, imageUrl,
                        productData.getmProductSalePrice(), productData.getmProductListPrice(), 1, productString);
                AddItemToCart(productData, 1);
            } else {
                if (isAdd) {
                    availableQty += 1;
                    productCartDTO = new ProductDTO(productData.getmProductVariantId(), "",
                            productData.getmProductName(), variation, imageUrl,
                            productData.getmProductSalePrice(), productData.getmProductListPrice(),
                            availableQty, productString);
                    AddItemToCart(productData, availableQty);
                } else {
                    if (availableQty > 1) {
                        availableQty -= 1;
                        productCartDTO = new ProductDTO(productData.getmProductVariantId(), "",
                                productData.getmProductName(), variation, imageUrl,
                                productData.getmProductSalePrice(), productData.getmProductListPrice(),
                                availableQty, productString);
                        AddItemToCart(productData, availableQty);
                    } else {
                        callSocketAsyncUtils(false, "shoppingCart:remove:item", "", true, true);
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace();
            LogToastUtils.ShowToast(mActivity.getString(R.string.error_single_product_add_cart), Toast.LENGTH_SHORT); }
    }

    /** Prepares JSON cart payload and dispatches add-item or update-qty event. */
    private void AddItemToCart(ProductDTO nAddProductData, int nQTY) {
        // Builds the CartItemsDTO JSON in objectString, shows the progress dialog and sends one of
        // three events: cart creation when no cart id is stored, whose reply then adds the item;
        // add-item for a quantity of 1; or a quantity update with the stored item id otherwise.
        try {
            StoreSharedPreference.putBoolean("update_cart_data", true);
            // The stored shipping charge is truncated to an int, e.g. 49.9 becomes 49.
            int finalCharge = (int) StoreSharedPreference.getFloat("pref_shipping_charge", 0f);
            // Reads the product's image list directly; each media id is copied in order.
            String[] imageStrings = new String[nAddProductData.getmListProductImages().size()];
            for (int i = 0; i < nAddProductData.getmListProductImages().size(); i++) {
                imageStrings[i] = nAddProductData.getmListProductImages().get(i).getmMediaID();
            }
            String[] variation = nAddProductData.getmProductVariation();
            if (variation == null) {
                ProductDTO.CartItemsDTO.CartItemDTO cartItemDTO = new ProductDTO.CartItemsDTO.CartItemDTO(
                        nAddProductData.get_id(), nAddProductData.getmProductVariantId(),
                        nAddProductData.getmProductName(), nAddProductData.getmProductSalePrice(),
                        nAddProductData.getmProductListPrice(), imageStrings, nAddProductData.getmProductSKU(),
                        null, finalCharge, nAddProductData.getmProductSlug(), nAddProductData.isPreOrder());
                ProductDTO.CartItemsDTO productData = new ProductDTO.CartItemsDTO(nQTY, cartItemDTO);
                objectString = new Gson().toJson(productData);
            } else {
                String[] variantString = new String[variation.length];
                String[] variationType = new String[variation.length];
                for (int j = 0; j < variation.length; j++) {
                    // Each variation entry is split on a literal pipe, which needs Pattern.quote
                    // because a bare | means alternation in a regex: Color|Red gives type Color
                    // and value Red. An entry without a pipe throws, and the outer catch then
                    // sends nothing.
                    String[] arrayData = variation[j].split(Pattern.quote("|"));
                    variationType[j] = arrayData[0];
                    variantString[j] = arrayData[1];
                }
                ProductDTO.CartItemsDTO.CartItemDTO cartItemDTO = new ProductDTO.CartItemsDTO.CartItemDTO(
                        nAddProductData.get_id(), nAddProductData.getmProductVariantId(),
                        nAddProductData.getmProductName(), nAddProductData.getmProductSalePrice(),
                        nAddProductData.getmProductListPrice(), imageStrings, nAddProductData.getmProductSKU(),
                        null, finalCharge, nAddProductData.getmProductSlug(), variantString, variationType,
                        nAddProductData.isPreOrder());
                ProductDTO.CartItemsDTO productData = new ProductDTO.CartItemsDTO(nQTY, cartItemDTO);
                objectString = new Gson().toJson(productData);
            }
            Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
            // An empty stored cart id means no server cart exists yet, so one is created first.
            if (StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                callSocketAsyncUtils(false, "shoppingCart:add", "", true, true);
            } else {
                if (nQTY == 1) {
                    callSocketAsyncUtils(false, "shoppingCart:add:item", "", true, true);
                } else {
                    try {
                        CartDataBase dataBase = new CartDataBase(mActivity);
                        productItemID = dataBase.getItemId(nAddProductData.getmProductVariantId());
                    } catch (Exception e) { e.printStackTrace(); }
                    callSocketAsyncUtils(false, "shoppingCart:update:item:quantity", "", true, true);
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            boolean loginStatus;
            // When the store requires login to view products and the user is logged out, the
            // screen redirects to login and skips the rest of the refresh.
            loginStatus = SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts &&
                    !StoreSharedPreference.getBoolean("LoginStatus", false);
            if (loginStatus) {
                Utils.RedirectToLogin(mActivity, 0);
            } else {
                // The cart badge is refreshed on every return, because other screens can change
                // the cart.
                ToolbarViewUtils.SetToolBarCartCount(mActivity);
                if (!isGroceryTheme) {
                    ToolbarViewUtils.SetToolBarPinCartCount(mActivity);
                }
                if (SortDataReceiver == null) {
                    LocalBroadcastManager.getInstance(mActivity).registerReceiver(SortDataReceiver,
                            new IntentFilter("response_data_sort"));
                }

                // Returning from the filter screen with filters applied restarts paging at page 1,
                // start 0, and searches again.
                if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                    productPageNo = 1;
                    startNum = 0;
                    disableProductLazyLoad = false;
                    callSocketAsyncUtils(false, "search:filters", "", false, false);
                }
                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A sort stored by another screen is consumed once: the string and flag are
                // cleared, paging restarts and a search is sent, marked as lazy-load when no
                // filters are applied.
                if (StoreSharedPreference.getBoolean("pref_short", false)) {
                    sort = StoreSharedPreference.getString("pref_short_string", "");
                    StoreSharedPreference.putString("pref_short_string", "");
                    StoreSharedPreference.putBoolean("pref_short", false);
                    if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                        productPageNo = 1;
                        startNum = 0;
                        disableProductLazyLoad = false;
                        callSocketAsyncUtils(false, "search:filters", "", false, false);
                    } else {
                        productPageNo = 1;
                        startNum = 0;
                        disableProductLazyLoad = false;
                        callSocketAsyncUtils(false, "search:filters", "", false,
                                true);
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onBackPressed() {
        // Clears the filter flag, the lists and the queue and disconnects the socket before
        // finishing with the back animation.
        super.onBackPressed();
        destroyData();
        finish();
        Utils.setActivityBackAnimation(mActivity);
    }

    private void destroyData() {
        try {
            // Dropping the filter flag keeps the next category screen from inheriting these
            // filters.
            StoreSharedPreference.putBoolean("apply_filter_data", false);
            clearData(false);
            SocketAsyncInterfaceUtils.disconnectSocket();
            ProgressUtils.clearProgressData();
            Utils.unregisterLoginBackReceiver(mActivity);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * With nIsClearAll, products, filter lists and paging are reset and the views removed; in
     * every case the side lists and the event queue are emptied, which frees the next search
     * request. A null list is replaced with a new one instead of being cleared.
     */
    private void clearData(boolean nIsClearAll) {
        try {
            if (nIsClearAll) {
                if (productList != null) productList.clear();
                else productList = new ArrayList<>();
                if (filterNamesList != null) filterNamesList.clear();
                else filterNamesList = new ArrayList<>();
                if (filterValuesList != null) filterValuesList.clear();
                else filterValuesList = new ArrayList<>();
                productPageNo = 1;
                startNum = 0;
                disableProductLazyLoad = false;
                try {
                    recyclerView.removeAllViews();
                } catch (Exception e) { e.printStackTrace(); }
            }
            if (productSolrList != null) productSolrList.clear();
            else productSolrList = new ArrayList<>();
            if (productRelatedList != null) productRelatedList.clear();
            else productRelatedList = new ArrayList<>();
            if (subCategoryList != null) subCategoryList.clear();
            else subCategoryList = new ArrayList<>();
            if (eventQueueList != null) eventQueueList.clear();
            else eventQueueList = new ArrayList<>();
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in bindViews.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(SortDataReceiver);
        destroyData();
    }

    /**
     * Background parser: converts raw JSON response into ProductDTO list,
     * handles pagination lazy loading, deduplication of manufacturers.
     */
    private class GetProductData extends AsyncTask<String, Integer, String> {

        /**
         * Reply fields kept by doInBackground for onPostExecute, which runs afterwards on the UI
         * thread.
         */
        private ProductDTO.productResponse productResponseData;
        private int start;
        /**
         * True only when the reply's start matches the dispatched queue entry; otherwise the reply
         * is parsed but nothing is drawn.
         */
        private boolean isSetData;
        private JSONObject jsonObject;

        @Override
        protected String doInBackground(String... nResultStrings) {
            try {
                String resultData = nResultStrings[0];
                jsonObject = new JSONObject(resultData);
                // A non-lazy reply replaces the list and a lazy one extends it.
                if (!isLazyLoad && productList != null) productList.clear();
                StoreSharedPreference.putBoolean("pref_searching_perform", false);
                productData = new Gson().fromJson(resultData, ProductDTO.class);
                productResponseData = productData.getProductResponse();
                start = productResponseData.getStart();
                // Matching on start drops replies for any page other than the one last dispatched.
                if (start == eventQueueDto.getStart()) {
                    isSetData = true;
                    if (productResponseData.getmListProducts() != null &&
                            productResponseData.getmListProducts().size() > 0) {
                        productList.addAll(productResponseData.getmListProducts());
                        disableProductLazyLoad = false;
                        try {
                            for (ProductDTO productData : productResponseData.getmListProducts()) {
                                // Collect manufacturers; duplicates are removed below
                                ManufacturerDTO manufacturerDTO = new Gson().fromJson(productData.getmProductManufacturerString(), ManufacturerDTO.class);
                                if (manufacturerDTO != null) {
                                    manufacturerList.add(manufacturerDTO);
                                    manufacturerList.add(manufacturerDTO);
                                }
                            }
                            manufacturerList = new ArrayList<>(new LinkedHashSet<>(manufacturerList));
                        } catch (Exception e) { e.printStackTrace(); }
                    } else {
                        // An empty page ends the chain of next-page requests.
                        disableProductLazyLoad = true;
                    }
                }
                // The handled entry leaves the queue whether or not it matched, so the next
                // waiting page can be sent.
                if (eventQueueDto != null) {
                    eventQueueList.remove(eventQueueDto);
                }
            } catch (Exception e) { e.printStackTrace(); }
            return null;
        }

        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);
            try {
                // The item count is shown from the first page only, e.g. numFound 45 gives 45
                // Items; a count of 0 leaves the label as it was.
                if (start == 0) {
                    int count = productResponseData.getNumFound();
                    if (count > 0) {
                        tvCategoryItems.setVisibility(View.VISIBLE);
                        tvCategoryItems.setText(String.format("%d Items", count));
                    }
                }
                if (isSetData) {
                    int productListSize = productList != null ? productList.size() : 0;
                    // Lazy pages leave the progress bar as it is.
                    if (!isLazyLoad) {
                        ProgressUtils.setProgressbar(false);
                    }
                    // Only this page's products are drawn and appended after the existing views,
                    // while productList holds every page.
                    if (productListSize > 0) {
                        if (isGridLayout) {
                            setProductGridData(productResponseData.getmListProducts());
                        } else {
                            setProductListData(productResponseData.getmListProducts());
                        }
                        // With the facets addon and no filter applied, the reply's filters object
                        // is saved for the filter screen and used to build the filter and sort
                        // short layout.
                        if (isFacets && !StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                            StoreSharedPreference.putString("pref_filter_string", jsonObject.get("filters").toString());
                            LayoutViewUtils.SetFilterShortLayout(mActivity,
                                    jsonObject.getJSONObject("filters"), clickListener, FilterClass);
                        }
                        try {
                            if (manufacturerList.size() > 0) {
                                if (manufacturerSlugListAdapter != null) {
                                    manufacturerSlugListAdapter.notifyDataSetChanged();
                                } else {
                                    recyclerViewManufacturer.setVisibility(View.VISIBLE);
                                    LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewManufacturer);
                                    recyclerViewManufacturer.setAdapter(manufacturerSlugListAdapter);
                                }
                            }
                        } catch (Exception e) { e.printStackTrace(); }
                        // Each non-empty page immediately requests the next one, so pages keep
                        // loading until one comes back empty. With limit 20 and numFound 45, after
                        // the first page startNum is 20, productPageNo is 2 and maxPageNo is 45 /
                        // 20 + 1 = 3.
                        if (!disableProductLazyLoad) {
                            startNum = startNum + limit;
                            productPageNo = productPageNo + 1;
                            maxPageNo = productResponseData.getNumFound() / limit + 1;
                            callSocketAsyncUtils(false, "search:filters", "", true, true);
                        }
                    } else {
                        // No sub-cats and no products → show empty state
                        if (subCatSize == 0 && !isLazyLoad) {
                            setNoDataFoundView();
                        }
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
