/*
 * Holds a customer record and its nested parts as plain objects: addresses, store links, a
 * subscription flag and a registration payload. Gson maps each field to a JSON key through
 * @SerializedName. Values come in through constructors or setters and go out through getters. Only
 * three places change them: the trimming constructor of CustomerRegisterDTO, a few getters that
 * turn null into an empty string, and CustomerAddress, which builds a display string unless one
 * was set. Several field types are declared on CustomerDTO rather than on the classes nested here,
 * so such values pass between the two DTOs without conversion.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serializable applies to this object graph only as far as each referenced type allows; the nested
 * classes declared here each state their own Serializable or not.
 */
public class CustomerDataPassDTO implements Serializable {

    /**
     * Fills every field, including the id. Argument order puts gender before customerOf, unlike
     * the other constructor. A null list argument replaces the ArrayList default, so getters may
     * then return null.
     */
    public CustomerDataPassDTO(
            String mCustomerId, String mCustomerUserName, String mCustomerEmail,
            String mCustomerFirstName, String mCustomerLastName, String mCustomerGender,
            List<CustomerOfDataPass> mCustomerOf, String mCustomerPhone, boolean mIsCustomerVerified,
            List<CustomerAddress> mCustomerAddress, MediaFileDTO mCustomerImage, boolean mIsCustomerActive,
            boolean mIsCustomerOnline, boolean mIsCustomerDraft, boolean mIsCustomerDeleted,
            CustomerDTO.CustomerSubscription mCustomerSubscription, List<CustomerDTO.CustomerDevices> mCustomerDevices) {
        // Each list argument is stored by reference, not copied, so later changes by the caller
        // show through getmCustomerOf, getmCustomerAddress and getmCustomerDevices.
        this.mCustomerId = mCustomerId;
        this.mCustomerUserName = mCustomerUserName;
        this.mCustomerEmail = mCustomerEmail;
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerGender = mCustomerGender;
        this.mCustomerOf = mCustomerOf;
        this.mCustomerPhone = mCustomerPhone;
        this.mIsCustomerVerified = mIsCustomerVerified;
        this.mCustomerAddress = mCustomerAddress;
        this.mCustomerImage = mCustomerImage;
        this.mIsCustomerActive = mIsCustomerActive;
        this.mIsCustomerOnline = mIsCustomerOnline;
        this.mIsCustomerDraft = mIsCustomerDraft;
        this.mIsCustomerDeleted = mIsCustomerDeleted;
        this.mCustomerSubscription = mCustomerSubscription;
        this.mCustomerDevices = mCustomerDevices;
    }

    /**
     * Takes no id, so mCustomerId stays null until setmCustomerId runs. The boolean parameter is
     * never read; it only gives this constructor a signature different from the first. customerOf
     * comes before gender here, so swapping the two String-adjacent arguments compiles either way
     * and silently misplaces data.
     */
    public CustomerDataPassDTO(
            String mCustomerUserName, String mCustomerEmail, String mCustomerFirstName, String mCustomerLastName,
            List<CustomerOfDataPass> mCustomerOf, String mCustomerGender, String mCustomerPhone, boolean mIsCustomerVerified,
            List<CustomerAddress> mCustomerAddress, MediaFileDTO mCustomerImage, boolean mIsCustomerActive,
            boolean mIsCustomerOnline, boolean mIsCustomerDraft, boolean mIsCustomerDeleted,
            CustomerDTO.CustomerSubscription mCustomerSubscription, List<CustomerDTO.CustomerDevices> mCustomerDevices,
            boolean flag) {
        this.mCustomerUserName = mCustomerUserName;
        this.mCustomerEmail = mCustomerEmail;
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerOf = mCustomerOf;
        this.mCustomerGender = mCustomerGender;
        this.mCustomerPhone = mCustomerPhone;
        this.mIsCustomerVerified = mIsCustomerVerified;
        this.mCustomerAddress = mCustomerAddress;
        this.mCustomerImage = mCustomerImage;
        this.mIsCustomerActive = mIsCustomerActive;
        this.mIsCustomerOnline = mIsCustomerOnline;
        this.mIsCustomerDraft = mIsCustomerDraft;
        this.mIsCustomerDeleted = mIsCustomerDeleted;
        this.mCustomerSubscription = mCustomerSubscription;
        this.mCustomerDevices = mCustomerDevices;

        // Repeats the assignment of the line above; the field ends with the same reference either
        // way.
        this.mCustomerDevices = mCustomerDevices;
    }

