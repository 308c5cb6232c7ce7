package com.ixteza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.CategoryBaseDetailActivity;
import com.ixteza.library.CollectionBaseDetailActivity;
import com.ixteza.library.FilterBaseActivity;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.QuestionActivity;
import com.ixteza.library.ManufacturerDetailBaseActivity;
import com.ixteza.library.SearchActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.StoreFrontApplication;
import com.ixteza.library.adapter.SelectableAdapter;
import com.ixteza.library.fragment.CategoryBaseListFragment;
import com.ixteza.library.fragment.CollectionBaseListFragment;
import com.ixteza.library.fragment.HomeBaseFragment;
import com.ixteza.library.fragment.ManufacturerBaseListFragment;
import com.ixteza.library.fragment.ProductBaseListFragment;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/**
 * Does the host's part for the app under Robolectric, as a phone would: Robolectric creates the
 * Application that the manifest names; the socket is pointed at the stand-in backend (the
 * setting); the manifest's launcher activity starts; every activity the app starts is started in
 * turn, and a finished one is closed.
 */
public final class Host {

    /** The socket of the test before: its late replies would reach this test's static listeners. */
    private static Socket previous;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private long clock = System.currentTimeMillis();
    /** When the backend last sent the app something. */
    private volatile long lastPacket = System.currentTimeMillis();

