/*
 * Shows a manufacturer's header details and a paged, sortable and filterable list of that
 * manufacturer's products, with the views supplied by a subclass. The subclass calls
 * setContentView, which applies the stored theme, and then initializeView, which stores the views
 * and runs bindViews. bindViews reads the launching intent and either uses the manufacturer passed
 * in or fetches it by slug. Either way it reaches setManufacturerFromMainData, which requests the
 * first product page. Every request goes through callSocketAsyncUtils, and every reply comes back
 * through onSuccessListener, which keys its work on the event name. Sort clicks, the sort
 * broadcast and onResume flags all restart paging at page 1 by sending the product request again.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.adapter.SortListAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.FilterDTO;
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
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base screen that subclasses extend. It is also its own socket reply listener and its own
 * sort-click listener, so requests and replies stay inside this class.
 */
public abstract class ManufacturerDetailBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener, SortListAdapter.SortViewHolder.ClickListener {
    /**
     * Each screen has its own productList. The two static fields below are shared by every
     * instance: clearData() in bindViews() or onDestroy() of one instance empties them for all.
     */
    public List<ProductDTO> productList = new ArrayList<>();
    /**
     * Holds filter values. Because it is static, one screen clearing it clears it for every
     * screen.
     */
    public static List<FilterDTO.FilterValuesDTO> filterValuesList = new ArrayList<>();
    /**
     * Static stop flag for lazy loading. It turns true when a page comes back with no products and
     * false whenever paging restarts or a non-empty page arrives.
     */
    public static boolean disableProductLazyLoad = false;
    public List<ProductSolrDTO> productSolrList = new ArrayList<>();
    public List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<>();
    /**
     * Manufacturer id used in the product query, wrapped as "*" + query + "*". It stays "*" until
     * a manufacturer is set.
     */
    public String query = "*";
    /**
     * Together with sortPara this becomes the sort object {sortPara: sort}; the defaults give
     * {"createdAt": "desc"}.
     */
    public String sort = "desc";
    public String sortPara = "createdAt";
    public String variantId = "";
    public String objectString = "";
    public String manufacturerSlug = "";
    public String titleName = "";
    public boolean isGridLayout = false;
    /**
     * Last visible adapter position, updated on every scroll-state change and used to restore the
     * scroll position when switching between grid and list.
     */
    public int lastVisibleViewPosition = 1;
    /**
     * 1-based page number. The request offset is (productPageNo - 1) * 30, so page 3 asks for
     * items 60 to 89.
     */
    public int productPageNo = 1;
    /**
     * True while a lazy-load page request is in flight, so that repeated idle scroll events do not
     * send the same page twice. It is reset when any product reply arrives.
     */
    private boolean isProductPageLoading = false;
    /**
     * Kept so setProductData can remove the previous scroll listener before adding a new one.
     */
    private RecyclerView.OnScrollListener productScrollListener;
    public boolean isAllowPurchase;
    public List<CategoryDTO> categoryList = new ArrayList<>();
    public boolean isFacets;
    /**
     * Layout params for the main progress bar: full width, wrap height, top gravity and a 20dp top
     * margin. Applied only outside the grocery theme.
     */
    public FrameLayout.LayoutParams params;
    public int selectedColor;
    /**
     * Must be set by the subclass before initializeView, because bindViews already calls it
     * through setGridListLayout. It is also called each time the product data is bound.
     */
    public ListGridChangeListener listGridChangeListener;
    public Activity mActivity;
    public Toolbar toolbar, toolbarPin;
    public ImageView imgToolbarBack, imgToolbarWishList, imgToolbarCart, imgToolbarItemCountBackground, imgManufacturer, imgProductGrid;
    public TextView tvManufacturerName, tvManufacturerLink, tvManufacturerDescription, tvNoDataFound, tvToolbarPinName, tvToolbarName, tvToolbarCartItemCount;
    public LayoutRipple lrToolbarWishList, lrToolbarCart, lrToolbarPinCart, lrToolbarPinBack, lrShare, lrProductGridList;
    public AppBarLayout appbarProduct;
    public FrameLayout flToolbarCartItemCount;
    public RecyclerView recyclerView, recyclerViewCategory;
    public LinearLayout llNoDataFound, llProductBottomLayout, llProgressbarMain;
    public LinearLayoutManager layoutManager;
    public RecyclerView.Adapter mAdapter, categorySlugListAdapter;
    public boolean isGroceryTheme;
    /**
     * Activity classes supplied through initializeView: FilterClass is handed to the filter and
     * sort layout, and CartBaseActivity is opened from both cart icons.
     */
    public Class FilterClass;
    public Class CartBaseActivity;
    /**
     * Passed to the filter and sort layout so that a sort choice made there comes back to
     * onSortClick.
     */
    public SortListAdapter.SortViewHolder.ClickListener sortClickListener = this;

