/*
 * Describes a product type parsed from JSON. The "docs" list holds more ProductTypeDTO objects, so
 * the same class reads both a list response and each entry in it.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductTypeDTO implements Serializable {
    @SerializedName("_id")
    String _id;
    @SerializedName("typeId")
    String mProductTypeId;
    @SerializedName("name")
    String mProductTypeName;
    @SerializedName("description")
    String mProductTypeDescription;
    @SerializedName("updatedAt")
    String mProductTypeUpdatedAt;
    @SerializedName("isActive")
    boolean mIsProductTypeActive;
    @SerializedName("isOnline")
    boolean mIsProductTypeOnline;
    /**
     * Starts empty, so a type without "images" still yields an empty list when Gson uses the
     * default constructor.
     */
    @SerializedName("images")
    List<MediaFileDTO> mListProductTypeImages = new ArrayList<>();
    @SerializedName("docs")
    public List<ProductTypeDTO> mListProductTypes;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
