/*
 * Holds the parameters of a payment request as received in JSON: amount, currency, merchant
 * transaction id, the payer's name and address, the return, vanity and notify URLs, a mode and a
 * signature. The class declares no constructor, so Gson fills the private fields by key and
 * callers read them through getters. Only the mode can be changed afterwards, through setMode.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentDataDTO implements Serializable {

    /**
     * Stored as an int, so the JSON must hold a whole number under "orderAmount"; the unit is
     * whatever the server sends.
     */
    @SerializedName("orderAmount")
    private int orderAmount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("merchantTxnId")
    private String merchantTxnId;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("addressStreet1")
    private String addressStreet1;
    @SerializedName("addressStreet2")
    private String addressStreet2;
    @SerializedName("addressCity")
    private String addressCity;
    @SerializedName("addressState")
    private String addressState;
    @SerializedName("addressCountry")
    private String addressCountry;
    @SerializedName("addressZip")
    private String addressZip;
    @SerializedName("returnUrl")
    private String returnUrl;
    @SerializedName("vanityUrl")
    private String vanityUrl;
    @SerializedName("notifyUrl")
    private String notifyUrl;
    @SerializedName("mode")
    private String mode;
    /**
     * Has only a getter, so it stays as received even after setMode changes the mode beside it.
     */
    @SerializedName("secSignature")
    private String secSignature;

    public int getOrderAmount() {
        return orderAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMerchantTxnId() {
        return merchantTxnId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddressStreet1() {
        return addressStreet1;
    }

    public String getAddressStreet2() {
        return addressStreet2;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public String getAddressState() {
        return addressState;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public String getAddressZip() {
        return addressZip;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getVanityUrl() {
        return vanityUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSecSignature() {
        return secSignature;
    }

}
