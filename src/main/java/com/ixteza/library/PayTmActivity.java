/*
 * Runs a Paytm payment from a form the server prepared earlier. onCreate applies the theme and
 * reads the "payment_response" intent extra, taking the app order id from "order" and the gateway
 * fields from "formObject". It then calls onStartTransaction, which builds the parameter map and
 * starts the production payment flow. When the gateway reports a result,
 * NotifyPaytmSuccessAsyncUtils posts the response fields to the server's notify endpoint in the
 * background and then opens the payment-success screen with the app order id.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.RestAPIConnectorUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class PayTmActivity extends Activity implements Constants {

    /**
     * orderId is the app's own order id passed to the success screen; the upper-case fields are
     * copied into the gateway parameters.
     */
    private String orderId, checkSum, callBackUrl, CUST_ID, MID, ORDER_ID, INDUSTRY_TYPE_ID, WEBSITE, TXN_AMOUNT, CHANNEL_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            StoreSharedPreference.init(this);
            // The theme is applied before super.onCreate so the activity starts with it.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);

            try {
                String paymentResponse = getIntent().getStringExtra("payment_response");
                // Any missing key throws, and fields not yet read stay null; the transaction is
                // still started afterwards.
                JSONObject jsonObject = new JSONObject(paymentResponse);
                orderId = jsonObject.getJSONObject("order").getString("orderId");
                JSONObject formObject = jsonObject.getJSONObject("formObject");
                checkSum = formObject.getString("CHECKSUMHASH");
                callBackUrl = formObject.getString("CALLBACK_URL");
                CUST_ID = formObject.getString("CUST_ID");
                ORDER_ID = formObject.getString("ORDER_ID");
                MID = formObject.getString("MID");
                INDUSTRY_TYPE_ID = formObject.getString("INDUSTRY_TYPE_ID");
                WEBSITE = formObject.getString("WEBSITE");
                TXN_AMOUNT = formObject.getString("TXN_AMOUNT");
                CHANNEL_ID = formObject.getString("CHANNEL_ID");

            } catch (Exception e) {
                e.printStackTrace();
                LogToastUtils.ShowToast("", 0);
            }
            // Runs whether or not parsing succeeded.
            onStartTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onStartTransaction() {
        try {
            PaytmPGService Service = PaytmPGService.getProductionService();

            HashMap<String, String> paramMap = new HashMap<String, String>();
            //these are mandatory parameters, all received from the server
            paramMap.put("ORDER_ID", ORDER_ID);
            paramMap.put("MID", MID);
            paramMap.put("CUST_ID", CUST_ID);

            paramMap.put("CHANNEL_ID", CHANNEL_ID);
            paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
            paramMap.put("WEBSITE", WEBSITE);
            paramMap.put("TXN_AMOUNT", "" + TXN_AMOUNT);
            paramMap.put("CALLBACK_URL", callBackUrl);
            paramMap.put("CHECKSUMHASH", checkSum);


            // The gateway order is built from the map of server-supplied values, including the
            // checksum.
            PaytmOrder Order = new PaytmOrder(paramMap);

            Service.initialize(Order, null);

            // start payment service call here
            Service.startPaymentTransaction(PayTmActivity.this, true, true, new PaytmPaymentTransactionCallback() {

                @Override
                public void onTransactionResponse(Bundle inResponse) {
                    // The gateway response is posted to the server off the main thread, because it
                    // needs a network call.
                    new NotifyPaytmSuccessAsyncUtils(inResponse).execute();

                }

                @Override
                public void networkNotAvailable() {
                }

                @Override
                public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {

                }

                @Override
                public void clientAuthenticationFailed(String inErrorMessage) {
                }

                @Override
                public void someUIErrorOccurred(String inErrorMessage) {
                }

                @Override
                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                    // Cancelling shows a toast but leaves this activity open.
                    LogToastUtils.ShowToast(getString(R.string.error_payment_success), 1);

                }

                @Override
                public void onBackPressedCancelTransaction() {
                    // Backing out of the payment page closes this activity.
                    finish();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Carries the gateway response Bundle from the callback to the background notify call.
     */
    public class NotifyPaytmSuccessAsyncUtils extends AsyncTask<String, Integer, String> {
        Bundle bundle;

        public NotifyPaytmSuccessAsyncUtils(Bundle bundle) {
            this.bundle = bundle;

        }

        @Override
        protected String doInBackground(String... values) {

            try {
                // The endpoint is built from the stored "pref_server_url" plus a fixed path.
                String paytmNotifyUrl = StoreSharedPreference.getString("pref_server_url", "") + "/payment/store/paytm/notify";
                // Keys and values are parallel arrays matched by index; a key missing from the
                // Bundle gives a null value in that slot.
                String[] paytmKey = {"STATUS", "CHECKSUMHASH", "BANKNAME", "ORDERID", "TXNAMOUNT", "TXNDATE", "MID", "TXNID", "RESPCODE", "PAYMENTMODE", "BANKTXNID", "CURRENCY", "GATEWAYNAME", "RESPMSG"};
                String[] paytmValues = new String[paytmKey.length];
                for (int i = 0; i < paytmKey.length; i++) {
                    paytmValues[i] = bundle.getString(paytmKey[i]);
                }
                RestAPIConnectorUtils.main(paytmNotifyUrl, paytmKey, paytmValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is not used; onPostExecute only navigates.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Exceptions in doInBackground are caught, so the success screen opens even if the
                // notify call failed; PaymentSuccessClass is a static on SplashBaseActivity that
                // must be assigned.
                Intent intent = new Intent(getApplicationContext(), SplashBaseActivity.PaymentSuccessClass);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