    /**
     * Request body for sign-up or name updates. Unlike the other nested classes it is not
     * Serializable, and it has no no-argument constructor.
     */
    public static class CustomerRegisterDTO {

        public CustomerRegisterDTO(
                String email, String firstName, String lastName, String phone, String otpCode, String password) {
            this.mCustomerEmail = email.trim();
            this.mCustomerFirstName = firstName.trim();
            this.mCustomerLastName = lastName.trim();
            this.mCustomerPhone = phone.trim();
            this.mCustomerOTPCode = otpCode.trim();
            this.mCustomerPassword = password.trim();
        }

        /**
         * Stores the three values as given, with no trimming and no null check; email, phone, code
         * and password stay null.
         */
        public CustomerRegisterDTO(String mCustomerId, String mCustomerFirstName, String mCustomerLastName) {
            this.mCustomerId = mCustomerId;
            this.mCustomerFirstName = mCustomerFirstName;
            this.mCustomerLastName = mCustomerLastName;
        }

        public String getmCustomerEmail() {
            return mCustomerEmail;
        }

        public void setmCustomerEmail(String mCustomerEmail) {
            this.mCustomerEmail = mCustomerEmail;
        }

        /**
         * Gson writes this as "_id". A null field is left out of Gson output by default, so the
         * sign-up constructor's object carries no id key.
         */
        @SerializedName("_id")
        String mCustomerId;

        @SerializedName("firstName")
        String mCustomerFirstName;

        @SerializedName("lastName")
        String mCustomerLastName;

        @SerializedName("email")
        String mCustomerEmail;

        @SerializedName("mobile")
        String mCustomerPhone;

        /**
         * The OTP code travels under the JSON key "code", not a name containing "otp".
         */
        @SerializedName("code")
        String mCustomerOTPCode;

        /**
         * Has no getter or setter; it is read only through serialization.
         */
        @SerializedName("password")
        String mCustomerPassword;


        public String getmCustomerFirstName() {
            return mCustomerFirstName;
        }

        public void setmCustomerFirstName(String mCustomerFirstName) {
            this.mCustomerFirstName = mCustomerFirstName;
        }

        public String getmCustomerLastName() {
            return mCustomerLastName;
        }

        public void setmCustomerLastName(String mCustomerLastName) {
            this.mCustomerLastName = mCustomerLastName;
        }

        public String getmCustomerPhone() {
            return mCustomerPhone;
        }

        public void setmCustomerPhone(String mCustomerPhone) {
            this.mCustomerPhone = mCustomerPhone;
        }

        public String getmCustomerOTPCode() {
            return mCustomerOTPCode;
        }

        public void setmCustomerOTPCode(String mCustomerOTPCode) {
            this.mCustomerOTPCode = mCustomerOTPCode;
        }
    }

    /**
     * Phone wrapper with one number. CustomerAddress stores CustomerDTO.CustomerAddressPhone
     * instead, so an instance of this class cannot be put into an address.
     */
    public static class CustomerAddressPhone implements Serializable {
        @SerializedName("number")
        String mCustomerAddressNumber;

        public CustomerAddressPhone(String mCustomerAddressNumber) {
            this.mCustomerAddressNumber = mCustomerAddressNumber;
        }

        public String getmCustomerAddressNumber() {
            // Returns "" in place of null, so callers can append or compare without a null check;
            // the field itself keeps null.
            return mCustomerAddressNumber == null ? "" : mCustomerAddressNumber;
        }

