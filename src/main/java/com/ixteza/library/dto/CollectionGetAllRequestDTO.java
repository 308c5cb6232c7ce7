/*
 * Builds a request body of auth and filters for fetching a collection's items page by page. auth
 * supplies the stored user id; Filters supplies core, query, the collection id, paging values, the
 * store id from shared preferences, the required fields, a sort object and a store flag.
 * Everything is fixed in the constructor, so each instance describes a single request.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.library.utils.StoreSharedPreference;

import java.io.Serializable;

public class CollectionGetAllRequestDTO {
    @SerializedName("auth")
    AuthDTO auth = new AuthDTO();
    @SerializedName("filters")
    Filters filters;

    public CollectionGetAllRequestDTO(String core, String query,String collectionId, int start, int page, int limit, String field, String type, boolean locEnabled,String[] requiredFields) {
        filters = new Filters(core, query,collectionId, start, page, limit, field, type, locEnabled, requiredFields);
    }

    public static class Filters implements Serializable {
        @SerializedName("start")
        int start = 0;

        /**
         * Set by no constructor argument, so it always goes out as "*".
         */
        @SerializedName("cursorMark")
        String cursorMark = "*";

        @SerializedName("page")
        int page = 1;

        @SerializedName("limit")
        int limit = 30;

        /**
         * Looked up in shared preferences when Filters is built, falling back to "".
         */
        @SerializedName("storeId")
        String storeId = StoreSharedPreference.getString("pref_store_id","");

        @SerializedName("core")
        String core;

        @SerializedName("query")
        String query;
        /**
         * Carries the collectionId given to the outer constructor, sent under byCollectionId.
         */
        @SerializedName("byCollectionId")
        String byCollectionId;

        @SerializedName("requiredFields")
        String[] requiredFieldArray;

        @SerializedName("sort")
        SortDTO sort;


        @SerializedName("forStore")
        boolean  forStore;


        /**
         * start, page and limit override the defaults 0, 1 and 30; field becomes the sort priority
         * and locEnabled goes under forStore.
         */
        public Filters(String core, String query,String byCollectionId, int start, int page, int limit, String field, String type, boolean locEnabled,String[] requiredFields) {
            SortDTO sortDto = new SortDTO(field);
            this.core = core;
            this.query = query;
            this.byCollectionId = byCollectionId;
            this.start = start;
            this.page = page;
            this.limit = limit;
            // A null requiredFields throws here because its length is read; afterwards the field
            // refers to the caller's array itself.
            requiredFieldArray=new String[requiredFields.length];

            this.requiredFieldArray = requiredFields;
            this.sort = sortDto;
            this.forStore=locEnabled;
        }
    }

    public static class SortDTO implements Serializable {
        @SerializedName("priority")
        String priority = "desc";

        /**
         * Replaces the default "desc" with the given field as the priority value.
         */
        public SortDTO(String field) {
            this.priority = field;
        }
    }
}
