/*
 * Describes product filters: the six annotated String arrays receive the available values per
 * facet from JSON, while mFilterNames and mListFilterValues are supplied through the constructor.
 * FilterNamesDTO wraps a facet name with value equality, so names can be compared or deduplicated
 * in sets. FilterValuesDTO records one selectable value with its item count and whether it is
 * applied.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterDTO {

    /**
     * The empty default is replaced by whatever the constructor receives, which may be null.
     */
    List<FilterValuesDTO> mListFilterValues = new ArrayList<>();
    String[] mFilterNames;

    @SerializedName("variation")
    String[] mFilterVariation;

    @SerializedName("category")
    String[] mFilterCategory;

    @SerializedName("manufacturerName")
    String[] mFilterManufacturerName;

    @SerializedName("typeName")
    String[] mFilterTypeName;

    @SerializedName("group")
    String[] mFilterGroup;

    @SerializedName("availableForRent")
    String[] mFilterAvailableForRent;



    /**
     * Equality and hash depend only on the name, so two instances built with "Color" are equal and
     * a HashSet keeps just one of them.
     */
    public static class FilterNamesDTO {

        String mFilterName;

        public FilterNamesDTO(String mFilterName) {
            this.mFilterName = mFilterName;
        }

        public String getmFilterName() {
            return mFilterName;
        }

        @Override
        public String toString() {
            return "FilterNamesDTO{" +
                    "mFilterName='" + mFilterName + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof FilterNamesDTO)) return false;
            FilterNamesDTO filterNamesDTO = (FilterNamesDTO) obj;
            // Null-safe: two null names are equal, and a null name never equals a non-null one.
            return getmFilterName() != null ? getmFilterName().equals(filterNamesDTO.getmFilterName()) : filterNamesDTO.getmFilterName() == null;
        }

        @Override
        public int hashCode() {
            // Returns 0 for a null name, which stays consistent with equals treating two null
            // names as equal.
            return getmFilterName() != null ? getmFilterName().hashCode() : 0;
        }

    }

    /**
     * Has no equals or hashCode of its own, so two instances with identical fields still compare
     * by identity.
     */
    public static class FilterValuesDTO {

        String mFilterId;
        String mFilterName;
        String mFilterValue;
        /**
         * The count is kept as text, so "12" stays the string "12" and must be parsed before any
         * arithmetic or numeric sorting.
         */
        String mFilterValueItemCount;
        boolean mFilterApply;
        String mFilterVariationName;

        public FilterValuesDTO(String mFilterId, String mFilterName, String mFilterValue, String mFilterValueItemCount, boolean mFilterApply, String mFilterVariationName) {
            this.mFilterId = mFilterId;
            this.mFilterName = mFilterName;
            this.mFilterValue = mFilterValue;
            this.mFilterValueItemCount = mFilterValueItemCount;
            this.mFilterApply = mFilterApply;
            this.mFilterVariationName = mFilterVariationName;
        }

        @Override
        public String toString() {
            // Omits the id and variation name, so values from different variations can print
            // identically.
            return "FilterValuesDTO{" +
                    "mFilterName='" + mFilterName + '\'' +
                    ", mFilterValue='" + mFilterValue + '\'' +
                    ", mFilterValueItemCount='" + mFilterValueItemCount + '\'' +
                    ", mFilterApply=" + mFilterApply +
                    '}';
        }

        public String getmFilterId() {
            return mFilterId;
        }

        public void setmFilterId(String mFilterId) {
            this.mFilterId = mFilterId;
        }

        public String getmFilterName() {
            return mFilterName;
        }

        public String getmFilterValue() {
            return mFilterValue;
        }

        public void setmFilterValue(String mFilterValue) {
            this.mFilterValue = mFilterValue;
        }

        public String getmFilterValueItemCount() {
            return mFilterValueItemCount;
        }

        public void setmFilterValueItemCount(String mFilterValueItemCount) {
            this.mFilterValueItemCount = mFilterValueItemCount;
        }

        public boolean ismFilterApply() {
            return mFilterApply;
        }

        public void setmFilterApply(boolean mFilterApply) {
            this.mFilterApply = mFilterApply;
        }

        public String getmFilterVariationName() {
            return mFilterVariationName;
        }

        public void setmFilterVariationName(String mFilterVariationName) {
            this.mFilterVariationName = mFilterVariationName;
        }
    }

    /**
     * Arguments come as the six facets, then names, then values; the arrays and list are stored by
     * reference, not copied.
     */
    public FilterDTO(String[] mFilterVariation, String[] mFilterCategory, String[] mFilterManufacturerName, String[] mFilterTypeName, String[] mFilterGroup, String[] mFilterAvailableForRent, String[] mFilterNames, List<FilterValuesDTO> mListFilterValues) {
        this.mFilterVariation = mFilterVariation;
        this.mFilterCategory = mFilterCategory;
        this.mFilterManufacturerName = mFilterManufacturerName;
        this.mFilterTypeName = mFilterTypeName;
        this.mFilterGroup = mFilterGroup;
        this.mFilterAvailableForRent = mFilterAvailableForRent;
        this.mFilterNames = mFilterNames;
        this.mListFilterValues = mListFilterValues;
    }
}