        public void setmCustomerAddressNumber(String mCustomerAddressNumber) {
            this.mCustomerAddressNumber = mCustomerAddressNumber;
        }
    }

    /**
     * Holds one opt-in flag. The top-level class and its constructors use
     * CustomerDTO.CustomerSubscription instead, so this class is not what mCustomerSubscription
     * holds.
     */
    public static class CustomerSubscription implements Serializable {
        public CustomerSubscription(boolean mCustomerShoppingCartReminders) {
            this.mCustomerShoppingCartReminders = mCustomerShoppingCartReminders;
        }

        /**
         * A primitive boolean, so a JSON body without the key reads as false.
         */
        @SerializedName("shoppingCartReminders")
        boolean mCustomerShoppingCartReminders;

        public boolean ismCustomerShoppingCartReminders() {
            return mCustomerShoppingCartReminders;
        }

        public void setmCustomerShoppingCartReminders(boolean mCustomerShoppingCartReminders) {
            this.mCustomerShoppingCartReminders = mCustomerShoppingCartReminders;
        }
    }

    /**
     * Non-static, so each instance needs an enclosing CustomerDataPassDTO. It declares no members.
     * The devices list is typed with CustomerDTO.CustomerDevices, not this class.
     */
    public class CustomerDevices implements Serializable {

    }

    /**
     * Links a customer to a store by id, name and domain. It has no getters, so only same-package
     * code or serialization reads the fields.
     */
    public static class CustomerStore implements Serializable {
        public CustomerStore(String id, String mCustomerStoreName, String mCustomerStoreDomain) {
            _id = id;
            this.mCustomerStoreName = mCustomerStoreName;
            this.mCustomerStoreDomain = mCustomerStoreDomain;
        }

        @SerializedName("_id")
        String _id;

        @SerializedName("name")
        String mCustomerStoreName;

        @SerializedName("domain")
        String mCustomerStoreDomain;
    }

    /**
     * One entry of the customerOf list. It carries the store only as a String id, not as a
     * CustomerStore.
     */
    public static class CustomerOfDataPass implements Serializable {

        public CustomerOfDataPass(String customerStore) {
            this.customerStore = customerStore;
        }

        @SerializedName("store")
        String customerStore;

    }

    /**
     * Postal address of a customer, mapped to one element of the JSON "addresses" array. It can
     * hold another CustomerAddress in mCustomerAddress.
     */
    public static class CustomerAddress implements Serializable {

    /**
     * Returns the value given to the setter, or else builds one. Country is not included, and a
     * null part is left empty. Example: "12 Main St", "Apt 4", "Springfield", zip "12345", state
     * "IL" gives "12 Main St , Apt 4,\nSpringfield - 12345 ,\nIL".
     */
    public String getmCustomerAddressString() {
        // An explicit value wins even if it is an empty string; only null falls through to
        // building one.
        if (mCustomerAddressString != null) {
            return mCustomerAddressString;
        }
        // Separators are always added, even when every part is null. Example: all parts null gives
        // " , ,\n -  ,\n", so the result is never null or empty. mCustomerCountry, the type and
        // the names are not used.
        return Objects.toString(mCustomerAddress1, "") +
                        " , " +
                        Objects.toString(mCustomerAddress2, "") +
                        ",\n" +
                        Objects.toString(mCustomerCity, "") +
                        " - " +
                        Objects.toString(mCustomerZip, "") +
                        " ,\n"+ Objects.toString(mCustomerState, "");
    }

    /**
     * A value set here is what getmCustomerAddressString returns. toString reads the field
     * directly.
     */
    public void setmCustomerAddressString(String mCustomerAddressString) {
        this.mCustomerAddressString = mCustomerAddressString;
    }

    String mCustomerAddressString;

