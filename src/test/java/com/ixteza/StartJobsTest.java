package com.ixteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixteza.fragment.CategoryListFragment;
import com.ixteza.fragment.CollectionListFragment;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ManufacturerListFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.library.HelpFAQActivity;
import com.ixteza.library.StoreUnderMaintenanceActivity;
import com.ixteza.library.WebViewActivity;
import com.ixteza.library.utils.StoreSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Arrays;

/** The start, the first launch's permission screen, the drawer, the home page and the newsletter. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own host.
     */
    private final Host host = new Host();

    @Test
    public void startLoadsTheStoreAndShowsMain() {
        host.launchToMain();
        assertEquals("store1", StoreSharedPreference.getString("pref_store_id", ""));
        assertTrue(StoreSharedPreference.getBoolean("pref_allow_purchase", false));
        assertEquals(host.current().getString(R.string.Rs), StoreSharedPreference.getString("pref_currency_symbol", ""));
        assertEquals("INR", StoreSharedPreference.getString("pref_currency_locale", ""));
        assertTrue(StoreSharedPreference.getString("pref_cart_id", "").startsWith("cart"));
    }

    @Test
    public void storeUnderMaintenanceShowsInsteadOfMain() throws Exception {
        // The store goes down before the launch, because the start reads this flag while loading
        // the store.
        StandIn.http("POST", "/seller/website", "{\"isDown\":true}");
        try {
            host.launch();
            host.waitForScreen(StoreUnderMaintenanceActivity.class);
            assertTrue(host.visibleTexts().contains(host.current().getString(R.string.message_under_maintenance)));
        } finally {
            // Runs even when an assertion fails, so that later tests don't launch into the
            // maintenance screen.
            StandIn.http("POST", "/seller/website", "{\"isDown\":false}");
        }
    }

    @Test
    public void storeInAnotherCurrencyStartsWithItsRates() throws Exception {
        StandIn.http("POST", "/seller/website", "{\"currency\":\"USD\"}");
        try {
            host.launchToMain();
            // Only the ending is checked, since the symbol may carry a prefix before the dollar
            // sign; the rate "1.0" means prices in the store's own currency are used unchanged.
            assertTrue(StoreSharedPreference.getString("pref_currency_symbol", "").endsWith("$"));
            assertEquals("USD", StoreSharedPreference.getString("pref_currency_locale", ""));
            assertEquals("1.0", StoreSharedPreference.getString("pref_currency_rate", ""));
        } finally {
            StandIn.http("POST", "/seller/website", "{\"currency\":\"INR\"}");
        }
    }

    @Test
    public void permissionScreenNextGrantsAndGoesOnToMain() {
        host.launch();
        host.waitForScreen(PermissionGetActivity.class);
        // Next asks for the permissions; the host then grants them, and only after that does the
        // flow go on to MainActivity and record the grant.
        host.tap(R.id.lr_permission_next);
        host.allowRequestedPermissions();
        host.waitForScreen(MainActivity.class);
        assertTrue(StoreSharedPreference.getBoolean("pref_permission_grant_status", false));
    }

    @Test
    public void permissionScreenSkipGoesOnToMainWithoutGrant() {
        host.launch();
        host.waitForScreen(PermissionGetActivity.class);
        // Skip goes on without asking, so the grant flag keeps its false default.
        host.tap(R.id.lr_permission_skip);
        host.waitForScreen(MainActivity.class);
        assertFalse(StoreSharedPreference.getBoolean("pref_permission_grant_status", false));
    }

    @Test
    public void drawerOpensEachItemAndSendsAGuestToLogin() {
        MainActivity main = host.launchToMain();
        // The default menu has 11 rows: the five fragment rows and the six screen rows tried
        // below.
        assertEquals(11, ((RecyclerView) main.findViewById(R.id.recycle_view_navigation_drawer)).getAdapter().getItemCount());
        // Two parallel arrays: the label at index i must open the class at the same index.
        String[] fragments = {"Home", "Categories", "Products", "Collections", "Brands"};
        Class<?>[] fragmentClasses = {HomeFragment.class, CategoryListFragment.class, ProductListFragment.class, CollectionListFragment.class, ManufacturerListFragment.class};
        for (int i = 0; i < fragments.length; i++) {
            host.drawer(fragments[i]);
            // Copied into a local because the lambda can't capture the changing loop index i.
            Class<?> expected = fragmentClasses[i];
            assertTrue(fragments[i], host.waitFor(() -> expected.isInstance(shown(main)), 5000));
        }
        String[] screens = {"Notifications", "Cart", "Wishlist", "My Orders", "My Account", "Chat"};
        // A guest who taps Notifications, My Orders, My Account or Chat is sent to login; Cart and
        // Wishlist open for a guest.
        Class<?>[] screenClasses = {LoginActivity.class, CartActivity.class, WishListActivity.class, LoginActivity.class, LoginActivity.class, LoginActivity.class};
        for (int i = 0; i < screens.length; i++) {
            host.drawer(screens[i]);
            // The opened screen is finished and the test waits for MainActivity again, so the next
            // drawer tap happens on the main screen.
            host.waitForScreen(screenClasses[i].asSubclass(Activity.class)).finish();
            host.waitForScreen(MainActivity.class);
        }
    }

    @Test
    public void storeMenuOpensItsLinks() throws Exception {
        String[][] links = {
                {"About Us", "activity:com.ixteza.AboutUsActivity"},
                {"Contact Us", "activity:com.ixteza.ContactUsActivity"},
                {"FAQ", "activity:com.ixteza.library.HelpFAQActivity"},
                {"Gift Cards", "activity:com.ixteza.GiftCardActivity?isLoginRequired:false"},
                {"Shipping", "/pages/shipping"},
                {"Oxford shirt", "product:1001"},
                {"Shirts", "category:shirts"},
                {"Summer Picks", "collection:101"},
                {"Northwind", "manufacturer:northwind"}};
        // Index i here is the screen that the link at index i must open.
        Class<?>[] screens = {AboutUsActivity.class, ContactUsActivity.class, HelpFAQActivity.class, GiftCardActivity.class, WebViewActivity.class,
                ProductDetailsActivity.class, CategoryDetailActivity.class, CollectionDetailActivity.class, ManufacturerDetailActivity.class};
        StringBuilder app = new StringBuilder();
        for (String[] link : links) {
            // Builds a JSON array of menu items; the first link gives [{"item":{"text":"About
            // Us","link":"activity:com.ixteza.AboutUsActivity"}}, and each later one is joined
            // with a comma.
            app.append(app.length() == 0 ? "[" : ",").append("{\"item\":{\"text\":\"").append(link[0]).append("\",\"link\":\"").append(link[1]).append("\"}}");
        }
        // The array travels as a string inside the "app" field, so each of its double quotes is
        // escaped with a backslash.
        StandIn.http("POST", "/seller/website", "{\"app\":\"" + app.append("]").toString().replace("\"", "\\\"") + "\"}");
        try {
            MainActivity main = host.launchToMain();
            // With a custom menu the drawer has one row per link, 9 here, in place of the default
            // 11.
            assertEquals(links.length, ((RecyclerView) main.findViewById(R.id.recycle_view_navigation_drawer)).getAdapter().getItemCount());
            for (int i = 0; i < links.length; i++) {
                host.drawer(links[i][0]);
                Activity shown = host.waitForScreen(screens[i].asSubclass(Activity.class));
                if (shown instanceof ManufacturerDetailActivity) {
                    // The link names the brand by its slug: the screen looks the brand up, then lists its products.
                    assertTrue(host.waitFor(() -> host.visibleTexts().contains("Northwind")
                            && host.visibleTexts().stream().anyMatch(List.of("Classic Oxford Shirt", "Linen Summer Shirt", "Slim Chinos", "Cargo Trousers")::contains), 10000));
                }
                // Finishing and then waiting for MainActivity returns to the drawer before the
                // next link is tried.
                shown.finish();
                host.waitForScreen(MainActivity.class);
            }
        } finally {
            // An empty "app" value drops the nine-link menu, so later launches in this run don't
            // get it.
            StandIn.http("POST", "/seller/website", "{\"app\":\"\"}");
        }
    }

    @Test
    public void homePageFillsRefreshesAndOpensWhatIsTapped() {
        MainActivity main = host.launchToMain();
        // slider, categories, new arrivals and on sale, trending, collections, testimonial
        String[] sections = {"Summer shirts", "Clothing", "New arrivals", "On sale", "Trending now", "Summer Picks", "Meera K"};
        // All seven section texts must be on view at the same time, which shows that every section
        // loaded.
        assertTrue(host.waitFor(() -> host.visibleTexts().containsAll(Arrays.asList(sections)), 10000));

        // The stamp saved by the first load; the refresh has to change it.
        long loaded = StoreSharedPreference.getLong("pref_time_stamp", 0);
        SwipeRefreshLayout pull = main.findViewById(R.id.swipe_refresh_layout_home);
        pullDown(pull);
        // A pull long enough to trigger starts the spinner, which shows the gesture was taken as a
        // refresh.
        assertTrue(pull.isRefreshing());
        // The spinner's animation ends on a drawn frame, which Robolectric doesn't reach; at its end
        // the layout calls its refresh listener, as here.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        assertTrue(host.waitFor(() -> StoreSharedPreference.getLong("pref_time_stamp", 0) != loaded, 5000));
        // The view is looked up again, because the refresh may rebuild the page; the sections have
        // to come back once the spinner stops.
        assertTrue(host.waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout_home)).isRefreshing()
                && host.visibleTexts().containsAll(Arrays.asList(sections)), 10000));

        // Each tap target is a text from the sections above, and it opens the screen at the same
        // index in screens.
        String[] taps = {"Classic Oxford Shirt", "Clothing", "Summer Picks"};
        Class<?>[] screens = {ProductDetailsActivity.class, CategoryDetailActivity.class, CollectionDetailActivity.class};
        for (int i = 0; i < taps.length; i++) {
            host.tapText(taps[i]);
            host.waitForScreen(screens[i].asSubclass(Activity.class)).finish();
            host.waitForScreen(MainActivity.class);
        }
    }

    @Test
    public void newsletterSubscriptionHidesTheBox() {
        MainActivity main = host.launchToMain();
        View box = main.findViewById(R.id.ll_home_subscribe);
        host.tap(R.id.lr_home_subscribe);
        // Waits 800 ms for a change; a tap with an empty address has to leave the subscribe box on
        // view.
        host.waitFor(() -> false, 800);
        assertEquals(View.VISIBLE, box.getVisibility());
        ((EditText) main.findViewById(R.id.et_home_subscribe)).setText("news" + System.nanoTime() + "@example.com");
        host.tap(R.id.lr_home_subscribe);
        assertTrue(host.waitFor(() -> box.getVisibility() == View.GONE, 5000));
    }

    /** A finger pulls the list down from its top. */
    private void pullDown(View view) {
        // All the events share the down time t, and each event's own time grows with y, so the
        // gesture reads as one steady drag.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        // Moves in 30-pixel steps from 60 to 630, 20 events in all, pulling well past the start at
        // y 50 so the pull goes beyond the refresh threshold.
        for (int y = 60; y <= 650; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 650, 0));
        host.step();
    }

    /**
     * The fragment that MainActivity currently holds in its fragment_main container, or null if
     * there is none.
     */
    private Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
    }
}
