/*
 * Runs a customer sign-up screen over socket events. A subclass hands its views and three activity
 * classes to initializeView. initializeView stores them and calls bindViews, which themes the
 * button, sets the title, prefills and locks the email or phone from intent extras, and attaches
 * listeners. When the email or phone field loses focus, a "customer:check-availability" request
 * goes out, and its reply sets isEmailAvailable or isMobileAvailable. performSignUp sends
 * "customer:login:register" only when validation passes and both flags are true. Every socket
 * reply comes back through onSuccessListener: a successful registration starts a cart add or
 * update, and the cart reply hands off to LoginSignUpUtils.setCartData.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.ShoppingCartUpdateDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.LoginSignUpUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own socket SuccessListener, so every request built in callSocketAsyncUtils reports
 * back to onSuccessListener on this same instance.
 */
public abstract class SignUpBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    public Activity mActivity;
    /**
     * These three classes are only stored here and passed to LoginSignUpUtils.setCartData once a
     * cart reply succeeds.
     */
    public Class ProfileBaseActivity, NotificationBaseListActivity, CustomerAddressAddEditActivity;
    public TextInputLayout textInputOtp, textInputPhone, textInputEmailId, textInputLastName, textInputFirstName;
    public TextInputLayout textInputSignupPassword;
    public EditText etFirstName, etLastName, etEmailId, etPhone, etOTPCode;
    public EditText etSignupPassword;
    public LinearLayout llSignupLayout;
    public TextView tvSignup;
    public LayoutRipple lrSignup;
    /**
     * Both flags start false. A prefilled intent value or an "available" check reply sets a flag
     * true, and a "taken" reply sets it false. performSignUp needs both to be true.
     */
    public boolean isEmailAvailable = false, isMobileAvailable = false;
    /**
     * objectString keeps the Gson JSON of the last registration request.
     */
    public String objectString, mobileString;
    /**
     * signUpFrom comes from the "login_from_type" extra. It stays 0 when extras are absent, and it
     * is passed on to setCartData.
     */
    public int signUpFrom = 0;
    /**
     * fieldvalue is the text carried in the "text" extra. After a successful registration it is
     * also saved as "phone_number" when isMobile is set.
     */
    public String fieldvalue;
    public boolean isEmail, isMobile;

    @Override
    public void setContentView(int layoutResID) {
        // The theme is applied before super.setContentView so the layout inflates under it. With
        // no saved preference the theme defaults to "theme_slide_navigation_view". Any exception
        // is printed and swallowed.
        try {
            mActivity = this;
            StoreSharedPreference.init(mActivity);
            String strThemeType = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view");
            ThemeUtils.changeToTheme(mActivity, strThemeType);
            super.setContentView(layoutResID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param etFirstName                  {@link EditText} etFirstName
     * @param etLastName                   {@link EditText} etLastName
     * @param etEmailId                    {@link EditText} etEmailId
     * @param etOTPCode                    {@link EditText} etOTPCode
     * @param etPhone                      {@link EditText} etPhone
     * @param textInputFirstName           {@link TextInputLayout} textInputFirstName
     * @param textInputLastName            {@link TextInputLayout} textInputLastName
     * @param textInputEmailId             {@link TextInputLayout} textInputEmailId
     * @param textInputOtp                 {@link TextInputLayout} textInputOtp
     * @param textInputPhone               {@link TextInputLayout} textInputPhone
     * @param lrSignup                     {@link LayoutRipple} lrSignup
     * @param llSignupLayout               {@link LinearLayout} llSignupLayout
     * @param tvSignup                     {@link TextView} tvSignup
     * @param ProfileBaseActivity          {@link Class} ProfileBaseActivity
     * @param NotificationBaseListActivty  {@link Class} NotificationBaseListActivty
     * @param CustomerAddressAddEditActivt {@link Class} CustomerAddressAddEditActivt
     */
    public void initializeView(EditText etFirstName, EditText etLastName, EditText etEmailId, EditText etOTPCode,
                               EditText etPhone, TextInputLayout textInputFirstName,
                               TextInputLayout textInputLastName, TextInputLayout textInputEmailId,
                               TextInputLayout textInputOtp, TextInputLayout textInputPhone,
                               LayoutRipple lrSignup,
                               LinearLayout llSignupLayout, TextView tvSignup, Class ProfileBaseActivity,
                               Class NotificationBaseListActivty, Class CustomerAddressAddEditActivt) {
        // The fields are assigned before bindViews runs, because bindViews and the listeners it
        // attaches read them.
        this.etFirstName = etFirstName;
        this.etLastName = etLastName;
        this.etEmailId = etEmailId;
        this.etOTPCode = etOTPCode;
        this.etPhone = etPhone;
        this.textInputFirstName = textInputFirstName;
        this.textInputLastName = textInputLastName;
        this.textInputEmailId = textInputEmailId;
        this.textInputOtp = textInputOtp;
        this.textInputPhone = textInputPhone;
        this.lrSignup = lrSignup;
        this.llSignupLayout = llSignupLayout;
        this.tvSignup = tvSignup;
        this.ProfileBaseActivity = ProfileBaseActivity;
        this.NotificationBaseListActivity = NotificationBaseListActivty;
        this.CustomerAddressAddEditActivity = CustomerAddressAddEditActivt;
        bindViews();
    }

    /**
     * Set up the toolbar title, prefill fields from the intent and set listeners
     */
    protected void bindViews() {
        try {
            // Button colours are set first, and only then are the title and listeners configured.
            setThemeColor();
            // The default title comes from a string resource. It is replaced by
            // navigationArray.SignUp from the store's androidAppStrings JSON when
            // SplashBaseActivity.storeDTO exists and that string is non-empty. A parse failure is
            // caught and keeps the default.
            String strTitle = getString(R.string.title_activity_signup);
            try {
                StoreDTO storeDTO = SplashBaseActivity.storeDTO;
                if ((storeDTO != null) && !storeDTO.getmSettingsData().androidAppStrings.equals("")) {
                    strTitle = new Gson().fromJson(storeDTO.getmSettingsData().androidAppStrings, StoreDTO.AppStringDTO.class).navigationArray.SignUp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The toolbar and the sign-up button label use the same title text.
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, strTitle, false);
            tvSignup.setText(strTitle);
            try {
                Intent intent = this.getIntent();
                // When the intent has no extras, getExtras() yields null and the call throws. The
                // catch then resets signUpFrom to 0, and isEmail and isMobile stay false.
                signUpFrom = intent.getExtras().getInt("login_from_type");
                fieldvalue = intent.getExtras().getString("text");
                isEmail = intent.getExtras().getBoolean("isEmail");
                isMobile = intent.getExtras().getBoolean("isMobile");
                // isEmail wins if both extras are true. The prefilled field is marked available
                // without a server check and is disabled, so the user cannot edit the value that
                // was passed in.
                if (isEmail) {
                    isEmailAvailable = true;
                    etEmailId.setText("" + fieldvalue);
                    etEmailId.setEnabled(false);
                } else if (isMobile) {
                    isMobileAvailable = true;
                    etPhone.setText("" + fieldvalue);
                    etPhone.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                signUpFrom = 0;
            }
            // A completed ripple on the button and the Done key on the OTP field both lead to
            // performSignUp.
            lrSignup.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    performSignUp();
                }
            });
            // Only email and phone get availability checks. The labels "email" and "mobile" must
            // match the field names the server echoes back in its reply.
            setOnFocusChangesListener(etEmailId, "email");
            setOnFocusChangesListener(etPhone, "mobile");
            etOTPCode.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                    // Returning true consumes the Done action. Any other action returns false, so
                    // the default editor handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        performSignUp();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set Theme Color
     */
    private void setThemeColor() {
        try {
            // Colours come from preferences. They fall back to colorAccent for the background and
            // colorWhite for the text.
            int primary_color = StoreSharedPreference.getInt("pref_color_button_string", (getResources().getColor(R.color.colorAccent)));
            int primary_color_text = StoreSharedPreference.getInt("pref_button_text_color", getResources().getColor(R.color.colorWhite));
            lrSignup.setBackgroundColor(primary_color);
            tvSignup.setTextColor(primary_color_text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performSignUp() {
        try {
            // When both flags are true, a failure means validation failed, and the "enter valid
            // data" toast shows. Otherwise the "already registered" toast shows, whether or not
            // the fields are valid. For example, a taken email leaves isEmailAvailable false, so
            // that toast appears even with every field filled.
            if (validateData() && isEmailAvailable && isMobileAvailable) {
                // The progress dialog shown here is hidden when the "customer:login:register"
                // reply arrives.
                Utils.SetProgressDialog(SignUpBaseActivity.this, null, View.VISIBLE);
                CustomerDataPassDTO.CustomerRegisterDTO customerRegisterDTO = new CustomerDataPassDTO.CustomerRegisterDTO(etEmailId.getText().toString(), etFirstName.getText().toString(),
                        etLastName.getText().toString(), etPhone.getText().toString(),
                        etOTPCode.getText().toString(), etSignupPassword.getText().toString());
                // The DTO is serialized here and parsed again in callSocketAsyncUtils, where it is
                // nested under a "customer" key.
                objectString = new Gson().toJson(customerRegisterDTO);
                callSocketAsyncUtils("customer:login:register", objectString, "", "");
            } else {
                if (isEmailAvailable && isMobileAvailable) {
                    LogToastUtils.ShowToast(getString(R.string.error_message_enter_valid_data), Toast.LENGTH_SHORT);
                } else {
                    LogToastUtils.ShowToast(getString(R.string.error_message_already_register), Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * validateData
     * and OtpValidate
     */
    private boolean validateData() {
        // The checks run in order and stop at the first failure, so later fields keep their state.
        // The phone is not checked here; it is validated only when its field loses focus.
        if (Utils.validateForRequriedData(etFirstName, textInputFirstName) &&
                Utils.validateForRequriedData(etLastName, textInputLastName) &&
                Utils.validateForRequriedData(etEmailId, textInputEmailId) &&
                Utils.validateForRequriedData(etSignupPassword, textInputSignupPassword) &&
                Utils.validateForRequriedData(etOTPCode, textInputOtp) &&
                Utils.validateEmailId(etEmailId, textInputEmailId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param editText {@link EditText} editText
     * @param field    String label
     *                 setOnFocusChangesListener
     */
    private void setOnFocusChangesListener(final EditText editText, final String field) {
        try {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A check runs only when the field loses focus with non-empty text. Both calls
                    // in this class pass "email" or "mobile", so the default branch that clears
                    // errors is not reached from here.
                    if (!hasFocus && !editText.getText().toString().equals("")) {
                        switch (field) {
                            case "email":
                                // If the format is invalid, no request is sent and the
                                // availability flag keeps its previous value.
                                if (Utils.validateEmailId(editText, textInputEmailId)) {
                                    callSocketAsyncUtils("customer:check-availability", "", field, editText.getText().toString());
                                }
                                break;
                            case "mobile":
                                if (Utils.validatePhoneNumber(editText, textInputPhone)) {
                                    callSocketAsyncUtils("customer:check-availability", "", field, editText.getText().toString());
                                }
                                break;
                            default:
                                clearError();
                                break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearError() {
        textInputFirstName.setErrorEnabled(false);
        textInputLastName.setErrorEnabled(false);
        textInputEmailId.setErrorEnabled(false);
        textInputOtp.setErrorEnabled(false);
        textInputPhone.setErrorEnabled(false);
    }

    @Override
    public void onSuccessListener(boolean isSuccess, final String response, final String eventName, String eventAction, boolean isLazyLoading, boolean isInternetError) {
        try {
            // Every branch touches views, toasts or dialogs, so the reply is handled on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (eventName) {
                        case "customer:login:register":
                            Utils.SetProgressDialog(SignUpBaseActivity.this, null, View.GONE);
                            if (isSuccess) {
                                StoreSharedPreference.init(getApplicationContext());
                                if (isMobile) {
                                    StoreSharedPreference.putString("phone_number", fieldvalue);
                                }
                                // setLoginSignUpResponse returns the cart count, which chooses the
                                // next event. A count of 3 sends "shoppingCart:update"; a count of
                                // 0 sends "shoppingCart:add".
                                int cart_count = LoginSignUpUtils.setLoginSignUpResponse(SignUpBaseActivity.this, response, true);
                                /**Update Recent cart data to login based cart data*/
                                callSocketAsyncUtils(cart_count > 0 ? "shoppingCart:update" : "shoppingCart:add", "", "", "");
                            } else {
                                try {
                                    // On failure, the server's "message" is shown; optString gives
                                    // an empty string when that key is absent. Then the editable
                                    // fields are cleared.
                                    JSONObject jsonObject = new JSONObject(response);
                                    LogToastUtils.ShowToast(jsonObject.optString("message"), Toast.LENGTH_SHORT);
                                    clearData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "customer:check-availability":
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString and getBoolean throw if a key is missing. The catch
                                // below then leaves both flags and the error states unchanged.
                                String strfield = jsonObject.getString("field");
                                if (!jsonObject.getBoolean("available")) {
                                    Utils.SetProgressDialog(SignUpBaseActivity.this, null, View.GONE);
                                    LogToastUtils.ShowToast(strfield + " " + getString(R.string.already_taken_data), Toast.LENGTH_SHORT);
                                    // The echoed field name picks which input shows the error and
                                    // which flag is cleared. Any other name only produces the
                                    // toast.
                                    switch (strfield) {
                                        case "email":
                                            textInputEmailId.setError(strfield + " " + getString(R.string.already_taken_data));
                                            isEmailAvailable = false;
                                            break;
                                        case "mobile":
                                            textInputPhone.setError(strfield + " " + getString(R.string.already_taken_data));
                                            isMobileAvailable = false;
                                            break;
                                        default:
                                            break;
                                    }

                                } else {
                                    switch (strfield) {
                                        case "email":
                                            textInputEmailId.setErrorEnabled(false);
                                            isEmailAvailable = true;
                                            break;
                                        case "mobile":
                                            textInputPhone.setErrorEnabled(false);
                                            isMobileAvailable = true;
                                            break;
                                    }
                                    // An available result only marks the field; the register
                                    // event goes out from performSignUp, on the user's tap.
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "shoppingCart:add":
                        case "shoppingCart:update":
                            // Any cart reply hides the progress dialog; only a successful one
                            // hands over to setCartData. signUpFrom and the three target classes
                            // are passed there.
                            Utils.SetProgressDialog(SignUpBaseActivity.this, null, View.GONE);
                            if (isSuccess) {
                                LoginSignUpUtils.setCartData(SignUpBaseActivity.this, response, signUpFrom, ProfileBaseActivity, NotificationBaseListActivity, CustomerAddressAddEditActivity);
                            } else {
                                LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callSocketAsyncUtils(String eventname, String jsonString, String field, String value) {
        try {
            // Preferences are initialized here because the cart branches read the login status,
            // the customer id and the cart id.
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            switch (eventname) {
                case "customer:check-availability":
                    try {
                        jsonObject.put("value", value);
                        jsonObject.put("field", field);
                    } catch (JsonParseException | JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "shoppingCart:add":
                    /**Get Guest/Login based cart data*/
                    JSONObject jsonObj = new JSONObject();
                    // The owner key is "customer" when the saved LoginStatus is true and "guest"
                    // otherwise. Its value is the saved id, and the new cart starts with an empty
                    // items array.
                    jsonObj.put(StoreSharedPreference.getBoolean("LoginStatus", false) ? "customer" : "guest", StoreSharedPreference.getString("id", ""));
                    jsonObj.put("items", new JSONArray());
                    jsonObject = new JSONObject();
                    jsonObject.put("shoppingCart", jsonObj);
                    break;
                case "shoppingCart:update":
                    /**Update Recent cart data to login based cart data*/
                    ShoppingCartUpdateDTO shoppingCartUpdateDTO = new ShoppingCartUpdateDTO(StoreSharedPreference.getString("id", ""), StoreSharedPreference.getString("pref_cart_id", ""));
                    jsonString = new Gson().toJson(shoppingCartUpdateDTO);
                    jsonObject = new JSONObject(jsonString);
                    break;
                case "customer:login:register":
                    // The registration payload becomes {"customer":{...}}, wrapping the JSON built
                    // in performSignUp.
                    JSONObject customer = new JSONObject(jsonString);
                    jsonObject.put("customer", customer);
                    break;
                // Any other event name sends an empty JSON object.
                default:
                    break;
            }
            // init must run before execute because it sets the event, payload and listener that
            // the async task uses. The reply comes back through onSuccessListener.
            SocketAsyncInterfaceUtils.init(SignUpBaseActivity.this, SignUpBaseActivity.this, eventname, "", false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a failed registration, so the user can enter the data again.
     */
    private void clearData() {
        etFirstName.setText("");
        etLastName.setText("");
        // A value carried over from the previous screen is locked, so it is kept.
        if (etEmailId.isEnabled()) {
            etEmailId.setText("");
        }
        if (etPhone.isEnabled()) {
            etPhone.setText("");
        }
        etOTPCode.setText("");
    }
}