        /**
         * Sets _id but not mCustomerId, and leaves both flags false. Last name comes before first
         * name here, unlike the two constructors below, so argument order must be checked per
         * overload.
         */
        public CustomerAddress(
            String id, String mCustomerAddressType,
            String mCustomerAddress1, String mCustomerAddress2, String mCustomerCity,
            String mCustomerState, String mCustomerCountry, String mCustomerZip,
            String mCustomerEmail, String mCustomerLastName, String mCustomerFirstName,
            CustomerDTO.CustomerAddressPhone mCustomerAddressPhone) {
        _id = id;
        this.mCustomerAddressType = mCustomerAddressType;
        this.mCustomerAddress1 = mCustomerAddress1;
        this.mCustomerAddress2 = mCustomerAddress2;
        this.mCustomerCity = mCustomerCity;
        this.mCustomerState = mCustomerState;
        this.mCustomerCountry = mCustomerCountry;
        this.mCustomerZip = mCustomerZip;
        this.mCustomerEmail = mCustomerEmail;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerAddressPhone = mCustomerAddressPhone;
    }

    /**
     * Leaves every field null or false; setters fill it afterwards.
     */
    public CustomerAddress (){

    }

        /**
         * Sets mCustomerId but not _id, so get_id returns null until set_id runs.
         */
        public CustomerAddress(
            String mCustomerId, String mCustomerAddressType,
            String mCustomerAddress1, String mCustomerAddress2, String mCustomerCity,
            String mCustomerState, String mCustomerCountry, String mCustomerZip,
            boolean mIsCustomerActive, boolean mIsCustomerDeleted, String mCustomerEmail,
            String mCustomerFirstName, String mCustomerLastName,
            CustomerDTO.CustomerAddressPhone mCustomerAddressPhone) {
        this.mCustomerId = mCustomerId;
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
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerAddressPhone = mCustomerAddressPhone;
    }

        /**
         * The only constructor that sets both _id and mCustomerId.
         */
        public CustomerAddress(
            String id,
            String mCustomerId, String mCustomerAddressType,
            String mCustomerAddress1, String mCustomerAddress2, String mCustomerCity,
            String mCustomerState, String mCustomerCountry, String mCustomerZip,
            boolean mIsCustomerActive, boolean mIsCustomerDeleted,
            String mCustomerEmail, String mCustomerFirstName, String mCustomerLastName,
            CustomerDTO.CustomerAddressPhone mCustomerAddressPhone) {
        this._id = id;
        this.mCustomerId = mCustomerId;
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
        this.mCustomerFirstName = mCustomerFirstName;
        this.mCustomerLastName = mCustomerLastName;
        this.mCustomerAddressPhone = mCustomerAddressPhone;
    }

        /**
         * The address's own id, under the same JSON key "_id" that the enclosing customer uses for
         * its id.
         */
        @SerializedName("_id")
        public String _id;

        @SerializedName("customerId")
        public String mCustomerId;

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

        /**
         * Primitive flags default to false, so an address built by the first or no-argument
         * constructor reads as inactive and not deleted.
         */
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
         * Package-private, unlike the other fields, so code outside the package reaches it only
         * through its getter and setter.
         */
        @SerializedName("phone")
        CustomerDTO.CustomerAddressPhone mCustomerAddressPhone;

        public String get_id() {
            return _id;
        }

        public void set_id(String id) {
            _id = id;
        }

        public String getmCustomerAddressType() {
            // Turns null into "". Only the type, first name and last name getters do this; the
            // other address getters return null as stored.
            return mCustomerAddressType == null ? "" : mCustomerAddressType;
        }

        public void setmCustomerAddressType(String mCustomerAddressType) {
            this.mCustomerAddressType = mCustomerAddressType;
        }

        public String getmCustomerAddress1() {
            return mCustomerAddress1;
        }

        public void setmCustomerAddress1(String mCustomerAddress1) {
            this.mCustomerAddress1 = mCustomerAddress1;
        }

        public String getmCustomerAddress2() {
            return mCustomerAddress2;
        }

        public void setmCustomerAddress2(String mCustomerAddress2) {
            this.mCustomerAddress2 = mCustomerAddress2;
        }

        public String getmCustomerCity() {
            return mCustomerCity;
        }

