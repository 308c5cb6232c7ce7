/*
 * Shows the products of one store collection, fetched over a socket connection, as a two-column
 * grid or a one-column list. Grocery-themed rows can also add, step and remove cart quantities and
 * toggle wishlist entries. A subclass supplies the views and target screens through
 * initializeView, which hands off to bindViews; bindViews reads the launching intent and starts a
 * search:collections request. Every request is built in callSocketAsyncUtils and every reply comes
 * back through onSuccessListener, which routes by event name to parsing, the cart database or the
 * next request. Product pages are chained: each GetProductData result moves the offset on and asks
 * for the next page until the reported total is passed or an empty page ends it, and sort, filter
 * and paging state lives in fields, shared preferences and static lists that clearData resets.
 */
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.adapter.SortListAdapter;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.CollectionGetAllRequestDTO;
import com.ixteza.library.dto.EventQueueDTO;
import com.ixteza.library.dto.FilterDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.ProductFilterDTO;
import com.ixteza.library.dto.ProductSolrDTO;
import com.ixteza.library.dto.WishListDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.receiver.BackReceiver;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for a collection screen whose rows are inflated views added one by one to the
 * recyclerView LinearLayout rather than bound through an adapter. Before use, mActivity,
 * setProductDataListener and the header, share and cart-control fields that initializeView does
 * not take must be assigned. Socket replies arrive through SuccessListener, and sort picks through
 * SortListAdapter's ClickListener.
 */
