/*
 * Hosts the store's main screen. It picks a bottom-navigation or single-drawer layout from the
 * stored theme type, builds the navigation drawer list, registers fragments and destination
 * activities with the inherited base activity, and shows a first fragment. onCreate keeps a fixed
 * order: theme before super.onCreate, layout before setId, view lookups before initializeView, and
 * fragment registration before setFragment. Drawer clicks come back through
 * onNavigationItemClicked, which either opens the item's slug as an app link or switches fragment,
 * then updates the adapter's selection.
 */
package com.ixteza;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ixteza.adapter.NavigationDrawerAdapter;
import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.CollectionListFragment;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ManufacturerListFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.library.HelpFAQActivity;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.constatnts.Themes;
import com.ixteza.library.adapter.NavigationDrawerBaseAdapter;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class MainActivity extends MainBaseActivity implements NavigationDrawerBaseAdapter.NavigationBaseViewHolder.ClickListener {

    /**
     * Static reference to the running activity, used as the context for preferences, the adapter
     * and app links; each onCreate replaces it.
     */
    private static Activity mactivity;
    /**
     * Static handle to the click listener, set to the current activity before the drawer adapter
     * is built with it.
     */
    public static NavigationDrawerBaseAdapter.NavigationBaseViewHolder.ClickListener listener;

    @TargetApi(23)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            mactivity = this;
            mActivity = this;
            StoreSharedPreference.init(mactivity);
            // Preferences are initialised before the theme type is read. The theme is applied
            // before super.onCreate so it is in place when the layout is inflated.
            ThemeUtils.changeToTheme(mactivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            // Only the exact value theme_bottom_navigation_view selects the bottom layout. A
            // missing preference yields the slide default and the single drawer layout.
            isBottomNavigationTheme = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view");
            if (isBottomNavigationTheme) {
                setContentView(R.layout.activity_main_bottom_navigation);
            } else {
                setContentView(R.layout.activity_main_single_drawer);
            }
            listener = this;
            // Views whose ids are absent from the chosen layout are left null by findViewById.
            setId();
            FragmentLayoutID = R.id.fragment_main;
            // The adapter is built from the inherited navigationItem list and wired to this
            // activity's click handler, then the first row is marked selected.
            navigationDrawerAdapter = new NavigationDrawerAdapter(mactivity, navigationItem, listener);
            LayoutManagerUtils.setLinerLayoutManager(mactivity, recycleView);
            recycleView.setAdapter(navigationDrawerAdapter);
            navigationDrawerAdapter.notifyDataSetChanged();
            ((NavigationDrawerAdapter)navigationDrawerAdapter).toggleSelection(0);

            initializeView(navigationView,
                    drawer,
                    toolbar,
                    lrToolbarCart,
                    lrToolbarWishList,
                    lrToolbarSearchBack,
                    imgStoreIcon,
                    imgToolbarWishList,
                    tvProfileName,
                    llHeaderProfile,
                    recycleView,
                    imgToolbarSearch,
                    llFilterBottomLayout, bottomNavigationView, llBottomNavigation);

            // Registers the five fragments and the eleven activity classes that navigation can
            // reach, with fragment_main as the container.
            initializeAllFragments(R.id.fragment_main,
                    new HomeFragment(),
                    new CategoryListFragment(),
                    new ProductListFragment(),
                    new CollectionListFragment(),
                    new ManufacturerListFragment(),
                    NotificationListActivity.class,
                    LoginActivity.class,
                    CartActivity.class,
                    WishListActivity.class,
                    MyOrdersActivity.class,
                    ProfileActivity.class,
                    GiftCardActivity.class,
                    ChatActivity.class,
                    ContactUsActivity.class,
                    AboutUsActivity.class,
                    HelpFAQActivity.class);

            String fragment = HomeLabel;
            try {
                // When the launching intent has no extras, getExtras returns null, the call
                // throws, and the home label is used instead.
                fragment = getIntent().getExtras().getString("fragment");
            } catch (Exception e) {
                fragment = HomeLabel;
            }

            // On recreation the framework restores the previous fragments, so the first fragment
            // is set only on a fresh start.
            if (savedInstanceState != null) return;
            try {
                // A store whose theme directory equals Themes.THEME_PROLIST always opens on the
                // product list and ignores the requested fragment. If the store data or its theme
                // is missing, the exception path falls back to home.
                setFragment(SplashActivity.storeDTO.getmTheme().getDirectory().equals(Themes.THEME_PROLIST)?ProductLabel:fragment);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    setFragment(HomeLabel);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setId() {
        llFilterBottomLayout = (LinearLayout) findViewById(R.id.ll_filter_bottom_layout);
        imgToolbarSearch = (ImageView) findViewById(R.id.img_toolbar_search);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view_navigation_drawer);
        imgToolbarWishList = (ImageView) findViewById(R.id.img_toolbar_wish_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        lrToolbarSearchBack = (LayoutRipple) findViewById(R.id.lr_toolbar_search_back);
        lrToolbarWishList = (LayoutRipple) findViewById(R.id.lr_toolbar_wish_list);
        lrToolbarCart = (LayoutRipple) findViewById(R.id.lr_toolbar_cart);
        llHeaderProfile = (LinearLayout) findViewById(R.id.ll_header_profile);
        tvProfileName = (TextView) findViewById(R.id.tv_main_profile_name);
        imgStoreIcon = (ImageView) findViewById(R.id.img_main_store_icon);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        llBottomNavigation = (LinearLayout) findViewById(R.id.ll_bottom_navigation);
        llMainCurrency = (LinearLayout) findViewById(R.id.ll_main_currency);
        recyclerViewCurrency = (RecyclerView) findViewById(R.id.recycle_view_currency);
        llCurrency = (LinearLayout) findViewById(R.id.ll_currency);
        tvCurrencyTitle = (TextView) findViewById(R.id.tv_currency_title);
        tvHeaderCurrency = (TextView) findViewById(R.id.tv_main_currency);
    }

    @Override
    public void onNavigationItemClicked(int position) {
        try {
            // The item's navigation menu value serves as a slug, used either as an app link or as
            // a fragment label.
            String slugurl = navigationItem.get(position).getNavigationMenu();
            // When SplashBaseActivity holds navigation items, the filter bar and currency panel
            // are hidden, the slug is resolved as an app link, and the drawer is closed. Otherwise
            // the slug goes to setFragment. Either way the clicked row then becomes the single
            // selected item.
            if (SplashBaseActivity.navigationItemList.size() > 0) {
                llFilterBottomLayout.setVisibility(View.GONE);
                llCurrency.setVisibility(View.GONE);
                LayoutViewUtils.setViewFromAppLinks(mactivity,slugurl);
                drawer.closeDrawer(Gravity.START);
            } else {
                setFragment(slugurl);
            }
            ((NavigationDrawerAdapter) navigationDrawerAdapter).singleSelection(position);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
