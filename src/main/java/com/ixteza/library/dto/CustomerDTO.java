/*
 * Maps customer JSON onto fields through Gson @SerializedName keys such as "_id", "firstName" and
 * "addresses", with nested types for addresses, phones, stores, store memberships and
 * subscriptions. Three constructors fill different subsets: a summary row (id, avatar, display
 * name, totals, address text), a profile with addresses and image, and a full record with flags
 * and lists. getmCustomerName and CustomerAddress.getmCustomerAddressString build display text
 * from the stored parts, falling back to a preset value or empty pieces when parts are null. Every
 * class implements Serializable, so a whole customer graph can go through Java serialization.
 */
package com.ixteza.library.dto;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Customer dto for customer related things
 */
public class CustomerDTO implements Serializable {

    @SerializedName("_id")
    @NonNull
    String mCustomerId;

    /**
     * Starts as an empty list only when a constructor runs; the full-record constructor replaces
     * it with its argument, so passing null leaves it null. Each entry ties the customer to one
     * store.
     */
    @SerializedName("customerOf")
    List<CustomerOf> mCustomerOf = new ArrayList<>();

    /**
     * Same rule as mCustomerOf: the full-record constructor overwrites the empty default with
     * whatever list it is given.
     */
    @SerializedName("devices")
    List<CustomerDevices> mCustomerDevices = new ArrayList<>();

    /**
     * The summary-row constructor never sets this, so getmCustomerFirstName can return null
     * despite its annotation, and getmCustomerName then falls back to the stored name.
     */
    @SerializedName("firstName")
    @NonNull
    String mCustomerFirstName;

    @SerializedName("lastName")
    @NonNull
    String mCustomerLastName;

    @SerializedName("mobile")
    @NonNull
    String mCustomerPhone;

    @SerializedName("email")
    String mCustomerEmail;

    @SerializedName("username")
    String mCustomerUserName;

    @SerializedName("gender")
    @NonNull
    String mCustomerGender;

    /**
     * Unlike the two lists above it has no initializer, so it is null until a constructor or
     * deserialization fills it; getmListCustomerAddress passes that null on.
     */
    @SerializedName("addresses")
    List<CustomerAddress> mListCustomerAddress;

    /**
     * Java serialization of a customer also requires MediaFileDTO to be serializable, since it is
     * written along with this object.
     */
    @SerializedName("image")
    MediaFileDTO mCustomerImage;

    @SerializedName("isVerified")
    boolean mIsCustomerVerified;

    @SerializedName("isActive")
    boolean mIsCustomerActive;

    @SerializedName("isOnline")
    boolean mIsCustomerOnline;

    @SerializedName("isDraft")
    boolean mIsCustomerDraft;

    @SerializedName("isDeleted")
    boolean mIsCustomerDeleted;

    @SerializedName("subscriptions")
    CustomerSubscription mCustomerSubscription;

    /**
     * Timestamps are kept as raw strings; nothing in this class parses or compares them.
     */
    @SerializedName("createdAt")
    String mCustomerCreatedAt;

    @SerializedName("lastActiveAt")
    String mCustomerLastActiveAt;

    @SerializedName("updatedAt")
    String mCustomerUpdatedAt;

    /**
     * The same class nested: a response with a "docs" array maps each element to a CustomerDTO, so
     * one instance can act as a list wrapper whose own customer fields stay unset.
     */
    @SerializedName("docs")
    public List<CustomerDTO> mListCustomers;

    String mCustomerName;

    String mCustomerAddressString;

    String mCustomerAvatar;

    /**
     * No constructor here assigns this, so it stays null unless deserialization fills it.
     */
    CustomerAddress customerAddress;

    /**
     * Totals are preformatted strings; no arithmetic is done on them here.
     */
    String mCustomerTotalOrder;

    String mCustomerTotalSpent;

