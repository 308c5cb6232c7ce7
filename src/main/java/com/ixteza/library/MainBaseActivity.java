/*
 * Provides an abstract base activity that sets up a shop app's main screen with either a slide-out
 * navigation drawer or a bottom navigation bar, chosen from the saved theme_type preference. A
 * subclass supplies its section fragments and destination activity classes through
 * initializeAllFragments, then its views through initializeView, which calls bindViews. Nearly all
 * of this is held in static fields, so the last activity to bind owns the shared state. The drawer
 * menu is built into the static navigationItem list from the splash data's module and add-on
 * lists, or replaced wholesale by a store-defined list. setFragment maps a menu label to a
 * fragment swap, an activity launch or a login redirect, and onResume reuses it for pending
 * navigation and search results.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.ixteza.library.database.ImageDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.constatnts.Themes;
import com.ixteza.library.dto.NavigationDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * setFragment and onBackPressed read the static fragment and class references, so
 * initializeAllFragments has to run before any navigation; otherwise those calls throw and their
 * catch blocks swallow the error.
 */
public abstract class MainBaseActivity extends AppCompatActivity implements Constants {
    // Activity classes
    public static Class LoginClass, CartClass, WishListClass, MyOrdersClass, ProfileClass, ChatClass, GiftCardClass,
            ContactUsClass, AboutUsClass, HelpFAQClass, NotificationBaseListActivity;

    // FRAGMENT
    public static Fragment HomeBaseFragment, CategoryBaseListFragment, ProductListFragment, CollectionBaseListFragment,
            ManufacturerListFragment;
    /**
     * Views and helpers are kept static so the static setNavigationDrawerView can reach them
     * without an instance; each new bind overwrites them.
     */
    public static NavigationView navigationView;
    public static DrawerLayout drawer;
    public static ActionBarDrawerToggle toggle;
    public static Bundle bundle;
    public static RecyclerView.Adapter navigationDrawerAdapter;
    public static Toolbar toolbar;
    public static LayoutRipple lrToolbarCart, lrToolbarWishList, lrToolbarSearchBack;
    public static ImageView imgStoreIcon;
    public static TextView tvProfileName;
    /**
     * context is the application context taken in bindViews, and after bindViews activity and
     * mActivity refer to the same instance.
     */
    public static Context context;
    public static Activity activity, mActivity;
    public static FragmentManager fragmentManager;
    public static LinearLayout llHeaderProfile, llFilterBottomLayout;
    public static RecyclerView recycleView;
    /**
     * Cleared in bindViews and refilled by setNavigationDrawerView, after which
     * navigationDrawerAdapter is notified to redraw.
     */
    public static List<NavigationDTO> navigationItem = new ArrayList<>();
    /**
     * Label replayed through setFragment in onResume when the pref_login flag is set.
     */
    public static String targetFragment;
    public static BottomNavigationView bottomNavigationView;
    /**
     * Menu labels come first from string resources and may then be overridden by store JSON;
     * setFragment matches with equals against these values, so callers must pass exactly the
     * strings shown in the menu.
     */
    public static String HomeLabel, CategoryLabel, ProductLabel, CollectionLabel, BrandLabel, NotificationLabel,
            ShoppingCartLabel, WishListLabel, OrdersLabel, MyAccountLabel, ChatLabel;
    /**
     * True when pref_app_theme is 1; it adds circle divider rows to the drawer and passes
     * View.GONE as the third argument of SetToolBar.
     */
    private static boolean isGroceryTheme;
    public static LinearLayout llBottomNavigation;
    public static int FragmentLayoutID;
    /**
     * isAllowPurchase starts true and keeps its previous value if the store settings can't be read
     * in bindViews.
     */
    public static boolean isAllowPurchase = true, isBottomNavigationTheme;

    public static LinearLayout llMainCurrency;
    /**
     * llCurrency is hidden on every setFragment call.
     */
    public static LinearLayout llCurrency;
    public static TextView tvHeaderCurrency, tvCurrencyTitle;
    public RecyclerView recyclerViewCurrency;

    public ImageView imgToolbarSearch;
    public ImageView imgToolbarWishList;

