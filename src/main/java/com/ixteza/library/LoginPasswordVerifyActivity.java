/*
 * Handles the step after a password is entered: it reads the login identifier and origin from the
 * launching intent, sends socket requests and reacts to their replies on the UI thread. Subclasses
 * pass in the activity classes to open later through initializeView, which should run after
 * setContentView because mActivity, used by bindViews, is assigned only there. A successful
 * customer:authenticate reply stores the login, flags the cart for refresh and requests the
 * profile. The profile reply always fires a cart add or update chosen by cartItemCount, and on
 * success also saves a local user record and wishlist. The cart reply hides the progress dialog
 * and hands the data to LoginSignUpUtils.setCartData.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CustomerDTO;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.dto.ProfileDTO;
import com.ixteza.library.dto.ShoppingCartUpdateDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.LoginSignUpUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.utils.WishListUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract, so a subclass supplies the layout and the target classes; socket replies come back
 * through onSuccessListener.
 */
public abstract class LoginPasswordVerifyActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    Class LoginCodeVerificationBaseActivity, SignUpBaseActivity;
    /**
     * ProfileClass, NotificationListClass and CustomerAddressAddEditClass are forwarded to
     * setCartData once a cart reply succeeds.
     */
    public Class ProfileClass, NotificationListClass, CustomerAddressAddEditClass, PaymentSuccessClass;
    /**
     * loginFrom stays 0 when the intent carries no login_from_type, and it is forwarded to
     * setCartData. cartItemCount is set by the authenticate reply and later read to pick the cart
     * event.
     */
    public int loginFrom = 0, cartItemCount;
    public Activity mActivity;
    public LayoutRipple lrToolbarBack;
    public EditText etPassword;
    public TextView tvLogin;
    public boolean isVerificationProcess, isEmail, isMobile;
    public String emailNumber;
    boolean accountExists;

    /**
     * Stores the six class references and then binds the views, so the classes are in place before
     * any reply can use them.
     */
    public void initializeView(Class mLoginCodeVerificationBaseActivity, Class mSignupBaseActivity, Class cProfileBaseActivity, Class cNotificationList,
                               Class mCustomerAddressAddEditBaseActivity, Class mPaymentSuccessBaseActivity) {
        this.LoginCodeVerificationBaseActivity = mLoginCodeVerificationBaseActivity;
        this.SignUpBaseActivity = mSignupBaseActivity;
        this.ProfileClass = cProfileBaseActivity;
        this.NotificationListClass = cNotificationList;
        this.CustomerAddressAddEditClass = mCustomerAddressAddEditBaseActivity;
        this.PaymentSuccessClass = mPaymentSuccessBaseActivity;
        bindViews();
    }

    /**
     * Prepares preferences and applies the theme named by the theme_type preference
     * (theme_slide_navigation_view when unset) before the layout is inflated. mActivity is also
     * set here, which the later calls rely on.
     */
    @Override
    public void setContentView(int layoutResID) {
        try {
            mActivity = this;
            StoreSharedPreference.init(mActivity);
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

            super.setContentView(layoutResID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the socket connection before any request is sent and sets up the toolbar with an empty
     * title.
     */
    protected void bindViews() {
        try {
            SocketAsyncInterfaceUtils.connectSocket();
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, "", false);
            Intent intent = getIntent();
            // If the intent has no extras, this line throws and the catch leaves emailNumber null
            // and loginFrom 0.
            emailNumber = intent.getExtras().getString("text");
            loginFrom = intent.getExtras().getInt("login_from_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the JSON body for one socket event and sends it. Callers pass the full event such as
     * "customer:get-profile" as moduleName with an empty eventName, so the concatenation matches
     * the case labels. For authenticate, serviceProviderID carries the password and searchString
     * carries the login value. Any exception while building the body is printed, and then nothing
     * is sent.
     */
    public void callSocketAsyncUtils(String moduleName, String eventName, String serviceProviderID, String searchString) {
        try {
            JSONObject jRequestParams = null;
            StoreSharedPreference.init(getApplicationContext());
            jRequestParams = new JSONObject();
            JSONObject jAuth = new JSONObject();
            // userId is the stored "id" preference, or an empty string when none is stored yet.
            jAuth.put("userId", StoreSharedPreference.getString("id", ""));
            // A combination that matches no case falls to default, and the still-empty JSON object
            // is sent as it is.
            switch (moduleName + eventName) {
                case "customer:authenticate":
                    JSONObject jCredentials = new JSONObject();
                    jCredentials.put("value", searchString);
                    jCredentials.put("password", serviceProviderID);
                    jRequestParams.put("credentials", jCredentials);
                    // This body carries no auth block, only the credentials and stayLoggedIn set
                    // to true.
                    jRequestParams.put("stayLoggedIn", true);
                    break;
                case "shoppingCart:update":
                    // The DTO is serialised with Gson and parsed back into a JSONObject so that
                    // the auth block can be added. This replaces the object created above.
                    ShoppingCartUpdateDTO updateDTO = new ShoppingCartUpdateDTO(StoreSharedPreference.getString("id", ""), StoreSharedPreference.getString("pref_cart_id", ""));
                    Gson gsonUpdate = new Gson();
                    String jsonUpdateDTO = gsonUpdate.toJson(updateDTO);
                    jRequestParams = new JSONObject(jsonUpdateDTO);
                    jRequestParams.put("auth", jAuth);
                    break;
                case "shoppingCart:add":
                    jCredentials = new JSONObject();
                    String loginKey;
                    // Without a true LoginStatus flag, the cart is created under the "guest" key;
                    // otherwise under "customer". In both cases the id preference is used.
                    if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        loginKey = "guest";
                    } else {
                        loginKey = "customer";
                    }
                    jCredentials.put(loginKey, StoreSharedPreference.getString("id", ""));
                    // A new cart is sent with an empty item list.
                    jCredentials.put("items", new JSONArray());
                    jRequestParams = new JSONObject();
                    jRequestParams.put("auth", jAuth);
                    jRequestParams.put("shoppingCart", jCredentials);
                    break;
                case "customer:get-profile":
                    jRequestParams.put("auth", jAuth);
                    jRequestParams.put("customerId", StoreSharedPreference.getString("id", ""));
                    break;
                default:
                    break;
            }
            // The request is configured through the static init with no lazy loading and no extra
            // view, and is then sent by a fresh GetSocketAsyncUtils task.
            SocketAsyncInterfaceUtils.init(mActivity, this, moduleName, eventName, false, false, "", jRequestParams, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String eventName, final String eventAction, boolean isLazyLoading, boolean isInternetError) {
        try {
            // The reply work runs on the UI thread because it shows toasts, hides the progress
            // dialog and starts follow-up requests.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (eventName) {
                            case "customer:authenticate":
                                try {
                                    if (responseStatus) {
                                        // setLoginSignUpResponse returns the cart item count,
                                        // which decides later whether the existing cart is updated
                                        // or a new one is added.
                                        cartItemCount = LoginSignUpUtils.setLoginSignUpResponse(mActivity, responseString, true);
                                        // set shopping activity to refresh data
                                        StoreSharedPreference.putBoolean("update_cart_data", true);
                                        // This chains the next step, so a successful login always
                                        // triggers a profile fetch.
                                        callSocketAsyncUtils("customer:get-profile", "", "", "");

                                    } else {
                                        JSONObject jResponse = new JSONObject(responseString);
                                        // A failed reply must carry a "message" field. If it is
                                        // missing or not JSON, the catch below shows the generic
                                        // retry toast instead.
                                        String erroMessage = jResponse.getString("message");
                                        LogToastUtils.ShowToast(erroMessage, Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogToastUtils.ShowToast("Password not verify. Please try again or later!!", Toast.LENGTH_SHORT);
                                }
                                break;
                            case "customer:get-profile":
                                // For example, a count of 3 sends shoppingCart:update, while 0 (or
                                // a negative value) sends shoppingCart:add.
                                String cartItemEventName = cartItemCount > 0 ? "shoppingCart:update" : "shoppingCart:add";
                                // This is sent before responseStatus is checked, so the cart step
                                // runs even when the profile fetch failed.
                                callSocketAsyncUtils(cartItemEventName, "", "", "");
                                if (responseStatus) {
                                    try {
                                        ProfileDTO profileDTO = new Gson().fromJson(responseString, ProfileDTO.class);
                                        if (profileDTO != null) {
                                            // The local record is written only when the customer
                                            // has at least one address. It stores the user id,
                                            // full name, email, the first address and the stored
                                            // cart id.
                                            GuestUserDataBase guestUserDataBase = new GuestUserDataBase(mActivity);
                                            try {
                                                CustomerDTO customerDTO = profileDTO.getmProfileCustomer();
                                                if (customerDTO != null && customerDTO.getmListCustomerAddress() != null && customerDTO.getmListCustomerAddress().size() > 0) {
                                                    String jsonAddress = new Gson().toJson(customerDTO.getmListCustomerAddress().get(0));
                                                    // First and last name are joined with a space,
                                                    // so "Ann" and "Lee" become "Ann Lee". The same
                                                    // address JSON fills both address fields.
                                                    guestUserDataBase.addData(new GuestUserDTO(StoreSharedPreference.getString("id", ""), customerDTO.getmCustomerFirstName() + " " + customerDTO.getmCustomerLastName(), customerDTO.getmCustomerEmail(), "", jsonAddress, jsonAddress, StoreSharedPreference.getString("pref_cart_id", "")));

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Wishlist data from the profile is applied only
                                                // when the store's add-on list contains WISHLIST. A
                                                // failure here does not undo the address record
                                                // saved above.
                                                if (SplashBaseActivity.addonStaticList.contains("WISHLIST")) {
                                                    WishListUtils.SettWishListDataFromAPI(mActivity, profileDTO.getmProfileWishLitObjectDTO());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case "shoppingCart:add":
                            case "shoppingCart:update":
                                // The progress dialog is hidden either way; cart data is applied
                                // only when the cart call succeeds.
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                if (responseStatus) {
                                    // The login origin and the three forwarded classes let
                                    // setCartData decide where to go next.
                                    LoginSignUpUtils.setCartData(mActivity, responseString, loginFrom, ProfileClass, NotificationListClass, CustomerAddressAddEditClass);
                                } else {
                                    // A failed cart call only shows the server-connection toast,
                                    // and the user stays on this screen.
                                    LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                                }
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
}
