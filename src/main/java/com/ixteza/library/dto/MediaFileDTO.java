/*
 * Holds one media item as Gson maps it from JSON, and the same class also serves as a result
 * wrapper whose docs list holds further MediaFileDTO items. Metadata and uploader details live in
 * inner classes tied to the enclosing instance, and the getters return the mapped values with only
 * the URL normalised.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaFileDTO implements Serializable {


    @SerializedName("_id")
    String mMediaID;
    @SerializedName("url")
    String mMediaUrl;

    @SerializedName("metadata")
    public MediaMetaData mMediaMetaData;

    /**
     * With no SerializedName, Gson uses the field names mMediaTags and mMediaUploader as the JSON
     * keys for this field and for mMediaUploader below.
     */
    List<String> mMediaTags = new ArrayList<>();

    @SerializedName("type")
    String mMediaType;
    @SerializedName("fileId")
    String mMediaFileID;
    @SerializedName("department")
    String mMediaDepartment;
    MediaUploader mMediaUploader;
    @SerializedName("title")
    String mMediaTitle;
    @SerializedName("altText")
    String mMediaAltText;
    @SerializedName("caption")
    String mMediaCaption;

    @SerializedName("store")
    String mMediaStore;

    @SerializedName("docs")
    public List<MediaFileDTO> mListSelectMediaFile;

    @Expose(deserialize = false, serialize = false)
    boolean mMediaCheck = false;


    public MediaFileDTO(){

    }

    public MediaFileDTO(String mMediaID, String mMediaUrl,String mMediaType, String mMediaFileID) {
        this.mMediaID = mMediaID;
        this.mMediaUrl = mMediaUrl;
        this.mMediaType = mMediaType;
        this.mMediaFileID = mMediaFileID;
    }

    public String getmMediaID() {
        return mMediaID;
    }

    /**
     * Null becomes an empty string, so callers never receive null from this getter.
     */
    public String getmMediaUrl() {
        return mMediaUrl == null ? "" : mMediaUrl;
    }

    public MediaMetaData getmMediaMetaData() {
        return mMediaMetaData;
    }

    public String getmMediaFileID() {
        return mMediaFileID;
    }

    public String getmMediaStore() {
        return mMediaStore;
    }

    public String getmMediaType() {
        return mMediaType;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing MediaFileDTO,
     * and Java serialization writes that object too.
     */
    public class MediaMetaData implements Serializable{

        @SerializedName("_id")
        String mMediaMetaDataID;

        @SerializedName("name")
        public
        String mMediaMetaDataName;

        @SerializedName("type")
        String mMediaMetaDataType;

        @SerializedName("size")
        String mMediaMetaDataSize;

        public String getmMediaMetaDataName(){
            return mMediaMetaDataName;
        }
    }

    public class MediaUploader implements Serializable{

        @SerializedName("id")
        String mMediaUploaderID;

        @SerializedName("name")
        String mMediaUploaderName;

        @SerializedName("type")
        String mMediaUploaderType;

    }

}
