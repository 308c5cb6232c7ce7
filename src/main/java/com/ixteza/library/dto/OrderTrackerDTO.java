/*
 * Receives an order as the server returns it for tracking. Gson fills the fields from JSON keys
 * such as "status", "amount", "items" and "transactions", and callers read the status, amount,
 * payment type, shipping address and item list through the getters. The nested TransactionsDTO
 * describes each payment transaction with its card detail and user reference. Apart from the ids,
 * nothing here has a setter.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderTrackerDTO implements Serializable {
    @SerializedName("_id")
    String _id;
    /**
     * Read as a float, so an amount such as 49.99 keeps its fraction, but only to float precision.
     */
    @SerializedName("amount")
    float mOrderAmount;
    @SerializedName("giftCardUsed")
    boolean mOrderGiftCard;
    @SerializedName("status")
    String mOrderStatus;
    @SerializedName("paymentType")
    String mOrderPaymentMethod;
    @SerializedName("customer")
    CustomerDTO mOrderCustomer;
    @SerializedName("billingAddress")
    CustomerDataPassDTO.CustomerAddress mOrderBillingAddress;
    @SerializedName("shippingAddress")
    CustomerDataPassDTO.CustomerAddress mOrderShippingAddress;
    /**
     * The three lists start empty. When Gson builds the object through its no-argument constructor
     * and the JSON leaves out "transactions", "shipments" or "items", the field stays an empty
     * list rather than null.
     */
    @SerializedName("transactions")
    List<TransactionsDTO> mListOrderTransaction = new ArrayList<>();
    @SerializedName("shipments")
    List<ShipmentsDTO> mListOrderShipments = new ArrayList<>();
    @SerializedName("items")
    List<OrderDTO.OrderItemsDTO> mListOrderItems = new ArrayList<>();

    public String getmOrderPaymentMethod() {
        return mOrderPaymentMethod;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public CustomerDataPassDTO.CustomerAddress getmOrderShippingAddress() {
        return mOrderShippingAddress;
    }

    public String getmOrderStatus() {
        return mOrderStatus;
    }

    public float getmOrderAmount() {
        return mOrderAmount;
    }

    public List<OrderDTO.OrderItemsDTO> getmListOrderItems() {
        return mListOrderItems;
    }

    /**
     * One entry of the "transactions" array: its id, type and status, plus the card detail and the
     * user it belongs to. It has only the full constructor, which callers can use to build an
     * entry by hand.
     */
    public static class TransactionsDTO {
        @SerializedName("_id")
        String _id;
        @SerializedName("type")
        String mTransactionType;
        @SerializedName("status")
        String mTransactionStatus;
        @SerializedName("paymentDetail")
        PaymentDetailDTO paymentDetailDTO;
        @SerializedName("user")
        UserDTO userDTO;

        public TransactionsDTO(String _id, String mTransactionType, String mTransactionStatus, PaymentDetailDTO paymentDetailDTO, UserDTO userDTO) {
            this._id = _id;
            this.mTransactionType = mTransactionType;
            this.mTransactionStatus = mTransactionStatus;
            this.paymentDetailDTO = paymentDetailDTO;
            this.userDTO = userDTO;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Pair of strings from the "model" and "object" keys. The class has no getters, so nothing
         * outside this package reads its values directly.
         */
        public static class UserDTO {
            @SerializedName("model")
            String mUserModel;
            @SerializedName("object")
            String mUserObject;

            public UserDTO(String mUserModel, String mUserObject) {
                this.mUserModel = mUserModel;
                this.mUserObject = mUserObject;
            }
        }

        /**
         * Card details of a transaction from "cardType", "creditCardCompany" and
         * "creditCardNumber"; only the id has a getter and a setter.
         */
        public static class PaymentDetailDTO {
            @SerializedName("_id")
            String _id;
            @SerializedName("cardType")
            String mPaymentCardType;
            @SerializedName("creditCardCompany")
            String mPaymentCardCompany;
            @SerializedName("creditCardNumber")
            String mPaymentCardNumber;

            public PaymentDetailDTO(String _id, String mPaymentCardType, String mPaymentCardCompany, String mPaymentCardNumber) {
                this._id = _id;
                this.mPaymentCardType = mPaymentCardType;
                this.mPaymentCardCompany = mPaymentCardCompany;
                this.mPaymentCardNumber = mPaymentCardNumber;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }
        }
    }

    public static class ShipmentsDTO {
    }
}
