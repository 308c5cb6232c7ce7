/*
 * Request body for updating a shopping cart. Gson writes an "auth" object, created fresh for each
 * instance, and a "shoppingCart" object holding the customer, the cart id and, with the second
 * constructor, a gift card.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.library.helper.Constants;

public class ShoppingCartUpdateDTO implements Constants {
    @SerializedName("auth")
    AuthDTO authDTO = new AuthDTO();
    @SerializedName("shoppingCart")
    ShoppingCartDTO shoppingCart;

    public ShoppingCartUpdateDTO(String customer, String cartId) {
        shoppingCart = new ShoppingCartDTO(customer, cartId);
    }

    public ShoppingCartUpdateDTO(String customer, String cartId, GiftCardDTO.GiftCardDataPassDTO giftCardDataPassDTO) {
        shoppingCart = new ShoppingCartDTO(customer, cartId, giftCardDataPassDTO);
    }

    /**
     * The two-argument constructor leaves the gift card null. Gson leaves null fields out by
     * default, so in that case no "giftCard" key is sent.
     */
    public static class ShoppingCartDTO {
        @SerializedName("customer")
        String customer;
        @SerializedName("_id")
        String _id;

        public ShoppingCartDTO(String customer, String _id) {
            this.customer = customer;
            this._id = _id;
        }

        @SerializedName("giftCard")
        GiftCardDTO.GiftCardDataPassDTO giftCardDTO;

        public ShoppingCartDTO(String customer, String _id, GiftCardDTO.GiftCardDataPassDTO giftCardDTO) {
            this.customer = customer;
            this._id = _id;
            this.giftCardDTO = giftCardDTO;
        }
    }
}