    /**
     * Summary-row form: first name stays null, which makes getmCustomerName return the name given
     * here unchanged.
     */
    public CustomerDTO(String mCustomerId, String mCustomerAvatar, String mCustomerName, String mCustomerTotalOrder, String mCustomerTotalSpent, String mCustomerAddressString) {
        this.mCustomerId = mCustomerId;
        this.mCustomerAvatar = mCustomerAvatar;
        this.mCustomerName = mCustomerName;
        this.mCustomerTotalOrder = mCustomerTotalOrder;
        this.mCustomerTotalSpent = mCustomerTotalSpent;
        this.mCustomerAddressString = mCustomerAddressString;
    }
    /**
     * Profile form: fills identity, contact, addresses and image; the lists keep their empty
     * defaults and every flag is false.
     */
    public CustomerDTO(String mCustomerId, String mCustomerFirstName, String mCustomerLastName, String mCustomerPhone, String mCustomerEmail, String mCustomerUserName, String mCustomerGender, List<CustomerAddress> mListCustomerAddress, MediaFileDTO mCustomerImage) {
        this.mCustomerId = mCustomerId;
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerPhone = mCustomerPhone;
        this.mCustomerEmail = mCustomerEmail;
        this.mCustomerUserName = mCustomerUserName;
        this.mCustomerGender = mCustomerGender;
        this.mListCustomerAddress = mListCustomerAddress;
        this.mCustomerImage = mCustomerImage;

    }
    /**
     * Full-record form without an id: sets every mapped field except _id, the timestamps and docs.
     * Lists are stored by reference, so later edits by the caller show up here.
     */
    public CustomerDTO(String mCustomerUserName, String mCustomerEmail, String mCustomerFirstName, String mCustomerLastName, List<CustomerOf> mCustomerOf, String mCustomerGender, String mCustomerPhone, boolean mIsCustomerVerified, List<CustomerAddress> mListCustomerAddress, MediaFileDTO mCustomerImage, boolean mIsCustomerActive, boolean mIsCustomerOnline, boolean mIsCustomerDraft, boolean mIsCustomerDeleted, CustomerSubscription mCustomerSubscription, List<CustomerDevices> mCustomerDevices) {
        this.mCustomerUserName = mCustomerUserName;
        this.mCustomerEmail = mCustomerEmail;
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerGender = mCustomerGender;
        this.mCustomerOf = mCustomerOf;
        this.mCustomerPhone = mCustomerPhone;
        this.mIsCustomerVerified = mIsCustomerVerified;
        this.mListCustomerAddress = mListCustomerAddress;
        this.mCustomerImage = mCustomerImage;
        this.mIsCustomerActive = mIsCustomerActive;
        this.mIsCustomerOnline = mIsCustomerOnline;
        this.mIsCustomerDraft = mIsCustomerDraft;
        this.mIsCustomerDeleted = mIsCustomerDeleted;
        this.mCustomerSubscription = mCustomerSubscription;
        this.mCustomerDevices = mCustomerDevices;

    }


    @NonNull
    public String getmCustomerFirstName() {
        return mCustomerFirstName;
    }

    /**
     * Setting a first name makes the next getmCustomerName call rebuild and overwrite the stored
     * display name.
     */
    public void setmCustomerFirstName(@NonNull String mCustomerFirstName) {
        this.mCustomerFirstName = mCustomerFirstName;
    }

    @NonNull
    public String getmCustomerLastName() {
        return mCustomerLastName;
    }

    /**
     * Rebuilt when a first name is set; otherwise any name passed to the six-argument constructor is returned.
     * First and last name are joined with a space ("Ann" and "Lee" give "Ann Lee"). A null
     * first name with no stored name gives "", and a null last name is left out.
     */
    public String getmCustomerName() {
        try {
            if (mCustomerFirstName == null) {
                return mCustomerName != null ? mCustomerName : "";
            }
            // The result is written back into mCustomerName, replacing any constructor-given name;
            // if the first name later becomes null, for example after setmCustomerFirstName(null),
            // the last built value such as "Ann Lee" is what comes back.
            mCustomerName = mCustomerLastName != null ? mCustomerFirstName + " " + mCustomerLastName : mCustomerFirstName;
        } catch (Exception e) {
            mCustomerName = "";
        }
        return mCustomerName;
    }

    /**
     * Returns the live list, possibly null; changes the caller makes to it change this object.
     */
    public List<CustomerAddress> getmListCustomerAddress() {
        return mListCustomerAddress;
    }

    public String getmCustomerEmail() {
        return mCustomerEmail;
    }

    /**
     * Phone attached to an address: the number and its type label, both as sent in the JSON.
     */
    public static class CustomerAddressPhone implements Serializable {
        @SerializedName("number")
        String mCustomerAddressNumber;

        @SerializedName("type")
        String mCustomerAddressNumberType;

        public CustomerAddressPhone(String mCustomerAddressNumber, String mCustomerAddressNumberType) {
            this.mCustomerAddressNumber = mCustomerAddressNumber;
            this.mCustomerAddressNumberType = mCustomerAddressNumberType;
        }