    public Host() {
        // Requests that the test before left queued on AsyncTask's serial executor run to their end
        // first, before this test's socket is there: the app's request state is static.
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        try {
            drained.await(20, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Socket given = StoreFrontApplication.getSocket();
        // The socket that the app's requests last went through may be an earlier test's own socket
        // (a test without this host): it retries its production address for good, and each failed
        // try hands the app's static request listener an empty reply.
        Socket requests = (Socket) staticValue(SocketAsyncInterfaceUtils.class, "mSocket");
        for (Socket old : new Socket[] {given, previous, requests}) {
            if (old != null) {
                // Its listeners go first, at once: the close itself runs later on the socket's thread.
                old.off();
                old.close();
            }
        }
        // What those sockets' replies posted to the main thread since the test before ended goes
        // with that process.
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        // A new process: the splash's static once-only flag, the store's menu, the home page's
        // sections, the search history, the filters, the checkout answers and the catalogue's lists
        // start empty, and the main screen's currency view isn't there yet.
        SplashBaseActivity.isDataSet = false;
        SplashBaseActivity.navigationItemList.clear();
        MainBaseActivity.tvHeaderCurrency = null;
        // New lists: the app also points some of these at lists of its replies, or at null.
        HomeBaseFragment.homeSlidersList = new ArrayList<>();
        HomeBaseFragment.homeCategoryList = new ArrayList<>();
        HomeBaseFragment.homeSaleProductList = new ArrayList<>();
        HomeBaseFragment.homeTrendingProductList = new ArrayList<>();
        HomeBaseFragment.homeNewArrivalProductList = new ArrayList<>();
        HomeBaseFragment.homeCollectionProductList = new ArrayList<>();
        HomeBaseFragment.homeCollectionList = new ArrayList<>();
        HomeBaseFragment.testimonialDataList = new ArrayList<>();
        SearchActivity.recentSearchProductList = new ArrayList<>();
        FilterBaseActivity.filterValuesList = new ArrayList<>();
        FilterBaseActivity.filterSelectedList = new ArrayList<>();
        LayoutViewUtils.filterDataList = new ArrayList<>();
        LayoutViewUtils.filterNamesList = new ArrayList<>();
        CategoryBaseDetailActivity.productList = new ArrayList<>();
        CategoryBaseDetailActivity.filterValuesList = new ArrayList<>();
        CollectionBaseDetailActivity.filterValuesList = new ArrayList<>();
        ManufacturerDetailBaseActivity.filterValuesList = new ArrayList<>();
        QuestionActivity.questionAnswersList = new ArrayList<>();
        HomeBaseFragment.homeSliderTitle = null;
        HomeBaseFragment.homeSliderSubTitle = null;
        HomeBaseFragment.isOnSaleProductEnable = false;
        HomeBaseFragment.isTrendingProductEnable = false;
        HomeBaseFragment.isNewArrivalProductEnable = false;
        SearchActivity.productStringArray = null;
        SearchActivity.searchResult = null;
        CategoryBaseDetailActivity.disableProductLazyLoad = false;
        CollectionBaseDetailActivity.disableProductLazyLoad = false;
        ManufacturerDetailBaseActivity.disableProductLazyLoad = false;
        LayoutViewUtils.disableProductLazyLoad = false;
        ManufacturerBaseListFragment.manufacturerList.clear();
        ManufacturerBaseListFragment.manufacturerPageNo = 1;
        ManufacturerBaseListFragment.maxPageNo = 0;
        ManufacturerBaseListFragment.startNum = 0;
        ManufacturerBaseListFragment.disableLazyLoad = false;
        fresh(ManufacturerBaseListFragment.class, "firstVisiblePosition", 0);
        ProductBaseListFragment.productList.clear();
        ProductBaseListFragment.filterValuesList.clear();
        ProductBaseListFragment.disableProductLazyLoad = false;
        ProductBaseListFragment.firstVisiblePosition = 0;
        ProductBaseListFragment.lastVisibleViewPosition = 1;
        CollectionBaseListFragment.collectionList.clear();
        CollectionBaseListFragment.collectionPageNo = 1;
        CollectionBaseListFragment.startNum = 0;
        CollectionBaseListFragment.isLazyLoad = false;
        CategoryBaseListFragment.categoryList.clear();
        fresh(CategoryBaseListFragment.class, "categoryPageNo", 1);
        fresh(CategoryBaseListFragment.class, "firstVisiblePosition", 0);
        // The app's preferences bind again, to this test's fresh app data.
        fresh(StoreSharedPreference.class, "isInit", false);
        try {
            // A phone starts the providers that the manifest declares (Firebase's, Picasso's).
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                if (!provider.name.equals(FileProvider.class.getName())) {
                    Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        IO.Options opts = new IO.Options();
        opts.query = "app-id=" + app.getString(R.string.app_store_id) + "&api-version=2";
        opts.forceNew = true;
        try {
            // The app's own HTTPS requests (search, Paytm's notify) go to the stand-in's https://
            // address: they trust its certificate alone.
            HttpsURLConnection.setDefaultSSLSocketFactory(StandIn.tls());
            StoreFrontApplication.setSocket(IO.socket(StandIn.url(), opts));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        previous = StoreFrontApplication.getSocket();
        previous.io().on(Manager.EVENT_PACKET, args -> lastPacket = System.currentTimeMillis());
        previous.connect();
        // As on a phone that has been online a while: the app starts once its connection is up.
        long end = System.currentTimeMillis() + 20000;
        while (!previous.connected() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private static Object staticValue(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new process: a private static field of the app starts at its first value. */
    private static void fresh(Class<?> owner, String field, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity and lets the app run until the start settles. */
    public Activity launch() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return current();
    }

    /** Starts the app and goes past the first launch's permission screen to the main screen. */
    public MainActivity launchToMain() {
        launch();
        waitForScreen(PermissionGetActivity.class);
        tap(R.id.lr_permission_skip);
        MainActivity main = waitForScreen(MainActivity.class);
        settle();
        return main;
    }

    /**
     * Lets the app run until the backend has been quiet a while and the replies it sent are parsed
     * (the app's AsyncTasks, which may refresh the drawer or send more): the screen has finished
     * loading, as a person waits for it.
     */
    public void settle() {
        long end = System.currentTimeMillis() + 15000;
        do {
            waitFor(() -> System.currentTimeMillis() - lastPacket > 800, Math.max(0, end - System.currentTimeMillis()));
            java.util.concurrent.CountDownLatch parsed = new java.util.concurrent.CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(parsed::countDown);
            waitFor(() -> parsed.getCount() == 0, Math.max(0, end - System.currentTimeMillis()));
            step();
        } while (System.currentTimeMillis() - lastPacket <= 800 && System.currentTimeMillis() < end);
    }

    /** Answers the current screen's last permission request as the system does when the user allows all. */
    public void allowRequestedPermissions() {
        waitFor(() -> shadowOf(current()).getLastRequestedPermission() != null, 5000);
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        step();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the app run until the condition holds or the time is up; answers the condition. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits until an activity of the given class is on top. */
    public <T extends Activity> T waitForScreen(Class<T> screen) {
        if (!waitFor(() -> screen.isInstance(current()), 15000)) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", showing " + current());
        }
        return screen.cast(current());
    }

    public void tap(View view) {
        view.performClick();
        step();
    }

    public void tap(int id) {
        tap(current().findViewById(id));
    }

    /**
     * Runs the main looper with its clock following real time, opens the activities started
     * meanwhile, closes the finished ones.
     */
    public void step() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
        clock = now;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // The app's own screens; an SDK's screen (Razorpay's checkout) is the test's to answer.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())
                    && !next.getComponent().getClassName().startsWith("com.razorpay.")) {
                open(next);
            }
        }
        boolean topClosed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                topClosed |= top;
                stack.remove(i);
                (top ? controller.pause().stop() : controller).destroy();
            }
        }
        if (topClosed && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the main screen's drawer and taps its entry with the label. */
    public void drawer(String label) {
        MainActivity main = waitForScreen(MainActivity.class);
        settle();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // A tap on an entry counts once its ripple ends; if the menu was refreshed meanwhile the tap
        // is lost and the drawer stays open, and a person taps again.
        for (int attempt = 0; attempt < 2; attempt++) {
            drawer.openDrawer(GravityCompat.START, false);
            RecyclerView list = main.findViewById(R.id.recycle_view_navigation_drawer);
            tapEntry(list, label);
            if (waitFor(() -> current() != main || !drawer.isDrawerOpen(GravityCompat.START), 3000)) {
                // The drawer marks the entry whose screen it opened: the tapped one, not one that a
                // menu refresh moved under the tap.
                List<Integer> opened = ((SelectableAdapter<?>) list.getAdapter()).getSelectedItems();
                String entry = opened.size() == 1 ? MainBaseActivity.navigationItem.get(opened.get(0)).getNavigationMenu() : null;
                if (!label.equals(entry)) {
                    throw new AssertionError("drawer entry " + label + " opened " + entry + ", showing " + current());
                }
                return;
            }
        }
    }

    private void tapEntry(RecyclerView list, String label) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            step();
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.tv_navigation_text)).getText().toString().equals(label)) {
                tap(item.findViewById(R.id.lr_navigation_item));
                return;
            }
        }
        throw new AssertionError("no drawer entry " + label);
    }

    /** On the login screen: the stand-in's customer Asha, her email, then her password; waits until she is signed in. */
    public void signIn() {
        ((EditText) waitForScreen(LoginActivity.class).findViewById(R.id.et_login_email_number)).setText("asha@example.com");
        tap(R.id.lr_continue);
        LoginPasswordActivity password = waitForScreen(LoginPasswordActivity.class);
        settle();
        ((EditText) password.findViewById(R.id.et_login_email_number)).setText("Secret@123");
        tap(R.id.lr_continue);
        if (!waitFor(() -> StoreSharedPreference.getBoolean("LoginStatus", false) && !(current() instanceof LoginPasswordActivity), 15000)) {
            throw new AssertionError("not signed in, showing " + current());
        }
    }

    /** On the cart screen: signs in from its address link and waits until the cart shows again. */
    public CartActivity signInFromCart() {
        tap(R.id.lr_cart_add_address);
        signIn();
        CartActivity cart = waitForScreen(CartActivity.class);
        waitFor(() -> false, 2000);
        return cart;
    }

    /** From the cart: Place order, the payment method once it shows, and Pay now. */
    public void payFromCart(String method) {
        tap(R.id.lr_cart_place_order);
        waitForScreen(PaymentOptionActivity.class);
        if (!waitFor(() -> find(current().getWindow().getDecorView(), method) != null, 5000)) {
            throw new AssertionError("no '" + method + "' in " + visibleTexts());
        }
        tapText(method);
        tap(R.id.lr_payment_pay_now);
    }

    /** The first shown text view under root whose text equals the given one, or null. */
    public static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the nearest view around the shown text that takes taps. */
    public void tapText(String text) {
        View shown = find(current().getWindow().getDecorView(), text);
        if (shown == null) {
            throw new AssertionError("no '" + text + "' in " + visibleTexts());
        }
        View view = shown;
        while (view != null && !view.hasOnClickListeners() && !(view instanceof LayoutRipple)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        tap(view == null ? shown : view);
    }

    /** The texts that show on the current screen, top to bottom. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the current screen on a bitmap and saves it as a PNG file. */
    public File picture(String name) throws Exception {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