        public void setmCustomerCity(String mCustomerCity) {
            this.mCustomerCity = mCustomerCity;
        }

        public String getmCustomerState() {
            return mCustomerState;
        }

        public void setmCustomerState(String mCustomerState) {
            this.mCustomerState = mCustomerState;
        }


        public String getmCustomerCountry() {
            return mCustomerCountry;
        }

        public void setmCustomerCountry(String mCustomerCountry) {
            this.mCustomerCountry = mCustomerCountry;
        }

        public String getmCustomerZip() {
            return mCustomerZip;
        }

        public void setmCustomerZip(String mCustomerZip) {
            this.mCustomerZip = mCustomerZip;
        }


        public boolean ismIsCustomerActive() {
            return mIsCustomerActive;
        }

        public void setmIsCustomerActive(boolean mIsCustomerActive) {
            this.mIsCustomerActive = mIsCustomerActive;
        }

        public boolean ismIsCustomerDeleted() {
            return mIsCustomerDeleted;
        }

        public void setmIsCustomerDeleted(boolean mIsCustomerDeleted) {
            this.mIsCustomerDeleted = mIsCustomerDeleted;
        }

        public String getmCustomerEmail() {
            return mCustomerEmail;
        }

        public void setmCustomerEmail(String mCustomerEmail) {
            this.mCustomerEmail = mCustomerEmail;
        }

        public String getmCustomerLastName() {
            // Returns "" for a missing last name, so joining first and last name never prints
            // "null".
            return mCustomerLastName == null ? "" : mCustomerLastName;
        }

        public void setmCustomerLastName(String mCustomerLastName) {
            this.mCustomerLastName = mCustomerLastName;
        }

        public String getmCustomerFirstName() {

            return mCustomerFirstName == null ? "" : mCustomerFirstName;
        }

        public void setmCustomerFirstName(String mCustomerFirstName) {
            this.mCustomerFirstName = mCustomerFirstName;
        }

        public CustomerDTO.CustomerAddressPhone getmCustomerAddressPhone() {
            return mCustomerAddressPhone;
        }

        public void setmCustomerAddressPhone(CustomerDTO.CustomerAddressPhone mCustomerAddressPhone) {
            this.mCustomerAddressPhone = mCustomerAddressPhone;
        }

        public CustomerAddress getmCustomerAddress() {
            return mCustomerAddress;
        }

        public void setmCustomerAddress(CustomerAddress mCustomerAddress) {
            this.mCustomerAddress = mCustomerAddress;
        }

        CustomerAddress mCustomerAddress;

        /**
         * Reads mCustomerAddressString as stored rather than through the getter, so it prints null
         * until the setter has run.
         */
        @Override
        public String toString() {
            // Prints raw field values, so null fields appear as null here even where their getters
            // return "".
            return "CustomerAddress{" +
                    "_id='" + _id + '\'' +
                    ", mCustomerAddressType='" + mCustomerAddressType + '\'' +
                    ", mCustomerAddress1='" + mCustomerAddress1 + '\'' +
                    ", mCustomerAddress2='" + mCustomerAddress2 + '\'' +
                    ", mCustomerCity='" + mCustomerCity + '\'' +
                    ", mCustomerState='" + mCustomerState + '\'' +
                    ", mCustomerCountry='" + mCustomerCountry + '\'' +
                    ", mCustomerZip='" + mCustomerZip + '\'' +

                    ", mIsCustomerActive=" + mIsCustomerActive +
                    ", mIsCustomerDeleted=" + mIsCustomerDeleted +
                    ", mCustomerEmail='" + mCustomerEmail + '\'' +
                    ", mCustomerLastName='" + mCustomerLastName + '\'' +
                    ", mCustomerFirstName='" + mCustomerFirstName + '\'' +
                    ", mCustomerAddressPhone=" + mCustomerAddressPhone +
                    ", mCustomerAddressString='" + mCustomerAddressString + '\'' +
                    ", mCustomerAddress=" + mCustomerAddress +
                    '}';
        }
    }