        public String getmCustomerAddressNumber() {
            // A null number reads as "", so callers need no null check.
            return mCustomerAddressNumber==null?"":mCustomerAddressNumber;
        }
    }

    /**
     * Store identity (id, name, domain), referenced from each CustomerOf entry.
     */
    public static class CustomerStore implements Serializable {
        @SerializedName("_id")
        String _id;

        @SerializedName("name")
        String mCustomerStoreName;

        @SerializedName("domain")
        String mCustomerStoreDomain;

        public CustomerStore(String _id, String mCustomerStoreName, String mCustomerStoreDomain) {
            this._id = _id;
            this.mCustomerStoreName = mCustomerStoreName;
            this.mCustomerStoreDomain = mCustomerStoreDomain;
        }
    }

    /**
     * Has no fields, so entries carry no device data; as a non-static inner class each instance
     * also holds a reference to an enclosing CustomerDTO, which Java serialization writes along
     * with it.
     */
    public class CustomerDevices implements Serializable {

    }

    /**
     * Holds only the shopping-cart reminder opt-in flag under the "subscriptions" key.
     */
    public static class CustomerSubscription implements Serializable {
        @SerializedName("shoppingCartReminders")
        boolean mCustomerShoppingCartReminders;

        public CustomerSubscription(boolean mCustomerShoppingCartReminders) {
            this.mCustomerShoppingCartReminders = mCustomerShoppingCartReminders;
        }
    }

    /**
     * A postal address with its own contact name, email and phone, separate from the customer's
     * top-level ones.
     */
    public static class CustomerAddress implements Serializable {
        @SerializedName("_id")
        public String _id;

        @SerializedName("type")
        public String mCustomerAddressType;

        @SerializedName("address1")
        public String mCustomerAddress1;

        @SerializedName("address2")
        public String mCustomerAddress2;

        @SerializedName("city")
        public String mCustomerCity;

        @SerializedName("state")
        public String mCustomerState;

        @SerializedName("country")
        public String mCustomerCountry;

        @SerializedName("zip")
        public String mCustomerZip;

        @SerializedName("isActive")
        public boolean mIsCustomerActive;

        @SerializedName("isDeleted")
        public boolean mIsCustomerDeleted;

        @SerializedName("email")
        public String mCustomerEmail;

        @SerializedName("lastName")
        public String mCustomerLastName;

        @SerializedName("firstName")
        public String mCustomerFirstName;

        /**
         * Can be null here; getmCustomerAddressPhone substitutes an empty phone on read.
         */
        @SerializedName("phone")
        CustomerAddressPhone mCustomerAddressPhone;

        String mCustomerAddressString;

        /**
         * Set only by the two-argument constructor; no method of this class reads it.
         */
        CustomerAddress mCustomerAddress;


        /**
         * Returns the value stored through setmCustomerAddressString, or else builds one. Null
         * parts are left empty; "1 Main", "Apt 2", "Austin", "TX", "73301" give "1 Main , Apt
         * 2,\nAustin , TX 73301". The country is never included.
         */
        public String getmCustomerAddressString() {
            // Any non-null stored value wins, even an empty string; only null triggers building
            // from the parts.
            if (mCustomerAddressString != null) {
                return mCustomerAddressString;
            }
            return Objects.toString(mCustomerAddress1, "") + " , " + Objects.toString(mCustomerAddress2, "") + ",\n" + Objects.toString(mCustomerCity, "") + " , " + Objects.toString(mCustomerState, "") + " " + Objects.toString(mCustomerZip, "");
        }

        /**
         * Passing null clears the override, so getmCustomerAddressString goes back to building
         * from the parts.
         */
        public void setmCustomerAddressString(String mCustomerAddressString) {
            this.mCustomerAddressString = mCustomerAddressString;
        }

        public CustomerAddress(String _id, String mCustomerAddressType, String mCustomerAddress1, String mCustomerAddress2, String mCustomerCity, String mCustomerState, String mCustomerCountry, String mCustomerZip, boolean mIsCustomerActive, boolean mIsCustomerDeleted, String mCustomerEmail, String mCustomerLastName, String mCustomerFirstName, CustomerAddressPhone mCustomerAddressPhone) {
            this._id = _id;
            this.mCustomerAddressType = mCustomerAddressType;
            this.mCustomerAddress1 = mCustomerAddress1;
            this.mCustomerAddress2 = mCustomerAddress2;
            this.mCustomerCity = mCustomerCity;
            this.mCustomerState = mCustomerState;
            this.mCustomerCountry = mCustomerCountry;
            this.mCustomerZip = mCustomerZip;
            this.mIsCustomerActive = mIsCustomerActive;
            this.mIsCustomerDeleted = mIsCustomerDeleted;
            this.mCustomerEmail = mCustomerEmail;
            this.mCustomerLastName = mCustomerLastName;
            this.mCustomerFirstName = mCustomerFirstName;
            this.mCustomerAddressPhone = mCustomerAddressPhone;
        }

