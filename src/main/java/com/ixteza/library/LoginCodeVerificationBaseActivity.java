/*
 * Runs the one-time-code screen that either finishes a login by email or mobile number or confirms
 * a phone number before placing an order. setContentView applies the stored theme, then the
 * subclass calls initializeView, which stores the views and target activity classes and runs
 * bindViews to read the intent extras, fill the labels, start the countdown and wire the edit and
 * resend buttons. When the code is entered, onOTPValidate sends a request through
 * callSocketAsyncUtils, and onSuccessListener reacts to each reply by event name, often by sending
 * the next request. Login goes verify, then profile, then cart add or update; the order path goes
 * passcode verify, then order placement, then the payment success screen. Fields such as isEmail,
 * isMobile, fieldValue, phoneNum, objectString and cartItemCount carry state between these steps.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixteza.library.animation.AnimationView;
import com.ixteza.library.animation.Techniques;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CustomerDTO;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.dto.ProfileDTO;
import com.ixteza.library.dto.ShoppingCartUpdateDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.helper.CountdownTimer;
import com.ixteza.library.helper.OnCountdownFinish;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.LoginSignUpUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.utils.WishListUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.OtpView;
import com.ixteza.library.views.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for verifying the login code sent to an email or mobile number
 */

public abstract class LoginCodeVerificationBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener, OnCountdownFinish, OtpView.OTPValidate {


    /**
     * Set in setContentView and passed to every helper, so setContentView must run before
     * initializeView or bindViews.
     */
    public Activity mActivity;
    public LayoutRipple lrResendCode;
    public ImageView imgVerifyCircle, imgVerifyEdit;
    public TextView tvVerifyCodeText, tvEmailNumberVerify, tvVerifyLabel, tvResend;
    public LayoutRipple lrEmailNumberEdit;
    public LinearLayout llVerifyTimer;
    public OtpView otpView;
    public TextView tvCountdown;
    public CountdownTimer countdownTimer;
    /**
     * Countdown length in seconds, handed to each new CountdownTimer built by setTimer.
     */
    public int SECONDS = 30;
    /**
     * isEmail and isMobile are read from the intent only when verify_type is 0; if both stay
     * false, the passcode and order path is used instead of the login path.
     */
    public boolean isEmail;
    public boolean isMobile;
    /**
     * 0 means login by email or mobile with an editable field; any other value means the
     * phone-confirmation path for an order.
     */
    public int actionType;
    /**
     * phoneNum feeds passcode:verify and the fallback resend, while fieldValue feeds
     * customer:login:verify and the email or mobile resend.
     */
    public String phoneNum = "", fieldValue;
    public int loginFrom;
    /**
     * Returned by LoginSignUpUtils.setLoginSignUpResponse after a successful login; a value above
     * 0 sends shoppingCart:update, otherwise shoppingCart:add.
     */
    public int cartItemCount;
    /**
     * Order JSON text from the intent, parsed and sent as the order body of order:place.
     */
    public String objectString = "";
    /**
     * Screens supplied by the subclass through initializeView and forwarded to
     * LoginSignUpUtils.setCartData or used for the payment success intent.
     */
    public Class ProfileBaseActivity, NotificationBaseListActivity, CustomerAddressAddEditActivity, PaymentSuccessBaseActivity;


    /**
     * Initializes preferences and applies the stored theme, defaulting to
     * theme_slide_navigation_view, before the layout is inflated. Any exception is only printed,
     * so the screen may then have no layout.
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
     * Must be called after setContentView, because bindViews relies on mActivity; the
     * NotificationBaseActivity argument is stored in the NotificationBaseListActivity field.
     */
    public void initializeView(LayoutRipple lrResendCode, TextView tvCountdown, TextView tvVerifyCodeText, TextView tvEmailNumberVerify, TextView tvVerifyLabel, TextView tvResend, LayoutRipple lrEmailNumberEdit, LinearLayout llVerifyTimer, OtpView otpView, ImageView imgVerifyCircle, ImageView imgVerifyEdit, Class ProfileBaseActivity, Class NotificationBaseActivity, Class CustomerAddressAddEditActivity, Class PaymentSuccessBaseActivity) {
        this.lrResendCode = lrResendCode;
        this.tvCountdown = tvCountdown;
        this.tvVerifyCodeText = tvVerifyCodeText;
        this.tvEmailNumberVerify = tvEmailNumberVerify;
        this.tvVerifyLabel = tvVerifyLabel;
        this.tvResend = tvResend;
        this.lrEmailNumberEdit = lrEmailNumberEdit;
        this.llVerifyTimer = llVerifyTimer;
        this.otpView = otpView;
        this.imgVerifyCircle = imgVerifyCircle;
        this.imgVerifyEdit = imgVerifyEdit;

        this.ProfileBaseActivity = ProfileBaseActivity;
        this.NotificationBaseListActivity = NotificationBaseActivity;
        this.CustomerAddressAddEditActivity = CustomerAddressAddEditActivity;
        this.PaymentSuccessBaseActivity = PaymentSuccessBaseActivity;
        bindViews();
    }

