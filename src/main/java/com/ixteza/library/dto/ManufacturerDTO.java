/*
 * Models a manufacturer parsed by Gson, and the same class also serves as a response wrapper whose
 * "response" key fills mListManufacturer with further ManufacturerDTO objects. Getters guard the
 * nullable parts: a missing cover-image list becomes an empty list or a size of 0, and a slug of
 * any shape becomes one string. Equality and hashing use only the "_id" value, so lists and sets
 * treat two manufacturers with the same id as one entry. ManufacturerDetailDTO is a separate inner
 * shape with the same core fields.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManufacturerDTO implements Serializable {

    @SerializedName("response")
    public List<ManufacturerDTO> mListManufacturer = new ArrayList<>();

    @SerializedName("_id")
    String mManufacturerId;

    @SerializedName("name")
    String mManufacturerName;

    @SerializedName("industry")
    String mManufacturerIndustry;

    @SerializedName("shortDescription")
    String mManufacturerDescription;

    @SerializedName("website")
    String mManufacturerWebsite;

    @SerializedName("image")
    MediaFileDTO mManufacturerImage;

    @SerializedName("coverImages")
    public List<MediaFileDTO> mManufacturerCoverImagesList = new ArrayList<>();

    /**
     * A second identifier separate from "_id"; getId returns this one, while equals and hashCode
     * use mManufacturerId.
     */
    @SerializedName("id")
    String id;

    // may arrive as a single string or as an array of strings
    @SerializedName("slug")
    Object mManufacturerSlug;

    public String getId() {
        return id;
    }

    /**
     * Builds a manufacturer with a String slug and stores the cover list by reference; the "id"
     * field stays null and mListManufacturer keeps its empty default.
     */
    public ManufacturerDTO(String mManufacturerId, String mManufacturerName, String mManufacturerIndustry, String mManufacturerDescription, String mManufacturerWebsite, MediaFileDTO mManufacturerImage, List<MediaFileDTO> mManufacturerCoverImagesList, String slug) {
        this.mManufacturerId = mManufacturerId;
        this.mManufacturerName = mManufacturerName;
        this.mManufacturerIndustry = mManufacturerIndustry;
        this.mManufacturerDescription = mManufacturerDescription;
        this.mManufacturerWebsite = mManufacturerWebsite;
        this.mManufacturerImage = mManufacturerImage;
        this.mManufacturerCoverImagesList = mManufacturerCoverImagesList;
        this.mManufacturerSlug = slug;
    }

    public List<ManufacturerDTO> getmListManufacturer() {
        return mListManufacturer;
    }

    public String getmManufacturerId() {
        return mManufacturerId;
    }

    public String getmManufacturerName() {
        return mManufacturerName;
    }

    public String getmManufacturerDescription() {
        return mManufacturerDescription;
    }

    public String getmManufacturerWebsite() {
        return mManufacturerWebsite;
    }

    public List<MediaFileDTO> getmManufacturerCoverImagesList() {
        // The empty list returned for null is a fresh object that is not stored back, so adding to
        // it leaves this manufacturer unchanged.
        if (mManufacturerCoverImagesList == null)
            return new ArrayList<>();
        else
            return mManufacturerCoverImagesList;
    }

    public int getImageSize() {
        return mManufacturerCoverImagesList == null ? 0 : mManufacturerCoverImagesList.size();
    }

    /**
     * A String is returned as is, and a String[] or a List yields its first element. null gives "",
     * and any other object gives its toString. An empty String[] or List throws inside the try, and
     * the catch then falls back to toString.
     */
    public String getmManufacturerSlug() {
        // Gson fills an Object field from a JSON array with a List, so ["acme-tools","acme"]
        // returns "acme-tools" through the List branch, and a JSON string takes the first branch.
        try {
            if (mManufacturerSlug instanceof String)
                return (String)mManufacturerSlug;
            else if(mManufacturerSlug instanceof String[])
                return ((String[])mManufacturerSlug)[0];
            else if(mManufacturerSlug instanceof List)
                return String.valueOf(((List<?>)mManufacturerSlug).get(0));
            else
                return mManufacturerSlug == null ? "" : mManufacturerSlug.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback gives the value's own text, for example "[]" for an empty list.
            return mManufacturerSlug == null ? "" : mManufacturerSlug.toString();
        }
    }

    public MediaFileDTO getmManufacturerImage() {
        return mManufacturerImage;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ManufacturerDTO)) return false;
        ManufacturerDTO that = (ManufacturerDTO) obj;
        // Requires a non-null id on this object; the other object's id may be null, which simply
        // compares unequal.
        return getmManufacturerId().equals(that.getmManufacturerId());
    }

    /**
     * Hashes the id alone, as equals compares the id alone.
     */
    @Override
    public int hashCode() {
        return getmManufacturerId().hashCode();
    }

    public String type;

    public class ManufacturerDetailDTO implements Serializable {

        @SerializedName("_id")
        String mManufacturerId;

        @SerializedName("name")
        String mManufacturerName;

        @SerializedName("industry")
        String mManufacturerIndustry;

        @SerializedName("shortDescription")
        String mManufacturerDescription;

        @SerializedName("website")
        String mManufacturerWebsite;

        MediaFileDTO mManufacturerImage;

        public List<MediaFileDTO> mManufacturerCoverImagesList = new ArrayList<>();

        public String getmManufacturerId() {
            return mManufacturerId;
        }

        public String getmManufacturerName() {
            return mManufacturerName;
        }

        public String getmManufacturerIndustry() {
            return mManufacturerIndustry;
        }

        public String getmManufacturerDescription() {
            return mManufacturerDescription;
        }

        public String getmManufacturerWebsite() {
            return mManufacturerWebsite;
        }

        public MediaFileDTO getmManufacturerImage() {
            return mManufacturerImage;
        }

        public void setmManufacturerImage(MediaFileDTO mManufacturerImage) {
            this.mManufacturerImage = mManufacturerImage;
        }

        public List<MediaFileDTO> getmManufacturerCoverImagesList() {
            return mManufacturerCoverImagesList;
        }

        public void setmManufacturerCoverImagesList(List<MediaFileDTO> mManufacturerCoverImagesList) {
            this.mManufacturerCoverImagesList = mManufacturerCoverImagesList;
        }
    }
}
