/*
 * Holds a wishlist response as Gson maps it: the top-level "items" array becomes a list of
 * ProductWishListItemDTO entries. Each entry carries the variant id, sale and list price, images,
 * SKU and the variant group and name arrays, plus a nested ProductItemDTO with the parent
 * product's identifiers. Fields are package-private and read through getters that return the
 * stored objects themselves, so a caller that changes a returned list or array changes this DTO.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WishListDTO {
    /**
     * Starts as an empty list, so a response without "items" still gives getmWishlistItems a
     * non-null list, while an explicit JSON null replaces it with null.
     */
    @SerializedName("items")
    List<ProductWishListItemDTO> mWishlistItems = new ArrayList<>();

    public List<ProductWishListItemDTO> getmWishlistItems() {
        return mWishlistItems;
    }


    /*** Wishlist Product Item Data
     ***/
    public static class ProductWishListItemDTO {

        @SerializedName("variantId")
        String mVariantId;
        @SerializedName("product")
        ProductItemDTO mProduct;
        @SerializedName("name")
        String mProductName;
        @SerializedName("slug")
        String mProductSlug;
        @SerializedName("salePrice")
        float mProductSalePrice;
        @SerializedName("listPrice")
        float mProductListPrice;
        @SerializedName("images")
        List<MediaFileDTO> mProductImages = new ArrayList<>();

        @SerializedName("sku")
        String mProductSku;
        @SerializedName("variantGroups")
        String[] mProductVariantGroups;
        @SerializedName("variantNames")
        String[] mProductVariantNames;
        /**
         * Has no SerializedName, so Gson fills it only from a key spelled exactly like the field;
         * the constructor leaves it null.
         */
        String wishListString;

        /**
         * Takes every annotated field except wishListString; the image list is stored as passed
         * and replaces the empty default, so passing null makes getmProductImages return null.
         */
        public ProductWishListItemDTO(String mVariantId,  ProductItemDTO product, String mProductName, String mProductSlug, float mProductSalePrice, float mProductListPrice, List<MediaFileDTO> mProductImages, String mProductSku, String[] mProductVariantGroups, String[] mProductVariantNames) {
            this.mVariantId = mVariantId;
            this.mProduct = product;
            this.mProductName = mProductName;
            this.mProductSlug = mProductSlug;
            this.mProductSalePrice = mProductSalePrice;
            this.mProductListPrice = mProductListPrice;
            this.mProductImages = mProductImages;
            this.mProductSku = mProductSku;
            this.mProductVariantGroups = mProductVariantGroups;
            this.mProductVariantNames = mProductVariantNames;
        }

        public String getmVariantId() {
            return mVariantId;
        }

        public ProductItemDTO getmProduct() {
            return mProduct;
        }

        public String getmProductName() {
            return mProductName;
        }

        public float getmProductSalePrice() {
            return mProductSalePrice;
        }

        public float getmProductListPrice() {
            return mProductListPrice;
        }

        public List<MediaFileDTO> getmProductImages() {
            return mProductImages;
        }


        public String[] getmProductVariantGroups() {
            return mProductVariantGroups;
        }

        public String[] getmProductVariantNames() {
            return mProductVariantNames;
        }

        public String getWishListString() {
            return wishListString;
        }

        /**
         * Keeps the product identifier under three separate JSON keys, "id", "_id" and
         * "productId", each in its own field; none is derived from another, so a response may fill
         * any subset of them.
         */
        public static class ProductItemDTO {
            @SerializedName("id")
            String mProductId;
            @SerializedName("_id")
            String mProduct_id;
            @SerializedName("productId")
            String mpId;

            public String getmProduct_id() {
                return mProduct_id;
            }

            public String getmProductId() {
                return mProductId;
            }

            public String getMpId() {
                return mpId;
            }
        }
    }
}
