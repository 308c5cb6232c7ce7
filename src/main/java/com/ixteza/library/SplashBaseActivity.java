/*
 * Drives the splash screen that loads store data before opening the app's main screen. On each
 * resume, onResume resets the shared addon and module lists, wipes cached store data when the
 * installed version code rises, and then either parses the cached store JSON or asks the socket
 * layer for it. Socket replies come back through onSuccessListener, which runs store data, then
 * currency rates when needed, then cart creation; the cart reply triggers setRedirectionEvent.
 * Subclasses call setContentView and then initializeView before onResume runs, because onResume
 * uses the views and activity reference these set.
 */
package com.ixteza.library;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ixteza.library.database.PackageRestrictionDataBase;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.ConnectionDetector;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SplashBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    public static Socket mSocket;
    public static Class PermissionClass;
    public static Class MainActivityClass;
    public static Class PaymentOptionClass;
    public static Class RazorPayClass;
    public static Class PaymentSuccessClass;
    public static Class SingleOrderClass;
    public static Class LoginPasswordActivityClass;
    public static Class CategoryDetailClass;
    public static Class CollectionDetailClass;
    public static Class ProductDetailsClass;
    public static Class ManufacturerBaseClass;
    /**
     * Parsed store data is kept in a static field so other screens can read it; onResume replaces
     * it with an empty StoreDTO before each load.
     */
    public static StoreDTO storeDTO;
    /**
     * Set once the first successful store:get:by-domain reply is parsed; while it is true, later
     * replies for that event are ignored.
     */
    public static boolean isDataSet;
    /**
     * Filled from the package restriction database on each resume; the addon list is checked for
     * SUPERWALLET_ONLY when the currency symbol is chosen.
     */
    public static ArrayList<String> addonStaticList = new ArrayList<>();
    public static ArrayList<String> moduleStaticList = new ArrayList<>();
    /**
     * Holds the raw body of the most recent socket reply of any event, not only the domain lookup.
     */
    public static String responseDomainGetString = "";
    public static ArrayList<StoreDTO.AppItemDTO> navigationItemList = new ArrayList<>();
    public static StoreDTO.SettingsDTO.DisplaySettingDTO displaySettingDTO = new StoreDTO.SettingsDTO.DisplaySettingDTO();
    /**
     * Assigned in setContentView, so it is null until a subclass has set its layout.
     */
    public Activity mActivity;
    public ProgressBar progressSplash;
    public ImageView imgLauncher;
    public boolean isPassPhraseCall;
    /**
     * Set from the store settings and later passed to the currency-rate step, so it must be filled
     * before the get:currency:rates reply arrives.
     */
    public String currency = "";

    /**
     * Initializes the preference store and applies the saved theme before the layout is inflated,
     * because the theme must be in place when super.setContentView builds the views; theme_type
     * falls back to the slide navigation theme.
     */
    @Override
    public void setContentView(int layoutResID) {

        mActivity = this;

        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

        super.setContentView(layoutResID);
    }

    /**
     * Keeps the splash views on this instance and the screen classes in static fields, where
     * setRedirectionEvent later reads PermissionClass and MainActivityClass; it must run before
     * onResume, which uses both views.
     */
    public void initializeView(ImageView imgLauncher, ProgressBar progressSplash,
                               Class permissionClass, Class mainActivityClass,
                               Class paymentSuccessClass, Class categoryDetailClass,
                               Class collectionDetailClass, Class manufacturerBaseClass,
                               Class addAddressClass) {

        this.imgLauncher = imgLauncher;
        this.progressSplash = progressSplash;

        PermissionClass = permissionClass;
        MainActivityClass = mainActivityClass;
        PaymentSuccessClass = paymentSuccessClass;
        CategoryDetailClass = categoryDetailClass;
        CollectionDetailClass = collectionDetailClass;
        ManufacturerBaseClass = manufacturerBaseClass;

        // Resets the product component preference to 0 on every splash start.
        StoreSharedPreference.putInt("pref_product_component", 0);
        StoreSharedPreference.getInt("pref_product_component", 0);

    }


    /**
     * Sends a socket event with an empty JSON payload; the reply arrives later in
     * onSuccessListener, where the event name selects the next step. Setup failures are only
     * printed, which leaves the chain stopped.
     */
    private void callSocketAsyncUtils(String eventName, String currency) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject eventData = new JSONObject();
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, currency, false, false, "", eventData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils task = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests a new empty cart for the current user. The owner key is customer when LoginStatus
     * is true and guest otherwise, and its value is the stored id, which for a guest is the UUID
     * made in onResume; a guest thus sends {shoppingCart:{guest:<uuid>, items:[]}}.
     */
    private void AddShoppingCart() {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject eventData = new JSONObject();
            JSONObject shoppingCart = new JSONObject();

            String loginType = "guest";
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                loginType = "customer";
            }
            shoppingCart.put(loginType, StoreSharedPreference.getString("id", ""));

            JSONArray itemsArray = new JSONArray();

            shoppingCart.put("items", itemsArray);
            eventData.put("shoppingCart", shoppingCart);

            SocketAsyncInterfaceUtils.init(mActivity, this, "shoppingCart:add", "", false, false, "", eventData, null);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils task = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            task.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles every socket reply on the UI thread, because the work touches views, shows toasts
     * and starts activities. The event name picks the step: store data, then currency rates when
     * needed, then the cart, whose reply leads to redirection. Event names not listed fall through
     * the switch with no effect.
     */
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, String responseExtra, boolean isLazyLoading, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    StoreSharedPreference.init(getApplicationContext());

                    // Written for every event before the switch, so it ends up holding the latest
                    // reply.
                    responseDomainGetString = responseString;

                    switch (responseEventName) {
                        case "store:get:by-domain":

                            try {
                                if (!isDataSet) {

                                    if (responseStatus) {

                                        // Parses the reply into the shared storeDTO and marks it
                                        // set so repeated replies are not parsed again.
                                        storeDTO = LayoutViewUtils.setStoreData(mActivity, responseString, true);
                                        isDataSet = true;

                                        // In maintenance mode the cached store JSON is emptied so
                                        // the next start fetches it again, and the maintenance
                                        // screen replaces the splash.
                                        if (StoreSharedPreference.getBoolean("pref_app_under_maintance", false)) {
                                            StoreSharedPreference.putString("pref_store_dto", "");
                                            Utils.changeActivity(mActivity, StoreUnderMaintenanceActivity.class);
                                            finish();
                                        } else {

                                            // Without settings data neither the currency step nor
                                            // the cart request runs, so no redirection follows
                                            // from this reply.
                                            if (storeDTO.getmSettingsData() != null) {

                                                currency = storeDTO.getmSettingsData().getmCurrency();

                                                // Symbol and locale are stored first; the steps
                                                // below may overwrite the symbol.
                                                StoreSharedPreference.putString("pref_currency_symbol", Utils.getCurrencySymbol(currency));
                                                StoreSharedPreference.putString("pref_currency_locale", "" + currency);

                                                // For INR the rupee string resource replaces the
                                                // derived symbol and no rate lookup is needed, so
                                                // the cart is created at once. Any other currency,
                                                // for example EUR, goes store data, then
                                                // get:currency:rates, then shoppingCart:add from
                                                // that branch.
                                                if (currency.equals("INR")) {
                                                    StoreSharedPreference.putString("pref_currency_symbol", getString(R.string.Rs));
                                                    AddShoppingCart();
                                                } else {
                                                    callSocketAsyncUtils("get:currency:rates", "");
                                                }
                                                try {
                                                    // When the SUPERWALLET_ONLY addon is present and the
                                                    // settings ask for the currency as a suffix, the
                                                    // configured currency text replaces the symbol;
                                                    // errors here are printed without stopping the flow.
                                                    if (addonStaticList.contains("SUPERWALLET_ONLY")) {
                                                        StoreDTO.SettingsDTO.CurrencyOptionsSettingDTO currencyOptionsSettingDTO = storeDTO.getmSettingsData().getCurrencyOptionsSetting();
                                                        if (currencyOptionsSettingDTO.isAsSuffix())
                                                            StoreSharedPreference.putString("pref_currency_symbol", currencyOptionsSettingDTO.getCurrencyText());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                    } else {

                                        // A failed domain lookup shows a server connection toast
                                        // and leaves the splash in place with no redirection.
                                        LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                                    }
                                }
                            } catch (Exception e) {
                                LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                                e.printStackTrace();
                            }
                            break;
                        case "get:currency:rates":

                            try {
                                // Converts the rates reply for the store currency and then creates
                                // the cart; any failure shows a server toast and stops the chain
                                // before redirection.
                                LayoutViewUtils.getCurrencyRate(currency, responseString);
                                AddShoppingCart();
                            } catch (Exception e) {
                                LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                                e.printStackTrace();
                            }

                            break;
                        case "shoppingCart:add":

                            try {

                                // The cart reply must carry _id, since getString throws when it is
                                // missing and the catch below then skips redirection; pincode is
                                // optional and stored only when present.
                                JSONObject jData = new JSONObject(responseString);

                                StoreSharedPreference.putString("pref_cart_id", jData.getString("_id"));

                                if (jData.has("pincode")) {
                                    StoreSharedPreference.putString("pref_pin_code", jData.getString("pincode"));
                                }

                                setRedirectionEvent();
                            } catch (JSONException e) {
                                e.printStackTrace();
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
     * Runs the whole load on every resume unless the app is flagged disabled, in which case
     * nothing happens after super.onResume.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onResume() {
        super.onResume();

        try {
            if (!StoreSharedPreference.getBoolean("pref_app_disable", false)) {

                SocketAsyncInterfaceUtils.connectSocket();

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The shared lists and store object are reset so each resume rebuilds them from
                // the database and server.
                addonStaticList.clear();
                moduleStaticList.clear();
                storeDTO = new StoreDTO();
                String packageString = "";

                if (packageString.equals("")) {
                    // A guest gets a new random id on each resume, so the cart created later
                    // belongs to a fresh guest identity; a logged-in user's stored id is kept.
                    if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        String generatedSKU = UUID.randomUUID().toString();
                        StoreSharedPreference.putString("id", generatedSKU);
                    }
                }

                try {
                    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    int versionCode = pinfo.versionCode;

                    // A stored version code of 0 means a first run or a preference reset, so the
                    // current code is just recorded. A higher installed code, for example stored 5
                    // and installed 6, clears the restriction tables, resets the server URL and
                    // empties the cached catalogue preferences so stale data is not shown after an
                    // update. An equal or lower code changes nothing.
                    if (StoreSharedPreference.getInt("pref_version_code", 0) == 0) {
                        StoreSharedPreference.putInt("pref_version_code", versionCode);
                    } else if (StoreSharedPreference.getInt("pref_version_code", 0) < versionCode) {
                        StoreSharedPreference.putInt("pref_version_code", versionCode);
                        PackageRestrictionDataBase packageDataBase = new PackageRestrictionDataBase(getApplicationContext());
                        packageDataBase.clearTables();

                        StoreSharedPreference.putString("pref_server_url", "https://api.shopbackend.example");
                        StoreSharedPreference.putString("pref_store_dto", "");
                        StoreSharedPreference.putString("pref_store_dto", "");
                        StoreSharedPreference.putString("pref_home_category", "");
                        StoreSharedPreference.putString("pref_new_ariival", "");
                        StoreSharedPreference.putString("pref_home_collection", "");
                        StoreSharedPreference.putString("pref_sale_on", "");
                        StoreSharedPreference.putString("pref_trending", "");
                        StoreSharedPreference.putString("pref_testimonial", "");
                        StoreSharedPreference.putLong("pref_time_stamp", System.currentTimeMillis());
                        StoreSharedPreference.putString("pref_product", "");
                        StoreSharedPreference.putString("pref_collection", "");
                        StoreSharedPreference.putString("pref_category", "");
                        StoreSharedPreference.putString("pref_manufacturer", "");
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Addon and module names from the local database feed the static lists; a failure
                // leaves them empty.
                try {
                    PackageRestrictionDataBase packageDataBase = new PackageRestrictionDataBase(getApplicationContext());
                    addonStaticList.addAll(packageDataBase.getAddonData());
                    moduleStaticList.addAll(packageDataBase.getModuleData());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ConnectionDetector cd = new ConnectionDetector(mActivity);
                // Offline, only an internet toast is shown; no request is made and the splash
                // stays.
                if (cd.isConnectingToInternet()) {
                    try {
                        progressSplash.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mActivity, R.color.colorSmokeBlack), PorterDuff.Mode.SRC_IN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    progressSplash.setVisibility(View.VISIBLE);

                    isPassPhraseCall = true;

                    StoreSharedPreference.putString("pref_aes_key", "");

                    // Cached store JSON skips the network: it is parsed directly and redirection
                    // is scheduled, with no currency or cart request. An empty cache starts the
                    // chain handled in onSuccessListener.
                    String domainStore = StoreSharedPreference.getString("pref_store_dto", "");

                    if (domainStore.equals("")) {
                        callSocketAsyncUtils("store:get:by-domain", "");
                    } else {
                        storeDTO = LayoutViewUtils.setStoreData(this, domainStore, true);
                        setRedirectionEvent();
                    }

                } else {

                    LogToastUtils.InternetConnectionToast(mActivity, 0);
                }

                // The remote logo is used only when online and a logo URL is stored, and only a
                // GIF URL is loaded through Glide; other types leave the image the layout set.
                // Offline, with no URL, or on any error, the bundled splash logo is shown.
                try {
                    ConnectionDetector cdSplash = new ConnectionDetector(mActivity);
                    if (cdSplash.isConnectingToInternet() && !StoreSharedPreference.getString("pref_image_logo", "").equals("")) {
                        String logoDrawable = StoreSharedPreference.getString("pref_image_logo", "");
                        String mimeType = Utils.getMimeType(StoreSharedPreference.getString("pref_image_logo", ""));

                        if (mimeType.equals("image/gif")) {
                            Glide.with(mActivity)
                                    .load(logoDrawable)
                                    .into(imgLauncher);
                        }
                    } else {
                        imgLauncher.setImageResource(R.drawable.ic_splash_logo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imgLauncher.setImageResource(R.drawable.ic_splash_logo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 1000 ms and then leaves the splash. The Handler binds to the looper of the calling
     * thread, which is the UI thread both from onResume and from the runOnUiThread block.
     */
    private void setRedirectionEvent() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StoreSharedPreference.init(getApplicationContext());
                    // On API 23 and later, the first launch without a recorded permission grant
                    // goes to PermissionClass and marks pref_first_time so this happens once;
                    // every other case opens MainActivityClass. The splash is finished either way
                    // so back does not return to it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (StoreSharedPreference.getString("pref_first_time", "").equals("") && !StoreSharedPreference.getBoolean("pref_permission_grant_status", false))) {
                        StoreSharedPreference.putString("pref_first_time", "pref_first_time_string");
                        Intent permissionIntent = new Intent(getApplicationContext(), PermissionClass);
                        startActivity(permissionIntent);
                        finish();
                    } else {
                        Intent mainIntent = new Intent(getApplicationContext(), MainActivityClass);
                        startActivity(mainIntent);
                        finish();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
