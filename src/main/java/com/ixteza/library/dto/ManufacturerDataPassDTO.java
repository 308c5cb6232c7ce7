/*
 * Builds a request body of an auth block and a filters block, which Gson writes under their
 * SerializedName keys. The outer constructor forwards every argument to Filters, so only
 * cursorMark and storeId keep their field-initializer values.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.library.utils.StoreSharedPreference;

import java.io.Serializable;

public class ManufacturerDataPassDTO {

    @SerializedName("auth")
    AuthDTO auth = new AuthDTO();

    @SerializedName("filters")
    Filters filters;

    public ManufacturerDataPassDTO(String core,String query,int start, int page, int limit, boolean forStore, String[] requiredFieldArray){
        filters = new Filters(core,query,start, page, limit,forStore, requiredFieldArray);
    }

    public static class Filters implements Serializable {

        @SerializedName("start")
        int start = 0;

        @SerializedName("cursorMark")
        String cursorMark = "*";

        @SerializedName("page")
        int page = 1;

        @SerializedName("limit")
        int limit = 30;

        @SerializedName("storeId")
        String storeId = StoreSharedPreference.getString("pref_store_id","");

        @SerializedName("core")
        String core;
        @SerializedName("query")
        String query;

        @SerializedName("requiredFields")
        String[] requiredFieldArray;

        @SerializedName("forStore")
        boolean forStore;


        public Filters(String core,String query,int start, int page, int limit, boolean forStore, String[] requiredFieldArray){
            this.core = core;
            this.query = query;
            this.start = start;
            this.page = page;
            this.limit = limit;
            // requiredFieldArray must not be null, since reading its length throws
            // NullPointerException; the caller's array itself is then kept, so later edits to it
            // reach the payload.
            this.requiredFieldArray = new String[requiredFieldArray.length];
            this.requiredFieldArray = requiredFieldArray;
            this.forStore = forStore;
        }
    }
}
