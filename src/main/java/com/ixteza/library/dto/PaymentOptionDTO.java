/*
 * One payment choice in a list of options, built in code without Gson keys. It holds a display
 * name, a selected flag, a mode string and an integer sub-mode, all set by the constructor. Only
 * the name and the selected flag have setters, so changing which option is chosen means calling
 * setPaymentOptionSelected on each option.
 */
package com.ixteza.library.dto;

public class PaymentOptionDTO {

    String paymentOptionName;
    boolean isPaymentOptionSelected;
    String paymentOptionMode;
    int paymentSubOptionMode;

    public PaymentOptionDTO(String paymentOptionName, boolean isPaymentOptionSelected, String paymentOptionMode, int paymentSubOptionMode) {
        this.paymentOptionName = paymentOptionName;
        this.isPaymentOptionSelected = isPaymentOptionSelected;
        this.paymentOptionMode = paymentOptionMode;
        this.paymentSubOptionMode = paymentSubOptionMode;
    }

    public String getPaymentOptionName() {
        return paymentOptionName;
    }

    public void setPaymentOptionName(String paymentOptionName) {
        this.paymentOptionName = paymentOptionName;
    }

    public boolean isPaymentOptionSelected() {
        return isPaymentOptionSelected;
    }

    public void setPaymentOptionSelected(boolean paymentOptionSelected) {
        isPaymentOptionSelected = paymentOptionSelected;
    }

    public String getPaymentOptionMode() {
        return paymentOptionMode;
    }

    public int getPaymentSubOptionMode() {
        return paymentSubOptionMode;
    }
}
