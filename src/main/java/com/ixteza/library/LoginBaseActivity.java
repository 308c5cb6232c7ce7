/*
 * Abstract base screen for an account-entry step that asks for a mobile number or email and sends
 * the user on to sign-up, code verification or a password screen. setContentView applies the
 * stored theme and sets mActivity before the layout is inflated. A subclass then assigns tvLogin,
 * etEmailNumber and lrToolbarBack and calls initializeView, which stores the two target activity
 * classes and wires the title, hint, toolbar and back action. callSocketAsyncUtils sends requests
 * over the socket, and onSuccessListener handles each reply on the UI thread, either chaining into
 * passcode generation or opening the next screen. The screen closes itself whenever the stored
 * LoginStatus flag is true.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

public abstract class LoginBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    public Activity mActivity;
    /**
     * These target classes stay unset until initializeView runs, so that call has to happen before
     * any passcode reply reaches onRedirectionListener.
     */
    Class LoginCodeVerificationBaseActivity, SignUpBaseActivity;
    /**
     * Comes from the intent extra "login_from_type", with 0 as the fallback, and is forwarded
     * unchanged to every screen this one opens.
     */
    public int loginFrom = 0;
    public TextView tvLogin;
    public EditText etEmailNumber;
    public LayoutRipple lrToolbarBack;
    /**
     * isEmail and isMobile are never assigned in this class and go into the extras as they stand.
     * isSignUpProcess is rewritten by each availability reply and each passcode reply.
     */
    public boolean isEmail = false, isMobile = false, isSignUpProcess = false;

    /**
     * bindViews dereferences tvLogin, etEmailNumber and lrToolbarBack, so the subclass must assign
     * them before calling this.
     */
    public void initializeView(Class LoginCodeVerificationBase_Activity,Class SignUpBase_Activity) {
        LoginCodeVerificationBaseActivity = LoginCodeVerificationBase_Activity;
        SignUpBaseActivity=SignUpBase_Activity;
        bindViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        try {
            // mActivity is first set here, so every later helper that uses it depends on the
            // layout being set first.
            mActivity = LoginBaseActivity.this;
            StoreSharedPreference.init(mActivity);
            // The theme has to be applied before super.setContentView so the inflated views pick
            // it up. When no choice is stored, the default key is used.
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.setContentView(layoutResID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void bindViews() {
        try {
            // A logged-in user is sent away with no transition animation. The method has no
            // return, so the rest of the setup still runs on the finishing screen.
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                finish();
                overridePendingTransition(0, 0);
            }
            // The socket is connected early so it is ready when the later requests are emitted.
            SocketAsyncInterfaceUtils.connectSocket();
            // The resource title is the fallback. The inner catch keeps it, and the default hint,
            // whenever the settings strings are missing or fail to parse.
            String mLoginTitle = getString(R.string.title_activity_login_signup);
            try {
                StoreDTO storeDTO = SplashBaseActivity.storeDTO;
                // The settings JSON is parsed only when the splash data has been loaded and
                // androidAppStrings is not empty. It supplies both the input hint and the title.
                if (storeDTO != null && !storeDTO.getmSettingsData().androidAppStrings.equals("")) {
                    Gson gson = new Gson();
                    StoreDTO.AppStringDTO settingStringsDTO = gson.fromJson(storeDTO.getmSettingsData().androidAppStrings, StoreDTO.AppStringDTO.class);
                    String mMobileText = settingStringsDTO.buttonsArray.getLoginPrompt(mActivity);
                    etEmailNumber.setHint(mMobileText);
                    mLoginTitle = settingStringsDTO.navigationArray.Login;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, mLoginTitle, false);
            tvLogin.setText(mLoginTitle);
            try {
                // If the intent has no extras, getExtras() returns null and the resulting
                // exception is caught, giving 0. A bundle without this key also yields 0 from
                // getInt.
                loginFrom = getIntent().getExtras().getInt("login_from_type");
            } catch (Exception e) {
                e.printStackTrace();
                loginFrom = 0;
            }
            LoginBaseActivity activity = this;
            lrToolbarBack.setOnRippleCompleteListener(rippleView -> {
                // Local receivers are told that this step was left through the toolbar back action
                // before the screen finishes.
                LocalBroadcastManager.getInstance(activity.mActivity).sendBroadcast(new Intent("login_back"));
                activity.mActivity.finish();
                Utils.setActivityTransitionAnimation(activity.mActivity);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is chosen by the concatenation EmitType + ListingType, and callers pass an empty
     * ListingType. For example, ("mobile", "12345", "passcode:generate", "") gives
     * {"mobile":"12345"}. Any combination that matches no case sends an empty object.
     */
    public void callSocketAsyncUtils(String KEY,String mValue,String EmitType,String ListingType) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            switch (EmitType+ListingType) {
                case "customer:account:verify":
                    jsonObject.put("value", mValue);
                    break;
                case "customer:check-availability":
                    jsonObject.put("value", mValue);
                    jsonObject.put("field", KEY);
                    break;
                case "passcode:generate":
                    jsonObject.put(KEY, mValue);
                    break;
            }
            // Registers this activity as the listener, so the reply arrives in onSuccessListener
            // under the same EmitType.
            SocketAsyncInterfaceUtils.init(mActivity, this, EmitType, ListingType, false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean success, String result, String EmitType, String eventAction, boolean flag, boolean isInternetError) {
        try {
            // Replies may arrive off the main thread, and the handlers read and change views, so
            // the work is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (EmitType) {
                            // OTP logins and unknown accounts both go on to passcode generation
                            // with the trimmed input. Password logins open the password screen
                            // instead. A failed reply does nothing here.
                            case "customer:account:verify":
                                if (success) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    boolean isAccountExist = jsonObject.getBoolean("accountExists");
                                    String mMobileNo = etEmailNumber.getText().toString().trim();
                                    if (isAccountExist) {
                                        String mLoginVia = jsonObject.getString("loginVia");
                                        if (mLoginVia.equals("otp")) {
                                            callSocketAsyncUtils("mobile", mMobileNo, "passcode:generate", "");
                                        } else {
                                            Intent login_intent = new Intent(getApplicationContext(), SplashBaseActivity.LoginPasswordActivityClass);
                                            login_intent.putExtra("text", mMobileNo);
                                            login_intent.putExtra("login_from_type", loginFrom);
                                            Utils.changeActivity(mActivity, login_intent);
                                        }
                                    } else {
                                        callSocketAsyncUtils("mobile", mMobileNo, "passcode:generate", "");
                                    }
                                }
                                break;
                            case "customer:check-availability":
                                if (success) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String KEY_NAME = jsonObject.getString("field");
                                    boolean isAvailable = jsonObject.getBoolean("available");
                                    // When the field is mobile, an available number means no
                                    // account exists, so isSignUpProcess becomes false. Any later
                                    // passcode reply sets the flag again from accountExists.
                                    if (KEY_NAME.equals("mobile")) {
                                        if (isAvailable) {
                                            isSignUpProcess = false;
                                        } else {
                                            isSignUpProcess = true;
                                        }
                                    }
                                    // A passcode is requested whether or not the value is
                                    // available. Unlike the verify path, this input is not
                                    // trimmed.
                                    callSocketAsyncUtils("mobile", etEmailNumber.getText().toString(), "passcode:generate", "");
                                } else {
                                    LogToastUtils.ServerConnectionToast(getApplicationContext(), 0);
                                }
                                break;
                            case "passcode:generate":
                                // The body is parsed and its message shown before success or
                                // status are checked. If statusCode is 200 and accountExists is
                                // true, the user goes to code verification; if accountExists is
                                // false, the user goes to sign-up.
                                JSONObject jsonObject3 = new JSONObject(result);
                                int mResponseCode = jsonObject3.getInt("statusCode");
                                boolean isAccountExist = jsonObject3.getBoolean("accountExists");
                                LogToastUtils.ShowToast(jsonObject3.getString("message"), 0);
                                if (mResponseCode == 200) {
                                    if (isAccountExist) {
                                        isSignUpProcess = true;
                                    } else {
                                        isSignUpProcess = false;
                                    }
                                    if (success) {
                                        // Redirection also requires the success flag, so a 200
                                        // reply that is marked unsuccessful only shows the
                                        // message.
                                        onRedirectionListener(isSignUpProcess, isEmail, isMobile);
                                    }
                                } else {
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

    private void onRedirectionListener(boolean isSignUpProcess, boolean isEmail, boolean isMobile) {
        try {
            // The text is read before the field is cleared so the next screen still receives it as
            // the "text" extra.
            String mMobileNo = etEmailNumber.getText().toString();
            etEmailNumber.setText("");
            Utils.SetProgressDialog(mActivity, null, View.GONE);
            // Both branches send the same extras with verify_type 0. They differ only in the
            // target class, which comes from initializeView.
            if (isSignUpProcess) {
                Intent mVerificationCode_intent = new Intent(getApplicationContext(), LoginCodeVerificationBaseActivity);
                mVerificationCode_intent.putExtra("login_from_type", loginFrom);
                mVerificationCode_intent.putExtra("isEmail", isEmail);
                mVerificationCode_intent.putExtra("isMobile", isMobile);
                mVerificationCode_intent.putExtra("verify_type", 0);
                mVerificationCode_intent.putExtra("text", mMobileNo);
                startActivity(mVerificationCode_intent);
            } else {
                Intent SignUp_intent = new Intent(getApplicationContext(), SignUpBaseActivity);
                SignUp_intent.putExtra("isEmail", isEmail);
                SignUp_intent.putExtra("isMobile", isMobile);
                SignUp_intent.putExtra("text", mMobileNo);
                SignUp_intent.putExtra("verify_type", 0);
                SignUp_intent.putExtra("login_from_type", loginFrom);
                startActivity(SignUp_intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Checked again on every resume, so returning here after a login finished elsewhere
            // closes this screen.
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                finish();
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
