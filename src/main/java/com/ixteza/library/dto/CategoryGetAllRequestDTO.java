/*
 * Builds a request body with auth and filters for fetching categories page by page. auth holds the
 * stored user id; Filters holds core, query, paging, the store id from shared preferences, the
 * required fields, a sort object, the level and a store flag. The constructor fills every field,
 * so one instance stands for one call.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.library.utils.StoreSharedPreference;

import java.io.Serializable;

public class CategoryGetAllRequestDTO {
    @SerializedName("auth")
    AuthDTO auth = new AuthDTO();
    @SerializedName("filters")
    Filters filters;

    public CategoryGetAllRequestDTO(String core, String query, int start, int page, int limit, String field, String type, boolean locEnabled,String[] requiredFields) {
        filters = new Filters(core, query, start, page, limit, field, type, locEnabled, requiredFields);
    }

    public static class Filters implements Serializable {
        @SerializedName("start")
        int start = 0;

        /**
         * Has no constructor argument, so the request carries "*".
         */
        @SerializedName("cursorMark")
        String cursorMark = "*";

        @SerializedName("page")
        int page = 1;

        @SerializedName("limit")
        int limit = 30;

        /**
         * Taken from shared preferences at construction time, or "" when no store id is stored.
         */
        @SerializedName("storeId")
        String storeId = StoreSharedPreference.getString("pref_store_id","");

        @SerializedName("core")
        String core;

        @SerializedName("query")
        String query;

        @SerializedName("requiredFields")
        String[] requiredFieldArray;

        @SerializedName("sort")
        SortDTO sort;

        @SerializedName("level")
        String level;
        @SerializedName("forStore")
        boolean  forStore;


        /**
         * Overrides the defaults start 0, page 1 and limit 30; type is sent as level, locEnabled
         * as forStore, and field as the sort priority.
         */
        public Filters(String core, String query, int start, int page, int limit, String field, String type, boolean locEnabled,String[] requiredFields) {
            SortDTO sortDto = new SortDTO(field);
            this.core = core;
            this.query = query;
            this.start = start;
            this.page = page;
            this.limit = limit;
            // Reading length means a null requiredFields throws here; the field then holds the
            // caller's array itself.
            requiredFieldArray=new String[requiredFields.length];

            this.requiredFieldArray = requiredFields;
            this.sort = sortDto;
            this.level=type;
            this.forStore=locEnabled;
        }
    }

    public static class SortDTO implements Serializable {
        @SerializedName("priority")
        String priority = "desc";

        /**
         * Sends the given field under priority in place of "desc".
         */
        public SortDTO(String field) {
            this.priority = field;
        }
    }
}