        /**
         * Only the id and the nested address are set. Every other field stays null, so
         * getmCustomerAddressString returns only its separators.
         */
        public CustomerAddress(String _id, CustomerAddress mCustomerAddress) {
            this._id = _id;
            this.mCustomerAddress = mCustomerAddress;
        }

        /**
         * Same as the full constructor except _id, which stays null until set_id is called.
         */
        public CustomerAddress(String mCustomerAddressType, String mCustomerAddress1, String mCustomerAddress2, String mCustomerCity, String mCustomerState, String mCustomerCountry, String mCustomerZip, boolean mIsCustomerActive, boolean mIsCustomerDeleted, String mCustomerEmail, String mCustomerLastName, String mCustomerFirstName, CustomerAddressPhone mCustomerAddressPhone) {
            this.mCustomerAddressType = mCustomerAddressType;
            this.mCustomerAddress1 = mCustomerAddress1;
            this.mCustomerAddress2 = mCustomerAddress2;
            this.mCustomerCity = mCustomerCity;
            this.mCustomerState = mCustomerState;
            this.mCustomerCountry = mCustomerCountry;
            this.mCustomerZip = mCustomerZip;
            this.mIsCustomerActive = mIsCustomerActive;
            this.mIsCustomerDeleted = mIsCustomerDeleted;
            this.mCustomerEmail = mCustomerEmail;
            this.mCustomerLastName = mCustomerLastName;
            this.mCustomerFirstName = mCustomerFirstName;
            this.mCustomerAddressPhone = mCustomerAddressPhone;
        }


        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getmCustomerAddressType() {
            return mCustomerAddressType;
        }

        public String getmCustomerAddress1() {
            return mCustomerAddress1;
        }

        public String getmCustomerAddress2() {
            return mCustomerAddress2;
        }

        public String getmCustomerCity() {
            return mCustomerCity;
        }

        public String getmCustomerState() {
            return mCustomerState;
        }

        public String getmCustomerCountry() {
            return mCustomerCountry;
        }

        public String getmCustomerZip() {
            return mCustomerZip;
        }

        public String getmCustomerEmail() {
            return mCustomerEmail;
        }

        public String getmCustomerLastName() {
            return mCustomerLastName;
        }

        public String getmCustomerFirstName() {
            return mCustomerFirstName;
        }

        public CustomerAddressPhone getmCustomerAddressPhone() {
            // A fresh empty phone is made on each call and not stored, so changes made to it are
            // lost; its number getter then returns "".
            return mCustomerAddressPhone==null?new CustomerAddressPhone("",""):mCustomerAddressPhone;
        }
    }

    /**
     * Membership of the customer in one store, with login and registration times as strings and
     * per-store active and deleted flags.
     */
    public static class CustomerOf implements Serializable {
        @SerializedName("_id")
        String _id;

        @SerializedName("store")
        CustomerStore customerStore;

        @SerializedName("lastLoginDate")
        String mCustomerOfLastLoginDate;

        @SerializedName("registeredAt")
        String mCustomerOfRegisterAt;

        @SerializedName("isDeleted")
        boolean mCustomerOfIsDeleted;

        @SerializedName("isActive")
        boolean mCustomerOfIsActive;

        /**
         * _id is not a parameter, so it stays null for instances built here.
         */
        public CustomerOf(CustomerStore customerStore, String mCustomerOfLastLoginDate, String mCustomerOfRegisterAt, boolean mCustomerOfIsDeleted, boolean mCustomerOfIsActive) {
            this.customerStore = customerStore;
            this.mCustomerOfLastLoginDate = mCustomerOfLastLoginDate;
            this.mCustomerOfRegisterAt = mCustomerOfRegisterAt;
            this.mCustomerOfIsDeleted = mCustomerOfIsDeleted;
            this.mCustomerOfIsActive = mCustomerOfIsActive;
        }
    }
}