    /**
     * Applies the saved theme type, defaulting to "theme_slide_navigation_view", before inflating
     * the layout so the views are created with that theme. It also sets mActivity, which later
     * code relies on.
     */
    @Override
    public void setContentView(int layoutResID) {
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        String mSelected_Theme_Type = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view");
        ThemeUtils.changeToTheme(mActivity, mSelected_Theme_Type);
        super.setContentView(layoutResID);
    }

    /**
     * Called by the subclass after setContentView with all views, adapters and activity classes.
     * bindViews dereferences most of them without null checks, so a null view makes it stop at the
     * outer catch and leaves the rest of the setup undone.
     */
    public void initializeView(RecyclerView.Adapter mAdapter, RecyclerView.Adapter categorySlugListAdapter, Toolbar toolbar, Toolbar toolbarPin, ImageView imgManufacturer, ImageView imgToolbarBack, ImageView imgToolbarWishList, ImageView imgToolbarCart, ImageView imgToolbarItemCountBackground, TextView tvManufacturerName, TextView tvManufacturerLink, TextView tvManufacturerDescription, TextView tvToolbarPinName, TextView tvToolbarCartItemCount, TextView tvNoDataFound, TextView tvToolbarName, LayoutRipple lrToolbarCart, LayoutRipple lrToolbarWishList, LayoutRipple lrShare, LayoutRipple lrToolbarPinCart, LayoutRipple lrToolbarPinBack, LayoutRipple lrProductGridList, AppBarLayout appbarProduct, FrameLayout flToolbarCartItemCount, RecyclerView recyclerView, RecyclerView recyclerViewCategory, LinearLayout llNoDataFound, LinearLayout llProductBottomLayout, LinearLayout llProgressbarMain, ImageView imgProductGrid, Class CartActivityClass, Class FilterActivityClass) {
        this.mAdapter = mAdapter;
        this.categorySlugListAdapter = categorySlugListAdapter;
        this.toolbar = toolbar;
        this.toolbarPin = toolbarPin;
        this.imgManufacturer = imgManufacturer;
        this.imgToolbarBack = imgToolbarBack;
        this.imgToolbarWishList = imgToolbarWishList;
        this.imgToolbarCart = imgToolbarCart;
        this.imgToolbarItemCountBackground = imgToolbarItemCountBackground;
        this.tvManufacturerName = tvManufacturerName;
        this.tvManufacturerLink = tvManufacturerLink;
        this.tvManufacturerDescription = tvManufacturerDescription;
        this.tvToolbarPinName = tvToolbarPinName;
        this.tvToolbarCartItemCount = tvToolbarCartItemCount;
        this.tvNoDataFound = tvNoDataFound;
        this.tvToolbarName = tvToolbarName;
        this.lrToolbarCart = lrToolbarCart;
        this.lrToolbarWishList = lrToolbarWishList;
        this.lrShare = lrShare;
        this.lrToolbarPinCart = lrToolbarPinCart;
        this.lrToolbarPinBack = lrToolbarPinBack;
        this.lrProductGridList = lrProductGridList;
        this.appbarProduct = appbarProduct;
        this.flToolbarCartItemCount = flToolbarCartItemCount;
        this.recyclerView = recyclerView;
        this.recyclerViewCategory = recyclerViewCategory;
        this.llNoDataFound = llNoDataFound;
        this.llProductBottomLayout = llProductBottomLayout;
        this.llProgressbarMain = llProgressbarMain;
        this.imgProductGrid = imgProductGrid;
        this.CartBaseActivity = CartActivityClass;
        this.FilterClass = FilterActivityClass;
        bindViews();
    }

