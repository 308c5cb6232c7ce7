/*
 * The card number extra, if present, is prefilled with its dashes removed. The verify button
 * checks a 16-character number and a 6-character PIN, then sends "giftCard:byCardNumber" with the
 * number regrouped as four dash-separated blocks. A successful reply stores the card, locks both
 * inputs, hides the verify button and prefills the balance field. The apply button accepts an
 * amount up to that balance, broadcasts it with the dashed number and closes the screen. mActivity
 * holds the current instance from onCreate until onDestroy.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

/**
 * Verifies a gift card by number and PIN over the socket. It then lets the user choose an amount
 * up to the card balance and hands the result back through a local broadcast.
 */
public class GiftCardApplyActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so a
     * newer instance's reference is not wiped out by an older one being destroyed.
     */
    public static Activity mActivity;

    private LayoutRipple lrGiftCard, lrGiftCardApply;
    private LinearLayout llBottomSheetGiftCard, llCardAmount;
    private TextInputEditText etGiftCardNumber, etGiftCardPin, etCardBalance;
    private TextInputLayout textInputGiftCardNumber, textInputGiftCardPin, textInputGiftCardBalance;
    private TextView tvGiftCardAmount;

    /**
     * Holds the dashed form built when the verify request is sent, and that same string is
     * returned in the broadcast.
     */
    private String cardNumber;
    /**
     * Stays null until a successful verify reply arrives; the apply flow reads it for the balance
     * limit.
     */
    private GiftCardDTO giftCardDTO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //Set Theme
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        // The theme is set before super.onCreate so that it applies to the layout inflated next.
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);

        //Set Layout
        setContentView(R.layout.activity_gift_card_apply);

        setIDs();

        //Set ToolBar
        ToolbarViewUtils.SetToolBar(GiftCardApplyActivity.this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_gift_card), false);

        try {
            //get passed card number data
            String cartNumberPrevious = getIntent().getExtras().getString("gift_card_number");
            // Stripping the dashes means a value such as "1234-5678-9012-3456" becomes 16 digits
            // and passes the length check in validateGiftCard.
            etGiftCardNumber.setText("" + cartNumberPrevious.replaceAll("-", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Check inputs and call api to verify gift card
        lrGiftCard.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                // With && short-circuiting, the PIN is checked only after the number passes, so at
                // most one field shows an error and receives focus.
                if (validateGiftCard(etGiftCardNumber, textInputGiftCardNumber, true) && validateGiftCard(etGiftCardPin, textInputGiftCardPin, false)) {
                    Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                    callSocketAsyncUtils("giftCard:byCardNumber", "", "");
                }
            }
        });

        //Apply gift card amount and return the result
        lrGiftCardApply.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                int balance;
                try {
                    // Empty or non-numeric text throws NumberFormatException and shows the same
                    // balance error as an amount over the limit.
                    balance = Integer.parseInt(etCardBalance.getText().toString());
                } catch (NumberFormatException e) {
                    textInputGiftCardBalance.setErrorEnabled(true);
                    textInputGiftCardBalance.setError(getResources().getString(R.string.error_gift_card_balance));
                    etCardBalance.requestFocus();
                    return;
                }
                // giftCardDTO is set only by a successful verify response. The chosen value is
                // compared with getBalance, from which the field is also prefilled.
                if (balance <= giftCardDTO.getBalance()) {
                    textInputGiftCardBalance.setErrorEnabled(false);
                    // Receivers registered for this action with LocalBroadcastManager get the
                    // apply flag, the dashed card number and the chosen integer amount.
                    Intent intent = new Intent("response_data_gift_card");
                    intent.putExtra("response_data_gift_card_apply", true);
                    intent.putExtra("response_data_gift_card_number", cardNumber);
                    intent.putExtra("response_data_gift_card_balance", balance);
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

                    // The activity is finished before the back transition animation is applied.
                    finish();
                    Utils.setActivityBackAnimation(GiftCardApplyActivity.this);
                } else {
                    textInputGiftCardBalance.setErrorEnabled(true);
                    textInputGiftCardBalance.setError(getResources().getString(R.string.error_gift_card_balance));
                    etCardBalance.requestFocus();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    private void setIDs() {
        lrGiftCard = findViewById(R.id.lr_cart_gift_card);
        lrGiftCardApply = findViewById(R.id.lr_cart_gift_card_apply);
        llBottomSheetGiftCard = findViewById(R.id.ll_bottom_sheet_gift_card);
        etGiftCardNumber = findViewById(R.id.et_cart_gift_card_number);
        etGiftCardPin = findViewById(R.id.et_cart_gift_card_pin);
        etCardBalance = findViewById(R.id.et_cart_gift_card_balance);
        textInputGiftCardNumber = findViewById(R.id.text_input_cart_gift_card_number);
        textInputGiftCardPin = findViewById(R.id.text_input_cart_gift_card_pin);
        textInputGiftCardBalance = findViewById(R.id.text_input_cart_gift_card_balance);
        tvGiftCardAmount = findViewById(R.id.tv_cart_gift_card_amount);
        llCardAmount = findViewById(R.id.ll_cart_gift_card_amount);
    }

    /**
     * Static, so it takes the field and layout to check and reads error strings through the
     * application context. Card numbers must be exactly 16 characters and PINs exactly 6, and only
     * the length is checked. A failure sets the error and moves focus to the field, a pass clears
     * the error, and any exception counts as invalid.
     */
    public static boolean validateGiftCard(EditText etGiftCardNumber, TextInputLayout textInputGiftCard, boolean isCardNumberLayout) {
        try {
            if (TextUtils.isEmpty(etGiftCardNumber.getText().toString())) {
                textInputGiftCard.setErrorEnabled(true);
                textInputGiftCard.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_field_required));
                etGiftCardNumber.requestFocus();
                return false;
            } else if (isCardNumberLayout) {
                if (etGiftCardNumber.getText().toString().length() != 16) {
                    textInputGiftCard.setErrorEnabled(true);
                    textInputGiftCard.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_gift_card_number));
                    etGiftCardNumber.requestFocus();
                    return false;
                }
            } else if (!isCardNumberLayout) {
                if (etGiftCardNumber.getText().toString().length() != 6) {
                    textInputGiftCard.setErrorEnabled(true);
                    textInputGiftCard.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_gift_card_pin));
                    etGiftCardNumber.requestFocus();
                    return false;
                }
            }
            textInputGiftCard.setErrorEnabled(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the request with the same auth block and the same joined switch key as the other
     * socket calls, then hands it to SocketAsyncInterfaceUtils, whose reply arrives in
     * onSuccessListener.
     */
    private void callSocketAsyncUtils(String eventName, String extraInformation, String code) {
        try {
            JSONObject requestObject = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            requestObject.put("auth", auth);

            switch (eventName + extraInformation) {
                case "giftCard:byCardNumber":
                    cardNumber = etGiftCardNumber.getText().toString();
                    // Regroups the digits into blocks of four, so "1234567890123456" becomes
                    // "1234-5678-9012-3456"; the 16-character check in validateGiftCard runs
                    // before this point is reached.
                    cardNumber = cardNumber.substring(0, 4) + "-" + cardNumber.substring(4, 8) + "-" + cardNumber.substring(8, 12) + "-" + cardNumber.substring(12, 16);
                    requestObject.put("cardNumber", cardNumber);
                    requestObject.put("cardPin", etGiftCardPin.getText().toString());
                    break;
            }
            //Initialize callback function with Activity reference, callback class reference, eventName emit data
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, extraInformation, false, false, "", requestObject, null);
            //execute the async task
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean isSuccess, final String responseJson, final String responseEventName, String extraInformation, boolean isLazyLoading, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "giftCard:byCardNumber":
                            Utils.SetProgressDialog(GiftCardApplyActivity.this, null, View.GONE);
                            if (isSuccess) {
                                giftCardDTO = new Gson().fromJson(responseJson, GiftCardDTO.class);
                                lrGiftCard.setVisibility(View.GONE);
                                // Disabling both inputs keeps the stored cardNumber tied to the
                                // card that was actually verified.
                                etGiftCardPin.setEnabled(false);
                                etGiftCardNumber.setEnabled(false);
                                llCardAmount.setVisibility(View.VISIBLE);
                                tvGiftCardAmount.setText(giftCardDTO.getAmount() + " " + getString(R.string.Rs));
                                // Prefilling the balance means that applying without editing uses
                                // the full remaining balance.
                                etCardBalance.setText("" + giftCardDTO.getBalance());
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
