/*
 * Builds the sign-up screen. It applies the stored theme, inflates the form and binds the name,
 * email, phone, OTP and password inputs. It then hands most of them to
 * SignUpBaseActivity.initializeView along with three activity classes. The theme is chosen before
 * super.onCreate, so it is already in place when the form is inflated.
 */
package com.ixteza;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.SignUpBaseActivity;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class SignUpActivity extends SignUpBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // init must run before getString, which reads from the preferences that init sets up.
            // When theme_type is absent, the default theme_slide_navigation_view is used.
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_signup);
            setIDs();
            // The launcher icon is loaded from resources, and any colour filter on it is cleared
            // before it is shown in the sign-up header image.
            Drawable wrappedDrawable = mActivity.getResources().getDrawable(R.mipmap.ic_launcher);
            wrappedDrawable.clearColorFilter();
            ((ImageView) findViewById(R.id.img_signup)).setImageDrawable(wrappedDrawable);
            // The arguments are positional and read the fields that setIDs just assigned, so
            // setIDs must run first. A failure anywhere in this chain is printed and swallowed by
            // the catch below.
            initializeView(etFirstName, etLastName, etEmailId, etOTPCode, etPhone, textInputFirstName, textInputLastName,
                    textInputEmailId, textInputOtp, textInputPhone, lrSignup, llSignupLayout, tvSignup, ProfileActivity.class
                    , NotificationListActivity.class, CustomerAddressAddEditActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        etEmailId = (EditText) findViewById(R.id.et_signup_email_id);
        etPhone = (EditText) findViewById(R.id.et_signup_phone);
        etOTPCode = (EditText) findViewById(R.id.et_signup_otp);
        etFirstName = (EditText) findViewById(R.id.et_signup_first_name);
        etLastName = (EditText) findViewById(R.id.et_signup_last_name);
        textInputEmailId = (TextInputLayout) findViewById(R.id.text_input_signup_email_id);
        textInputPhone = (TextInputLayout) findViewById(R.id.text_input_signup_phone);
        textInputOtp = (TextInputLayout) findViewById(R.id.text_input_signup_code);
        textInputFirstName = (TextInputLayout) findViewById(R.id.text_input_signup_first_name);
        textInputLastName = (TextInputLayout) findViewById(R.id.text_input_signup_last_name);
        lrSignup = (LayoutRipple) findViewById(R.id.lr_signup);
        llSignupLayout = (LinearLayout) findViewById(R.id.ll_signup);
        tvSignup = (TextView) findViewById(R.id.tv_signup);
        etSignupPassword = findViewById(R.id.et_signup_password);
        textInputSignupPassword = findViewById(R.id.text_input_signup_password);
    }
}