    /**
     * Wires up the whole screen once: connects the socket, registers the sort receiver, resets the
     * data, reads the store settings, configures both toolbars, loads the manufacturer from the
     * intent and attaches the click and scroll handlers. The whole body sits in one try block, so
     * an exception stops the remaining setup.
     */
    protected void bindViews() {
        try {
            SocketAsyncInterfaceUtils.connectSocket();

            // Listens for local "response_data_sort" broadcasts; the receiver is removed in
            // onDestroy.
            LocalBroadcastManager.getInstance(this).registerReceiver(SortDataReceiver, new IntentFilter("response_data_sort"));
            isGroceryTheme = StoreSharedPreference.getInt("pref_app_theme", 0) == 1;
            // Starts from empty lists and page 1, which also empties the static filter values
            // shared with other screens.
            clearData();

            ProgressUtils.initProgressbar(this, recyclerView);

            BackReceiver.mActivity = mActivity;
            Utils.registerLoginBackReceiver(mActivity);

            try {
                // Each link in the settings chain is null-checked, so a missing settings or store
                // object gives false. If storeDTO itself is null, the catch leaves the field at
                // false.
                this.isAllowPurchase = SplashBaseActivity.storeDTO.getmSettingsData() != null && SplashBaseActivity.storeDTO.getmSettingsData().getmStore() != null && SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cart icon on both toolbars is shown only when purchasing is allowed. The pinned
            // toolbar is set up only outside the grocery theme.
            ToolbarViewUtils.SetToolBar(this, null, LinearLayout.GONE, ImageView.VISIBLE, LinearLayout.GONE, ImageView.VISIBLE, (isAllowPurchase ? ImageView.VISIBLE : ImageView.GONE), "", false);
            if (!isGroceryTheme) {
                ToolbarViewUtils.SetToolBarPin(this, null, LinearLayout.GONE, ImageView.VISIBLE, LinearLayout.GONE, ImageView.VISIBLE, (isAllowPurchase ? ImageView.VISIBLE : ImageView.GONE), "", false);
            }

            ThemeUtils.init(this);
            selectedColor = ThemeUtils.getListDividerColor();

            try {
                ThemeUtils.init(this);
                toolbarPin.setBackgroundColor(ThemeUtils.getActionBarColor(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Uses the 20dp dimension resource as the top margin in pixels, cast down from the
            // float returned by getDimension.
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            int dp_20 = (int) getResources().getDimension(R.dimen.dmn_dp_20);
            params.setMargins(0, dp_20, 0, 0);

            // Facet filtering and the bottom filter/sort bar are enabled only when the "FACETS"
            // addon is in the static addon list.
            if (SplashBaseActivity.addonStaticList.contains("FACETS"))
                isFacets = true;
            else
                isFacets = false;

            try {
                // Each new entry resets the apply-filter and searching flags, so this screen does
                // not start with a filter left over from before.
                Intent intent = getIntent();
                if (intent != null) {
                    StoreSharedPreference.init(getApplicationContext());
                    StoreSharedPreference.putBoolean("apply_filter_data", false);
                    StoreSharedPreference.putBoolean("pref_searching_perform", false);
                    lrShare.setVisibility(LinearLayout.VISIBLE);

                    // A missing extras bundle or a missing "manufacturer_type" makes this throw:
                    // getExtras() returns null or the string switch gets null. Either way the
                    // catch shows the no-data view.
                    switch (intent.getExtras().getString("manufacturer_type")) {
                        // A full manufacturer object was passed in, so it is shown at once.
                        case "manufacturer_type_main":
                            ManufacturerDTO manufacturerDTO = (ManufacturerDTO) intent.getExtras().get("manufacturer_data");
                            setManufacturerFromMainData(manufacturerDTO);
                            break;
                        // Only the slug is known, so the manufacturer is first fetched by slug.
                        // Its reply in onSuccessListener then calls setManufacturerFromMainData.
                        case "manufacturer_type_slider":
                            manufacturerSlug = intent.getExtras().getString("manufacturer_slug");
                            callSocketAsyncUtils(false, "search:by-field", "", false);
                            break;
                        // Any other type is treated like the main type.
                        default:
                            ManufacturerDTO manufacturerDTO1 = (ManufacturerDTO) intent.getExtras().get("manufacturer_data");
                            setManufacturerFromMainData(manufacturerDTO1);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                setNoDataFoundView();
            }
            // Both cart buttons, on the main and the pinned toolbar, open the cart activity
            // supplied through initializeView.
            lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(ManufacturerDetailBaseActivity.this, CartBaseActivity);
                }
            });

            lrToolbarPinCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(ManufacturerDetailBaseActivity.this, CartBaseActivity);
                }
            });

            lrToolbarWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(ManufacturerDetailBaseActivity.this, MainBaseActivity.WishListClass);
                }
            });

            lrShare.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    try {
                        // Share link is the stored domain plus "/m/" plus the slug. For example,
                        // the slug "blue-shoes" gives "<domain>/m/blue-shoes", sent after the
                        // title on a new line.
                        String stringURL = StoreSharedPreference.getString("pref_domain", "") + "/m/" + manufacturerSlug;
                        String shareBody = titleName + "\n" + stringURL;
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, titleName);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.message_single_product_share_using)));
                        Utils.setActivityTransitionAnimation(ManufacturerDetailBaseActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            lrToolbarPinBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    finish();
                    Utils.setActivityBackAnimation(ManufacturerDetailBaseActivity.this);
                }
            });

            // The badge appears only for a positive stored cart count, drawn on a red circle.
            // Otherwise it is hidden.
            if (StoreSharedPreference.getInt("pref_cart_count", 0) > 0) {
                flToolbarCartItemCount.setVisibility(FrameLayout.VISIBLE);
                tvToolbarCartItemCount.setText(StoreSharedPreference.getInt("pref_cart_count", 0) + "");
                ThemeUtils.init(this);
                ThemeUtils.setImageColor(this, imgToolbarItemCountBackground, R.drawable.ic_circle, getResources().getColor(R.color.colorMaterialRed));
            } else {
                flToolbarCartItemCount.setVisibility(FrameLayout.GONE);
            }

            appbarProduct.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The offset is 0 when the app bar is fully expanded and grows more negative
                    // as it collapses. The pinned toolbar shows from 350 px collapsed onward: -400
                    // shows it and -200 hides it.
                    toolbarPin.setVisibility(verticalOffset <= -350 ? AppBarLayout.VISIBLE : AppBarLayout.GONE);
                }
            });

            lrToolbarPinCart.setVisibility(this.isAllowPurchase ? AppBarLayout.VISIBLE : AppBarLayout.GONE);
            StoreSharedPreference.init(getApplicationContext());
            StoreSharedPreference.putBoolean("pref_searching_perform", false);

            ThemeUtils.setImageColor(imgProductGrid, selectedColor);
            // Grid is the starting layout unless the grocery theme is active, which starts as a
            // list.
            this.isGridLayout = !(isGroceryTheme);
            setGridListLayout(!(isGroceryTheme));

            if (SplashBaseActivity.addonStaticList.contains("FACETS"))
                isFacets = true;
            else
                isFacets = false;

            // Each tap flips between grid and list and reapplies the layout through the subclass
            // listener.
            lrProductGridList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    isGridLayout = !(isGridLayout);
                    setGridListLayout(isGridLayout);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the toggle icon to the other mode, lets the subclass swap its layout, then scrolls back
     * near the last seen item. In grid mode it scrolls one position earlier: with
     * lastVisibleViewPosition 12, grid goes to 11 and list goes to 12.
     */
    private void setGridListLayout(boolean gridLayout) {
        try {
            if (gridLayout) {
                imgProductGrid.setImageResource(R.drawable.ic_list);
                listGridChangeListener.onListGridChangeListener();
                recyclerView.scrollToPosition(lastVisibleViewPosition - 1);
            } else {
                imgProductGrid.setImageResource(R.drawable.ic_menu_product);
                listGridChangeListener.onListGridChangeListener();
                recyclerView.scrollToPosition(lastVisibleViewPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the manufacturer and starts the first product request. A null
     * manufacturer does nothing, leaving the screen without data or a progress bar.
     */
    private void setManufacturerFromMainData(ManufacturerDTO manufacturerDTO) {
        if (manufacturerDTO != null) {
            // The id becomes the product query, the slug is used for sharing and the name is used
            // as the title.
            query = manufacturerDTO.getmManufacturerId();
            manufacturerSlug = manufacturerDTO.getmManufacturerSlug();
            titleName = manufacturerDTO.getmManufacturerName();
            if (tvToolbarName != null)
                tvToolbarName.setText(titleName + "");
            tvManufacturerName.setText(titleName);
            tvManufacturerLink.setText(manufacturerDTO.getmManufacturerWebsite());
            tvManufacturerDescription.setText(manufacturerDTO.getmManufacturerDescription());

            try {
                // A cover image is preferred when any exist, using the first one; otherwise the
                // single image is used. With neither, the header gets a plain background colour
                // instead.
                if (manufacturerDTO.getImageSize() > 0 || manufacturerDTO.getmManufacturerImage() != null) {
                    MediaFileDTO imageFileDTO = null;
                    if (manufacturerDTO.getImageSize() > 0)
                        imageFileDTO = manufacturerDTO.getmManufacturerCoverImagesList().get(0);
                    else
                        imageFileDTO = manufacturerDTO.getmManufacturerImage();
                    String imageUrl = imageFileDTO.getmMediaFileID();
                    CloudinaryImageSetUtils.setImageUrl(this, imgManufacturer, imageUrl, imageFileDTO.getmMediaStore(), imageFileDTO.getmMediaUrl(), 0, 2);
                } else {
                    imgManufacturer.setBackgroundColor(ThemeUtils.getSecondaryTextColor());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvToolbarPinName.setVisibility(LinearLayout.VISIBLE);
            tvToolbarPinName.setText(titleName);
            // The first page is requested with the current page number and sort. The reply arrives
            // in onSuccessListener under "search:filters".
            callSocketAsyncUtils(false, "search:filters", "", false);
            ProgressUtils.setProgressbar(true);
            if (!(isGroceryTheme))
                llProgressbarMain.setLayoutParams(params);
        }
    }

    /**
     * Hides the filter/sort bar and shows a "no products found" message built from three strings.
     * Tapping the message closes the screen with the back animation.
     */
    private void setNoDataFoundView() {
        String noDataFound = getString(R.string.message_no) + " " + getString(R.string.label_menu_Product).toLowerCase() + " " + getString(R.string.message_found);
        llProductBottomLayout.setVisibility(LinearLayout.GONE);
        Utils.NoDataFoundLayout(this, null, R.drawable.ic_nodata_thumb_down, noDataFound, "", "", recyclerView, RecyclerView.VISIBLE);
        tvNoDataFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Utils.setActivityBackAnimation(ManufacturerDetailBaseActivity.this);
            }
        });
    }

    /**
     * Builds the JSON payload for one socket event and starts the async request, with this
     * activity as the reply listener. isLoad marks a lazy-load page, so the reply appends instead
     * of replacing. Unknown events send an empty object.
     */
    private void callSocketAsyncUtils(boolean isError, String event, String listEmitData, boolean isLoad) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject objectStoreDetail = new JSONObject();
            JSONObject objectAuth = new JSONObject();
            objectAuth.put("userId", StoreSharedPreference.getString("id", ""));
            JSONObject objectSort = new JSONObject();
            // Every event builds this sort object, but only the slug lookup and the product search
            // put it into the payload.
            objectSort.put(sortPara, sort);

            switch (event) {
                // Looks up one manufacturer in the "manufacturers" core by matching its "slug"
                // field.
                case "search:by-field":
                    objectStoreDetail = new JSONObject();
                    objectStoreDetail.put("auth", objectAuth);
                    JSONObject objectFilters4 = new JSONObject();
                    objectFilters4.put("core", "manufacturers");
                    objectFilters4.put("field", "slug");
                    objectFilters4.put("query", manufacturerSlug);
                    objectFilters4.put("sort", objectSort);
                    objectStoreDetail.put("filters", objectFilters4);
                    break;

                // Uses the stored wishlist id with the user's auth object.
                case "wishlist:get":
                    objectStoreDetail = new JSONObject();
                    objectStoreDetail.put("auth", objectAuth);
                    objectStoreDetail.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    break;

                // Product search for the current page, 30 items per page, limited to this
                // manufacturer and to the store.
                case "search:filters":
                    // For page 2 the offset is (2 - 1) * 30 = 30 and the limit is 30.
                    ProductFilterDTO productFilterDTO = new ProductFilterDTO("products", productPageNo, fields, (productPageNo - 1) * 30, 30, productListData);
                    objectStoreDetail = new JSONObject();
                    JSONObject objectProductsFilter = new JSONObject(new Gson().toJson(productFilterDTO));
                    objectProductsFilter.put("sort", objectSort);
                    JSONObject objectStoreQueryFilter1 = new JSONObject();
                    // The id is wrapped in asterisks to form a wildcard match, for example "*" +
                    // "abc" + "*" gives "*abc*".
                    objectStoreQueryFilter1.put("manufacturer", "*" + query + "*");
                    objectProductsFilter.put("query", objectStoreQueryFilter1);
                    objectProductsFilter.put("forStore", true);
                    objectProductsFilter.put("withoutFilters", false);
                    objectProductsFilter.put("withExtras", false);
                    // Filter clauses are added only while the apply flag is set, built from the
                    // filter screen's static selected list.
                    if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                        JSONArray arrayFilters = new JSONArray();
                        for (FilterDTO.FilterValuesDTO filterValuesDTO : FilterBaseActivity.filterSelectedList) {
                            // A value with a non-empty variation name is sent under the name
                            // "variation", with double quotes stripped, so "\"Red\"" becomes Red.
                            // Other values are sent under their own filter name and value.
                            boolean isVariationFilter = !filterValuesDTO.getmFilterVariationName().equals("");
                            ProductFilterDTO.FilterQueryDTO filterQueryDTO = new ProductFilterDTO.FilterQueryDTO(isVariationFilter ? "variation" : filterValuesDTO.getmFilterName(), isVariationFilter ? filterValuesDTO.getmFilterVariationName().replace("\"", "") : filterValuesDTO.getmFilterValue());
                            JSONObject objectFilterData = new JSONObject(new Gson().toJson(filterQueryDTO));
                            arrayFilters.put(objectFilterData);
                        }
                        objectProductsFilter.put("filterQuery", arrayFilters);
                    }
                    objectStoreDetail.put("filters", objectProductsFilter);
                    break;

                default:
                    break;
            }

            // Configures the shared socket helper for this event and this listener. The next line
            // registers the no-data view for the product list, and execute starts the request.
            SocketAsyncInterfaceUtils.init(this, this, event, listEmitData, isError, isLoad, "", objectStoreDetail, null);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, ManufacturerDetailBaseActivity.this, getString(R.string.label_menu_Product));
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a fresh first page: shows the category strip if categories were collected, shows the
     * list, and attaches the lazy-load scroll listener. A null or empty list shows the no-data
     * view.
     */
    private void setProductData(List<ProductDTO> productList) {
        try {
            if (productList != null && productList.size() > 0) {
                try {
                    if (categoryList.size() > 0) {
                        recyclerViewCategory.setVisibility(RecyclerView.VISIBLE);
                        LayoutManagerUtils.setHorizontalLayoutManager(ManufacturerDetailBaseActivity.this, recyclerViewCategory);
                        recyclerViewCategory.setAdapter(categorySlugListAdapter);
                        categorySlugListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The filter/sort bar is shown only with facets enabled and at least two products,
                // since sorting a single product has no effect.
                llProductBottomLayout.setVisibility((isFacets && productList.size() > 1) ? LinearLayout.VISIBLE : LinearLayout.GONE);
                llNoDataFound.setVisibility(LinearLayout.GONE);
                recyclerView.setVisibility(RecyclerView.VISIBLE);
                Utils.NoDataFoundLayout(this, null, R.drawable.ic_nodata_thumb_down, "", "", "", recyclerView, RecyclerView.GONE);
                listGridChangeListener.onListGridChangeListener();

                // The old listener is removed first, because each first-page load reaches here.
                // Without this, several listeners would each request the next page.
                if (productScrollListener != null)
                    recyclerView.removeOnScrollListener(productScrollListener);
                recyclerView.addOnScrollListener(productScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        try {
                            layoutManager.findFirstVisibleItemPosition();
                            int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            int positionTotal = productList.size();
                            // Stored even when no page load is triggered, so switching grid or
                            // list later returns to this position.
                            lastVisibleViewPosition = lastCompletelyVisibleItemPosition;

                            // The bar hides while the user drags and comes back when scrolling
                            // stops.
                            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                llProductBottomLayout.setVisibility(LinearLayout.GONE);
                            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                llProductBottomLayout.setVisibility((isFacets && productList.size() > 1) ? LinearLayout.VISIBLE : LinearLayout.GONE);
                                // Loads the next page when the last visible index is within 10 of
                                // the end. With 30 products, index 20 or more triggers page 2.
                                // Skipped while a request is in flight or after an empty page.
                                if (!disableProductLazyLoad && !isProductPageLoading && lastCompletelyVisibleItemPosition >= positionTotal - 10) {
                                    isProductPageLoading = true;
                                    productPageNo++;
                                    callSocketAsyncUtils(false, "search:filters", "", true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                setNoDataFoundView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every socket reply. The handling runs on the UI thread because it updates views.
     * Each event name has its own branch, and exceptions are logged without being shown to the
     * user.
     */
    @Override
    public void onSuccessListener(final boolean isSuccessful, final String responseString, final String eventName, String extraString, final boolean isLoadMore, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (eventName) {
                            // Slug lookup reply: takes the first document, builds a
                            // ManufacturerDTO with the known slug, and continues as if the
                            // manufacturer had been passed in. A failed lookup leaves the screen
                            // as it is.
                            case "search:by-field":
                                if (isSuccessful) {
                                    ProgressUtils.setProgressbar(false);
                                    JSONArray docsArray = new JSONArray(responseString);
                                    // An empty array throws here. The outer catch only logs it, so
                                    // no products are requested.
                                    JSONObject jsonObject = docsArray.getJSONObject(0);
                                    ManufacturerDTO.ManufacturerDetailDTO manufacturerDetailDTO = new Gson().fromJson(jsonObject.toString(), ManufacturerDTO.ManufacturerDetailDTO.class);
                                    try {
                                        // Cover images and the main image are read separately,
                                        // each in its own try. A missing key (JSONObject.get
                                        // throws) leaves only that part unset and does not affect
                                        // the rest.
                                        String cover_images = jsonObject.get("coverImages").toString();
                                        List<MediaFileDTO> mediaFileList = new ArrayList<>();
                                        mediaFileList = new Gson().fromJson(cover_images, new TypeToken<Collection<MediaFileDTO>>() {
                                        }.getType());
                                        manufacturerDetailDTO.setmManufacturerCoverImagesList(mediaFileList);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        String stringImage = jsonObject.get("image").toString();
                                        MediaFileDTO mediaFileDTO = new Gson().fromJson(stringImage, MediaFileDTO.class);
                                        manufacturerDetailDTO.setmManufacturerImage(mediaFileDTO);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ManufacturerDTO manufacturerDTO1 = new ManufacturerDTO(manufacturerDetailDTO.getmManufacturerId(), manufacturerDetailDTO.getmManufacturerName(), manufacturerDetailDTO.getmManufacturerIndustry(), manufacturerDetailDTO.getmManufacturerDescription(), manufacturerDetailDTO.getmManufacturerWebsite(), manufacturerDetailDTO.getmManufacturerImage(), manufacturerDetailDTO.getmManufacturerCoverImagesList(), manufacturerSlug);
                                    setManufacturerFromMainData(manufacturerDTO1);
                                }
                                break;

                            case "search:filters":
                                // Cleared before anything else, so the next lazy load can start
                                // even if this reply fails or cannot be parsed.
                                isProductPageLoading = false;
                                try {
                                    ProgressUtils.setProgressbar(false);
                                    if (isSuccessful) {
                                        JSONObject jsonObject = new JSONObject(responseString);
                                        // A first-page or re-sorted reply replaces the list, while
                                        // a load-more reply appends to it.
                                        if (!isLoadMore) {
                                            if (productList != null)
                                                productList.clear();
                                        }
                                        try {
                                            JSONArray docsArray = jsonObject.getJSONObject("response").getJSONArray("docs");
                                            if (docsArray.length() > 0) {
                                                if (isFacets) {
                                                    // The filter/sort bar is built from the reply's
                                                    // filter data only while no filter is applied, so
                                                    // the options stay those of the unfiltered result.
                                                    if (!StoreSharedPreference.getBoolean("apply_filter_data", false))
                                                        LayoutViewUtils.SetFilterShortLayout(ManufacturerDetailBaseActivity.this, jsonObject.getJSONObject("filters"), sortClickListener, FilterClass);
                                                }

                                                recyclerViewCategory.setVisibility(RecyclerView.GONE);
                                                for (int i = 0; i < docsArray.length(); i++) {
                                                    // Categories of every product on every page are
                                                    // collected into categoryList, each slug only once.
                                                    // The strip is hidden here and shown again by
                                                    // setProductData when the list is not empty.
                                                    if (docsArray.getJSONObject(i).has("categories")) {
                                                        String productCategory = docsArray.getJSONObject(i).getString("categories");
                                                        JSONArray jsonArray2 = new JSONArray(productCategory);
                                                        for (int j = 0; j < jsonArray2.length(); j++) {
                                                            CategoryDTO category = new Gson().fromJson(jsonArray2.get(j).toString(), CategoryDTO.class);
                                                            boolean isPresent = false;

                                                            // Linear search by slug: a category whose slug is
                                                            // already present is skipped, so two products in the
                                                            // same category add one entry.
                                                            if (categoryList.size() > 0) {
                                                                for (int cl = 0; cl < categoryList.size(); cl++) {
                                                                    if (category.getmCategorySlug().equals(categoryList.get(cl).getmCategorySlug())) {
                                                                        isPresent = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if (!isPresent) {
                                                                    categoryList.add(category);
                                                                }
                                                            } else {
                                                                categoryList.add(category);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Products are appended from the Gson-mapped reply. A
                                            // non-empty page re-enables lazy loading.
                                            ProductDTO.productResponse productData = new Gson().fromJson(responseString, ProductDTO.class).getProductResponse();
                                            if (productData.getmListProducts() != null && productData.getmListProducts().size() > 0) {
                                                productList.addAll(productData.getmListProducts());
                                                disableProductLazyLoad = false;
                                            } else {
                                                // An empty page stops further lazy loads. On a first
                                                // page it also shows the no-data view.
                                                disableProductLazyLoad = true;
                                                if (!isLoadMore) {
                                                    setNoDataFoundView();
                                                }
                                            }
                                            // A load-more reply only refreshes the adapter, while
                                            // a first page goes through setProductData to rebind
                                            // the list and the scroll listener.
                                            if (isLoadMore) {
                                                mAdapter.notifyDataSetChanged();
                                            } else {
                                                setProductData(productList);
                                            }
                                        } catch (Exception e) {
                                            // When the reply does not map to ProductDTO, the
                                            // filtered product parser rebuilds the list from the
                                            // raw response instead.
                                            try {
                                                e.printStackTrace();
                                                productList = LayoutViewUtils.setFilteredProductData(ManufacturerDetailBaseActivity.this, responseString, productList);
                                                if (isLoadMore) {
                                                    mAdapter.notifyDataSetChanged();
                                                } else {
                                                    setProductData(productList);
                                                }
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Response could not be read as JSON: fall back to the filtered product parser
                                    try {
                                        e.printStackTrace();
                                        productList = LayoutViewUtils.setFilteredProductData(ManufacturerDetailBaseActivity.this, responseString, productList);
                                        if (isLoadMore) {
                                            mAdapter.notifyDataSetChanged();
                                        } else {
                                            setProductData(productList);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                break;

                            case "wishlist:get":
                                WishListDTO wishListDTO = new Gson().fromJson(responseString, WishListDTO.class);
                                WishListUtils.SettWishListDataFromAPI(ManufacturerDetailBaseActivity.this, wishListDTO);
                                break;

                            // On success, the item for variantId is removed from the local
                            // wishlist and the list is redrawn. Failure and exceptions both show
                            // the same toast.
                            case "wishlist:remove:item":
                                try {
                                    if (isSuccessful) {
                                        WishListUtils.RemoveWishListData(ManufacturerDetailBaseActivity.this, variantId);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogToastUtils.ShowToast(getString(R.string.message_wishlist_can_not_remove), Toast.LENGTH_SHORT);
                                }
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the instance lists and the static filter values, recreating any that are null, then
     * restarts paging at page 1 with lazy loading on and no request in flight.
     */
    private void clearData() {
        try {
            if (productList != null)
                productList.clear();
            else
                productList = new ArrayList<>();

            if (productSolrList != null)
                productSolrList.clear();
            else
                productSolrList = new ArrayList<>();

            if (filterNamesList != null)
                filterNamesList.clear();
            else
                filterNamesList = new ArrayList<>();

            if (filterValuesList != null)
                filterValuesList.clear();
            else
                filterValuesList = new ArrayList<>();

            if (categoryList != null)
                categoryList.clear();
            else
                categoryList = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        productPageNo = 1;
        isProductPageLoading = false;
        disableProductLazyLoad = false;
    }

    /**
     * Screens that require login send a logged-out user to login instead. Otherwise the cart
     * counts are refreshed and any pending filter or sort flags are applied.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            boolean notLoggedIn = SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts && !StoreSharedPreference.getBoolean("LoginStatus", false);
            if (notLoggedIn) {
                Utils.RedirectToLogin(mActivity, 0);
            } else {
                ToolbarViewUtils.SetToolBarCartCount(this);
                if (!(isGroceryTheme))
                    ToolbarViewUtils.SetToolBarPinCartCount(this);

                llNoDataFound.setVisibility(RecyclerView.GONE);
                recyclerView.setVisibility(RecyclerView.VISIBLE);

                if (SortDataReceiver == null)
                    LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(SortDataReceiver, new IntentFilter("response_data_sort"));

                // The apply-filter flag is not cleared here, so while it stays set each resume
                // fetches page 1 again. It is cleared in bindViews and destroyData.
                if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                    productPageNo = 1;
                    disableProductLazyLoad = false;
                    callSocketAsyncUtils(false, "search:filters", "", false);
                }

                // A pending sort value is read and then cleared in preferences, so it triggers
                // exactly one reload of page 1.
                if (StoreSharedPreference.getBoolean("pref_short", false)) {
                    sort = StoreSharedPreference.getString("pref_short_string", "");
                    StoreSharedPreference.putString("pref_short_string", "");
                    StoreSharedPreference.putBoolean("pref_short", false);
                    productPageNo = 1;
                    disableProductLazyLoad = false;
                    callSocketAsyncUtils(false, "search:filters", "", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown: clears the apply-filter flag so the next screen starts unfiltered, empties all
     * lists including the shared static one, and unregisters the login receiver.
     */
    private void destroyData() {
        try {
            StoreSharedPreference.init(getApplicationContext());
            StoreSharedPreference.putBoolean("apply_filter_data", false);
            clearData();
            Utils.unregisterLoginBackReceiver(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles "response_data_sort" broadcasts. It reads sort_data and sort_para, empties all lists
     * including collected categories, and requests page 1. Missing extras are caught and logged.
     */
    private BroadcastReceiver SortDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                sort = intent.getExtras().getString("sort_data");
                sortPara = intent.getExtras().getString("sort_para");
                clearData();
                callSocketAsyncUtils(false, "search:filters", "", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Removes the sort receiver registered in bindViews before clearing the data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(SortDataReceiver);
        destroyData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sort chosen from the filter/sort layout. Unlike the broadcast, this keeps the collected
     * categories. The product list is still replaced because the request is not a load-more.
     */
    @Override
    public void onSortClick(String sort, String sortPara) {
        try {
            this.sort = sort;
            this.sortPara = sortPara;
            productPageNo = 1;
            disableProductLazyLoad = false;
            callSocketAsyncUtils(false, "search:filters", "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by subclasses to apply the current grid or list mode to their adapter. It is
     * called on each toggle and each first-page bind.
     */
    public interface ListGridChangeListener {
        void onListGridChangeListener();
    }
}
