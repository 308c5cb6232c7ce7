/*
 * Holds one discount, either parsed by Gson from JSON, whose @SerializedName keys map server
 * fields onto the m-prefixed members, or built by the all-field constructor. A discount can carry
 * cart items and a further DiscountDTO under "discount", so a discount nested inside another
 * parses into the same type. Five getters expose the nested discount, the cart items, the end
 * date, the description and the code. The free-product list, the valid and not-valid product ids
 * and the cart flag are public fields read directly.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscountDTO implements Serializable {

    /**
     * The list is returned as is by getCartItemsList, so callers share it with this object rather
     * than getting a copy.
     */
    @SerializedName("items")
    List<CartDTO.CartItemsDTO> cartItemsList = new ArrayList<>();

    /**
     * Same type as the enclosing class, so one object can wrap another; it stays null when the
     * JSON has no "discount" key or when built through the constructor.
     */
    @SerializedName("discount")
    DiscountDTO discountDTO;

    @SerializedName("freeProduct")
    public List<String> mListFreeProductsID = new ArrayList<>();

    List<ProductDTO> validOnProducts = new ArrayList<>();
    List<ProductDTO> validNotOnProducts = new ArrayList<>();

    @SerializedName("_id")
    String mDiscountID;

    @SerializedName("name")
    String mDiscountTitle;

    @SerializedName("type")
    String mDiscountType;

    @SerializedName("validOnAll")
    boolean mIsDiscountValidOnAll;

    @SerializedName("from")
    String mDiscountFromDate;

    @SerializedName("to")
    String mDiscountToDate;

    @SerializedName("discountDescription")
    String mDiscountDescription;

    /**
     * This field and the "validOn" one below are typed as Object so Gson accepts whatever JSON
     * shape arrives; a JSON array comes back as a List, while the constructor always stores a
     * List<String> here.
     */
    @SerializedName("notValidOn")
    public Object mListNotValidOnProductsID;

    @SerializedName("validOn")
    public Object mListValidOnProductsID;

    @SerializedName("isCartDiscount")
    public boolean mIsCartDiscount;

    @SerializedName("discountCode")
    String mDiscountCode;

    @SerializedName("discountValue")
    int mDiscountValue;

    @SerializedName("minOrderQuantity")
    int mDiscountMinOrderQty;

    @SerializedName("codeRequired")
    boolean mIsDiscountCodeRequired;

    /**
     * Stored as a float although the constructor takes an int and widens it, so a minimum of 49
     * becomes 49.0.
     */
    @SerializedName("minOrderAmount")
    float mDiscountMinOrderAmount;

    int mDiscountUsedTime;

    @SerializedName("usageLimit")
    int mDiscountUsageLimit;

    @SerializedName("isActive")
    boolean mIsDiscountStatus;

    @SerializedName("isAppOnly")
    boolean mIsDiscountAppOnly;

    @SerializedName("createdAt")
    String mDiscountDate;


    /**
     * Sets every scalar and id field in one call but leaves cartItemsList, discountDTO and the two
     * ProductDTO lists at their defaults. Passing null for the free-product list replaces the
     * empty default with null.
     */
    public DiscountDTO(String mDiscountID,
                       String mDiscountTitle,
                       String mDiscountType,
                       boolean mIsDiscountValidOnAll,
                       String mDiscountFromDate,
                       String mDiscountToDate,
                       String mDiscountDescription,
                       List<String> mListNotValidOnProductsID,
                       List<String> mListValidOnProductsID,
                       boolean isCartDiscount,
                       String mDiscountCode,
                       int mDiscountValue,
                       List<String> mListFreeProductsID,
                       int mDiscountMinOrderQty,
                       boolean mIsDiscountCodeRequired,
                       int discountMinOrderAmount,
                       int mDiscountUsedTime,
                       int mDiscountUsageLimit,
                       boolean mIsDiscountStatus,
                       boolean mIsDiscountAppOnly,
                       String mDiscountDate
    ) {
        this.mDiscountID = mDiscountID;
        this.mDiscountTitle = mDiscountTitle;
        this.mDiscountType = mDiscountType;
        this.mIsDiscountValidOnAll = mIsDiscountValidOnAll;
        this.mDiscountFromDate = mDiscountFromDate;
        this.mDiscountToDate = mDiscountToDate;
        this.mDiscountDescription = mDiscountDescription;
        this.mListNotValidOnProductsID = mListNotValidOnProductsID;
        this.mListValidOnProductsID = mListValidOnProductsID;
        this.mIsCartDiscount = isCartDiscount;
        this.mDiscountCode = mDiscountCode;
        this.mDiscountValue = mDiscountValue;
        this.mListFreeProductsID = mListFreeProductsID;
        this.mDiscountMinOrderQty = mDiscountMinOrderQty;
        this.mIsDiscountCodeRequired = mIsDiscountCodeRequired;
        this.mDiscountMinOrderAmount = discountMinOrderAmount;
        this.mDiscountUsedTime = mDiscountUsedTime;
        this.mDiscountUsageLimit = mDiscountUsageLimit;
        this.mIsDiscountStatus = mIsDiscountStatus;
        this.mIsDiscountAppOnly = mIsDiscountAppOnly;
        this.mDiscountDate = mDiscountDate;

    }

    @Override
    public String toString() {
        // Prints every field except the two ProductDTO lists, and renders the nested discount and
        // the cart items through their own toString, so each level of nesting lengthens the
        // output.
        return "DiscountDTO{" +
                "cartItemsList=" + cartItemsList +
                ", discountDTO=" + discountDTO +
                ", mDiscountID='" + mDiscountID + '\'' +
                ", mDiscountTitle='" + mDiscountTitle + '\'' +
                ", mDiscountType='" + mDiscountType + '\'' +
                ", mIsDiscountValidOnAll=" + mIsDiscountValidOnAll +
                ", mDiscountFromDate='" + mDiscountFromDate + '\'' +
                ", mDiscountToDate='" + mDiscountToDate + '\'' +
                ", mDiscountDescription='" + mDiscountDescription + '\'' +
                ", mListNotValidOnProductsID=" + mListNotValidOnProductsID +
                ", mListValidOnProductsID=" + mListValidOnProductsID +
                ", mIsCartDiscount=" + mIsCartDiscount +
                ", mDiscountCode='" + mDiscountCode + '\'' +
                ", mDiscountValue=" + mDiscountValue +
                ", mListFreeProductsID=" + mListFreeProductsID +
                ", mDiscountMinOrderQty=" + mDiscountMinOrderQty +
                ", mIsDiscountCodeRequired=" + mIsDiscountCodeRequired +
                ", mDiscountMinOrderAmount=" + mDiscountMinOrderAmount +
                ", mDiscountUsedTime=" + mDiscountUsedTime +
                ", mDiscountUsageLimit=" + mDiscountUsageLimit +
                ", mIsDiscountStatus=" + mIsDiscountStatus +
                ", mIsDiscountAppOnly=" + mIsDiscountAppOnly +
                ", mDiscountDate='" + mDiscountDate + '\'' +
                '}';
    }

    public DiscountDTO getDiscountDTO() {
        return discountDTO;
    }


    public List<CartDTO.CartItemsDTO> getCartItemsList() {
        return cartItemsList;
    }


    public String getmDiscountToDate() {
        return mDiscountToDate;
    }

    public String getmDiscountDescription() {
        return mDiscountDescription;
    }

    public String getmDiscountCode() {
        return mDiscountCode;
    }
}