    /**
     * The customer id. The second constructor does not set it, so only the first constructor or
     * setmCustomerId fills it.
     */
    @SerializedName("_id")
    String mCustomerId;

    @SerializedName("username")
    String mCustomerUserName;

    @SerializedName("email")
    String mCustomerEmail;

    @SerializedName("firstName")
    String mCustomerFirstName;

    @SerializedName("lastName")
    String mCustomerLastName;

    @SerializedName("gender")
    String mCustomerGender;

    /**
     * The ArrayList default holds only when the field is not assigned. Both constructors overwrite
     * it with their argument, which may be null.
     */
    @SerializedName("customerOf")
    List<CustomerOfDataPass> mCustomerOf = new ArrayList<>();

    @SerializedName("mobile")
    String mCustomerPhone;

    /**
     * Primitive booleans, so a missing JSON key or an omitted value reads as false.
     */
    @SerializedName("isVerified")
    boolean mIsCustomerVerified;

    @SerializedName("addresses")
    List<CustomerAddress> mCustomerAddress = new ArrayList<>();

    @SerializedName("image")
    MediaFileDTO mCustomerImage;

    @SerializedName("isActive")
    boolean mIsCustomerActive;

    @SerializedName("isOnline")
    boolean mIsCustomerOnline;

    @SerializedName("isDraft")
    boolean mIsCustomerDraft;

    @SerializedName("isDeleted")
    boolean mIsCustomerDeleted;

    /**
     * Typed with CustomerDTO's subscription class, not the CustomerSubscription declared in this
     * file.
     */
    @SerializedName("subscriptions")
    CustomerDTO.CustomerSubscription mCustomerSubscription;

    /**
     * Element type is CustomerDTO.CustomerDevices, so instances of this file's inner
     * CustomerDevices cannot be added.
     */
    @SerializedName("devices")
    List<CustomerDTO.CustomerDevices> mCustomerDevices = new ArrayList<>();

    /**
     * The only way to give an id to an object built by the second constructor.
     */
    public void setmCustomerId(String mCustomerId) {
        this.mCustomerId = mCustomerId;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object.
     */
    public List<CustomerOfDataPass> getmCustomerOf() {
        return mCustomerOf;
    }

    public String getmCustomerId() {
        return mCustomerId;
    }

    public String getmCustomerUserName() {
        return mCustomerUserName;
    }


    public String getmCustomerEmail() {
        return mCustomerEmail;
    }

    public String getmCustomerFirstName() {
        return mCustomerFirstName;
    }

    public String getmCustomerLastName() {
        return mCustomerLastName;
    }

    public String getmCustomerGender() {
        return mCustomerGender;
    }

    public String getmCustomerPhone() {
        return mCustomerPhone;
    }

    public boolean ismIsCustomerVerified() {
        return mIsCustomerVerified;
    }

    /**
     * Returns the live list; edits made through it change this customer's addresses directly.
     */
    public List<CustomerAddress> getmCustomerAddress() {
        return mCustomerAddress;
    }

    public MediaFileDTO getmCustomerImage() {
        return mCustomerImage;
    }

    public boolean ismIsCustomerActive() {
        return mIsCustomerActive;
    }

    public boolean ismIsCustomerOnline() {
        return mIsCustomerOnline;
    }

    public boolean ismIsCustomerDraft() {
        return mIsCustomerDraft;
    }

    public boolean ismIsCustomerDeleted() {
        return mIsCustomerDeleted;
    }

    public CustomerDTO.CustomerSubscription getmCustomerSubscription() {
        return mCustomerSubscription;
    }

    public List<CustomerDTO.CustomerDevices> getmCustomerDevices() {
        return mCustomerDevices;
    }

    /**
     * Replaces the whole list by reference. Passing null makes getmCustomerAddress return null.
     */
    public void setmCustomerAddress(List<CustomerAddress> mCustomerAddress) {
        this.mCustomerAddress = mCustomerAddress;
    }
}
