/*
 * Maps a wallet transaction read by Gson, with its amount, type, balances and timestamps, plus
 * nested order, gateway and store objects. The same type also serves as a list container through
 * docs, whose entries are themselves WalletDTO transactions. Every field carries @Expose, which
 * Gson honours when configured to exclude fields without it. All four classes implement
 * Serializable, so a transaction and its nested objects can pass through Java serialization
 * together. getTitle turns the type string into a fixed English label.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WalletDTO implements Serializable {
    @Expose
    @SerializedName("docs")
    public List<WalletDTO> docs = new ArrayList<>();
    @Expose
    @SerializedName("order")
    public Order order;
    @Expose
    @SerializedName("gateway")
    public Gateway gateway;

    public boolean isDeleted() {
        return isDeleted;
    }

    @Expose
    @SerializedName("wallet")
    public String wallet;
    @Expose
    @SerializedName("amount")
    public int amount;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("previousBalance")
    public int previousBalance;
    @Expose
    @SerializedName("remainingBalance")
    public int remainingBalance;
    @Expose
    @SerializedName("txnId")
    public String txnId;
    @Expose
    @SerializedName("isDeleted")
    public boolean isDeleted;
    @Expose
    @SerializedName("updatedAt")
    public String updatedAt;
    @Expose
    @SerializedName("createdAt")
    public String createdAt;
    @Expose
    @SerializedName("_id")
    public String _id;
    @Expose
    @SerializedName("store")
    public Store store;

    public static class Gateway implements Serializable {

        @Expose
        @SerializedName("response")
        public String response;
        @Expose
        @SerializedName("merchant")
        public String merchant;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("txnId")
        public String txnId;


        public String getResponse() {
            return response;
        }

        public String getMerchant() {
            return merchant;
        }

        public String getName() {
            return name;
        }

        public String getTxnId() {
            return txnId;
        }
    }

    public static class Order implements Serializable {

        @Expose
        @SerializedName("walletCreditUsed")
        public String walletCreditUsed;
        @Expose
        @SerializedName("orderId")
        public String orderId;
        @Expose
        @SerializedName("_id")
        public String _id;

        public String get_id() {
            return _id;
        }

        public String getWalletCreditUsed() {
            return walletCreditUsed;
        }

        public String getOrderId() {
            return orderId;
        }
    }

    public static class Store implements Serializable {
        @Expose
        @SerializedName("name")
        public String name;
        @Expose

        @SerializedName("_id")
        public String _id;


        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }
    }

    public List<WalletDTO> getDocs() {
        return docs;
    }

    /**
     * Picks a label from type: "order" gives "Paid Successfully", "cashback" gives "Cashback
     * Received", "topup" gives "Credited Successfully", and any other value gives "". type must be
     * non-null, since equals is called on it.
     */
    public String getTitle() {
        if (type.equals("order"))
            return "Paid Successfully";
        else if (type.equals("cashback"))
            return "Cashback Received";
        else if (type.equals("topup"))
            return "Credited Successfully";
        else return "";
    }

    public String getTxnId() {
        return txnId;
    }

    public Gateway getGateway() {
        return gateway;
    }

    /**
     * Sets only amount and createdAt. Every other field stays null, 0 or false until it is
     * assigned.
     */
    public WalletDTO(int amount, String createdAt) {
        this.amount = amount;
        this.createdAt = createdAt;
    }

    public int getPreviousBalance() {
        return previousBalance;
    }

    public int getRemainingBalance() {
        return remainingBalance;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getWallet() {
        return wallet;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String get_id() {
        return _id;
    }

    public Order getOrder() {
        return order;
    }

    public Store getStore() {
        return store;
    }
}
