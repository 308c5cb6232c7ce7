/*
 * Collects an email address or phone number on the login screen and starts account verification
 * through the base activity's socket call. onCreate inflates the layout, finds the views, and lets
 * the base class set up with the code verification and sign-up screens as targets. It then applies
 * stored colours and installs the continue button's listener. The listener reads the inherited
 * etEmailNumber field and sets the isEmail and isMobile flags, which record which kind of
 * identifier was entered.
 */
package com.ixteza;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.LoginBaseActivity;
import com.ixteza.library.StoreFrontApplication;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class LoginActivity extends LoginBaseActivity {

    private Activity mActivity;
    private LayoutRipple lrLogin;
    private TextInputLayout textInputEmailNumber;
    private ImageView imgLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Assigned before super.onCreate so the ripple listener and setThemeColor can refer to
            // the activity through this field.
            mActivity = this;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);
            setIDs();
            initializeView(LoginCodeVerificationActivity.class, SignUpActivity.class);
            setThemeColor();
            lrLogin.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // An empty input stops here. Email is checked before phone, so input that both
                    // validators accept is treated as an email.
                    if (Utils.validateForRequriedData(etEmailNumber, textInputEmailNumber)) {
                        String emailNumber = etEmailNumber.getText().toString().trim();
                        if (Utils.validateEmailId(etEmailNumber, textInputEmailNumber)) {
                            isEmail = true;
                            isMobile = false;
                            textInputEmailNumber.setErrorEnabled(false);
                            Utils.SetProgressDialog(mActivity, null, 0);
                            // Both branches send the same verify request with the trimmed input;
                            // only the isEmail and isMobile flags differ.
                            callSocketAsyncUtils("mobile", emailNumber, "customer:account:verify", "");
                        } else if (Utils.validatePhone(etEmailNumber, textInputEmailNumber)) {
                            isMobile = true;
                            isEmail = false;
                            textInputEmailNumber.setErrorEnabled(false);
                            Utils.SetProgressDialog(mActivity, null, 0);
                            callSocketAsyncUtils("mobile", emailNumber, "customer:account:verify", "");
                        } else {
                            // Reached when the input is non-empty but neither validator accepts
                            // it; the error text is read through the application context.
                            textInputEmailNumber.setErrorEnabled(true);
                            textInputEmailNumber.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_message_enter_valid_data));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        etEmailNumber = (EditText) findViewById(R.id.et_login_email_number);
        textInputEmailNumber = (TextInputLayout) findViewById(R.id.text_input_login_email_number);
        lrLogin = (LayoutRipple) findViewById(R.id.lr_continue);
        tvLogin = (TextView) findViewById(R.id.tv_continue);
        lrToolbarBack = (LayoutRipple) findViewById(R.id.lr_toolbar_search_back);
        imgLogin = (ImageView) findViewById(R.id.img_login);
    }

    private void setThemeColor() {
        try {
            // Button background and text colours come from stored preference ints, falling back to
            // the accent and white resource colours when none is stored.
            lrLogin.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvLogin.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
            Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.ic_launcher);
            // Any colour filter on the launcher drawable is removed before it is shown as the
            // login image.
            drawable.clearColorFilter();
            imgLogin.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
