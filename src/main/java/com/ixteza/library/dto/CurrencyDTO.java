/*
 * Groups a currency's name, symbol and selected flag; all three are set only in the constructor
 * and read back through getters, with no setters.
 */
package com.ixteza.library.dto;

public class CurrencyDTO {
    String currencyName;
    String currencySymbol;
    boolean currencySelected;

    public CurrencyDTO(String currencyName, String currencySymbol,boolean currencySelected) {
        this.currencyName = currencyName;
        this.currencySymbol = currencySymbol;
        this.currencySelected = currencySelected;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public boolean isCurrencySelected() {
        return currencySelected;
    }
}
