package com.ixteza.library.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for the one-time code. Only digits are accepted, up to OTP_LENGTH of them, and the
 * registered OTPValidate is called as soon as the last digit is entered.
 */
public class OtpView extends AppCompatEditText {

    public static final int OTP_LENGTH = 6;

    // Static, because the verification screen registers itself through OtpView.otpView before
    // it holds the view.
    private static OTPValidate sListener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        setMinEms(OTP_LENGTH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == OTP_LENGTH && sListener != null) {
                    sListener.onOTPValidate();
                }
            }
        });
    }

    /**
     * Registers the screen that verifies a completed code.
     */
    public static void otpView(OTPValidate listener) {
        sListener = listener;
    }

    public String getOTP() {
        return getText().toString();
    }

    public void setOTP(String otp) {
        setText(otp);
    }

    public interface OTPValidate {
        void onOTPValidate();
    }
}