public abstract class CollectionBaseDetailActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener
        , SortListAdapter.SortViewHolder.ClickListener
{

    /**
     * Activity passed to every helper call; setContentView and bindViews both read it, so it must
     * be assigned before either runs.
     */
    public Activity mActivity;
    /**
     * setData calls setProductDataListener.onSetProductListener on each inflated row right before
     * writing tvName and the price views, so these row fields are expected to point at the widgets
     * of the row being filled. Header views such as tvCategoryName and tvCategoryDescription are
     * only written in setCollectionData.
     */
    public TextView tvCategoryName, tvCategoryDescription, tvCategoryItems, tvName, tvProductSellPrice, tvProductListPrice, tvProductDiscount, tvItemQty, tvAddLabel;

    /**
     * recyclerView is a plain LinearLayout that receives one inflated view per grid row or list
     * item, plus the progress and load-more views that ProgressUtils attaches to it in bindViews.
     */
    public LinearLayout recyclerView, llNoDataFound, llProductBottomLayout, llCategoryImageBlur;
    public ImageView imgProductMain, imgCategory,
            imgRelatedProduct, imgWishlist, imgQtyAdd, imgQtyRemove, imgDarkColor, imgToolbarBack;
    public AppBarLayout appbarLayout;
    public TextView tvProductVariant, tvNoDataFound, tvToolbarCartItemCount, tvToolbarPinName, tvToolbarName;
    public LinearLayout.LayoutParams params;
    /**
     * Variant id of the product whose wishlist heart was last tapped; wishlist:remove:item sends
     * it as itemId.
     */
    public String variantId;

    public CollapsingToolbarLayout appbarCollapsing;
    /**
     * All products shown so far, in display order: the collection's own embedded products first,
     * then each search page appended by GetProductData. Cart-control tags and index are positions
     * in this list.
     */
    public List<ProductDTO> productList = new ArrayList<>();
    public List<ProductDTO> productRelatedList = new ArrayList<>();
    public List<ProductSolrDTO> productSolrList = new ArrayList<>();
    public List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<>();
    /**
     * One entry per search:filters call; a new filter search is held back while an earlier entry
     * is marked called and not answered, and GetProductData removes the finished entry.
     */
    public List<EventQueueDTO> eventQueueList = new ArrayList<>();
    /**
     * Snapshot of the local cart database, re-read from CartDataBase.getData after cart changes
     * and when grocery cart controls are bound.
     */
    public List<ProductDTO> productCartList = new ArrayList<>();

    public RelativeLayout rlProductQty;
    public RelativeLayout rlProductQtyAdd;
    public RelativeLayout rlDarkColor;
    public Toolbar toolbar;
    public LayoutRipple lrWishList, lrRelatedProduct, lrProductGridList, lrToolbarWishList, lrToolbarCart, lrToolbarSearchBack, lrShare, lrProductQtyAdd, lrProductQtyRemove;

    public NestedScrollView scCategoryDetail;
    public ImageView imgProductGrid;

    public String titleName;

    /**
     * Tint for the grid/list toggle icon, taken from ThemeUtils.getListDividerColor in bindViews.
     */
    int selectedColor;
    /**
     * Position in productList of the product whose quantity is being changed; the quantity-update
     * and remove replies write the new quantity back to productList at this index.
     */
    public int index = 0;
    /**
     * Static, so shared by every instance. disableProductLazyLoad stops page chaining once a page
     * comes back empty or the list is empty, and qtyIncreased is sent as the increment flag of a
     * quantity update.
     */
    public static boolean disableProductLazyLoad = false, qtyIncreased;
    public String NoDataString = "";
    public String productItemID;
    /**
     * isLazyLoad mirrors the flag of the latest socket reply and decides whether the full progress
     * bar is hidden and whether the no-data view may replace the rows; isRemoveView is only set in
     * bindViews.
     */
    public boolean isLazyLoad, isRemoveView;
    /**
     * Static filter values, cleared by clearData(true), so the list is shared with any other
     * instance alive at the same time.
     */
    public static List<FilterDTO.FilterValuesDTO> filterValuesList = new ArrayList<>();
    public setProductDataListener setProductDataListener;
    /**
     * Cart quantity of the product being changed, read from CartDataBase by AddCartData and then
     * stepped by one. It is also the quantity sent with shoppingCart:update:item:quantity, and
     * when an add succeeds a value of 0 makes the local row an insert rather than an update.
     */
    public int availableQty = 0;
    /**
     * Screens opened from here: the cart, the wishlist, the filter screen handed to the
     * sort/filter bar, and the product detail screen opened when a row is tapped.
     */
    public Class CartActivity, WishListBaseActivity, FilterClass, ProductDetailsClass;
    /**
     * Search defaults: query "*" matches everything, and sort "desc" on sortPara "createdAt" lists
     * the newest first. objectString carries the JSON body built for the next cart or wishlist
     * add.
     */
    public String collectionId = "", collectionSlug = "", collectionColId = "", query = "*", sort = "desc", brandToMatch, sortPara = "createdAt", objectString;
    public String[] categoriesToMatch;
    /**
     * Collection being shown; it comes from the intent or from the first search:collections
     * result, and its embedded product list is placed ahead of search results.
     */
    public CollectionDTO collectionData;
    /**
     * Price bounds of the collection; when either is non-zero, setCollectionFromMainData builds a
     * salePrice filter from them.
     */
    public int lowestPrice, highestPrice;
    /**
     * isFacets is true when the FACETS add-on is present and turns on the sort/filter bar.
     * isGroceryTheme is true when pref_app_theme is 1; it starts the list layout and adds inline
     * cart controls to rows.
     */
    public boolean isGridLayout = false, isFacets, isAllowPurchase, isGroceryTheme;
    public View itemMainView;
    /**
     * Queue entry of the filter search most recently sent. GetProductData merges a page only when
     * its start matches this entry's start, and removes this entry when done.
     */
    public EventQueueDTO eventQueueDto = new EventQueueDTO();
    public FrameLayout flProductAddToCart;
    public CardView cardViewProductAdd, cardViewQtyRemove, cardViewQtyAdd;
    /**
     * productData is the product a cart or wishlist action refers to, and GetProductData also
     * overwrites it with the parsed search response. productCartDTO is the local cart row that a
     * successful add writes to CartDataBase.
     */
    public ProductDTO productData, productCartDTO;
    /**
     * Paging: limit products per page, startNum is the offset of the next page to ask for and
     * productPageNo its 1-based number; maxPageNo is recomputed from the total after each page.
     */
    public int categoryGridLayoutId, categoryListLayoutId, productPageNo = 1, startNum = 0, limit = 20, maxPageNo = 0;
    public SortListAdapter.SortViewHolder.ClickListener clickListener;

    @Override
    public void setContentView(int layoutResID) {
        // Loads preferences and applies the stored theme before inflating, because an Android
        // theme has to be set before views are created. This reads mActivity, so it must be
        // assigned first.
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * Stores the views and target screens the subclass owns, then runs bindViews, which uses all
     * of them.
     */
    public void initializeView(LinearLayout recyclerView, LinearLayout llNoDataFound, LinearLayout llProductBottomLayout, ImageView imgProductGrid,
                                  AppBarLayout appbarLayout, TextView tvNoDataFound, TextView tvToolbarName, TextView tvCategoryItems, ImageView imgToolbarBack, Toolbar toolbar,
                                  LayoutRipple lrToolbarCart, LayoutRipple lrToolbarSearchBack, LayoutRipple lrToolbarWishList, LayoutRipple lrProductGridList,
                                  NestedScrollView scCategoryDetail, Class CartActivity, Class WishListBaseActivity, int categoryGridLayoutId, int categoryListLayoutId,
                                  Class FilterClass, Class ProductDetailsClass)
    {
        this.recyclerView = recyclerView;
        this.llNoDataFound = llNoDataFound;
        this.llProductBottomLayout = llProductBottomLayout;
        this.imgProductGrid = imgProductGrid;
        this.appbarLayout = appbarLayout;
        this.tvNoDataFound = tvNoDataFound;
        this.tvToolbarName = tvToolbarName;
        this.tvCategoryItems = tvCategoryItems;
        this.imgToolbarBack = imgToolbarBack;
        this.toolbar = toolbar;
        this.lrToolbarCart = lrToolbarCart;
        this.lrToolbarSearchBack = lrToolbarSearchBack;
        this.lrToolbarWishList = lrToolbarWishList;
        this.lrProductGridList = lrProductGridList;
        this.scCategoryDetail = scCategoryDetail;
        this.CartActivity = CartActivity;
        this.WishListBaseActivity = WishListBaseActivity;
        this.categoryGridLayoutId = categoryGridLayoutId;
        this.categoryListLayoutId = categoryListLayoutId;
        this.FilterClass = FilterClass;
        this.ProductDetailsClass = ProductDetailsClass;
        bindViews();
    }

    /**
     * One-time setup: socket, theme, sort receiver, toolbar, purchase and add-on flags, then the
     * intent is read to start loading and the toolbar, share and layout toggle are wired.
     * Everything runs inside one try, so an exception stops the rest of the setup at that point.
     */
    protected void bindViews() {
        try {
            // The socket is connected before any request below is queued.
            SocketAsyncInterfaceUtils.connectSocket();

            StoreSharedPreference.init(mActivity);
            ThemeUtils.init(mActivity);
            selectedColor = ThemeUtils.getListDividerColor();
            // Sort choices arrive as local broadcasts with action response_data_sort and are
            // handled by SortDataReceiver; onDestroy unregisters it.
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(SortDataReceiver,
                    new IntentFilter("response_data_sort"));

            // Starting from empty lists keeps rows and queue entries from an earlier bind out of
            // this collection's results.
            eventQueueList.clear();
            productList.clear();

            int AppTheme = StoreSharedPreference.getInt("pref_app_theme", 0);
            // Only a stored value of exactly 1 selects the grocery theme; any other value,
            // including the default 0, does not.
            isGroceryTheme = AppTheme == 1;

            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, 0, View.GONE, 0, isAllowPurchase ? View.VISIBLE : View.GONE, titleName, false);
            // The pinned toolbar is set up only outside the grocery theme.
            if (!isGroceryTheme){
                ToolbarViewUtils.SetToolBarPin(mActivity, null, View.GONE, 0, View.GONE, 0, isAllowPurchase ? View.VISIBLE : View.GONE, titleName, false);
            }

            BackReceiver.mActivity = mActivity;
            Utils.registerLoginBackReceiver(mActivity);


            isRemoveView = true;
            // The container is emptied before ProgressUtils adds its own progress and load-more
            // views to it.
            recyclerView.removeAllViews();
            clickListener = CollectionBaseDetailActivity.this;
            ProgressUtils.initProgressbar(mActivity, recyclerView);
            ProgressUtils.initLoadMore(mActivity, recyclerView);

            try {
                // Purchasing is on only when the store settings and their store part both exist
                // and allow it; an exception keeps the previous value of isAllowPurchase.
                isAllowPurchase = SplashBaseActivity.storeDTO.getmSettingsData() != null && SplashBaseActivity.storeDTO.getmSettingsData().getmStore() != null && SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // addonStaticList may be null or empty; in both cases isFacets keeps its value.
            int addonsSize = 0;
            if (SplashBaseActivity.addonStaticList != null) {
                addonsSize = SplashBaseActivity.addonStaticList.size();
            }
            if (addonsSize > 0) {
                isFacets = SplashBaseActivity.addonStaticList.contains("FACETS");
            }

            llProductBottomLayout.setVisibility(View.GONE);

            // The message lowercases the product label and joins it between the two message
            // strings with single spaces.
            NoDataString = "" + getString(R.string.message_no) + " " + getString(R.string.label_menu_Product).toLowerCase() + " " + getString(R.string.message_found);

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.TOP;

            float topMargin = getResources().getDimension(R.dimen.dmn_dp_20);
            float bottomMargin = getResources().getDimension(R.dimen.dmn_dp_30);
            params.setMargins(0, (int) topMargin, 0, (int) bottomMargin);

            try {
                // Each launch resets the applied-filter and searching flags, so a filter left over
                // from another screen does not carry into this collection.
                Intent intent = getIntent();
                if (intent != null) {
                    StoreSharedPreference.init(getApplicationContext());
                    StoreSharedPreference.putBoolean("apply_filter_data", false);
                    StoreSharedPreference.putBoolean("pref_searching_perform", false);
                    // collection_type picks how the collection is known. collection_type_main
                    // carries the whole CollectionDTO, so its header and embedded products show at
                    // once while search:collections fetches fresh data; collection_type_slider
                    // carries only the collection id, so nothing shows until that reply. A null
                    // type makes the String switch throw, and the catch below renders the empty
                    // grid; any other value sends nothing.
                    switch (intent.getExtras().getString("collection_type")) {
                        case "collection_type_main":
                            collectionData = (CollectionDTO) intent.getExtras().get("collection_products");
                            collectionId = collectionData.get_id();
                            collectionSlug = collectionData.getmCollectionSlug();
                            collectionColId = collectionData.getmCollectionID();
                            // setCollectionData does its work in onPostExecute, so the header and
                            // embedded products are filled on the main thread once the empty
                            // background step finishes.
                            new setCollectionData(collectionData).execute();
                            callSocketAsyncUtils(false, "search:collections", "", false, false);
                            break;
                        case "collection_type_slider":
                            collectionColId = intent.getExtras().getString("collection_id");
                            callSocketAsyncUtils(false, "search:collections", "", false, false);
                            break;
                    }
                    // The full progress bar, not the load-more one, shows while the first reply is
                    // awaited.
                    ProgressUtils.setLoadMore(false);
                    ProgressUtils.setProgressbar(true);
                    llNoDataFound.setVisibility(View.GONE);
                } else {
                    // Without an intent the just-cleared productList is rendered, which adds no
                    // rows.
                    setProductGridData(productList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                setProductGridData(productList);
            }

            // The toolbar cart and wishlist buttons open the screens given to initializeView; the
            // back button goes through onBackPressed, so destroyData runs.
            lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(mActivity, CartActivity);
                }
            });
            lrToolbarWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(mActivity, WishListBaseActivity);
                }
            });
            lrToolbarSearchBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    onBackPressed();
                }
            });

            StoreSharedPreference.init(getApplicationContext());
            StoreSharedPreference.putBoolean("pref_searching_perform", false);

            // Tapping the no-data text closes this screen with the back animation.
            tvNoDataFound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    Utils.setActivityBackAnimation(mActivity);
                }
            });
            // Shares the collection's title and web address as plain text. lrShare must be
            // assigned by now; otherwise the exception ends bindViews here and the layout toggle
            // below is never wired.
            lrShare.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    try {
                        String sDynamic = "", sProductListShare;
                        // When pref_static_store is true the path gets a /shop prefix, so the
                        // shared text is titleName, a newline, then pref_domain +
                        // "/shop/collections/" + collectionColId + "/" + collectionSlug.
                        if (StoreSharedPreference.getBoolean("pref_static_store", false)) {
                            sDynamic = "/shop";
                        }
                        String sURL = StoreSharedPreference.getString("pref_domain", "") + sDynamic + "/collections/" + collectionColId + "/" + collectionSlug;
                        sProductListShare = titleName + "\n" + sURL;

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, titleName);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, sProductListShare);
                        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.message_single_product_share_using)));
                        Utils.setActivityTransitionAnimation(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ThemeUtils.setImageColor(imgProductGrid, selectedColor);
            // The grocery theme starts in the one-column list and every other theme in the
            // two-column grid; the field and the rendered layout are set together so they agree.
            isGridLayout = !isGroceryTheme;
            setGridListLayout(!isGroceryTheme);
            lrProductGridList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // The rows are redrawn for the opposite mode first and the field is flipped
                    // after, so later page appends use the mode now on screen.
                    setGridListLayout(!isGridLayout);
                    isGridLayout = !isGridLayout;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the sort/filter bar and lets Utils.NoDataFoundLayout put the empty-state view, with
     * the browse-category label as its action text, into recyclerView. Tapping tvNoDataFound then
     * closes the screen with the forward transition animation.
     */
    private void setNoDataFoundView() {
        llProductBottomLayout.setVisibility(View.GONE);
        Utils.NoDataFoundLayout(mActivity, null, R.drawable.ic_nodata_thumb_down, NoDataString, "", "" + getString(R.string.label_browse_category), recyclerView, 0);
        tvNoDataFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Utils.setActivityTransitionAnimation(mActivity);
            }
        });
    }

    /**
     * Handles a sort chosen elsewhere: takes the new direction and field from the extras, clears
     * products and paging through clearData(true), then asks for page one again.
     */
    private BroadcastReceiver SortDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                sort = intent.getExtras().getString("sort_data");
                sortPara = intent.getExtras().getString("sort_para");

                clearData(true);
                // Both branches send search:filters; callProductEvent also clears once more and
                // shows the full progress bar, with isForced false.
                if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                    callSocketAsyncUtils(false, "search:filters", "", false, false);
                } else {
                    callProductEvent(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Restarts the product search from page one. clearData(true) resets productPageNo to 1 and
     * startNum to 0 and empties the rows, then the request is queued and the progress bar shown;
     * isForced is passed on to SocketAsyncInterfaceUtils.setProgressbar.
     */
    private void callProductEvent(boolean isForced) {
        clearData(true);
        callSocketAsyncUtils(false, "search:filters", "", false, isForced);
        ProgressUtils.setProgressbar(true);
    }

    /**
     * Rebuilds every row of productList in the chosen mode. The toggle icon shows the mode a tap
     * would switch to: ic_list while in grid, ic_menu_product while in list. The app bar is
     * expanded so the header is in view after the redraw.
     */
    private void setGridListLayout(boolean isGrid) {
        try {
            recyclerView.removeAllViews();
            if (isGrid) {
                imgProductGrid.setImageResource(R.drawable.ic_list);
                setProductGridData(productList);
            } else {
                imgProductGrid.setImageResource(R.drawable.ic_menu_product);
                setProductListData(productList);
            }
            if (appbarLayout != null) {
                appbarLayout.setExpanded(true);
            }
            ThemeUtils.setImageColor(imgProductGrid, selectedColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON body for one socket event and starts it through SocketAsyncInterfaceUtils,
     * which reports back to onSuccessListener with the same event name. auth with the stored user
     * id is attached only for getAll:discount:products, search:filters, wishlist:get and
     * shoppingCart:update:item:quantity. Any exception, such as unparsable JSON in objectString,
     * ends the call without sending.
     */
    private void callSocketAsyncUtils(boolean isCheckForSolr, String eventName, String storeData, boolean isLoadMore, boolean isForced) {
        try {
            // Set when an earlier filter request is still waiting for its response; nothing is sent then
            boolean isEventPending = false;
            llNoDataFound.setVisibility(View.GONE);
            // Stays an empty object for any event name not listed below, and is sent that way.
            JSONObject queueData = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            switch (eventName) {
                case "getAll:discount:products":
                    queueData = new JSONObject();
                    queueData.put("auth", auth);
                    break;
                case "search:collections":
                    // Asks for the collection by collectionColId from offset startNum; the reply
                    // is a list whose first entry replaces collectionData.
                    CollectionGetAllRequestDTO getProductRequestDTO = new CollectionGetAllRequestDTO("collections", "", collectionColId, startNum, 1, -1, "desc", "parent", true, collectionListData);
                    queueData = new JSONObject(new Gson().toJson(getProductRequestDTO));
                    break;
                case "search:filters":
                    // Shows the load-more indicator when the last reply was a lazy load.
                    ProgressUtils.setLoadMore(isLazyLoad);
                    // Each call appends an uncalled entry for the current page and offset, then
                    // the whole list is scanned in order.
                    EventQueueDTO eventQueueDTO = new EventQueueDTO(productPageNo, startNum, false);
                    eventQueueList.add(eventQueueDTO);

                    // Once any entry is marked called but not answered, nothing more is sent and
                    // the new entry waits in the list. Otherwise the first uncalled entry is
                    // marked called and reserved, becomes eventQueueDto, and its page body is
                    // built; the break ends the scan after that entry, so one call sends at most
                    // one page.
                    for (EventQueueDTO data : eventQueueList) {
                        if (data.isEventCalled() && !data.isResponseGet()) {
                            isEventPending = true;
                        }
                        if (!isEventPending && !data.isEventCalled()) {
                            int pageNo = data.getPageNo();
                            int start = data.getStart();
                            data.setEventCalled(true);
                            data.setQueueReserved(true);
                            eventQueueDto = data;

                            ProductFilterDTO filterDTO = new ProductFilterDTO("products", pageNo, fields, start, limit, catProductListData);
                            // The query is wrapped in asterisks, so the default "*" is sent as
                            // "***".
                            ProductFilterDTO.QueryDTO queryDTO = new ProductFilterDTO.QueryDTO("*" + query + "*");
                            queueData = new JSONObject();
                            queueData.put("auth", auth);
                            JSONObject product = new JSONObject(new Gson().toJson(filterDTO));
                            // Sort goes as a one-key object, for example {"createdAt":"desc"} with
                            // the defaults.
                            JSONObject sortPara1 = new JSONObject();
                            sortPara1.put(sortPara, sort);
                            product.put("sort", sortPara1);
                            product.put("forStore", true);
                            product.put("withoutFilters", false);
                            product.put("withExtras", false);
                            product.put("query", new JSONObject(new Gson().toJson(queryDTO)));
                            // Category and brand constraints come from the collection and are
                            // added only when non-empty.
                            if (categoriesToMatch != null && categoriesToMatch.length > 0) {
                                product.put("categoriesToMatch", new JSONArray(new Gson().toJson(categoriesToMatch)));
                            }
                            if (brandToMatch != null && !brandToMatch.equals("")) {
                                product.put("brandToMatch", brandToMatch);
                            }
                            // With filters applied, each selected value becomes one filterQuery
                            // entry. A value with a variation name goes under the key variation,
                            // with any double quotes stripped from that name; otherwise the
                            // filter's own name and value are used.
                            if (StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                                JSONArray filterArray = new JSONArray();
                                for (FilterDTO.FilterValuesDTO filterValuesDTO : FilterBaseActivity.filterSelectedList) {
                                    String filterName;
                                    if (!filterValuesDTO.getmFilterVariationName().equals("")) {
                                        filterName = "variation";
                                    } else {
                                        filterName = filterValuesDTO.getmFilterName();
                                    }
                                    String filterValue;
                                    if (!filterValuesDTO.getmFilterVariationName().equals("")) {
                                        filterValue = filterValuesDTO.getmFilterVariationName().replace("\"", "");
                                    } else {
                                        filterValue = filterValuesDTO.getmFilterValue();
                                    }

                                    // A price range is stored as "low,high" and sent as two
                                    // integers, so "100,500" becomes
                                    // {"key":"salePrice","value":[100,500]}. A part that is not an
                                    // integer, or a missing second part, throws, and the outer
                                    // catch drops the whole request.
                                    if (filterName.equals("salePrice")) {
                                        String[] filterStringArray = filterValuesDTO.getmFilterValue().split(",");
                                        JSONObject filterQueryDTO = new JSONObject();
                                        JSONArray priceArray = new JSONArray();
                                        priceArray.put(Integer.parseInt(filterStringArray[0]));
                                        priceArray.put(Integer.parseInt(filterStringArray[1]));
                                        filterQueryDTO.put("key", filterName);
                                        filterQueryDTO.put("value", priceArray);
                                        filterArray.put(filterQueryDTO);
                                    } else {
                                        ProductFilterDTO.FilterQueryDTO filterDTName = new ProductFilterDTO.FilterQueryDTO(filterName, filterValue);
                                        JSONObject filterObject = new JSONObject(new Gson().toJson(filterDTName));
                                        filterArray.put(filterObject);
                                    }
                                }
                                product.put("filterQuery", filterArray);
                            }
                            queueData.put("filters", product);
                            break;
                        }
                    }
                    break;
                case "wishlist:get":
                    queueData = new JSONObject();
                    queueData.put("auth", auth);
                    queueData.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    break;
                case "shoppingCart:add":
                    // A new cart belongs to the guest id when not logged in and to the customer id
                    // when logged in. It starts with no items, and its _id comes back in the
                    // reply.
                    JSONObject cart = new JSONObject();
                    if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        cart.put("guest", StoreSharedPreference.getString("id", ""));
                    } else {
                        cart.put("customer", StoreSharedPreference.getString("id", ""));
                    }
                    cart.put("items", new JSONArray());

                    queueData = new JSONObject();
                    queueData.put("shoppingCart", cart);
                    break;
                case "shoppingCart:add:item":
                    queueData = new JSONObject();
                    // objectString is the CartItemsDTO JSON prepared by AddItemToCart; it is added
                    // to the cart whose id is stored in pref_cart_id.
                    JSONObject cartItems = new JSONObject(objectString);
                    queueData.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    queueData.put("items", cartItems);
                    break;
                case "shoppingCart:update:item:quantity":
                    queueData = new JSONObject();
                    queueData.put("auth", auth);
                    queueData.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    // Sends the already stepped quantity, the server item id found in the local
                    // cart, and whether the step was up or down.
                    queueData.put("quantity", availableQty);
                    queueData.put("productId", productItemID);
                    queueData.put("increment", qtyIncreased);
                    break;
                case "shoppingCart:remove:item":
                    queueData = new JSONObject();
                    // Fills productItemID from the local cart for productData's variant before it
                    // is sent.
                    getProductItemId();
                    queueData.put("_id", StoreSharedPreference.getString("pref_cart_id", ""));
                    queueData.put("productId", productItemID);
                    break;
                case "wishlist:add:item":
                    queueData = new JSONObject();
                    JSONObject wishlist = new JSONObject();
                    wishlist.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    // objectString here is the item JSON from WishListUtils.SetWishListItemData,
                    // set just before this call in setData.
                    wishlist.put("item", new JSONObject(objectString));
                    queueData.put("wishlist", wishlist);
                    break;
                case "wishlist:remove:item":
                    queueData = new JSONObject();
                    JSONObject wishlistUpdated = new JSONObject();
                    wishlistUpdated.put("_id", StoreSharedPreference.getString("wishlist_Id", ""));
                    // Removal is keyed by the variant id taken from the tapped product.
                    wishlistUpdated.put("itemId", variantId);
                    queueData.put("wishlist", wishlistUpdated);
                    break;
            }
            // Only search:filters can set isEventPending, so every other event is always sent. The
            // helper gets this activity as listener, the event, the body, and the progress and
            // no-data views inside recyclerView before its task runs.
            if (!isEventPending) {
                SocketAsyncInterfaceUtils.init(mActivity, CollectionBaseDetailActivity.this, eventName, storeData, isCheckForSolr, isLoadMore, "*", queueData, null);
                SocketAsyncInterfaceUtils.setProgressbar(recyclerView, mActivity, isForced);
                SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, mActivity, getString(R.string.label_menu_Product));
                new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the server-side item id stored in the local cart for productData's variant; on an
     * exception productItemID keeps its previous value.
     */
    private void getProductItemId() {
        try {
            CartDataBase cartDataBase = new CartDataBase(mActivity);
            productItemID = cartDataBase.getItemId(productData.getmProductVariantId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives every socket reply, records whether it was a lazy load, and handles it on the main
     * thread because each branch touches views or starts further requests. Replies for event names
     * not listed here are ignored.
     */
    @Override
    public void onSuccessListener(final boolean isSuccess, final String responseString, final String eventName, String eventAction, boolean isLazyLoad, boolean isInternetError) {
        try {
            CollectionBaseDetailActivity.this.isLazyLoad = isLazyLoad;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (eventName) {
                        case "search:collections":
                            ProgressUtils.setProgressbar(false);
                            // Only the first collection in the reply is used; an empty or missing
                            // list leaves collectionData as it was.
                            if (isSuccess) {
                                List<CollectionDTO> collectionDataList = new Gson().fromJson(responseString, new TypeToken<Collection<CollectionDTO>>() {
                                }.getType());
                                if (collectionDataList != null && collectionDataList.size() > 0) {
                                    collectionData = collectionDataList.get(0);
                                    setCollectionFromMainData(collectionData);
                                }
                            }
                            break;
                        case "search:filters":
                            try {
                                ProgressUtils.setProgressbar(false);
                                if (isSuccess) {
                                    // Parsing and list merging run in GetProductData off the main
                                    // thread, and its onPostExecute renders the rows.
                                    GetProductData getProductData = new GetProductData();
                                    getProductData.execute(responseString);
                                } else {
                                    // A failed search only clears the searching flag, and only if
                                    // it was set.
                                    if (StoreSharedPreference.getBoolean("pref_searching_perform", false)) {
                                        StoreSharedPreference.putBoolean("pref_searching_perform", false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "wishlist:get":
                            // The wishlist reply is parsed and passed to WishListUtils to update
                            // the local wishlist.
                            WishListDTO wishlistData = new Gson().fromJson(responseString, WishListDTO.class);
                            WishListUtils.SettWishListDataFromAPI(mActivity, wishlistData);
                            break;
                        case "shoppingCart:add":
                            // Second step of adding to a new cart: the reply's _id is saved as
                            // pref_cart_id, then the item in objectString is sent with
                            // shoppingCart:add:item. A reply without _id throws JSONException,
                            // which hides the dialog and shows the add-to-cart error.
                            try {
                                ProgressUtils.setProgressbar(false);
                                JSONObject jsonObject = new JSONObject(responseString);
                                String id = jsonObject.getString("_id");
                                StoreSharedPreference.putString("pref_cart_id", id);
                                callSocketAsyncUtils(false, "shoppingCart:add:item", "", true, true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ProgressView(false);
                                LogToastUtils.ShowToast(mActivity.getString(R.string.error_single_product_add_cart), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "shoppingCart:add:item":
                            try {
                                ProgressView(false);
                                CartDataBase cartDataBase = new CartDataBase(mActivity);
                                if (isSuccess) {
                                    ProductDTO.CartItemDTO cartItemDto = new Gson().fromJson(responseString, ProductDTO.CartItemDTO.class);
                                    // availableQty of 0 means the product was not yet in the local
                                    // cart, so a row is inserted; otherwise the existing row is
                                    // updated from productCartDTO.
                                    if (availableQty == 0) {
                                        cartDataBase.addData(productCartDTO);
                                    } else {
                                        cartDataBase.updateData(productCartDTO);
                                    }
                                    int size = 0;
                                    if (cartItemDto != null && cartItemDto.getCartDTO() != null) {
                                        size = cartItemDto.getCartDTO().size();
                                    }
                                    // Finds the returned cart line for this product's variant and
                                    // stores its server _id locally; later update and remove
                                    // requests send that id as productId. Only the first matching
                                    // line is used.
                                    for (int i = 0; i < size; i++) {
                                        ProductDTO.CartItemDTO.cartItem cartItem = cartItemDto.getCartDTO().get(i);
                                        if (cartItem.getCartItemObject().getVariantId().equals(productData.getmProductVariantId())) {
                                            cartDataBase.updateItemId(productData.getmProductVariantId(), cartItemDto.getCartDTO().get(i).get_id());
                                            // Grocery rows are rebuilt so the changed quantity
                                            // controls show.
                                            if (isGroceryTheme) {
                                                recyclerView.removeAllViews();
                                                setProductListData(productList);
                                            }
                                            break;
                                        }
                                    }
                                    // Pre-order flags of all lines in the reply are copied into
                                    // the local cart rows.
                                    updatePreOrder(cartItemDto);
                                } else {
                                    LogToastUtils.ShowToast(mActivity.getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogToastUtils.ShowToast(mActivity.getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "shoppingCart:update:item:quantity":
                            // A successful quantity change syncs pre-order flags and then writes
                            // availableQty into the product and the local cart through changeQTY;
                            // a failure changes nothing and shows a toast.
                            if (isSuccess) {
                                ProgressView(false);

                                ProductDTO.CartItemDTO cartItemDto = new Gson().fromJson(responseString, ProductDTO.CartItemDTO.class);
                                updatePreOrder(cartItemDto);
                                changeQTY();
                            } else {
                                LogToastUtils.ShowToast(mActivity.getString(R.string.message_not_change_qty), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "shoppingCart:remove:item":
                            if (isSuccess) {
                                ProgressView(false);
                                // Removal drops the local row for productData's variant, sets the
                                // quantity at index to 0 and re-reads productCartList before
                                // grocery rows are rebuilt.
                                try {
                                    CartDataBase cartDataBase = new CartDataBase(mActivity);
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
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a confirmed quantity: productData and productList at index get availableQty, the
     * local cart row is updated and re-read, and productData is then replaced by an empty
     * ProductDTO. index and availableQty must already refer to the same product, as the plus and
     * minus handlers and AddCartData set them.
     */
    private void changeQTY() {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each line of a cart reply, reads the line's stored JSON from the local cart by item id,
     * sets its preOrder flag from the reply and writes it back. An exception on any line ends the
     * loop, so lines after it keep their stored flag.
     */
    private void updatePreOrder(ProductDTO.CartItemDTO cartItemDto) {
        try {
            List<ProductDTO.CartItemDTO.cartItem> cartItems = cartItemDto.getCartDTO();
            for (int i = 0; i < cartItems.size(); i++) {
                ProductDTO.CartItemDTO.cartItem item = cartItems.get(i);
                boolean isPreOrder = item.getCartItemObject().isPreOrder();
                String itemId = item.get_id();
                CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                String cartItemString = cartDataBase.getStringByItemId(itemId);
                ProductDTO.ProductVariants cartItemDTO = new Gson().fromJson(cartItemString, ProductDTO.ProductVariants.class);
                cartItemDTO.setPreOrder(isPreOrder);
                String json = new Gson().toJson(cartItemDTO);
                cartDataBase.updatePreOrder(itemId, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always hides the ProgressUtils bar, then shows or hides the blocking progress dialog per the
     * flag; cart actions show it with true and their replies hide it with false.
     */
    private void ProgressView(boolean isShowProgress) {
        ProgressUtils.setProgressbar(false);
        Utils.SetProgressDialog(mActivity, null, isShowProgress ? View.VISIBLE : View.GONE);
    }


    private void setCollectionFromMainData(CollectionDTO collectionData) {
        try {
            // Turns a collection's rules into a search, or shows its fixed products. query is
            // reset to "*" so the rules are matched over all products; if there are categories, a
            // brand or a price bound, search:filters is started, and otherwise the embedded
            // products replace productList and are drawn in the current mode. With no rules and no
            // embedded products nothing is drawn.
            query = "*";
            String slugName;
            categoriesToMatch = collectionData.getCategories_ss();
            brandToMatch = collectionData.getManufacturer_s();
            lowestPrice = collectionData.getLowestPrice_tl();
            highestPrice = collectionData.getHighestPrice_tl();
            if ((categoriesToMatch != null && categoriesToMatch.length > 0) || (brandToMatch != null && brandToMatch.length() > 0) || (lowestPrice != 0 || highestPrice != 0)) {
                // A price bound turns on apply_filter_data and makes a salePrice range the only
                // selected filter. With lowestPrice 100 and highestPrice 500 the slug is
                // "salePrice_100" and the value "100,500", which callSocketAsyncUtils sends as
                // [100,500].
                if (lowestPrice != 0 || highestPrice != 0) {
                    StoreSharedPreference.putBoolean("apply_filter_data", true);
                    FilterBaseActivity.filterSelectedList.clear();
                    slugName = "salePrice_" + lowestPrice;
                    String priceRange = lowestPrice + "," + highestPrice;
                    FilterDTO.FilterValuesDTO valuesDTO = new FilterDTO.FilterValuesDTO(slugName, "salePrice", priceRange, "", true, "");
                    FilterBaseActivity.filterSelectedList.add(valuesDTO);
                }
                callSocketAsyncUtils(false, "search:filters", "", true, false);
                ProgressUtils.setLoadMore(true);
            } else {
                if (collectionData.getmCollectionProductList().size() > 0) {
                    if (productList.size() > 0) {
                        productList.clear();
                        recyclerView.removeAllViews();
                    }
                    productList.addAll(collectionData.getmCollectionProductList());
                    if (isGridLayout) {
                        setProductGridData(productList);
                    } else {
                        setProductListData(productList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one search:filters reply in the background and renders it afterwards. It also drives
     * paging: each rendered page moves startNum on by limit and asks for the next page at once,
     * until the page count derived from numFound is passed or a page comes back empty.
     */
    private class GetProductData extends AsyncTask<String, Integer, String> {
        JSONObject jsonObject;
        private int start;
        boolean isSetData;
        private ProductDTO.productResponse result;

        @Override
        protected String doInBackground(String... params) {
            try {
                String response = params[0];
                jsonObject = new JSONObject(response);
                StoreSharedPreference.putBoolean("pref_searching_perform", false);
                productData = new Gson().fromJson(response, ProductDTO.class);
                // productData now holds the parsed response object, replacing any product a cart
                // action had stored there.
                result = productData.getProductResponse();
                start = result.getStart();
                // A reply with start 0 begins a fresh list, which opens with the collection's
                // embedded products before any search results.
                if (start == 0 && productList != null) {
                    productList.clear();
                }
                if (start == 0 && collectionData.getmCollectionProductList().size() > 0) {
                    productList.addAll(collectionData.getmCollectionProductList());
                }
                // Only a reply whose start matches the entry sent last is merged; any other reply
                // is parsed and dropped. An empty page turns off further page requests.
                if (start == eventQueueDto.getStart()) {
                    isSetData = true;
                    if (result.getmListProducts() != null && result.getmListProducts().size() > 0) {
                        productList.addAll(result.getmListProducts());
                        disableProductLazyLoad = false;
                    } else {
                        disableProductLazyLoad = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            try {
                // The finished entry leaves the queue, so the next filter search is no longer held
                // back by it.
                if (eventQueueDto != null) {
                    eventQueueList.remove(eventQueueDto);
                }
                ProgressUtils.setLoadMore(false);
                // For the first page the count shown is numFound plus the embedded products, so 45
                // found and 3 embedded show "48 Items"; the rows are cleared so the fresh list is
                // drawn from the top.
                if (start == 0) {
                    int totalItems = result.getNumFound() + collectionData.getmCollectionProductList().size();
                    if (totalItems > 0) {
                        recyclerView.removeAllViews();
                        tvCategoryItems.setVisibility(View.VISIBLE);
                        tvCategoryItems.setText(totalItems + " Items");
                    }
                }
                if (!isLazyLoad) {
                    ProgressUtils.setProgressbar(false);
                }
                if (isSetData) {
                    int size = productList != null ? productList.size() : 0;
                    if (size > 0) {
                        // The first page draws the whole productList, embedded products included;
                        // later pages append only their own products below the rows already there.
                        if (isGridLayout) {
                            setProductGridData(start == 0 ? productList : result.getmListProducts());
                        } else {
                            setProductListData(start == 0 ? productList : result.getmListProducts());
                        }
                        // Only while no filter is applied, the reply's filters object is stored in
                        // pref_filter_string and passed to LayoutViewUtils to build the
                        // sort/filter bar, which is then shown.
                        if (isFacets && !StoreSharedPreference.getBoolean("apply_filter_data", false)) {
                            StoreSharedPreference.putString("pref_filter_string", jsonObject.get("filters").toString());
                            llProductBottomLayout.setVisibility(View.VISIBLE);
                            LayoutViewUtils.SetFilterShortLayout(mActivity, jsonObject.getJSONObject("filters"), clickListener, FilterClass);
                        }
                        // Pages are chained without waiting for a scroll. With numFound 45 and
                        // limit 20, maxPageNo is 45/20+1 = 3: after page 1 startNum is 20 and page
                        // 2 is requested, after page 2 startNum is 40 and page 3 is requested, and
                        // after page 3 productPageNo is 4, so it stops. With numFound 40 the
                        // formula still asks for page 3 at start 40, whose empty reply sets
                        // disableProductLazyLoad and ends the chain.
                        if (!disableProductLazyLoad) {
                            startNum = startNum + limit;
                            productPageNo = productPageNo + 1;
                            maxPageNo = (result.getNumFound() / limit) + 1;
                            if (productPageNo <= maxPageNo) {
                                callSocketAsyncUtils(false, "search:filters", "", true, false);
                            }
                        }
                    } else {
                        // Nothing to show at all; on a non-lazy load the rows are replaced by the
                        // no-data view.
                        disableProductLazyLoad = true;
                        if (!isLazyLoad) {
                            setNoDataFoundView();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a sort picked in the sort/filter bar. clearData(false) keeps the product rows but
     * empties the queue and resets the filter and sort preferences, then page one is requested;
     * its reply has start 0, so GetProductData clears productList and redraws from the top.
     */
    @Override
    public void onSortClick(String sortType, String sortPara) {
        try {
            sort = sortType;
            this.sortPara = sortPara;
            clearData(false);
            productPageNo = 1;
            startNum = 0;
            disableProductLazyLoad = false;
            callSocketAsyncUtils(false, "search:filters", "", false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays products out two per row: each pass inflates item_cat_product_grid, fills its left cell
     * with product i, and fills its right cell with product i+1 when it exists. Five products give
     * three rows, the last with an empty right cell. Positions passed to setData are indexes into
     * the given list, and a null list draws nothing.
     */
    private void setProductGridData(List<ProductDTO> products) {
        try {
            int productCount;
            if (products != null) {
                productCount = products.size();
            } else {
                productCount = 0;
            }

            for (int i = 0; i < productCount; i = i + 2) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = mInflater.inflate(R.layout.item_cat_product_grid, null);
                LinearLayout llLeft = (LinearLayout) view.findViewById(R.id.ll_product_main_left);
                LinearLayout llRight = (LinearLayout) view.findViewById(R.id.ll_product_main_right);
                llLeft.removeAllViews();
                View view1 = setData(products.get(i), categoryGridLayoutId, i);
                llLeft.addView(view1);
                if (i + 1 < productCount) {
                    llRight.removeAllViews();
                    View view2 = setData(products.get(i + 1), categoryGridLayoutId, i + 1);
                    llRight.addView(view2);
                }
                recyclerView.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one row per product below the existing rows and makes sure the container, not the
     * no-data layout, is visible.
     */
    private void setProductListData(List<ProductDTO> products) {
        try {
            int productCount = products != null ? products.size() : 0;
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            for (int i = 0; i < productCount; i++) {
                View view = setData(products.get(i), categoryListLayoutId, i);
                recyclerView.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires a grocery row's inline cart controls for the product at mPos, and only when
     * pref_allow_purchase is on; otherwise the add-to-cart area is hidden. The listener first
     * points the cart-view fields at this row's controls, and each control is tagged with mPos as
     * a string so the click handlers can find the product again in productList.
     */
    private void qtyAddClickEvent(final int mPos, final View view, final ProductDTO productData) {
        try {
            if (StoreSharedPreference.getBoolean("pref_allow_purchase", false)) {
                setProductDataListener.onCartViewsSetListener(view);
                flProductAddToCart.setVisibility(View.VISIBLE);
                cardViewProductAdd.setTag(String.valueOf(mPos));
                lrProductQtyAdd.setTag(String.valueOf(mPos));
                lrProductQtyRemove.setTag(String.valueOf(mPos));
                view.setTag(String.valueOf(mPos));

                try {
                    // Button and text colors come from preferences, falling back to the app's
                    // accent and button-text colors; the bar behind the stepper uses a darker
                    // shade of the accent.
                    int colorAccent = StoreSharedPreference.getInt("pref_color_button_string", ContextCompat.getColor(mActivity, R.color.colorAccent));
                    int colorButtonText = StoreSharedPreference.getInt("pref_button_text_color", ContextCompat.getColor(mActivity, R.color.colorButtonText));
                    cardViewProductAdd.setCardBackgroundColor(colorAccent);
                    cardViewQtyRemove.setCardBackgroundColor(colorAccent);
                    cardViewQtyAdd.setCardBackgroundColor(colorAccent);
                    tvAddLabel.setTextColor(colorButtonText);
                    rlDarkColor.setBackgroundColor(ThemeUtils.getDarkerColor(colorAccent));
                    ThemeUtils.setImageColor(imgDarkColor, colorButtonText);
                    ThemeUtils.setImageColor(imgQtyRemove, colorButtonText);
                    ThemeUtils.setImageColor(imgQtyAdd, colorButtonText);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If the product is already in the local cart, its stored quantity is shown with
                // the stepper; otherwise the add button shows. Membership and position come from
                // contains and indexOf on the cart list, so they rest on ProductDTO's equals.
                boolean isContainQTY;
                int qty = productData.getmProductCartQTY();
                CartDataBase cartDataBase = new CartDataBase(mActivity);
                productCartList = cartDataBase.getData();
                if (productCartList.size() > 0) {
                    isContainQTY = productCartList.contains(productData);
                    int index = productCartList.indexOf(productData);

                    if (isContainQTY) {
                        qty = productCartList.get(index).getmProductCartQTY();
                    }
                    productList.get(mPos).setmProductQTY(qty);
                } else {
                    isContainQTY = false;
                }
                tvItemQty.setText(qty + "");
                rlProductQty.setVisibility(isContainQTY ? View.VISIBLE : View.GONE);
                rlProductQtyAdd.setVisibility(isContainQTY ? View.GONE : View.VISIBLE);

                // First add: the tag gives the position, the stepper replaces the add button, and
                // AddCartData adds one unit of the product at that position.
                cardViewProductAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int addToCartCount = Integer.parseInt((String) v.getTag());
                        itemMainView = recyclerView.findViewWithTag(addToCartCount);
                        rlProductQty.setVisibility(View.VISIBLE);
                        rlProductQtyAdd.setVisibility(View.GONE);
                        CollectionBaseDetailActivity.this.productData = new ProductDTO();
                        CollectionBaseDetailActivity.this.productData = productList.get(addToCartCount);
                        AddCartData(true, CollectionBaseDetailActivity.this.productData);
                    }
                });
                // Plus: marks cart data as changed, records the position in index for the reply
                // handlers, and steps the quantity up through AddCartData.
                lrProductQtyAdd.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        int addToCartCount = Integer.parseInt((String) rippleView.getTag());
                        CollectionBaseDetailActivity.this.productData = productList.get(addToCartCount);
                        itemMainView = recyclerView.findViewWithTag(addToCartCount);
                        StoreSharedPreference.putBoolean("update_cart_data", true);
                        try {
                            index = addToCartCount;
                            AddCartData(true, CollectionBaseDetailActivity.this.productData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Minus: above one unit the quantity is stepped down through AddCartData; at one
                // unit or less the line is removed from the server cart directly, with the dialog
                // shown until the reply.
                lrProductQtyRemove.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        int addToCartCount = Integer.parseInt((String) rippleView.getTag());
                        itemMainView = recyclerView.findViewWithTag(addToCartCount);
                        StoreSharedPreference.putBoolean("update_cart_data", true);
                        CollectionBaseDetailActivity.this.productData = productList.get(addToCartCount);
                        if (CollectionBaseDetailActivity.this.productData.getmProductCartQTY() > 1) {
                            try {
                                index = addToCartCount;
                                AddCartData(false, CollectionBaseDetailActivity.this.productData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            index = addToCartCount;
                            ProgressView(true);
                            callSocketAsyncUtils(false, "shoppingCart:remove:item", "", true, true);
                        }
                    }
                });
            } else {
                flProductAddToCart.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out the new cart quantity and local row for productItem, then hands it to
     * AddItemToCart or removes the line. The current quantity comes from the local cart, or 0 if
     * the lookup throws. With 3 stored, plus sends 4 with qtyIncreased true and minus sends 2 with
     * false; with 1 stored, minus removes the line; with nothing stored, either direction adds 1.
     */
    private void AddCartData(boolean isIncrement, ProductDTO productItem) {
        try {
            CartDataBase cartDataBase = new CartDataBase(mActivity);
            try {
                availableQty = cartDataBase.getAvailableQty(productItem.getmProductVariantId());
            } catch (Exception e) {
                e.printStackTrace();
                availableQty = 0;
            }
            // Variant description built from the variation array, empty when there is none; it is
            // stored in the local cart row. This local variantId hides the field of the same name.
            String variantId = LayoutViewUtils.SetVariantDataFromVariation(productItem.getmProductVariation());
            if (variantId == null) {
                variantId = "";
            }
            String productItemData = new Gson().toJson(productItem);
            // Thumbnail URL built from the first product image; without images it stays empty.
            String imageURLCloudinary = "";

            try {
                if (productItem.getmListProductImages() != null && productItem.getmListProductImages().size() > 0) {
                    imageURLCloudinary = CloudinaryImageSetUtils.generateCloudinaryUrl(productItem.getmListProductImages().get(0).getmMediaFileID(),
                            productItem.getmListProductImages().get(0).getmMediaStore(),
                            productItem.getmListProductImages().get(0).getmMediaUrl(), 0, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (availableQty == 0) {
                int qty = 1;
                productCartDTO = new ProductDTO(productItem.getmProductVariantId(), "1234", productItem.getmProductName(), variantId, imageURLCloudinary, productItem.getmProductSalePrice(),
                        productItem.getmProductListPrice(), qty, productItemData);
                AddItemToCart(productItem, qty);
            } else {
                if (isIncrement){
                    availableQty++;
                    productCartDTO = new ProductDTO(productItem.getmProductVariantId(), "", productItem.getmProductName(), variantId, imageURLCloudinary, productItem.getmProductSalePrice(),
                            productItem.getmProductListPrice(), availableQty, productItemData);
                    qtyIncreased = true;
                    AddItemToCart(productItem, availableQty);
                } else {
                    if (availableQty > 1){
                        availableQty--;
                        productCartDTO = new ProductDTO(productItem.getmProductVariantId(), "", productItem.getmProductName(), variantId, imageURLCloudinary, productItem.getmProductSalePrice(),
                                productItem.getmProductListPrice(), availableQty, productItemData);
                        qtyIncreased = false;
                        AddItemToCart(productItem, availableQty);
                    } else {
                        callSocketAsyncUtils(false, "shoppingCart:remove:item", "", true, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToastUtils.ShowToast(mActivity.getString(R.string.error_single_product_add_cart), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Builds the cart item body in objectString and picks the request. The shipping charge is the
     * stored float cut to an int, so 49.9 becomes 49. Each variation string has the form
     * name|option, so "Size|M" gives name Size and option M; a string without a pipe throws and
     * nothing is sent.
     */
    private void AddItemToCart(ProductDTO productItem, int productQty) {
        try {
            StoreSharedPreference.putBoolean("update_cart_data", true);
            String[] variants;
            int shippingCharge = (int) StoreSharedPreference.getFloat("pref_shipping_charge", 0);
            String[] mediaFileID = new String[productItem.getmListProductImages().size()];
            for (int i = 0; i < productItem.getmListProductImages().size(); i++) {
                mediaFileID[i] = productItem.getmListProductImages().get(i).getmMediaID();
            }
            ProductDTO.CartItemsDTO cartItemsDTO;
            if (productItem.getmProductVariation() == null) {
                ProductDTO.CartItemsDTO.CartItemDTO cartItem = new ProductDTO.CartItemsDTO.CartItemDTO(productItem.get_id(), productItem.getmProductVariantId(), productItem.getmProductName(),
                        productItem.getmProductSalePrice(), productItem.getmProductListPrice(), mediaFileID, productItem.getmProductSKU(), null, shippingCharge, productItem.getmProductSlug(), productItem.isPreOrder());
                cartItemsDTO = new ProductDTO.CartItemsDTO(productQty, cartItem);
                objectString = new Gson().toJson(cartItemsDTO);
            } else {
                variants = productItem.getmProductVariation();
                String[] option = new String[variants.length];
                String[] names = new String[variants.length];
                for (int i = 0; i < variants.length; i++) {
                    // Pattern.quote is needed because split takes a regex, and a bare | would
                    // match the empty string between characters.
                    String[] split = variants[i].split(Pattern.quote("|"));
                    names[i] = split[0];
                    option[i] = split[1];
                }
                ProductDTO.CartItemsDTO.CartItemDTO cartItem = new ProductDTO.CartItemsDTO.CartItemDTO(productItem.get_id(), productItem.getmProductVariantId(), productItem.getmProductName(),
                        productItem.getmProductSalePrice(), productItem.getmProductListPrice(), mediaFileID, productItem.getmProductSKU(), null, shippingCharge, productItem.getmProductSlug(), option, names, productItem.isPreOrder());
                cartItemsDTO = new ProductDTO.CartItemsDTO(productQty, cartItem);
                objectString = new Gson().toJson(cartItemsDTO);
            }

            // With a cart id stored, a quantity of exactly 1 is sent as shoppingCart:add:item, and
            // any other quantity as a quantity update for the item id looked up here. Without a
            // cart id, the cart is created first with shoppingCart:add, and its reply then sends
            // objectString as the item.
            ProgressView(true);
            if (!StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                if (productQty == 1) {
                    callSocketAsyncUtils(false, "shoppingCart:add:item", "", true, true);
                } else {
                    try {
                        CartDataBase cartDataBase = new CartDataBase(mActivity);
                        productItemID = cartDataBase.getItemId(productItem.getmProductVariantId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callSocketAsyncUtils(false, "shoppingCart:update:item:quantity", "", true, true);
                }
            } else {
                callSocketAsyncUtils(false, "shoppingCart:add", "", true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one product row from layoutId and fills it. setProductDataListener must be set,
     * because it points the row fields at this view's widgets and every field written below refers
     * to them. An exception stops the filling, but the view is still returned and added.
     */
    private View setData(final ProductDTO productData, int layoutId, final int position) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutId, null);
        try {
            setProductDataListener.onSetProductListener(view);
            if (isGroceryTheme) {
                qtyAddClickEvent(position, view, productData);
            }
            tvName.setText(productData.getmProductName());

            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(), productData.getmProductListPrice(), tvProductSellPrice, tvProductListPrice, tvProductDiscount);
            // Some layouts have no variant view. When it is present and there is no variant, it is
            // INVISIBLE rather than GONE, so rows keep their height.
            if (tvProductVariant != null) {
                try {
                    String strVariant = LayoutViewUtils.SetVariantDataFromVariation(productData.getmProductVariation());
                    if (strVariant != null) {
                        tvProductVariant.setVisibility(View.VISIBLE);
                        tvProductVariant.setText(strVariant);
                    } else {
                        tvProductVariant.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvProductVariant.setVisibility(View.INVISIBLE);
                }
            }
            try {
                ThemeUtils.setImageColor(imgWishlist, ThemeUtils.getDividerColor());
                ThemeUtils.setImageColor(imgRelatedProduct, mActivity.getResources().getColor(R.color.colorGrayShade1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Loads the product's images into imgProductMain at 200 by 200.
            CloudinaryImageSetUtils.SetImageLayout(mActivity, false, false, imgProductMain, productData.getmListProductImages(), 200, 200);


            // Wishlist controls show only with the WISHLIST add-on; the heart is red when the
            // local wishlist already holds the product's _id.
            if (SplashBaseActivity.addonStaticList.contains("WISHLIST")) {
                lrWishList.setVisibility(View.VISIBLE);
                try {
                    WishListDataBase wishListDataBase = new WishListDataBase(mActivity);
                    productData.setmProductWishList(wishListDataBase.getProductIds().contains(productData.get_id()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ThemeUtils.init(mActivity);
                    ThemeUtils.setImageColor(imgWishlist, productData.ismProductWishList() ? mActivity.getResources().getColor(R.color.colorMaterialRed) : ThemeUtils.getDividerColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Toggles the product's wishlist flag. Adding always updates the local wishlist
                // and, when logged in, also sends wishlist:add:item; removing goes to the server
                // when logged in and to the local wishlist otherwise. The heart is then retinted
                // from the new flag.
                lrWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        try {
                            variantId = productData.getmProductVariantId();
                            if (!productData.ismProductWishList()) {
                                productData.setmProductWishList(true);
                                WishListUtils.AddWishListData(mActivity, productData);
                                try {
                                    boolean isLoggedIn = StoreSharedPreference.getBoolean("LoginStatus", false);
                                    if (isLoggedIn) {
                                        objectString = WishListUtils.SetWishListItemData(productData);
                                        callSocketAsyncUtils(false, "wishlist:add:item", "", true, true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                productData.setmProductWishList(false);
                                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                                    callSocketAsyncUtils(false, "wishlist:remove:item", "", true, true);
                                } else {
                                    WishListUtils.RemoveWishListData(mActivity, variantId);
                                }
                            }
                            try {
                                ThemeUtils.init(mActivity);
                                ThemeUtils.setImageColor(imgWishlist, productData.ismProductWishList() ? mActivity.getResources().getColor(R.color.colorMaterialRed) : ThemeUtils.getDividerColor());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                lrWishList.setVisibility(View.GONE);
            }


            // Tapping the row opens the product detail screen with the product in the product_data
            // extra.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), ProductDetailsClass);
                        intent.putExtra("product_data", productData);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The related-products icon needs the RELATED_PRODUCTS add-on and a non-empty related
            // array; otherwise it is INVISIBLE and keeps its space.
            boolean isEnableRelated = SplashBaseActivity.addonStaticList.contains("RELATED_PRODUCTS") && productData.getmRelatedProduct() != null &&
                    productData.getmRelatedProduct().length > 0 ? true : false;
            imgRelatedProduct.setVisibility(isEnableRelated ? View.VISIBLE : View.INVISIBLE);
            lrRelatedProduct.setVisibility(isEnableRelated ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Fills the header from a CollectionDTO and shows its embedded products. doInBackground does
     * nothing, so all the work happens in onPostExecute on the main thread.
     */
    public class setCollectionData extends AsyncTask<String, Integer, String> {
        CollectionDTO collectionData;

        public setCollectionData(CollectionDTO collectionData) {
            this.collectionData = collectionData;
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                titleName = collectionData.getmCollectionName();
                if (isGroceryTheme) {
                    tvToolbarName.setText("" + titleName);
                }
                collectionSlug = collectionData.getmCollectionSlug();
                collectionColId = collectionData.getmCollectionID();
                int AppTheme = StoreSharedPreference.getInt("pref_app_theme", 0);

                // The collection name, description, image, share button and pinned title are set
                // only when pref_app_theme is 0.
                if (AppTheme == 0) {
                    tvCategoryName.setText(collectionData.getmCollectionName());
                    tvCategoryDescription.setText(collectionData.getmCollectionDescription());
                    appbarCollapsing.setContentScrimColor(Color.WHITE);
                    try {
                        // The image loads only when the first image has a non-empty file id, while
                        // the blur overlay shows whenever an image entry exists; with no images
                        // the header gets the secondary text color as its background.
                        if (collectionData.getmListCollectionImages().size() > 0) {
                            String imageid = collectionData.getmListCollectionImages().get(0).getmMediaFileID();
                            if (!imageid.equals("")) {
                                CloudinaryImageSetUtils.setImageUrl(mActivity, imgCategory, imageid, collectionData.getmListCollectionImages().get(0).getmMediaStore(),
                                        collectionData.getmListCollectionImages().get(0).getmMediaUrl(), 0, 250);
                            }
                            llCategoryImageBlur.setVisibility(View.VISIBLE);
                        } else {
                            imgCategory.setBackgroundColor(ThemeUtils.getSecondaryTextColor());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lrShare.setVisibility(View.VISIBLE);
                    tvToolbarPinName.setVisibility(View.VISIBLE);
                    tvToolbarPinName.setText(titleName);
                }

                // Embedded products replace anything already listed, then are drawn in the current
                // mode.
                if (collectionData.getmCollectionProductList().size() > 0) {
                    if (productList.size() > 0) {
                        productList.clear();
                        recyclerView.removeAllViews();
                    }
                    productList.addAll(collectionData.getmCollectionProductList());

                    if (isGridLayout) {
                        setProductGridData(productList);
                    } else {
                        setProductListData(productList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs on each return to the screen. When the store requires login and the user is logged out,
     * it redirects to login; otherwise the cart badges are refreshed and any stored filter or sort
     * is applied by restarting the search at page one.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            boolean loggedIn = StoreSharedPreference.getBoolean("LoginStatus", false);
            boolean isLoginRequired = SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts;
            boolean isLoginProduct = isLoginRequired && !loggedIn;

            if (isLoginProduct){
                Utils.RedirectToLogin(mActivity, 0);
            } else {
                ToolbarViewUtils.SetToolBarCartCount(mActivity);
                if (!isGroceryTheme){
                    ToolbarViewUtils.SetToolBarPinCartCount(mActivity);
                }
                if (SortDataReceiver==null){
                    LocalBroadcastManager.getInstance(mActivity).registerReceiver(SortDataReceiver,
                            new IntentFilter("response_data_sort"));
                }
                // With apply_filter_data set, paging restarts at page 1 and offset 0 with lazy
                // loading allowed.
                boolean isApplyFilter = StoreSharedPreference.getBoolean("apply_filter_data", false);
                if (isApplyFilter) {
                    productPageNo = 1;
                    startNum = 0;
                    disableProductLazyLoad = false;
                    callSocketAsyncUtils(false, "search:filters", "", false, false);
                }
                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);


                // pref_short marks a pending sort direction held in pref_short_string, and both
                // are cleared once read. Without a filter the request is forced; with one, if the
                // filter search above is still unanswered, this second request waits in the queue
                // instead of being sent.
                boolean isShortCalled = StoreSharedPreference.getBoolean("pref_short", false);
                if (isShortCalled) {
                    sort = StoreSharedPreference.getString("pref_short_string", "");
                    StoreSharedPreference.putString("pref_short_string", "");
                    StoreSharedPreference.putBoolean("pref_short", false);
                    isApplyFilter = StoreSharedPreference.getBoolean("apply_filter_data", false);
                    if (isApplyFilter) {
                        productPageNo = 1;
                        startNum = 0;
                        disableProductLazyLoad = false;
                        callSocketAsyncUtils(false, "search:filters", "", false, false);
                    } else {
                        productPageNo = 1;
                        startNum = 0;
                        disableProductLazyLoad = false;
                        callSocketAsyncUtils(false, "search:filters", "", false, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the normal back handling, tears down the socket and receivers through destroyData, then
     * finishes with the back animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        destroyData();
        finish();
        Utils.setActivityBackAnimation(mActivity);
    }

    /**
     * Cleanup shared by back and destroy: drops the applied filter, clears the queue and side
     * lists but keeps the products, closes the socket, clears ProgressUtils state and unregisters
     * the login receiver.
     */
    private void destroyData() {
        try {
            StoreSharedPreference.putBoolean("apply_filter_data", false);
            clearData(false);
            SocketAsyncInterfaceUtils.disconnectSocket();
            ProgressUtils.clearProgressData();
            Utils.unregisterLoginBackReceiver(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets list and paging state. With clearFilterData true it also empties productList, the
     * filter lists and the rows, and puts paging back to page 1, offset 0, with lazy loading
     * allowed. It always empties the Solr, related and queue lists and resets the filter, sort and
     * stored-facet preferences; a null list is replaced by a new empty one.
     */
    private void clearData(boolean clearFilterData) {
        try {
            if (clearFilterData) {
                if (productList != null) {
                    productList.clear();
                } else {
                    productList = new ArrayList<>();
                }

                if (filterNamesList != null) {
                    filterNamesList.clear();
                } else {
                    filterNamesList = new ArrayList<>();
                }

                // filterValuesList is static, so clearing it affects every instance.
                if (filterValuesList != null) {
                    filterValuesList.clear();
                } else {
                    filterValuesList = new ArrayList<>();
                }
                productPageNo = 1;
                startNum = 0;
                disableProductLazyLoad = false;
                try {
                    recyclerView.removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (productSolrList != null) {
                productSolrList.clear();
            } else {
                productSolrList = new ArrayList<>();
            }

            if (productRelatedList != null) {
                productRelatedList.clear();
            } else {
                productRelatedList = new ArrayList<>();
            }

            if (eventQueueList != null) {
                eventQueueList.clear();
            } else {
                eventQueueList = new ArrayList<>();
            }

            StoreSharedPreference.putBoolean("apply_filter_data", false);
            StoreSharedPreference.putBoolean("pref_short", false);
            StoreSharedPreference.putString("pref_short_string", "");
            StoreSharedPreference.putString("pref_filter_string", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the sort receiver registered in bindViews, then runs the same cleanup as back.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(SortDataReceiver);
        destroyData();
    }

    /**
     * Callback that binds row widgets: onSetProductListener points the row fields (name, prices,
     * image, wishlist and related controls) at a newly inflated row, and onCartViewsSetListener
     * does the same for the inline cart controls.
     */
    public interface setProductDataListener {
        void onSetProductListener(View view);

        void onCartViewsSetListener(View view);
    }
}
