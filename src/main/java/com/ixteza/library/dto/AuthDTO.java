/*
 * Holds the user id read from shared preferences under key "id", defaulting to "", ready for Gson
 * to send as userId.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.library.utils.StoreSharedPreference;

public class AuthDTO {

    @SerializedName("userId")
    String userId= StoreSharedPreference.getString("id","");

    public AuthDTO() {
        userId= StoreSharedPreference.getString("id","");
    }

}
