/*
 * Holds card fields; only type, scheme, issuing bank and country have @SerializedName keys, while
 * holder name, number, CVV and expiry are matched by field name.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditDebitCardDTO implements Serializable {
    String mCardHolderName;
    String mCardNumber;
    String mCardCVV;

    @SerializedName("cardtype")
    String mCardType;

    String mCardExpiryDate;

    @SerializedName("cardscheme")
    String mCardScheme;

    @SerializedName("issuingbank")
    String mCardBank;

    @SerializedName("country")
    String mCardCountry;
}
