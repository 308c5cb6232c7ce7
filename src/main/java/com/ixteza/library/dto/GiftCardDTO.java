/*
 * Represents a gift card as returned by the server, with sender, receiver, amounts and validity
 * dates mapped by Gson, plus a CardColor value the app sets itself. The four-argument constructor
 * and GiftCardDataPassDTO both build a receiver from a name and email alongside an amount and
 * message. GiftCardDataPassDTO holds only those three keys.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

public class GiftCardDTO {

    @SerializedName("_id")
    String _id;

    @SerializedName("cardNumber")
    String cardNumber;

    @SerializedName("pin")
    String pin;

    /**
     * Amount and balance are floats here, while the four-argument constructor and
     * GiftCardDataPassDTO take a whole-number int amount; the constructor widens it, so 25 becomes
     * 25.0.
     */
    @SerializedName("amount")
    float amount;

    @SerializedName("balance")
    float balance;

    @SerializedName("type")
    String type;

    @SerializedName("status")
    String status;

    @SerializedName("sender")
    CustomerDTO customerDTO;

    @SerializedName("receiver")
    GiftCardReceiverDTO giftCardReceiverDTO;

    @SerializedName("message")
    String message;

    @SerializedName("validFrom")
    String validFrom;

    @SerializedName("expiresAt")
    String expiresAt;

    @SerializedName("createdAt")
    String createdAt;

    int CardColor;

    public void setCardColor(int cardColor) {
        CardColor = cardColor;
    }

    public int getCardColor() {
        return CardColor;
    }

    public static class GiftCardReceiverDTO {
        @SerializedName("name")
        String name;

        @SerializedName("email")
        String email;

        public GiftCardReceiverDTO(String name, String email) {
            this.name = name;
            this.email = email;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }

    public static class GiftCardDataPassDTO {
        @SerializedName("receiver")
        GiftCardReceiverDTO giftCardReceiverDTO;

        @SerializedName("amount")
        int amount;

        @SerializedName("message")
        String message;

        /**
         * Takes the same four values as the four-argument GiftCardDTO constructor, but in a type
         * whose only fields are receiver, amount and message.
         */
        public GiftCardDataPassDTO(String name, String email, int amount, String message) {
            giftCardReceiverDTO = new GiftCardReceiverDTO(name, email);
            this.amount = amount;
            this.message = message;
        }

        public GiftCardReceiverDTO getGiftCardReceiverDTO() {
            return giftCardReceiverDTO;
        }

        public int getAmount() {
            return amount;
        }

        public String getMessage() {
            return message;
        }
    }

    public String get_id() {
        return _id;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public float getAmount() {
        return amount;
    }

    public float getBalance() {
        return balance;
    }

    public String getMessage() {
        return message;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getPin() {
        return pin;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public GiftCardReceiverDTO getGiftCardReceiverDTO() {
        return giftCardReceiverDTO;
    }

    public CustomerDTO getCustomerDTO() {
        return customerDTO;
    }

    public GiftCardDTO() {

    }

    /**
     * Fills only receiver, amount and message; card number, pin, balance, dates, status and sender
     * stay null or 0.
     */
    public GiftCardDTO(String name, String email, int amount, String message) {

        this.giftCardReceiverDTO = new GiftCardReceiverDTO(name, email);
        this.amount = amount;
        this.message = message;

    }
}
