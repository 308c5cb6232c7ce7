// Stand-in for Paytm's payment SDK (com.paytm.pgsdk, not served by the registry). It opens no
// payment page and takes no payment: every transaction ends unpaid, as a failed transaction (TXN_FAILURE), through the
// callback. Only a test's own call to setTestAnswerPaid(true) makes it answer a paid transaction.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PaytmPGService {

    private static boolean testAnswerPaid;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * For tests only: whether the following transactions answer paid.
     */
    public static void setTestAnswerPaid(boolean paid) {
        testAnswerPaid = paid;
    }

    /**
     * The client certificate is not used: no connection is made.
     */
    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    /**
     * Answers on the main thread after the caller returns, as the payment page would.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams,
                                        final PaytmPaymentTransactionCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (order == null) {
                    callback.someUIErrorOccurred("The transaction has no order: initialize was not called");
                    return;
                }
                Map<String, String> params = order.requestParamMap;
                Bundle response = new Bundle();
                response.putString("ORDERID", params.get("ORDER_ID"));
                response.putString("MID", params.get("MID"));
                response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
                response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                if (testAnswerPaid) {
                    response.putString("STATUS", "TXN_SUCCESS");
                    response.putString("TXNID", "TEST" + System.currentTimeMillis());
                    response.putString("RESPMSG", "Paid (test answer of the payment stand-in)");
                    callback.onTransactionResponse(response);
                } else {
                    response.putString("STATUS", "TXN_FAILURE");
                    response.putString("RESPMSG", "Not paid: the payment stand-in takes no payment");
                    callback.onTransactionResponse(response);
                }
            }
        });
    }
}
