/*
 * Builds a list request: the outer object carries auth and a Filters object whose @SerializedName
 * keys are start, cursorMark, page, limit, storeId, query and core.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;

import java.io.Serializable;

public class GetAllListDTO implements Constants, Serializable {

    @SerializedName("auth")
    AuthDTO auth;

    @SerializedName("filters")
    Filters filters;


    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    public static class Filters implements Serializable {

        /**
         * These defaults hold unless a constructor overrides them: the four-argument constructor
         * keeps start at 0, and both constructors keep cursorMark at "*".
         */
        @SerializedName("start")
        int start = 0;

        @SerializedName("cursorMark")
        String cursorMark = "*";

        @SerializedName("page")
        int page = 1;

        @SerializedName("limit")
        int limit = 30;

        /**
         * Read from StoreSharedPreference each time a Filters is constructed, before the
         * constructor body runs, giving "" when no store id is stored.
         */
        @SerializedName("storeId")
        String storeId = StoreSharedPreference.getString("pref_store_id", "");

        @SerializedName("query")
        String query;

        @SerializedName("core")
        String core;

        public Filters(String core, String query, int start, int page, int limit) {
            this.core = core;
            this.query = query;
            this.start = start;
            this.page = page;
            this.limit = limit;
        }

        public Filters(String core, String query, int page, int limit) {
            this.core = core;
            this.query = query;
            this.page = page;
            this.limit = limit;
        }
    }
}
