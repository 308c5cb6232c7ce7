/*
 * Serves both as a product document and as the wrapper around search results. The "response" and
 * "docs" keys hold lists of the same type, so one Gson pass turns a nested result into a tree
 * whose leaves carry ids, name, prices, variations and related product ids. Categories, images,
 * manufacturer and the image string have no @SerializedName, so Gson matches them only by their
 * Java field names. They are public and have setters, so callers can also attach them after
 * parsing.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductSolrDTO implements Serializable {

    /**
     * Three ids come from different keys: "id" goes into the variant id, "pId" into mProductId and
     * "_id" into mProduct_id.
     */
    @SerializedName("id")
    public String mProductVariantId;
    @SerializedName("pId")
    public String mProductId;
    @SerializedName("_id")
    public String mProduct_id;
    @SerializedName("name")
    public String mProductName;
    public String mProductImagesString;
    /**
     * Prices and the variant count are ints, so only whole numbers fit under "salePrice",
     * "listPrice" and "totalVariants".
     */
    @SerializedName("salePrice")
    int mProductSellPrice;
    @SerializedName("listPrice")
    int mProductListPrice;
    @SerializedName("totalVariants")
    int mProductsTotalVariant;
    @SerializedName("variation")
    public String[] mProductVariation;
    @SerializedName("relatedProducts")
    public String[] mRelatedProduct;
    @SerializedName("response")
    public List<ProductSolrDTO> mListProductsResponse;
    @SerializedName("docs")
    public List<ProductSolrDTO> mListProductsDocs;
    public List<CategoryDTO> mProductCategory;
    public List<MediaFileDTO> mListProductImages;
    public ManufacturerDTO mProductManufacturerDTO;

    public String getmProductId() {
        return mProductId;
    }

    public String getmProduct_id() {
        return mProduct_id;
    }

    public String getmProductVariantId() {
        return mProductVariantId;
    }

    public String getmProductName() {
        return mProductName;
    }

    public String getmProductImagesString() {
        return mProductImagesString;
    }

    public void setmProductImagesString(String mProductImagesString) {
        this.mProductImagesString = mProductImagesString;
    }

    public int getmProductSellPrice() {
        return mProductSellPrice;
    }

    public int getmProductListPrice() {
        return mProductListPrice;
    }

    public int getmProductsTotalVariant() {
        return mProductsTotalVariant;
    }

    public String[] getmRelatedProduct() {
        return mRelatedProduct;
    }

    public String[] getmProductVariation() {
        return mProductVariation;
    }


    public ManufacturerDTO getmProductManufacturerDTO() {
        return mProductManufacturerDTO;
    }

    public void setmProductManufacturerDTO(ManufacturerDTO mProductManufacturerDTO) {
        this.mProductManufacturerDTO = mProductManufacturerDTO;
    }

    public List<CategoryDTO> getmProductCategory() {
        return mProductCategory;
    }

    public void setmProductCategory(List<CategoryDTO> mProductCategory) {
        this.mProductCategory = mProductCategory;
    }
}