    /**
     * Colors and toolbar come first, then the intent is read to fill labels, then the countdown
     * starts and the two ripple listeners are attached. Because the intent reading has its own try
     * block, a missing extras bundle only skips the labels; the timer and listeners are still set
     * up.
     */
    protected void bindViews() {
        try {
            ThemeUtils.init(mActivity);
            setThemeColor();
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_login), false);
            // Hands this activity to OtpView; this class implements OtpView.OTPValidate, whose
            // onOTPValidate starts verification.
            OtpView.otpView(this);
            try {

                // getExtras() can be null, in which case the call below throws and the inner catch
                // skips the rest of the label setup.
                Intent i = getIntent();
                actionType = i.getExtras().getInt("verify_type");
                loginFrom = i.getExtras().getInt("login_from_type");
                // Login path: the field can be edited, which closes this screen, and the label
                // suffix follows the flags. If neither flag is set, only the prompt text is
                // appended.
                if (actionType == 0) {
                    imgVerifyEdit.setVisibility(View.VISIBLE);
                    lrEmailNumberEdit.setClickable(true);
                    isEmail = i.getExtras().getBoolean("isEmail");
                    isMobile = i.getExtras().getBoolean("isMobile");
                    fieldValue = i.getExtras().getString("text");
                    tvEmailNumberVerify.setText(fieldValue);
                    if (isEmail) {
                        // append keeps the layout's existing text as a prefix, so each call adds
                        // to whatever the view already shows.
                        tvVerifyCodeText.append(" Email. ");
                        tvVerifyLabel.append(" Email");

                    } else if (isMobile) {
                        tvVerifyCodeText.append(" Mobile Number. ");
                        tvVerifyLabel.append("  Mobile Number");
                    }
                    tvVerifyCodeText.append(getString(R.string.prompt_signup_enter_below));

                } else {
                    // Phone path: editing is disabled and the label always says Mobile Number,
                    // because the number comes with the order data in the intent.
                    imgVerifyEdit.setVisibility(View.GONE);
                    lrEmailNumberEdit.setClickable(false);
                    tvVerifyCodeText.append(" Mobile Number. " + getString(R.string.prompt_signup_enter_below));
                    tvVerifyLabel.append("  Mobile Number");
                    phoneNum = i.getExtras().getString("phone_num");
                    objectString = i.getExtras().getString("object_string");
                    tvEmailNumberVerify.setText(phoneNum);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setTimer();
            // Editing simply finishes this activity, so the user returns to the previous screen to
            // change the value.
            lrEmailNumberEdit.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    finish();
                    Utils.setActivityTransitionAnimation(mActivity);
                }
            });
            // Shows the progress dialog, which the passcode:generate reply hides. The email key is
            // used when isEmail is set, and mobile otherwise; phoneNum is the value when neither
            // flag is set.
            lrResendCode.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                    if (isEmail) {
                        callSocketAsyncUtils("passcode:generate", "", "email", fieldValue);
                    } else if (isMobile)
                        callSocketAsyncUtils("passcode:generate", "", "mobile", fieldValue);
                    else
                        callSocketAsyncUtils("passcode:generate", "", "mobile", phoneNum);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Button background and text colors come from preferences, falling back to the accent and
     * white resource colors.
     */
    private void setThemeColor() {
        try {
            lrResendCode.setBackgroundColor(StoreSharedPreference.getInt("pref_color_button_string", getResources().getColor(R.color.colorAccent)));
            tvResend.setTextColor(StoreSharedPreference.getInt("pref_button_text_color", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call builds a fresh timer of SECONDS that reports to onCountdownFinish; it runs on
     * screen setup and again after each successful resend.
     */
    private void setTimer() {
        countdownTimer = new CountdownTimer(this, SECONDS, tvCountdown);
        countdownTimer.setOnCountdownFinish(this);
        countdownTimer.start();
    }

    private void callSocketAsyncUtils(String SocketUrl, String json, String key, String value) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jObj = new JSONObject();
            switch (SocketUrl) {
                case "passcode:verify":
                    // The phone path sends phoneNum with the entered code, unlike the login path,
                    // which sends fieldValue.
                    jObj.put("mobile", phoneNum);
                    jObj.put("code", otpView.getOTP());
                    break;
                case "order:place":
                    try {
                        // Parsing comes first, so if objectString is not valid JSON the exception
                        // is caught and an empty payload is still sent.
                        JSONObject jsonobject = new JSONObject(json);

                        JSONObject auth = new JSONObject();
                        // The stored id goes under auth.userId, or an empty string if none is
                        // stored.
                        auth.put("userId", StoreSharedPreference.getString("id", ""));

                        jObj.put("auth", auth);

                        jObj.put("order", jsonobject);
                    } catch (JsonParseException | JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case "customer:login:verify":
                    JSONObject auth = new JSONObject();
                    auth.put("userId", StoreSharedPreference.getString("id", ""));

                    jObj.put("auth", auth);

                    jObj.put("value", fieldValue);
                    jObj.put("code", otpView.getOTP());
                    break;

                case "shoppingCart:update":
                    // The DTO is turned into JSON with Gson and parsed back into a JSONObject,
                    // replacing jObj entirely.
                    ShoppingCartUpdateDTO shoppingCartUpdateDTO = new ShoppingCartUpdateDTO(StoreSharedPreference.getString("id", ""),
                            StoreSharedPreference.getString("pref_cart_id", ""));
                    jObj = new JSONObject(new Gson().toJson(shoppingCartUpdateDTO));
                    break;
                case "shoppingCart:add":
                    JSONObject jObjShopCart = new JSONObject();
                    // The id is sent under customer when LoginStatus is true and under guest
                    // otherwise, always with an empty items array.
                    String paramName = StoreSharedPreference.getBoolean("LoginStatus", false) ? "customer" : "guest";
                    jObjShopCart.put(paramName, StoreSharedPreference.getString("id", ""));
                    jObjShopCart.put("items", new JSONArray());
                    jObj = new JSONObject();
                    jObj.put("shoppingCart", jObjShopCart);
                    break;
                case "passcode:generate":
                    jObj.put(key, value);
                    break;
                case "customer:get-profile":
                    JSONObject auth2 = new JSONObject();
                    auth2.put("userId", StoreSharedPreference.getString("id", ""));
                    jObj.put("auth", auth2);
                    jObj.put("customerId", StoreSharedPreference.getString("id", ""));
                    break;
            }
            // Initializes the shared socket helper with this listener and the payload, then runs
            // it as a new async task.
            SocketAsyncInterfaceUtils.init(mActivity, this, SocketUrl, "", false, false, "", jObj, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every branch touches views, so the whole dispatch runs on the UI thread. Each reply is
     * matched on its event name, and unlisted names are ignored.
     */
    @Override
    public void onSuccessListener(boolean isSuccessful, String jsonResponse, String responseEventName, String strType, boolean isLazyLoading, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "customer:login:verify":
                            if (isSuccessful) {
                                // Only a mobile login stores the number, since for email
                                // fieldValue holds an address.
                                if (isMobile) {
                                    //Save the verified phone number
                                    StoreSharedPreference.init(getApplicationContext());
                                    StoreSharedPreference.putString("phone_number", fieldValue);
                                }
                                // Keeps the cart count for the cart step and sets update_cart_data
                                // before fetching the profile, which continues the chain.
                                cartItemCount = LoginSignUpUtils.setLoginSignUpResponse(mActivity, jsonResponse, true);
                                StoreSharedPreference.putBoolean("update_cart_data", true);
                                callSocketAsyncUtils("customer:get-profile", "", "", "");
                            } else {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                otpView.setOTP("");
                                llVerifyTimer.setVisibility(View.GONE);
                                lrResendCode.setVisibility(View.VISIBLE);
                                AnimationView.with(Techniques.Shake).duration(300L).playOn(otpView);
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResponse);
                                    LogToastUtils.ShowToast(jsonObject.getString("message"), 0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogToastUtils.ShowToast(getString(R.string.error_message_incorrect_verification_code), 0);
                                }
                            }
                            break;
                        case "customer:get-profile":
                            // The cart call is made before isSuccessful is checked, so login
                            // continues to the cart step even if the profile fetch failed.
                            callSocketAsyncUtils(cartItemCount > 0 ? "shoppingCart:update" : "shoppingCart:add", "", "", "");
                            if (isSuccessful) {
                                try {
                                    // Any parse or storage error is caught here, which cannot stop
                                    // the cart request already sent above.
                                    ProfileDTO profileAPIDTO = new Gson().fromJson(jsonResponse, ProfileDTO.class);
                                    if (profileAPIDTO != null) {
                                        //Save the customer with the first address in the guest user database
                                        GuestUserDataBase guestUserDB = new GuestUserDataBase(mActivity);
                                        try {
                                            CustomerDTO customerDTO = profileAPIDTO.getmProfileCustomer();
                                            // Only the first address is stored, and it is passed
                                            // as both address arguments of GuestUserDTO.
                                            if (customerDTO != null && customerDTO.getmListCustomerAddress() != null && customerDTO.getmListCustomerAddress().size() > 0) {
                                                String address = new Gson().toJson(customerDTO.getmListCustomerAddress().get(0));
                                                // First and last names are joined with a space,
                                                // for example "Ann" and "Lee" become "Ann Lee".
                                                guestUserDB.addData(new GuestUserDTO(StoreSharedPreference.getString("id", ""), customerDTO.getmCustomerFirstName() + " " + customerDTO.getmCustomerLastName(), customerDTO.getmCustomerEmail(), "", address, address, StoreSharedPreference.getString("pref_cart_id", "")));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //Set the Wish List Data From API Response
                                        try {
                                            // Wish list data is applied only when the loaded addon
                                            // list contains WISHLIST.
                                            if (SplashBaseActivity.addonStaticList.contains("WISHLIST"))
                                                WishListUtils.SettWishListDataFromAPI(mActivity, profileAPIDTO.getmProfileWishLitObjectDTO());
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
                            // This reply ends the login chain, so the progress dialog is hidden
                            // here, and on success the cart response and target screens go to
                            // setCartData.
                            Utils.SetProgressDialog(mActivity, null, View.GONE);
                            if (isSuccessful) {
                                LoginSignUpUtils.setCartData(mActivity, jsonResponse, loginFrom, ProfileBaseActivity, NotificationBaseListActivity, CustomerAddressAddEditActivity);
                            } else {
                                LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                            }
                            break;

                        case "shoppingCart:update":
                            Utils.SetProgressDialog(mActivity, null, View.GONE);
                            if (isSuccessful) {
                                LoginSignUpUtils.setCartData(mActivity, jsonResponse, loginFrom, ProfileBaseActivity, NotificationBaseListActivity, CustomerAddressAddEditActivity);
                            } else {
                                LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                            }
                            break;
                        case "passcode:verify":
                            // The dialog stays visible on a valid code because order placement
                            // follows at once; it is hidden only on the failure branches.
                            Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                            if (isSuccessful) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonResponse);
                                    // A false isValidCode resets the input and shows the resend
                                    // button so a new code can be requested.
                                    if (jsonObject.getBoolean("isValidCode")) {
                                        callSocketAsyncUtils("order:place", objectString, "", "");
                                    } else {
                                        Utils.SetProgressDialog(mActivity, null, View.GONE);
                                        AnimationView.with(Techniques.Shake).duration(300L).playOn(otpView);
                                        llVerifyTimer.setVisibility(View.GONE);
                                        lrResendCode.setVisibility(View.VISIBLE);
                                        otpView.setOTP("");
                                        LogToastUtils.ShowToast(getString(R.string.error_message_signup_otp), 0);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                llVerifyTimer.setVisibility(View.GONE);
                                lrResendCode.setVisibility(View.VISIBLE);
                                LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                            }
                            break;
                        case "order:place":
                            if (isSuccessful) {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                // The order id is the text after the last slash with quotes and
                                // braces removed. For example, {"id":"orders/55"} splits into a
                                // last piece 55"}, which becomes 55.
                                String[] deltaString = jsonResponse.split("/");
                                Intent in = new Intent(getApplicationContext(), PaymentSuccessBaseActivity);
                                in.putExtra("orderId", deltaString[deltaString.length - 1].replaceAll("\"", "").replace("{", "").replace("}", ""));
                                // If the payment success screen is already in the task, the
                                // activities above it are cleared rather than stacking a second
                                // copy.
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                                Utils.setActivityTransitionAnimation(mActivity);
                            } else {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                LogToastUtils.ShowToast(getString(R.string.error_order_place_fail), 0);
                            }
                            break;
                        // A successful resend shows the timer again, hides the resend button,
                        // restarts the countdown and toasts the server message. If that message is
                        // missing, the exception is caught after the timer has already restarted.
                        case "passcode:generate":
                            try {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                if (isSuccessful) {
                                    llVerifyTimer.setVisibility(View.VISIBLE);
                                    lrResendCode.setVisibility(View.GONE);
                                    setTimer();
                                    JSONObject jsonObject = new JSONObject(jsonResponse);
                                    LogToastUtils.ShowToast(jsonObject.getString("message"), 0);

                                } else {
                                    LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                                }
                            } catch (Exception e) {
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
     * When the countdown ends, the timer row is replaced by the resend button.
     */
    @Override
    public void onCountdownFinish() {
        llVerifyTimer.setVisibility(View.GONE);
        lrResendCode.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the countdown, shows progress, and chooses login verification when either flag is set,
     * or passcode verification for the order path otherwise.
     */
    @Override
    public void onOTPValidate() {
        Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
        countdownTimer.stop();
        if (isEmail || isMobile) {
            callSocketAsyncUtils("customer:login:verify", objectString, "", "");
        } else {
            callSocketAsyncUtils("passcode:verify", objectString, "", "");
        }
    }
}
