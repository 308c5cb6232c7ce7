/*
 * Sets up the one-time code screen by inflating the layout and binding the resend control,
 * countdown, labels, OTP input, timer row and icons. These go to the inherited base activity
 * together with the profile, notification list, address edit and payment success activity classes.
 * setIDs also tints the verify circle icon, so it must run after setContentView and before
 * initializeView reads the fields.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixteza.library.LoginCodeVerificationBaseActivity;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.OtpView;
import com.ixteza.library.views.TextView;

public class LoginCodeVerificationActivity extends LoginCodeVerificationBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_verify_code);
            setIDs();
            initializeView(lrResendCode,
                    tvCountdown,
                    tvVerifyCodeText,
                    tvEmailNumberVerify,
                    tvVerifyLabel,
                    tvResend,
                    lrEmailNumberEdit,
                    llVerifyTimer,
                    otpView,
                    imgVerifyCircle,
                    imgVerifyEdit,
                    ProfileActivity.class,
                    NotificationListActivity.class,
                    CustomerAddressAddEditActivity.class,
                    PaymentSuccessActivity.class);
        } catch (Exception e) {
            // Setup failures are only printed, leaving the screen partly initialised.
            e.printStackTrace();
        }
    }

    private void setIDs() {
        lrResendCode = (LayoutRipple) findViewById(R.id.lr_resend);
        tvCountdown = (TextView) findViewById(R.id.countdown);
        tvVerifyCodeText = (TextView) findViewById(R.id.tv_verify_code_text);
        tvEmailNumberVerify = (TextView) findViewById(R.id.tv_email_number_verify);
        tvVerifyLabel = (TextView) findViewById(R.id.tv_verify_label);
        lrEmailNumberEdit = (LayoutRipple) findViewById(R.id.lr_email_number_edit);
        otpView = (OtpView) findViewById(R.id.otp_view);
        llVerifyTimer = (LinearLayout) findViewById(R.id.ll_verify_timer);
        imgVerifyCircle = (ImageView) findViewById(R.id.img_verify_circle);
        imgVerifyEdit = (ImageView) findViewById(R.id.img_verify_edit);
        tvResend = (TextView) findViewById(R.id.tv_resend);
        // ThemeUtils is initialised with this activity before setImageColor is called. The tint
        // uses the accent colour from resources, not a stored preference colour.
        ThemeUtils.init(this);
        ThemeUtils.setImageColor(imgVerifyCircle, getResources().getColor(R.color.colorAccent));
    }
}
