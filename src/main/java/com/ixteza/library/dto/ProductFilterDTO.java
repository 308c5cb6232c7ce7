/*
 * Request body for a paged product search. Gson writes the store id, core, start offset, cursor
 * mark, page, limit and field arrays under their keys. The nested classes carry small pieces of
 * other search requests: a key/value filter, a name query and a suggestion wrapper.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.library.utils.StoreSharedPreference;

import java.io.Serializable;

public class ProductFilterDTO implements Serializable {

    @SerializedName("storeId")
    String storeId = "";
    @SerializedName("core")
    String core;
    @SerializedName("start")
    int start = 0;
    /**
     * No constructor or setter changes this, so every filter built here sends "*" as its cursor
     * mark.
     */
    @SerializedName("cursorMark")
    String cursorMark = "*";
    @SerializedName("page")
    int page = 1;
    @SerializedName("limit")
    int limit = 30;
    @SerializedName("fields")
    String[] fields;
    @SerializedName("requiredFields")
    String[] requiredFieldArray;

    public ProductFilterDTO(String core, int page, String[] fields, int start, int limit, String[] requiredFieldArray) {
        // The store id is read from StoreSharedPreference when the object is built, so a filter
        // created before "pref_store_id" is saved sends an empty string.
        this.storeId = StoreSharedPreference.getString("pref_store_id", "");
        this.core = core;
        this.page = page;
        this.fields = fields;
        this.start = start;
        this.limit = limit;
        this.requiredFieldArray = requiredFieldArray;

    }

    public static class FilterQueryDTO {
        @SerializedName("key")
        String key;
        @SerializedName("value")
        String value;

        public FilterQueryDTO(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class QueryDTO {

        @SerializedName("name")
        String name;

        public QueryDTO(String name) {
            this.name = name;
        }
    }

    public static class QuerySuggestionDTO {

        /**
         * Always a one-element array. For example, new QuerySuggestionDTO("sh") serializes as
         * {"suggestions":["sh"]}.
         */
        @SerializedName("suggestions")
        String[] suggestion = new String[1];

        public QuerySuggestionDTO(String suggestion) {
            this.suggestion[0] = suggestion;
        }
    }
}