    /**
     * Applies the saved theme before the layout is inflated, because a theme set after inflation
     * wouldn't affect those views. It reads mActivity, so the subclass assigns it first; the
     * default is the slide navigation theme.
     */
    @Override
    public void setContentView(int layoutResID) {
        StoreSharedPreference.init(mActivity);

        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type",
                "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * Only stores references and creates nothing, so the same fragment instance is reused every
     * time its section is opened.
     */
    public void initializeAllFragments(int frameLayoutID, Fragment homeBaseFragment, Fragment categoryBaseFragment,
            Fragment productBaseFragment, Fragment collectionBaseFragment, Fragment manufacturerBaseFragment,
            Class notificationBaseListActivity,
                                       Class loginClass, Class cartClass, Class wishListClass, Class myOrdersClass, Class profileClass,
            Class giftCardClass, Class chatClass, Class contactUsClass, Class aboutUsClass, Class helpFAQClass) {
        // Container id where Utils.changeFragment places each section fragment and where
        // onBackPressed looks up the current one.
        FragmentLayoutID = frameLayoutID;

        HomeBaseFragment = homeBaseFragment;
        CategoryBaseListFragment = categoryBaseFragment;
        ProductListFragment = productBaseFragment;
        CollectionBaseListFragment = collectionBaseFragment;
        ManufacturerListFragment = manufacturerBaseFragment;

        NotificationBaseListActivity = notificationBaseListActivity;
        LoginClass = loginClass;
        CartClass = cartClass;
        WishListClass = wishListClass;
        MyOrdersClass = myOrdersClass;
        ProfileClass = profileClass;
        GiftCardClass = giftCardClass;
        ChatClass = chatClass;
        ContactUsClass = contactUsClass;
        AboutUsClass = aboutUsClass;
        HelpFAQClass = helpFAQClass;
    }

    /**
     * Caches the host's views in static and instance fields, then calls bindViews, which uses them
     * at once, so they must be supplied before this call.
     */
    public void initializeView(NavigationView mNavigationView, DrawerLayout mDrawer, Toolbar mToolbar,
                               LayoutRipple mLrToolbarCart, LayoutRipple mLrToolbarWishList,
                               LayoutRipple mLrToolbarSearchBack,
                               ImageView mImgStoreIcon, ImageView mImgSearchWishList, TextView mTvProfileName,
                               LinearLayout mLlHeaderProfile, RecyclerView recyclerView,
                               ImageView imgToolbarSearch, LinearLayout llFilterLayout,
                               BottomNavigationView mBottomNavigation, LinearLayout mLlBottomNavigation) {

        navigationView = mNavigationView;
        drawer = mDrawer;
        toolbar = mToolbar;
        lrToolbarCart = mLrToolbarCart;
        lrToolbarWishList = mLrToolbarWishList;
        lrToolbarSearchBack = mLrToolbarSearchBack;
        imgStoreIcon = mImgStoreIcon;
        // The wish list image goes to the instance field that bindViews switches to the filled
        // drawable when the wish list has entries.
        imgToolbarWishList = mImgSearchWishList;
        tvProfileName = mTvProfileName;
        llHeaderProfile = mLlHeaderProfile;
        recycleView = recyclerView;
        this.imgToolbarSearch = imgToolbarSearch;
        llFilterBottomLayout = llFilterLayout;

        // Bottom Navigation Initialization
        bottomNavigationView = mBottomNavigation;
        llBottomNavigation = mLlBottomNavigation;

        isGroceryTheme = StoreSharedPreference.getInt("pref_app_theme", 0) == 1;

        bindViews();
    }

    /**
     * Everything runs inside one try, so an exception stops the rest of the setup. The fragment
     * manager, activity and context are set first because setNavigationDrawerView and the click
     * listeners read them.
     */
    protected void bindViews() {

        try {

            fragmentManager = getSupportFragmentManager();
            activity = mActivity;
            context = activity.getApplicationContext();

            // Emptied before the drawer is rebuilt so a repeated bind doesn't stack duplicate
            // rows.
            navigationItem.clear();

            try {
                // Evaluated left to right, so missing settings or a missing store object yield
                // false. A null storeDTO throws before the assignment, which leaves the earlier
                // value (true at start).
                isAllowPurchase = SplashBaseActivity.storeDTO.getmSettingsData() != null
                        && SplashBaseActivity.storeDTO.getmSettingsData().getmStore() != null
                        && SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();

                SplashBaseActivity.storeDTO.getmTheme().getDirectory();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String currentTheme = StoreSharedPreference.getString("theme_type",
                    "theme_slide_navigation_view");
            // Any value other than theme_bottom_navigation_view, including the default, selects
            // the drawer.
            isBottomNavigationTheme = currentTheme.equals("theme_bottom_navigation_view");

            ThemeUtils.init(getApplicationContext());
            SocketAsyncInterfaceUtils.connectSocket();//Connecting socket

            // Replaces the toolbar passed to initializeView with the one found in this layout
            // before it becomes the support action bar, which the getSupportActionBar call below
            // needs.
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            isGroceryTheme = StoreSharedPreference.getInt("pref_app_theme", 0) == 1;

            // Example: pref_app_theme 1 passes View.GONE as the third argument, and 0 passes
            // View.VISIBLE.
            ToolbarViewUtils.SetToolBar(mActivity, null, isGroceryTheme ? View.GONE : View.VISIBLE, View.GONE, 0, 0,
                    0, "", false);
            // The title is hidden so the toolbar shows only its custom views.
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            if (isBottomNavigationTheme) {
                setBottomNavigationView();
            } else {
                setNavigationDrawerView();
            }
            // The wish list shortcut is shown and wired only when the WISHLIST add-on is present;
            // otherwise it keeps the visibility set by the layout.
            if (SplashBaseActivity.addonStaticList.contains("WISHLIST")) {
                lrToolbarWishList.setVisibility(View.VISIBLE);
                lrToolbarWishList.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                    @Override
                    public void onComplete(LayoutRipple rippleView) {
                        Utils.changeActivity(mActivity, WishListClass);
                        Utils.setActivityTransitionAnimation(mActivity);
                    }
                });
            }

            // Search is reachable from the toolbar in both navigation styles.
            lrToolbarSearchBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(mActivity, SearchActivity.class);
                    Utils.setActivityTransitionAnimation(mActivity);
                }
            });

            // Has its own try so a database failure only skips the icon change; a count above zero
            // switches to the filled wish list drawable.
            try {
                WishListDataBase dbWishList = new WishListDataBase(getApplicationContext());
                if (dbWishList.checkTotalCount() > 0) {
                    imgToolbarWishList.setImageResource(R.drawable.ic_menu_wishlist_fill);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Static, but it depends on activity, drawer, toolbar, context, lrToolbarCart and
     * navigationDrawerAdapter being set beforehand; nothing in this class assigns
     * navigationDrawerAdapter, so the subclass must set it before bindViews runs.
     */
    public static void setNavigationDrawerView() {

        toggle = new ActionBarDrawerToggle(activity, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Forwarding zero instead of slideOffset keeps the toggle icon from animating
                // while the drawer is dragged.
                super.onDrawerSlide(drawerView, 0);
            }

        };

        // Registering the toggle and syncing its state lets the toolbar icon open the drawer and
        // show the drawer's current state.
        drawer.setDrawerListener(toggle);// for side nav menu
        toggle.syncState();

        // Defaults from resources; they stay in place when the store has no app strings or parsing
        // fails.
        HomeLabel = activity.getString(R.string.label_menu_home);
        CategoryLabel = activity.getString(R.string.label_menu_categories);
        ProductLabel = activity.getString(R.string.label_menu_Product);
        CollectionLabel = activity.getString(R.string.label_menu_collection);
        BrandLabel = activity.getString(R.string.label_menu_brand);

        NotificationLabel = activity.getString(R.string.label_menu_notification);
        ShoppingCartLabel = activity.getString(R.string.label_menu_my_cart);
        WishListLabel = activity.getString(R.string.label_menu_wishlist);
        OrdersLabel = activity.getString(R.string.label_menu_my_order);
        MyAccountLabel = activity.getString(R.string.label_menu_account);
        ChatLabel = activity.getString(R.string.label_menu_chats);

        try {
            final StoreDTO storeDTO = SplashBaseActivity.storeDTO;
            // Parsed only when the settings carry app strings. Any exception, such as missing
            // settings, bad JSON or a null navigationArray, keeps the resource labels, but labels
            // assigned before the failure stay overridden.
            if ((storeDTO != null) && (!storeDTO.getmSettingsData().androidAppStrings.equals(""))) {
                final Gson gson = new Gson();
                StoreDTO.AppStringDTO appStringDTO = gson.fromJson(storeDTO.getmSettingsData().androidAppStrings,
                        StoreDTO.AppStringDTO.class);

                StoreDTO.AppStringDTO.NavigationArray navigationArray = appStringDTO.navigationArray;

                HomeLabel = navigationArray.getHome(mActivity);
                CategoryLabel = navigationArray.getCategories(mActivity);
                ProductLabel = navigationArray.getProducts(mActivity);
                CollectionLabel = navigationArray.getCollections(mActivity);
                BrandLabel = navigationArray.getBrands(mActivity);

                NotificationLabel = navigationArray.getNotification(mActivity);
                ShoppingCartLabel = navigationArray.getShoppingCart(mActivity);
                WishListLabel = navigationArray.getWhishlist(mActivity);
                OrdersLabel = navigationArray.getMyOrders(mActivity);
                MyAccountLabel = navigationArray.getMyAccount(mActivity);
                ChatLabel = navigationArray.getChat(mActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Default order: home, enabled modules, an optional divider, notifications, cart, wish
        // list, orders, account, an optional divider, then chat. Home, notifications and account
        // are added in every case.
        navigationItem.add(
                new NavigationDTO(HomeLabel, BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.ic_menu_home), null, false, true, false));

        if (SplashBaseActivity.moduleStaticList.contains("CATEGORIES")) {
            navigationItem.add(
                    new NavigationDTO(CategoryLabel, BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.ic_menu_category), null, false, true, false));
        }
        if (SplashBaseActivity.moduleStaticList.contains("PRODUCTS")) {
            navigationItem.add(
                    new NavigationDTO(ProductLabel, BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.ic_menu_product), null, false, true, false));
        }
        if (SplashBaseActivity.moduleStaticList.contains("COLLECTIONS")) {
            navigationItem.add(
                    new NavigationDTO(CollectionLabel, BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.ic_menu_collection), null, false, true, false));

        }
        if (SplashBaseActivity.moduleStaticList.contains("MANUFACTURERS")) {
            navigationItem.add(
                    new NavigationDTO(BrandLabel, BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.ic_menu_manufacture), null, false, true, false));
        }
        // The grocery theme separates groups with an empty-labelled circle row whose fourth flag
        // is true, the same shape built below for store divider links.
        if (isGroceryTheme) {
            navigationItem.add(
                    new NavigationDTO("", BitmapFactory
                            .decodeResource(context.getResources(), R.drawable.ic_circle), null, true, true, false));
        }
        navigationItem.add(
                new NavigationDTO(NotificationLabel,
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_menu_notification_flat), null,
                        false, true, true));

        // The cart row needs purchases allowed; the orders row further down also needs the
        // PRODUCTS module.
        if (isAllowPurchase) {
            navigationItem.add(
                    new NavigationDTO(ShoppingCartLabel, BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.ic_menu_shopping_cart), null, false, true, false));
        }

        if (SplashBaseActivity.addonStaticList.contains("WISHLIST")) {
            navigationItem.add(
                    new NavigationDTO(WishListLabel,
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_menu_wishlist_fill), null,
                            false, true, false));
        }
        if (isAllowPurchase) {
            if (SplashBaseActivity.moduleStaticList.contains("PRODUCTS")) {
                navigationItem.add(
                        new NavigationDTO(OrdersLabel, BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.ic_menu_orders), null, false, true, true));
            }
        }

        navigationItem.add(
                new NavigationDTO(MyAccountLabel, BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.ic_menu_person), null, false, true, true));

        if (isGroceryTheme) {
            navigationItem.add(
                    new NavigationDTO("", BitmapFactory
                            .decodeResource(context.getResources(), R.drawable.ic_circle), null, true, true, false));
        }
        if (SplashBaseActivity.moduleStaticList.contains("CHAT")) {
            navigationItem.add(
                    new NavigationDTO(ChatLabel, BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.ic_menu_chat), null, false, true, true));
        }

        try {
            // A store-defined navigation list replaces the default menu
            if (SplashBaseActivity.navigationItemList.size() > 0) {

                // The default rows built above are discarded, and the image table is emptied so
                // icons from an earlier list can't match.
                navigationItem.clear();
                ImageDataBase imageDataBase = new ImageDataBase(activity);
                imageDataBase.clearTables();

                // All icons are saved in a separate first pass so the table can be read once
                // through getAllImages.
                for (StoreDTO.AppItemDTO navigationItemDTO : SplashBaseActivity.navigationItemList) {
                    LayoutViewUtils.SaveNavigationIcon(mActivity, navigationItemDTO.getText(),
                            navigationItemDTO.getIcon());
                }

                List<NavigationDTO> navigationList = imageDataBase.getAllImages();

                for (StoreDTO.AppItemDTO navigationItemDTO : SplashBaseActivity.navigationItemList) {
                    String redirectLink = navigationItemDTO.getLink();

                    // The launcher icon is the fallback when no saved image name equals the item
                    // text. The first match wins, so two items with the same text share one icon.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

                    for (NavigationDTO navigationDTO : navigationList) {
                        if (navigationDTO.getImageName().equals(navigationItemDTO.getText())) {
                            bitmap = ImageDataBase.getImage(navigationDTO.getImage());
                            break;
                        }
                    }

                    // Example: the link divider:1 splits to divider and becomes a divider row,
                    // while category:12 or a link without a colon becomes a normal row that keeps
                    // the full link. A null link throws, and the catch leaves the list as filled
                    // so far.
                    if (redirectLink.contains(":")) {
                        if (redirectLink.split(":")[0].equals("divider")) {
                            navigationItem
                                    .add(new NavigationDTO("", bitmap, null, true, true, false));
                        } else {
                            NavigationDTO navigationDTO = new NavigationDTO(navigationItemDTO.getText(), bitmap, null, false, true, false);
                            navigationDTO.setRedirectLink(navigationItemDTO.getLink());
                            navigationItem.add(navigationDTO);
                        }
                    } else {
                        NavigationDTO navigationDTO = new NavigationDTO(navigationItemDTO.getText(), bitmap, null, false, true, false);
                        navigationDTO.setRedirectLink(navigationItemDTO.getLink());
                        navigationItem.add(navigationDTO);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops any null rows before the adapter redraws.
        navigationItem.removeAll(Collections.singleton(null));

        navigationDrawerAdapter.notifyDataSetChanged();

        // change to current theme color
        ThemeUtils.changeDrawerMenuColor(activity);

        // Cart Ui
        bundle = new Bundle();
        bundle.putSerializable("cart_type", "cart_slide_menu");

        // Hide the cart when purchases aren't allowed
        lrToolbarCart.setVisibility(isAllowPurchase ? View.VISIBLE : View.GONE);

        // Unlike the bottom navigation listener, this one starts the cart without the transition
        // animation.
        lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {

                Utils.changeActivity(mActivity, CartClass);
            }
        });

        // Header of App
        LayoutViewUtils.setHeaderData(activity, llHeaderProfile, tvProfileName, imgStoreIcon, ProfileClass);
    }

    /**
     * Hides bottom tabs for modules the store lacks; the tab views are looked up inside
     * bottomNavigationView by id.
     */
    private void setBottomNavigationView() {
        bottomNavigationView.findViewById(R.id.nav_product).setVisibility(
                SplashBaseActivity.moduleStaticList.contains("PRODUCTS") ? View.VISIBLE : View.GONE);
        bottomNavigationView.findViewById(R.id.nav_categories).setVisibility(
                SplashBaseActivity.moduleStaticList.contains("CATEGORIES") ? View.VISIBLE : View.GONE);
        bottomNavigationView.findViewById(R.id.nav_brand).setVisibility(
                SplashBaseActivity.moduleStaticList.contains("MANUFACTURERS") ? View.VISIBLE : View.GONE);

        try {
            // The accent comes from preferences, with the resource colour as fallback, and colours
            // both the bar container and the menu background.
            int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string",
                    getResources().getColor(R.color.colorAccent));
            int colorPrimaryDark = ThemeUtils.getActionBarColor(mActivity);

            ThemeUtils.init(mActivity);
            llBottomNavigation
                    .setBackgroundColor(colorAccent);

            // ColorStateList uses the first state set that matches, so enabled items get
            // colorPrimaryDark and disabled items the lighter shade; text and icons share the same
            // list.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
            };

            int[] colors = new int[]{
                    colorPrimaryDark,
                    ThemeUtils.getLighterColor(colorPrimaryDark),
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            bottomNavigationView.setItemTextColor(colorStateList);
            bottomNavigationView.setItemIconTintList(colorStateList);
            bottomNavigationView.setBackgroundColor(colorAccent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // In this style the cart listener is set regardless of isAllowPurchase, and the cart
        // view's visibility isn't changed.
        lrToolbarCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                Utils.changeActivity(mActivity, CartClass);
                Utils.setActivityTransitionAnimation(mActivity);
            }
        });

    }

    /**
     * Dispatches by comparing fragmentName with the current labels. A name that matches none still
     * hides the filter and currency bars and closes the drawer. A null name throws at the first
     * equals and is caught, so the drawer stays open.
     */
    public void setFragment(String fragmentName) {
        try {
            llFilterBottomLayout.setVisibility(View.GONE);
            llCurrency.setVisibility(View.GONE);

            SearchActivity.searchResult = null;

            // true when products require login and the user isn't logged in
            boolean isLogin = SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts
                    && !StoreSharedPreference.getBoolean("LoginStatus", false);

            // Home shows ProductListFragment instead of the home fragment when the theme directory
            // is THEME_PROLIST; if the theme can't be read, the catch falls back to
            // HomeBaseFragment.
            if (fragmentName.equals(HomeLabel)) {
                try {
                    Utils.changeFragment(FragmentLayoutID,
                            SplashBaseActivity.storeDTO.getmTheme().getDirectory().equals(Themes.THEME_PROLIST) ? ProductListFragment : HomeBaseFragment,
                            fragmentManager,
                            null,
                            "");
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.changeFragment(FragmentLayoutID, HomeBaseFragment, fragmentManager, null, "");
                }
            } else if (fragmentName.equals(CategoryLabel)) {

                // Section lists are gated only when the display settings require login to view
                // products; each branch passes its own code to RedirectToLogin.
                if (isLogin) {
                    Utils.RedirectToLogin(mActivity, 6);
                } else {
                    Utils.changeFragment(FragmentLayoutID, CategoryBaseListFragment, fragmentManager, null, "");
                }
            } else if (fragmentName.equals(ProductLabel)) {
                // reset all filter data to default
                StoreSharedPreference.putBoolean("pref_searching_perform", false);
                StoreSharedPreference.putBoolean("apply_filter_data", false);
                StoreSharedPreference.putString("pref_search_string", "");
                StoreSharedPreference.putString("pref_short_string", "");
                StoreSharedPreference.putBoolean("pref_short", false);
                FilterBaseActivity.filterSelectedList.clear();

                if (isLogin) {
                    Utils.RedirectToLogin(mActivity, 5);
                } else {
                    // product_type selects the listing mode; onResume passes
                    // product_type_searching to the same fragment for search results.
                    Bundle bundle = new Bundle();
                    bundle.putString("product_type", "product_type_product");

                    Utils.changeFragment(FragmentLayoutID, ProductListFragment, fragmentManager, bundle, "");
                }
            } else if (fragmentName.equals(CollectionLabel)) {

                if (isLogin) {
                    Utils.RedirectToLogin(mActivity, 7);
                } else {
                    Utils.changeFragment(FragmentLayoutID, CollectionBaseListFragment, fragmentManager, null, "");
                }

            } else if (fragmentName.equals(BrandLabel)) {

                if (isLogin) {
                    Utils.RedirectToLogin(mActivity, 8);
                } else {
                    Utils.changeFragment(FragmentLayoutID, ManufacturerListFragment, fragmentManager, null, "");
                }
            } else if (fragmentName.equals(NotificationLabel)) {

                // Notifications, orders, account and chat check LoginStatus directly, whatever the
                // product-login setting, while cart, wish list and gift card open without a check.
                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    Utils.changeActivity(mActivity, NotificationBaseListActivity);
                } else {
                    Utils.RedirectToLogin(mActivity, 4);
                }
            } else if (fragmentName.equals(ShoppingCartLabel)) {
                Utils.changeActivity(mActivity, CartClass);
            } else if (fragmentName.equals(WishListLabel)) {
                Utils.changeActivity(mActivity, WishListClass);
            } else if (fragmentName.equals(OrdersLabel)) {
                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    Utils.changeActivity(mActivity, MyOrdersClass);
                } else {
                    Utils.RedirectToLogin(mActivity, 4);
                }
            } else if (fragmentName.equals(MyAccountLabel)) {
                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    Utils.changeActivity(mActivity, ProfileClass);
                } else {
                    Utils.RedirectToLogin(mActivity, 0);
                }
            } else if (fragmentName.equals(getString(R.string.label_menu_gift_card))) {
                Utils.changeActivity(mActivity, GiftCardClass);
            } else if (fragmentName.equals(ChatLabel)) {
                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    Utils.changeActivity(mActivity, ChatClass);
                } else {
                    Utils.RedirectToLogin(mActivity, 3);
                }
            }

            // Runs after every branch, including those that start another activity.
            drawer.closeDrawer(GravityCompat.START);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On each return it handles a pending navigation flagged by pref_login, refreshes the cart
     * badge when purchases are allowed, and shows results of a search flagged by
     * pref_searching_perform.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (StoreSharedPreference.getBoolean("pref_login", false)) {
                // Each flag is cleared before its action so a later resume doesn't replay it.
                StoreSharedPreference.putBoolean("pref_login", false);
                setFragment(targetFragment);
            }

            if (isAllowPurchase) {
                ToolbarViewUtils.SetToolBarCartCount(mActivity);
            }

            // Unlike the menu product path, this branch keeps pref_search_string so the searching
            // list can use the query.
            if (StoreSharedPreference.getBoolean("pref_searching_perform", false)) {
                StoreSharedPreference.putBoolean("pref_searching_perform", false);

                // true when products require login and the user isn't logged in
                boolean isLogin = SplashBaseActivity.displaySettingDTO.requireLoginToViewProducts
                        && !StoreSharedPreference.getBoolean("LoginStatus", false);

                // reset all filter data to default
                StoreSharedPreference.putBoolean("apply_filter_data", false);
                StoreSharedPreference.putString("pref_short_string", "");
                StoreSharedPreference.putBoolean("pref_short", false);
                FilterBaseActivity.filterSelectedList.clear();

                if (isLogin) {
                    Utils.RedirectToLogin(mActivity, 5);
                } else {
                    StoreSharedPreference.putBoolean("pref_searching_perform", false);
                    Bundle bundle = new Bundle();
                    bundle.putString("product_type", "product_type_searching");

                    Utils.changeFragment(FragmentLayoutID, ProductListFragment, fragmentManager, bundle, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes an open drawer first. Otherwise back behaves normally, except when the container
     * shows an instance of HomeBaseFragment's class or is empty; then two presses are needed to
     * leave.
     */
    @Override
    public void onBackPressed() {

        try {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                String fragmentName = fragmentManager.findFragmentById(FragmentLayoutID) == null
                ? HomeBaseFragment.getClass().getName()
                        : fragmentManager.findFragmentById(FragmentLayoutID).getClass().getName();

                // Matching is by class name, so any instance of the home fragment's class counts
                // as home.
                if (fragmentName.equals(HomeBaseFragment.getClass().getName())) {

                    // exit only on a second back press within two seconds
                    if (doublePressToExit) {
                        super.onBackPressed();
                        finish();
                    } else {
                        // Example: a press at 0 s sets the flag and shows the toast; a second
                        // press before 2 s finishes the activity, while a press at 2.5 s starts
                        // the cycle again.
                        this.doublePressToExit = true;

                        LogToastUtils.ShowToast( getString(R.string.message_press_back), Toast.LENGTH_SHORT);

                        // Handler() binds to the calling thread's looper, here the main thread, so
                        // the reset runs there after 2000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doublePressToExit = false;
                            }
                        }, 2000);
                    }
                } else {
                    // Leaving a non-home fragment also hides the bottom navigation container when
                    // one was supplied.
                    super.onBackPressed();

                    if (llBottomNavigation != null) {
                        llBottomNavigation.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-instance flag set by the first back press on home and cleared by the delayed runnable.
     */
    public boolean doublePressToExit = false;
}
