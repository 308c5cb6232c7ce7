/*
 * Holds a product collection as Gson parses it: ids, name, description, priority, images,
 * products, category and manufacturer fields and a price range. Under response it can also hold a
 * list of further CollectionDTO objects, so one class serves both a list response and its entries.
 * Getters turn a null description or slug into "" and null lists into empty lists.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionDTO implements Serializable {
    @SerializedName("_id")
    String _id;

    @SerializedName("collectionId")
    String mCollectionID;

    @SerializedName("name")
    String mCollectionName;

    @SerializedName("description")
    String mCollectionDescription;

    @SerializedName("priority")
    int priority;

    String mCollectionSlug;

    String[] mArrayCollectionProducts;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getmCollectionID() {
        return mCollectionID;
    }

    public String getmCollectionName() {
        return mCollectionName;
    }

    public String getmCollectionDescription() {
        return mCollectionDescription==null?"":mCollectionDescription;
    }

    public String getmCollectionSlug() {
        return mCollectionSlug==null?"":mCollectionSlug.toString();
    }



    @SerializedName("images")
    List<MediaFileDTO> mListCollectionImages=new ArrayList<>();

    public List<MediaFileDTO> getmListCollectionImages() {
        return mListCollectionImages==null?new ArrayList<>():mListCollectionImages;
    }
    /**
     * Counts images directly, giving 0 rather than failing when the list is null.
     */
    public int getImageSize(){
        return mListCollectionImages==null?0:mListCollectionImages.size();
    }

    @SerializedName("products")
    List<ProductDTO> mCollectionProductList=new ArrayList<>();

    public List<ProductDTO> getmCollectionProductList() {
        return  mCollectionProductList==null? new ArrayList<>():mCollectionProductList;
    }

    @SerializedName("categories_ss")
    String[] categories_ss;

    public String[] getCategories_ss() {
        return categories_ss;
    }

    /**
     * Defaults to "" so getManufacturer_s gives a string when the key is absent.
     */
    @SerializedName("manufacturer_s")
    String manufacturer_s="";

    public String getManufacturer_s() {
        return manufacturer_s;
    }

    /**
     * Both price bounds are ints defaulting to 0, so a fractional JSON price fails parsing and 0
     * means none was sent.
     */
    @SerializedName("lowestPrice_tl")
    int lowestPrice_tl=0;

    @SerializedName("highestPrice_tl")
    int highestPrice_tl=0;

    /**
     * The entries of a list response; an empty list when the key is absent.
     */
    @SerializedName("response")
    public List<CollectionDTO> mListCollectionsResponse=new ArrayList<>();

    public int getLowestPrice_tl() {
        return lowestPrice_tl;
    }

    public int getHighestPrice_tl() {
        return highestPrice_tl;
    }
}
