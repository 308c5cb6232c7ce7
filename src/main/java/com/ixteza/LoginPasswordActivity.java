/*
 * Asks for the password of an account identified earlier and starts authentication through the
 * base activity's socket call. onCreate inflates the layout and binds the views. It passes the
 * verification, sign-up, profile, notification, address edit and payment success activity classes
 * to the base setup, then colours the button and installs its listener. The identifier comes from
 * the inherited emailNumber field, which must already be set when the button is pressed because it
 * is trimmed there.
 */
package com.ixteza;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.LoginPasswordVerifyActivity;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class LoginPasswordActivity extends LoginPasswordVerifyActivity {
    private Activity mActivity;
    private LayoutRipple lrLogin;
    private TextInputLayout textInputEmailNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login_password);
            setIDs();
            initializeView(LoginCodeVerificationActivity.class, SignUpActivity.class, ProfileActivity.class, NotificationListActivity.class, CustomerAddressAddEditActivity.class, PaymentSuccessActivity.class);
            setThemeColor();
            lrLogin.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // An empty password stops here. Otherwise a progress dialog is shown, and the
                    // password is sent untrimmed while the stored identifier is trimmed.
                    if (Utils.validateForRequriedData(etPassword, textInputEmailNumber)) {
                        Utils.SetProgressDialog(mActivity, null, 0);
                        callSocketAsyncUtils("customer:authenticate", "", etPassword.getText().toString(), emailNumber.trim());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        // The password field is found under the same id as the login screen's input, but inside
        // this activity's own layout.
        etPassword = (EditText) findViewById(R.id.et_login_email_number);
        textInputEmailNumber = (TextInputLayout) findViewById(R.id.text_input_login_email_number);
        lrLogin = (LayoutRipple) findViewById(R.id.lr_continue);
        tvLogin = (TextView) findViewById(R.id.tv_continue);
        lrToolbarBack = (LayoutRipple) findViewById(R.id.lr_toolbar_search_back);
    }

    private void setThemeColor() {
        try {
            // Uses the button colour preference keys, which differ from the keys LoginActivity
            // reads, with the same resource fallbacks.
            lrLogin.setBackgroundColor(StoreSharedPreference.getInt("pref_color_button_string", getResources().getColor(R.color.colorAccent)));
            tvLogin.setTextColor(StoreSharedPreference.getInt("pref_button_text_color", getResources().getColor(R.color.colorWhite)));
            Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.ic_launcher);
            drawable.clearColorFilter();
            ((ImageView) findViewById(R.id.img_login_password)).setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
