/*
 * Runs a Razorpay checkout for an order, a wallet credit or a membership, then reports the payment
 * to the server over the socket. onCreate reads the payment_sub_method and payment_details extras
 * into fields, and any parse failure closes the activity before checkout starts. startPayment
 * opens Checkout with those fields, and Razorpay calls back into onPaymentSuccess or
 * onPaymentError. On success, a capture event chosen by the sub method sends the payment id,
 * signature and gateway order id. Its reply, in onSuccessListener, either opens the
 * payment-success screen with an order id cut from the response or closes this activity.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;

import org.json.JSONObject;

public class RazorPayActivity extends AppCompatActivity implements PaymentResultWithDataListener, Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private String key = "";
    /**
     * Replaced from formObject in onCreate; optInt gives 0 when the amount is absent or not a
     * number.
     */
    private int amount = 100;
    /**
     * The gateway order id from formObject, passed to Checkout as order_id; OrderIdPass below is
     * the order's own id from order.orderId and is the one sent back in capture requests.
     */
    private String orderId;
    private String emailId;
    private String contactNum;

    private String OrderIdPass;
    private boolean isCard, isNetBanking, isWallet, isUpi;
    /**
     * 1 to 4 offer only card, netbanking, wallet or UPI respectively; 5 and 6 offer all four.
     * After payment, 5 sends a wallet credit capture, 6 a membership capture, and any other value
     * an order capture.
     */
    private int paymentSubMethod;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // The theme is set before super.onCreate so the layout below is inflated with it.
            StoreSharedPreference.init(RazorPayActivity.this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_razorpay);

            try {
                Intent intent = this.getIntent();
                // With no extras this throws into the handler that closes the activity; a missing
                // key gives 0, which matches no branch, so all four method flags end false.
                paymentSubMethod = intent.getExtras().getInt("payment_sub_method");
                String paymentDetails = intent.getExtras().getString("payment_details");
                JSONObject jsonObject = new JSONObject(paymentDetails);
                // payment_details must hold an "order" object, or getJSONObject throws and the
                // activity closes.
                JSONObject jsonObject1 = jsonObject.getJSONObject("order");
                OrderIdPass = jsonObject1.optString("orderId");

                try {
                    // Any failure here replaces both values from preferences; for example, with an
                    // email but no phone object, the email just read is overwritten by the stored
                    // "emailid".
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("shippingAddress");

                    emailId = jsonObject2.optString("email");


                    JSONObject jsonObject3 = jsonObject2.getJSONObject("phone");
                    contactNum = jsonObject3.optString("number");
                } catch (Exception e) {
                    e.printStackTrace();
                    emailId = StoreSharedPreference.getString("emailid", "");
                    contactNum = StoreSharedPreference.getString("phone_number", "");
                }

                // A missing formObject is caught by the outer handler, which closes the activity
                // before startPayment runs.
                JSONObject formObjectJsonObject = jsonObject.getJSONObject("formObject");
                orderId = formObjectJsonObject.optString("orderId");
                amount = formObjectJsonObject.optInt("amount");
                key = formObjectJsonObject.optString("key");

                // For example, 3 skips this branch and sets only isWallet, so checkout offers
                // wallets alone.
                if (paymentSubMethod == 5 || paymentSubMethod == 6) {
                    isCard = true;
                    isNetBanking = true;
                    isWallet = true;
                    isUpi = true;
                } else {
                    if (paymentSubMethod == 1) {
                        isCard = true;
                    } else {
                        isCard = false;
                    }

                    if (paymentSubMethod == 2) {
                        isNetBanking = true;
                    } else {
                        isNetBanking = false;
                    }

                    if (paymentSubMethod == 3) {
                        isWallet = true;
                    } else {
                        isWallet = false;
                    }

                    if (paymentSubMethod == 4) {
                        isUpi = true;
                    } else {
                        isUpi = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogToastUtils.ShowToast(getString(R.string.error_payment_success), Toast.LENGTH_SHORT);
                finish();
                return;
            }

            // Reached only when every field above parsed without throwing.
            startPayment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPayment() {
        final Activity activity = this;
        final Checkout co = new Checkout();
        // The key comes from formObject and is "" if it was absent.
        co.setPublicKey(key);
        try {
            SplashBaseActivity.storeDTO.getmSettingsData().getmCurrency();
        } catch (Exception e) {
        }

        try {
            JSONObject options = new JSONObject();
            options.put("order_id", orderId);
            options.put("name", getString(R.string.app_name));
            options.put("description", "");
            // The logo comes from preferences and is "" when none is stored.
            options.put("image", StoreSharedPreference.getString("pref_image_logo", ""));
            options.put("currency", "INR");
            options.put("amount", amount);

            JSONObject preFill = new JSONObject();
            preFill.put("email", emailId);
            preFill.put("contact", contactNum);

            // These flags limit which payment methods the checkout offers.
            JSONObject method = new JSONObject();
            method.put("card", isCard);
            method.put("netbanking", isNetBanking);
            method.put("wallet", isWallet);
            method.put("upi", isUpi);

            JSONObject theme = new JSONObject();
            theme.put("color", "#A60303");

            options.put("prefill", preFill);
            options.put("method", method);
            options.put("theme", theme);

            // The result arrives later in onPaymentSuccess or onPaymentError, which this class
            // implements as the listener.
            co.open(activity, options);

        } catch (Exception e) {
            // A failure while building the options or opening checkout only shows a toast; the
            // activity stays open.
            LogToastUtils.ShowToast("Error in payment: " + e.getMessage(), Toast.LENGTH_LONG);
            e.printStackTrace();
        }

    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // All three values are forwarded unchanged to the server in the capture request.
        String razorpay_payment_id = paymentData.getPaymentId();
        String razorpay_signature = paymentData.getSignature();
        String razorpay_order_id = paymentData.getOrderId();

        switch (paymentSubMethod) {
            case 5:
                callSocketAsyncUtils("wallet:capture-credit", razorpay_payment_id, razorpay_signature, razorpay_order_id);
                break;

            case 6:
                callSocketAsyncUtils("membership:capture", razorpay_payment_id, razorpay_signature, razorpay_order_id);
                break;

            default:
                callSocketAsyncUtils("order:capture", razorpay_payment_id, razorpay_signature, razorpay_order_id);
                break;
        }
        // The progress dialog is shown after the request is sent and is hidden in
        // onSuccessListener when a reply to one of the three capture events arrives.
        Utils.SetProgressDialog(RazorPayActivity.this, null, View.VISIBLE);
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // A failed or cancelled payment only shows a toast; nothing here retries or closes the
        // activity.
        LogToastUtils.ShowToast(getString(R.string.error_payment_success), Toast.LENGTH_LONG);
    }

    /**
     * Order capture nests the fields under "order" and adds the wallet and superWallet ids from
     * preferences; wallet and membership captures put the same five fields at the top level.
     */
    private void callSocketAsyncUtils(String socketRequestType, String razorpay_payment_id, String razorpay_signature, String razorpay_order_id) {
        try {
            StoreSharedPreference.init(getApplicationContext());

            JSONObject requestBodyJson = new JSONObject();

            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            requestBodyJson.put("auth", auth);

            switch (socketRequestType) {
                case "order:capture":
                    JSONObject order = new JSONObject();
                    order.put("razorpay_payment_id", razorpay_payment_id);
                    order.put("razorpay_signature", razorpay_signature);
                    order.put("razorpay_order_id", razorpay_order_id);
                    order.put("amount", amount);
                    order.put("orderId", OrderIdPass);
                    order.put("walletId", StoreSharedPreference.getString("wallet", ""));
                    order.put("superWalletId", StoreSharedPreference.getString("superWallet", ""));
                    requestBodyJson.put("order", order);
                    break;
                case "wallet:capture-credit":
                    requestBodyJson.put("razorpay_payment_id", razorpay_payment_id);
                    requestBodyJson.put("razorpay_signature", razorpay_signature);
                    requestBodyJson.put("razorpay_order_id", razorpay_order_id);
                    requestBodyJson.put("amount", amount);
                    requestBodyJson.put("orderId", OrderIdPass);
                    break;
                case "membership:capture":
                    requestBodyJson.put("razorpay_payment_id", razorpay_payment_id);
                    requestBodyJson.put("razorpay_signature", razorpay_signature);
                    requestBodyJson.put("razorpay_order_id", razorpay_order_id);
                    requestBodyJson.put("amount", amount);
                    requestBodyJson.put("orderId", OrderIdPass);
                    break;
            }

            // execute takes no arguments, so init must set up the request first.
            SocketAsyncInterfaceUtils.init(RazorPayActivity.this, RazorPayActivity.this, socketRequestType, "", false, false, "", requestBodyJson, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean isSuccessful, final String response, final String eventName, final String eventAction, final boolean isLazyLoading, final boolean isInternetError) {
        try {
            // Moved to the UI thread because the branches hide the dialog, start an activity or
            // finish this one.
            runOnUiThread(() -> {
                final Activity activity = RazorPayActivity.this;

                // Events other than the three captures are ignored.
                switch (eventName) {
                    case "order:capture":
                        Utils.SetProgressDialog(activity, null, View.GONE);
                        // The order id is the text after the last "/", with quotes and braces
                        // removed; for example, the response "order/123" in quotes splits into a
                        // first piece and 123 followed by a quote, which becomes 123. A response
                        // with no "/" is used whole after stripping.
                        String[] convertResponse = response.split("/");
                        Intent intent = new Intent(activity.getApplicationContext(),
                                SplashBaseActivity.PaymentSuccessClass);
                        String orderID = convertResponse[convertResponse.length - 1].replaceAll("\"", "");
                        orderID = orderID.replace("{", "");
                        orderID = orderID.replace("}", "");
                        intent.putExtra("orderId", orderID);
                        activity.startActivity(intent);
                        Utils.setActivityTransitionAnimation(activity);
                        break;
                    case "wallet:capture-credit":
                        Utils.SetProgressDialog(activity, null, View.GONE);
                        // Wallet and membership captures just close this screen and return to the
                        // one below it.
                        activity.finish();
                        break;
                    case "membership:capture":
                        Utils.SetProgressDialog(activity, null, View.GONE);
                        activity.finish();
                        break;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
