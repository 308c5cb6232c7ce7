/*
 * Holds one category parsed by Gson: name, description, image, cover images, slug, product count,
 * level and sub-categories, which are CategoryDTO objects in turn, so the tree can nest to any
 * depth. Getters turn a missing name or description into "" and a missing list into an empty one,
 * and getmCategorySlug reads the slug from whatever JSON shape it arrives in. isOpen is changed
 * through setOpen and categoryDataList through the constructor, not through named keys.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryDTO implements Serializable {

    /**
     * _id and id are separate keys held in separate fields, read through get_Id and getId.
     */
    @SerializedName("_id")
    String _Id;
    @SerializedName("id")
    String Id;

    @SerializedName("name")
    String mCategoryName;

    @SerializedName("description")
    String mCategoryDescription;

    @SerializedName("image")
    MediaFileDTO mCategoryImage;

    /**
     * Declared Object so Gson accepts any JSON shape here: a string becomes a String and an array
     * becomes a List.
     */
    @SerializedName("slug")
    Object mCategorySlug;

    @SerializedName("coverImages")
    List<MediaFileDTO> mListCategoryCoverImages=new ArrayList<>();

    @SerializedName("totalProducts")
    int mCategoryTotalProducts;

    @SerializedName("level")
    String mCategoryLevel;

    boolean isOpen;
    List<CategoryDTO> categoryDataList = new ArrayList<>();
    /**
     * The only constructor takes arguments, so Gson builds parsed instances without it and without
     * running field initializers; that is why the list getters below check for null.
     */
    public CategoryDTO(List<CategoryDTO> categoryDataList) {
        this.categoryDataList = categoryDataList;
    }

    public String get_Id() {
        return _Id;
    }

    public String getId() {
        return Id;
    }

    @SerializedName("subCategories")
    List<CategoryDTO> mListSubCategory=new ArrayList<>();

    public String getmCategoryName() {
        return mCategoryName==null?"":mCategoryName;
    }

    public String getmCategoryDescription() {
        return mCategoryDescription==null?"":mCategoryDescription;
    }

    public List<CategoryDTO> getmListSubCategory() {
        return mListSubCategory==null? new ArrayList<>():mListSubCategory;
    }

    /**
     * A String is returned as is, a String[] or a List gives its first element, null gives "", and
     * anything else gives its toString(). An empty array or list throws and lands in the catch.
     */
    public String getmCategorySlug() {
        try {
            if (mCategorySlug instanceof String){
                return mCategorySlug.toString();
            }else if (mCategorySlug instanceof String[]){
                return   ((String[])mCategorySlug)[0];
            }else if (mCategorySlug instanceof List){
                // A JSON array of slugs yields its first entry, e.g. ["shoes","footwear"] gives
                // "shoes".
                return String.valueOf(((List<?>)mCategorySlug).get(0));
            }else {
                return mCategorySlug==null?"":mCategorySlug.toString();
            }

        }catch (Exception e){
            e.printStackTrace();
            return mCategorySlug==null?"":mCategorySlug.toString();
        }
    }

    public MediaFileDTO getmCategoryImage() {
        return mCategoryImage;
    }

    public List<MediaFileDTO> getmListCategoryCoverImages() {
        return  mListCategoryCoverImages==null? new ArrayList<>():mListCategoryCoverImages;
    }

    public int getCoverImagesSize() {
        // Counts cover images without building a list, giving 0 when none were parsed.
        return  mListCategoryCoverImages==null? 0: mListCategoryCoverImages.size();
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
