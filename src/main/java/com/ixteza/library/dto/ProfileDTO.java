/*
 * Gathers a customer's profile from one JSON response: the customer record, orders, reviews,
 * wishlist and two gift card lists. Each part has a getter except the reviews.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProfileDTO {

    @SerializedName("customer")
    CustomerDTO mProfileCustomer;
    @SerializedName("orders")
    List<OrderDTO> mProfileOrders;
    @SerializedName("reviews")
    List<OrderDTO> mProfileReviews;
    @SerializedName("wishlist")
    WishListDTO mProfileWishLitObjectDTO;
    /**
     * Both gift card lists start empty, so a profile without "giftCards" or "purchasedCards" gives
     * empty lists, while orders and reviews stay null.
     */
    @SerializedName("giftCards")
    List<GiftCardDTO> giftCardsList = new ArrayList<>();
    @SerializedName("purchasedCards")
    List<GiftCardDTO> purchasedCardsList = new ArrayList<>();

    public CustomerDTO getmProfileCustomer() {
        return mProfileCustomer;
    }

    public List<OrderDTO> getmProfileOrders() {
        return mProfileOrders;
    }

    public WishListDTO getmProfileWishLitObjectDTO() {
        return mProfileWishLitObjectDTO;
    }

    public List<GiftCardDTO> getGiftCardsList() {
        return giftCardsList;
    }

    public List<GiftCardDTO> getPurchasedCardsList() {
        return purchasedCardsList;
    }
}
