// Stand-in for Paytm's payment SDK (com.paytm.pgsdk, not served by the registry): the order
// parameters that the store server prepared (ORDER_ID, MID, TXN_AMOUNT, CHECKSUMHASH...).
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    final Map<String, String> requestParamMap;

    public PaytmOrder(HashMap<String, String> requestParamMap) {
        this.requestParamMap = new HashMap<>(requestParamMap);
    }
}
