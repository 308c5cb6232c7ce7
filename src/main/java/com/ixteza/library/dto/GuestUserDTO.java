/*
 * Holds a guest user's details in memory, built either in full or as an id paired with a single
 * address string.
 */
package com.ixteza.library.dto;

public class GuestUserDTO {

    String mUserID;
    String mUserName;
    String mUserEmailId;
    String mUserPassword;
    String mUserBillingAddress;
    String mUserShippingAddress;
    String mUserCartId;
    String mUserAddressString;

    /**
     * Address arguments come billing first, then shipping; mUserAddressString stays null with this
     * constructor.
     */
    public GuestUserDTO(String mUserID, String mUserName, String mUserEmailId, String mUserPassword, String mUserBillingAddress,String mUserShippingAddress,String mUserCartId) {
        this.mUserID = mUserID;
        this.mUserName = mUserName;
        this.mUserEmailId = mUserEmailId;
        this.mUserPassword = mUserPassword;
        this.mUserShippingAddress = mUserShippingAddress;
        this.mUserBillingAddress = mUserBillingAddress;
        this.mUserCartId = mUserCartId;
    }

    /**
     * Leaves name, email, password, both addresses and cart id null, so their getters return null
     * for objects built this way.
     */
    public GuestUserDTO(String mUserID, String mUserAddressString) {
        this.mUserID = mUserID;
        this.mUserAddressString = mUserAddressString;
    }

    public String getmUserID() {
        return mUserID;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getmUserEmailId() {
        return mUserEmailId;
    }

    public String getmUserPassword() {
        return mUserPassword;
    }

    public String getmUserBillingAddress() {
        return mUserBillingAddress;
    }
    public String getmUserCartId() {
        return mUserCartId;
    }
}
