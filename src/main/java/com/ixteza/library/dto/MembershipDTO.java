/*
 * Holds one membership plan as mapped by Gson, with a list of name and value features. The same
 * type is reused for the nested type, groups and currentGroup entries, so a single response can
 * describe a plan, its type and related groups as a tree of MembershipDTO objects.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MembershipDTO {

    @SerializedName("_id")
    String _id;

    @SerializedName("name")
    String name;

    @SerializedName("price")
    float price;

    @SerializedName("validity")
    String validity;

    @SerializedName("features")
    List<MembershipFeatureDTO> features = new ArrayList<>();

    @SerializedName("availableForSale")
    boolean availableForSale;

    @SerializedName("isTemporary")
    boolean isTemporary;

    @SerializedName("creditToAdd")
    float creditToAdd;

    /**
     * Deserialised as a full MembershipDTO, with its own fields and lists.
     */
    @SerializedName("type")
    MembershipDTO type;

    @SerializedName("groups")
    List<MembershipDTO> groupsList = new ArrayList<>();

    @SerializedName("currentGroup")
    List<MembershipDTO> currentGroupList = new ArrayList<>();



    /*
    *   --- Not part of the membership data; set in the app to show a background color
    * */
    int[] bgColor;


    /**
     * Leaves _id and type null and the group lists empty; the features list passed in is stored as
     * is, not copied.
     */
    public MembershipDTO(String name, float price, String validity, List<MembershipFeatureDTO> features, boolean availableForSale, boolean isTemporary, float creditToAdd) {
        this.name = name;
        this.price = price;
        this.validity = validity;
        this.features = features;
        this.availableForSale = availableForSale;
        this.isTemporary = isTemporary;
        this.creditToAdd = creditToAdd;
    }

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getValidity() {
        return validity;
    }

    /**
     * Returns the live list, so changes made by the caller alter this object.
     */
    public List<MembershipFeatureDTO> getFeatures() {
        return features;
    }

    public boolean isAvailableForSale() {
        return availableForSale;
    }

    public boolean isTemporary() {
        return isTemporary;
    }

    public float getCreditToAdd() {
        return creditToAdd;
    }

    public int[] getBgColor() {
        return bgColor;
    }

    /**
     * Because it has no SerializedName or transient marker, the array is still mapped by Gson
     * under the key bgColor.
     */
    public void setBgColor(int[] bgColor) {
        this.bgColor = bgColor;
    }

    public List<MembershipDTO> getGroupsList() {
        return groupsList;
    }

    public List<MembershipDTO> getCurrentGroupList() {
        return currentGroupList;
    }

    public MembershipDTO getType() {
        return type;
    }

    /**
     * Static, so features can be built without an enclosing MembershipDTO; both fields are public
     * and can be changed.
     */
    public static class MembershipFeatureDTO{

        @SerializedName("name")
        public String name;

        @SerializedName("value")
        public String value;


        public MembershipFeatureDTO(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
