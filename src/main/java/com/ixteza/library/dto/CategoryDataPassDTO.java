/*
 * Builds a request body made of auth and filters for a paged query. auth carries the stored user
 * id, and Filters carries the core, query, paging values, the store id from shared preferences,
 * the required fields, a sort object and the level. All values are set in the constructor, so each
 * instance describes one request.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.library.utils.StoreSharedPreference;

import java.io.Serializable;

public class CategoryDataPassDTO {
    @SerializedName("auth")
    AuthDTO auth = new AuthDTO();
    @SerializedName("filters")
    Filters filters;

    public CategoryDataPassDTO(String core, String query, int start, int page, int limit, String field, String type, boolean locEnabled,String[] requiredFields) {
        filters = new Filters(core, query, start, page, limit, field, type, locEnabled, requiredFields);
    }

    public static class Filters implements Serializable {
        @SerializedName("start")
        int start = 0;

        /**
         * No constructor argument sets this, so it is sent as "*".
         */
        @SerializedName("cursorMark")
        String cursorMark = "*";

        @SerializedName("page")
        int page = 1;

        @SerializedName("limit")
        int limit = 30;

        /**
         * Read from shared preferences when Filters is created, with "" when no store is saved.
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
         * start, page and limit replace the defaults 0, 1 and 30; field becomes the sort priority
         * value, type goes under level and locEnabled under forStore.
         */
        public Filters(String core, String query, int start, int page, int limit, String field, String type, boolean locEnabled,String[] requiredFields) {
            SortDTO sortDto = new SortDTO(field);
            this.core = core;
            this.query = query;
            this.start = start;
            this.page = page;
            this.limit = limit;
            // requiredFields must not be null, since its length is read; the caller's own array
            // ends up in the field, not a copy.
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
         * The given field replaces the default "desc" as the value sent under priority.
         */
        public SortDTO(String field) {
            this.priority = field;
        }
    }
}
