/*
 * Mixes data from the server (the "_id", "name" and "path" keys) with state kept only in the app:
 * an HTML path, HTML content, an edited flag and an edited image held as an Android Bitmap. The
 * constructor sets only the content, the flag and the image; the other fields stay null unless
 * Gson fills them or set_id is called.
 */
package com.ixteza.library.dto;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class ProductDescriptionTemplateDTO {
    @SerializedName("_id")
    String _id;
    @SerializedName("name")
    String mProductTemplateName;
    @SerializedName("path")
    String mProductTemplatePath;
    String mProductTemplateHTMLPath;
    String mProductHTMLContent;
    boolean mProductEdited;
    Bitmap mProductEditedTemplateImage;
    String mImageTemplateUrl;

    public ProductDescriptionTemplateDTO(String mProductHTMLContent, boolean mProductEdited, Bitmap mProductEditedTemplateImage) {
        this.mProductHTMLContent = mProductHTMLContent;
        this.mProductEdited = mProductEdited;
        this.mProductEditedTemplateImage = mProductEditedTemplateImage;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Bitmap getmProductEditedTemplateImage() {
        return mProductEditedTemplateImage;
    }
}
