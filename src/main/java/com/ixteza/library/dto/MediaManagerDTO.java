/*
 * Describes media-manager items and upload requests for Gson. The outer class carries an item's
 * fields plus docs and files lists of the same type, and MediaManagerPassDTO is the upload body
 * holding metadata, uploader and raw bytes. The Expose flags matter only if the Gson instance
 * honours @Expose: in that mode, fields without @Expose, such as metadata and uploader, are
 * skipped, and no exposed field here is read back. Without that mode, every field maps both ways
 * under its SerializedName key.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaManagerDTO implements Serializable{

    /**
     * docs and files nest whole MediaManagerDTO objects, so one instance can act as a container
     * for a list of items.
     */
    @Expose(deserialize = false, serialize = true)
    @SerializedName("docs")
    public List<MediaManagerDTO> mListMediaManager = new ArrayList<>();

    @Expose(deserialize = false, serialize = true)
    @SerializedName("files")
    public List<MediaManagerDTO> mListMediaManagerFiles = new ArrayList<>();

    @Expose(deserialize = false, serialize = true)
    @SerializedName("_id")
    String mMediaID = "";

    @Expose(deserialize = false, serialize = true)
    @SerializedName("url")
    String mMediaUrl = "";

    @Expose(deserialize = false, serialize = false)
    @SerializedName("tags")
    List<MediaTags> mListMediaTags = new ArrayList<>();

    @Expose(deserialize = false, serialize = true)
    @SerializedName("type")
    String mMediaType = "";

    @Expose(deserialize = false, serialize = false)
    @SerializedName("fileId")
    String mMediaFileID = "";

    @Expose(deserialize = false, serialize = false)
    @SerializedName("department")
    String mMediaDepartment = "";

    @Expose(deserialize = false, serialize = false)
    @SerializedName("title")
    String mMediaTitle = "";

    @Expose(deserialize = false, serialize = false)
    @SerializedName("altText")
    String mMediaAltText = "";

    @Expose(deserialize = false, serialize = false)
    @SerializedName("caption")
    String mMediaCaption = "";

    @SerializedName("metadata")
    public MediaMetaData mMediaMetaData;

    @SerializedName("uploader")
    MediaUploader mMediaUploader;

    /**
     * Only metadata and uploader are set; the string fields keep their empty-string initializers
     * and both lists stay empty.
     */
    public MediaManagerDTO(MediaMetaData mMediaMetaData, MediaUploader mMediaUploader) {
        this.mMediaMetaData = mMediaMetaData;
        this.mMediaUploader = mMediaUploader;
    }

    /**
     * Sets every descriptive field except url and type, which keep their empty-string
     * initializers.
     */
    public MediaManagerDTO(String mMediaID, MediaMetaData mMediaMetaData, MediaUploader mMediaUploader, List<MediaTags> mListMediaTags, String mMediaDepartment, String mMediaTitle, String mMediaAltText, String mMediaCaption) {
        this.mMediaID = mMediaID;
        this.mMediaMetaData = mMediaMetaData;
        this.mMediaUploader = mMediaUploader;
        this.mListMediaTags = mListMediaTags;
        this.mMediaDepartment = mMediaDepartment;
        this.mMediaTitle = mMediaTitle;
        this.mMediaAltText = mMediaAltText;
        this.mMediaCaption = mMediaCaption;
    }

    public static class MediaManagerPassDTO implements Serializable{

        @SerializedName("isFolder")
        boolean isFolder;

        /**
         * Gson writes a byte array as a JSON array of numbers, one per byte, so a 1,000-byte file
         * becomes 1,000 array entries.
         */
        @SerializedName("buffer")
        byte[] buffer;

        @SerializedName("metadata")
        public MediaMetaData mMediaMetaData;

        @SerializedName("folder")
        String folder = "empty";

        @SerializedName("uploader")
        MediaUploader mMediaUploader;


        /**
         * Each instance built here is marked as a non-folder with folder set to "empty", repeating
         * the field initializer.
         */
        public MediaManagerPassDTO(MediaMetaData mMediaMetaData, MediaUploader mMediaUploader, byte[] buffer) {
            this.mMediaMetaData = mMediaMetaData;
            this.mMediaUploader = mMediaUploader;
            this.isFolder = false;
            this.folder = "empty";
            this.buffer = buffer;
        }
    }

    public static class MediaMetaData implements Serializable{

        /**
         * This field has no SerializedName, so if it is mapped at all, its JSON key is
         * mMediaMetaDataID.
         */
        @Expose(deserialize = false, serialize = false)
        String mMediaMetaDataID;

        @SerializedName("name")
        public String mMediaMetaDataName;

        @SerializedName("type")
        String mMediaMetaDataType;

        @SerializedName("size")
        String mMediaMetaDataSize;

        public MediaMetaData(String mMediaMetaDataName, String mMediaMetaDataType, String mMediaMetaDataSize) {
            this.mMediaMetaDataName = mMediaMetaDataName;
            this.mMediaMetaDataType = mMediaMetaDataType;
            this.mMediaMetaDataSize = mMediaMetaDataSize;
        }
    }

    /**
     * Non-static and unannotated, so the tag name maps under the key mMediaTagsName and each
     * instance is bound to an enclosing MediaManagerDTO.
     */
    public class MediaTags implements Serializable{

        String mMediaTagsName;
    }

    public static class MediaUploader implements Serializable{

        @Expose(deserialize = false, serialize = true)
        @SerializedName("id")
        String mMediaUploaderID;

        @SerializedName("name")
        String mMediaUploaderName;

        @SerializedName("type")
        String mMediaUploaderType;


        /**
         * The id is not set here, so it stays null, and Gson's default setup omits null fields
         * from output.
         */
        public MediaUploader(String mMediaUploaderName, String mMediaUploaderType) {
            this.mMediaUploaderName = mMediaUploaderName;
            this.mMediaUploaderType = mMediaUploaderType;
        }
    }
}
