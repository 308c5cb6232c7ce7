/*
 * Data model for catalog products read from and written to JSON with Gson, where each
 * @SerializedName names the JSON key a field maps to. ProductDTO holds one product, its variants,
 * attribute groups, features, images, related ids and per-customer-group prices. Nested classes
 * model search results, variant and bundle details, wishlist entries and cart payloads. The price
 * getters look in the customer-group list for the customer type ids read through
 * StoreSharedPreference and fall back to the base prices. Equality and hashing use only the
 * product name, and many constructors each fill a different subset of fields.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.StoreSharedPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serializable so a product and its nested objects can go through Java serialization; every nested
 * class declared here also implements Serializable.
 */
public class ProductDTO implements Serializable {
    /**
     * Read from the JSON key pId and reached through getpId and setpId; it is kept apart from _id,
     * id and productId, which arrive under their own keys.
     */
    @SerializedName("pId")
    public String pId;
    /**
     * Has no initializer, so it stays null when the JSON has no variants key and
     * getmListProductVariant then returns null.
     */
    @SerializedName("variants")
    public List<ProductVariants> mListProductVariant;
    /**
     * A product can carry a nested list of products under docs; the constructor that takes
     * disableProductLazyLoad replaces this list with the caller's list instead of copying into it.
     */
    @SerializedName("docs")
    public List<ProductDTO> mListProducts = new ArrayList<>();
    @SerializedName("attributes")
    public List<ProductGroup> mListProductGroups = new ArrayList<>();
    @SerializedName("features")
    public List<ProductFeature> mListProductFeature = new ArrayList<>();
    @SerializedName("coverImages")
    public List<MediaFileDTO> mListProductCoverImages = new ArrayList<>();
    @SerializedName("images")
    public List<MediaFileDTO> mListProductImages = new ArrayList<>();
    /**
     * Null when the JSON lacks relatedProducts; getmRelatedProduct returns an empty array in that
     * case, so callers can loop over its result without a null check.
     */
    @SerializedName("relatedProducts")
    public String[] mRelatedProduct;
    int mProductQTY = 0;
    /**
     * Per-group prices that getmProductSalePrice and getmProductListPrice search for the stored
     * customer type id before falling back to the base prices.
     */
    @SerializedName("customerGroup")
    List<ProductCustomerGroup> productCustomerGroupList = new ArrayList<>();
    /**
     * Set only by the constructor that takes a type string, product id and SKU.
     */
    public String typeString;
    @SerializedName("pincode")
    public int pincode;
    public ProductTypeDTO mProductProductType;

    /**
     * The coupon price and the shipping charge below are changed and read only through their own
     * setters and getters; nothing in this class derives them from other fields.
     */
    float mProductCouponPrice;


    float mProductShippingCharge;

    /**
     * The response block that holds docs, start and numFound; getProductResponse returns it, or
     * null when the JSON has no response key.
     */
    @SerializedName("response")
    productResponse productResponse;


    /**
     * isPreOrder compares this with the literal pre-order; a null value or any other text counts
     * as not pre-order.
     */
    @SerializedName("stockBehaviour")
    public String stockBehaviour;


    /**
     * The JSON keys id, _id and productId fill three separate fields; getmProductVariantId and
     * get_id return an empty string instead of null, while getmProductId can return null.
     */
    @SerializedName("id")
    public String mProductVariantId;
    @SerializedName("_id")
    public String _id;
    @SerializedName("sku")
    public String mProductSKU;

    public String getpId() {
        return pId;
    }

    public int getPincode() {
        return pincode;
    }


    /**
     * The only field that equals and hashCode look at, so two products with the same name count as
     * equal.
     */
    @SerializedName("name")
    public String mProductName;


    /**
     * Manufacturer as the JSON string; the ManufacturerDTO field below is filled only by the
     * constructors that take one.
     */
    @SerializedName("manufacturer")
    public String mProductManufacturerString;
    public ManufacturerDTO mProductManufacturerDTO;


    @SerializedName("shortDescription")
    public String mProductShortDescription;
    @SerializedName("detailDescription")
    public String mProductDetailDescription;
    @SerializedName("slug")
    public String mProductSlug;
    @SerializedName("variation")
    public String[] mProductVariation;
    /**
     * The JSON type arrives as a string here, while mProductProductType holds an object that only
     * constructors set.
     */
    @SerializedName("type")
    String mProductProductTypeString;


    @SerializedName("categories")
    public List<CategoryDTO> mProductCategory;
    @SerializedName("group")
    public String mProductGroup;
    /**
     * Base prices; the getters may return a customer-group price instead, and the setters change
     * only these base values, never the group entries.
     */
    @SerializedName("salePrice")
    float mProductSalePrice;
    @SerializedName("listPrice")
    float mProductListPrice;


    /**
     * Variant count and next cursor are filled only by the constructors that take them.
     */
    public int mProductTotalVariant;
    public String mProductNextCursor;

    public String mProductVariant;
    String mProductImageUrl;
    String mProductDiscount;
    String mProductItemId;
    String mProductResponseString;
    String productVariantArrayString;

    /**
     * Product id from the productId key, also settable through setmProductId.
     */
    @SerializedName("productId")
    public String mProductId;
    /**
     * A boolean wishlist flag, kept apart from the int mProductInWishList further down; each has
     * its own getter and setter.
     */
    boolean mProductWishList;
    /**
     * Object under the product key that holds only a list price and a sale price.
     */
    @SerializedName("product")
    ProductVariants.ProductBundleDTO.ProductItemDTO productItemDTO;

    public boolean isBundle() {
        return isBundle;
    }

    public void setBundle(boolean bundle) {
        isBundle = bundle;
    }

    boolean isBundle;

    /**
     * Discount figures are stored as the JSON gives them; nothing here works them out from the
     * prices.
     */
    @SerializedName("discountInPercent")
    float discountInPercent;

    @SerializedName("discountValue")
    float discountValue;

    /**
     * Variant groups and names are read as two separate arrays; the twelve-argument constructor
     * also sets both.
     */
    @SerializedName("variantGroups")
    String[] mProductVariantGroups;

    @SerializedName("variantNames")
    String[] mProductVariantNames;


    /**
     * JSON quantity returned by getmProductVariantQuantity, not by getmProductCartQTY.
     */
    @SerializedName("quantity")
    public int mProductQuantity;


    public int mProductInWishList;
    /**
     * Set only by the constructor that also takes a product list.
     */
    boolean disableProductLazyLoad;

    /**
     * Gson can build instances through this no-argument constructor, so the list fields start as
     * empty lists and stay empty when their keys are missing from the JSON.
     */
    public ProductDTO() {
    }


    /**
     * Wraps a ready list of products; the list is stored as given, so later changes by the caller
     * show up in mListProducts.
     */
    public ProductDTO(boolean disableProductLazyLoad, List<ProductDTO> mListProducts) {
        this.disableProductLazyLoad = disableProductLazyLoad;
        this.mListProducts = mListProducts;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setmProductVariantId(String mProductVariantId) {
        this.mProductVariantId = mProductVariantId;
    }

    /**
     * Builds a product with only a name, which is enough for equals and hashCode.
     */
    public ProductDTO(String mProductName) {
        this.mProductName = mProductName;
    }

    /**
     * Sets the type string, product id and SKU and leaves every other field at its default.
     */
    public ProductDTO(String typeString, String mProductId, String mProductSku) {
        this.typeString = typeString;
        this.mProductId = mProductId;
        this.mProductSKU = mProductSku;
    }

    /**
     * The first argument becomes _id and the second is stored as mProductName; mProductId stays
     * null.
     */
    public ProductDTO(String mProductItemId, String mProductId) {
        this._id = mProductItemId;
        this.mProductName = mProductId;
    }

    /**
     * Full product form: id goes to _id, the int prices widen to float into the base sale and list
     * prices, and the given lists replace the empty defaults.
     */
    public ProductDTO(String id, String name, String sku, ManufacturerDTO manufacturerDTO, ProductTypeDTO productTypeDTO, String shortDescription,
                      String detailDescription, String slug, List<ProductGroup> mListProductGroups, List<ProductFeature> mListProductFeature,
                      List<MediaFileDTO> mListProductCoverImages, List<CategoryDTO> categoryDTOList, String mProductGroups, int mProductPrice,
                      int mProductListPrice, String[] mProductVariation) {
        this._id = id;
        this.mProductName = name;
        this.mProductSKU = sku;
        this.mProductManufacturerDTO = manufacturerDTO;
        this.mProductProductType = productTypeDTO;
        this.mProductShortDescription = shortDescription;
        this.mProductDetailDescription = detailDescription;
        this.mProductSlug = slug;
        this.mListProductGroups = mListProductGroups;
        this.mListProductFeature = mListProductFeature;
        this.mListProductCoverImages = mListProductCoverImages;
        this.mProductCategory = categoryDTOList;
        this.mProductGroup = mProductGroups;
        this.mProductSalePrice = mProductPrice;
        this.mProductListPrice = mProductListPrice;
        this.mProductVariation = mProductVariation;
    }

    /**
     * Cart-line form: the item id goes to _id, the image URL to mProductImageUrl and the quantity
     * to mProductQTY.
     */
    public ProductDTO(String mProductItemId, String mProductName, String productVariant, String mProductImageURL, float mProductPrice, float mProductListPrice,
                      int mProductQty) {
        this._id = mProductItemId;
        this.mProductName = mProductName;
        this.mProductVariant = productVariant;
        this.mProductImageUrl = mProductImageURL;
        this.mProductSalePrice = mProductPrice;
        this.mProductListPrice = mProductListPrice;
        this.mProductQTY = mProductQty;
    }

    /**
     * The first argument fills _id and the second fills mProductItemId, which getmProductItemId
     * returns; mProductId stays null.
     */
    public ProductDTO(String mProductItemId, String mProductId, String mProductName, String productVariant, String mProductImageURL, float mProductPrice,
                      float mProductListPrice, int mProductQty, String mProductResponseString) {
        this._id = mProductItemId;
        this.mProductItemId = mProductId;
        this.mProductName = mProductName;
        this.mProductVariant = productVariant;
        this.mProductImageUrl = mProductImageURL;
        this.mProductSalePrice = mProductPrice;
        this.mProductListPrice = mProductListPrice;
        this.mProductQTY = mProductQty;
        this.mProductResponseString = mProductResponseString;
    }


    /**
     * Argument order matters: the first argument fills _id, the one named _id fills
     * mProductVariantId and mProductId gets its own argument.
     */
    public ProductDTO(String mProductItemId, String _id, String mProductId, String mProductName, String productVariant, String mProductImageURL,
                      float mProductPrice, float mProductListPrice, int mProductQty, String mProductResponseString) {
        this._id = mProductItemId;
        this.mProductVariantId = _id;
        this.mProductId = mProductId;
        this.mProductName = mProductName;
        this.mProductVariant = productVariant;
        this.mProductImageUrl = mProductImageURL;
        this.mProductSalePrice = mProductPrice;
        this.mProductListPrice = mProductListPrice;
        this.mProductQTY = mProductQty;
        this.mProductResponseString = mProductResponseString;
    }


    /**
     * Same mapping as the ten-argument form, plus the variant group and name arrays read back by
     * getmProductVariantGroups and getmProductVariantNames.
     */
    public ProductDTO(String mProductItemId, String _id, String mProductId, String mProductName, String productVariant, String mProductImageURL,
                      float mProductPrice, float mProductListPrice, int mProductQty, String mProductResponseString, String[] mProductVariantGroups,
                      String[] mProductVariantNames) {
        this._id = mProductItemId;
        this.mProductVariantId = _id;
        this.mProductId = mProductId;
        this.mProductName = mProductName;
        this.mProductVariant = productVariant;
        this.mProductImageUrl = mProductImageURL;
        this.mProductSalePrice = mProductPrice;
        this.mProductListPrice = mProductListPrice;
        this.mProductQTY = mProductQty;
        this.mProductResponseString = mProductResponseString;
        this.mProductVariantGroups = mProductVariantGroups;
        this.mProductVariantNames = mProductVariantNames;
    }

    /**
     * Listing form with a different order from the cart forms: item id, then product id, then the
     * variant id; the image list goes into the cover images returned by
     * getmListProductCoverImages.
     */
    public ProductDTO(String mProductItemId, String mProductId, String _id, String mProductName, List<MediaFileDTO> mProductImages, float mProductPrice,
                      float mProductListPrice, int mProductTotalVariant, String mProductNextCursor, String[] mRelatedProduct, String mProductResponseString,
                      String[] mProductVariation) {
        this._id = mProductItemId;
        this.mProductId = mProductId;
        this.mProductVariantId = _id;
        this.mProductName = mProductName;
        this.mListProductCoverImages = mProductImages;
        this.mProductSalePrice = mProductPrice;
        this.mProductListPrice = mProductListPrice;
        this.mProductTotalVariant = mProductTotalVariant;
        this.mProductNextCursor = mProductNextCursor;
        this.mRelatedProduct = mRelatedProduct;
        this.mProductResponseString = mProductResponseString;
        this.mProductVariation = mProductVariation;
    }

    /**
     * Same as the twelve-argument listing form, plus the category list and the manufacturer
     * object.
     */
    public ProductDTO(String mProductItemId, String mProductId, String _id, String mProductName, List<MediaFileDTO> mProductImages, float mProductPrice,
                      float mProductListPrice, int mProductTotalVariant, String mProductNextCursor, String[] mRelatedProduct, String mProductResponseString,
                      String[] mProductVariation, List<CategoryDTO> categoryList, ManufacturerDTO manufacturerList) {
        this._id = mProductItemId;
        this.mProductId = mProductId;
        this.mProductVariantId = _id;
        this.mProductName = mProductName;
        this.mListProductCoverImages = mProductImages;
        this.mProductSalePrice = mProductPrice;
        this.mProductListPrice = mProductListPrice;
        this.mProductTotalVariant = mProductTotalVariant;
        this.mProductNextCursor = mProductNextCursor;
        this.mRelatedProduct = mRelatedProduct;
        this.mProductResponseString = mProductResponseString;
        this.mProductVariation = mProductVariation;
        this.mProductCategory = categoryList;
        this.mProductManufacturerDTO = manufacturerList;
    }


    /**
     * Same as the twelve-argument listing form without a name, so mProductName stays null and such
     * products are all equal to each other under equals.
     */
    public ProductDTO(String mProductItemId, String mProductId, String _id, List<MediaFileDTO> mProductImages, float mProductPrice, float mProductListPrice,
                      int mProductTotalVariant, String mProductNextCursor, String[] mRelatedProduct, String mProductResponseString, String[] mProductVariation) {
        this._id = mProductItemId;
        this.mProductId = mProductId;
        this.mProductVariantId = _id;
        this.mListProductCoverImages = mProductImages;
        this.mProductSalePrice = mProductPrice;
        this.mProductListPrice = mProductListPrice;
        this.mProductTotalVariant = mProductTotalVariant;
        this.mProductNextCursor = mProductNextCursor;
        this.mRelatedProduct = mRelatedProduct;
        this.mProductResponseString = mProductResponseString;
        this.mProductVariation = mProductVariation;
    }

    /**
     * Minimal listing form: id, name, cover images, base prices and next cursor.
     */
    public ProductDTO(String mProductItemId, String mProductName, List<MediaFileDTO> mProductImages, float mProductPrice, float mProductListPrice,
                      String mProductNextCursor) {
        this._id = mProductItemId;
        this.mProductName = mProductName;
        this.mListProductCoverImages = mProductImages;
        this.mProductSalePrice = mProductPrice;
        this.mProductListPrice = mProductListPrice;
        this.mProductNextCursor = mProductNextCursor;
    }

    /**
     * Response block with start and numFound next to a docs list of products; the lower-case class
     * name is used as written by the field and getter that refer to it.
     */
    public static class productResponse implements Serializable {

        @SerializedName("start")
        int start;

        @SerializedName("docs")
        public List<ProductDTO> mListProducts = new ArrayList<>();
        @SerializedName("numFound")
        int numFound;

        /**
         * Returns numFound as the JSON gave it; nothing here checks it against the size of
         * mListProducts.
         */
        public int getNumFound() {
            return numFound;
        }

        public int getStart() {
            return start;
        }

        /**
         * The only field that can be changed after construction; numFound and the list have no
         * setters.
         */
        public void setStart(int start) {
            this.start = start;
        }

        public List<ProductDTO> getmListProducts() {
            return mListProducts;
        }

        /**
         * Stores the given list itself rather than a copy.
         */
        public productResponse(int numFound, int start, List<ProductDTO> products) {
            this.numFound = numFound;
            this.start = start;
            this.mListProducts = products;
        }
    }

    public ProductVariants.ProductBundleDTO.ProductItemDTO getProductItemDTO() {
        return productItemDTO;
    }

    public productResponse getProductResponse() {
        return productResponse;
    }


    public static class ProductVariantDataDTO implements Serializable {
        public String mVariantGroup;
        public String mVariantName;
        public boolean mVariantIsDefault;

        public ProductVariantDataDTO(String mVariantGroup, String mVariantName, boolean mVariantIsDefault) {
            this.mVariantGroup = mVariantGroup;
            this.mVariantName = mVariantName;
            this.mVariantIsDefault = mVariantIsDefault;
        }

        public String getmVariantName() {
            return mVariantName;
        }

        public String getmVariantGroup() {
            return mVariantGroup;
        }

        public boolean ismVariantIsDefault() {
            return mVariantIsDefault;
        }

        public void setmVariantIsDefault(boolean mVariantIsDefault) {
            this.mVariantIsDefault = mVariantIsDefault;
        }
    }

    /**
     * A variant shape that shares many keys with ProductVariants and uses the same customer-group
     * price lookup, without the bundle, question, description and shipping fields.
     */
    public static class ProductCartVariants implements Serializable {

        @SerializedName("response")
        List<ProductVariants> mProductVariantResponse = new ArrayList<>();
        @SerializedName("coverImages")
        List<MediaFileDTO> mProductCoverImages = new ArrayList<>();
        @SerializedName("variation")
        String[] mProductVariation;
        @SerializedName("sku")
        String mProductSKU = "";
        @SerializedName("quantity")
        int mProductQTY = 0;
        @SerializedName("images")
        List<MediaFileDTO> mProductVariantImages = new ArrayList<>();
        @SerializedName("name")
        String mProductVariantName;
        @SerializedName("id")
        String mVariantId;
        @SerializedName("_id")
        String _id;
        @SerializedName("slug")
        String slug;
        @SerializedName("isDefault")
        boolean mProductDefaultVariant;
        String mProductVariantNameString;
        @SerializedName("salePrice")
        float mProductSalePrice;
        @SerializedName("listPrice")
        float mProductListPrice;
        int productCartQuantity = 0;
        @SerializedName("customerGroup")
        List<ProductCustomerGroup> productCustomerGroupList = new ArrayList<>();
        @SerializedName("stockBehaviour")
        String stockBehaviour;
        @SerializedName("isPreOrder")
        boolean preOrder;
        List<MediaFileDTO> mProductImages = new ArrayList<>();

        public String getStockBehaviour() {
            return stockBehaviour;
        }

        public boolean isPreOrder() {
            return preOrder;
        }

        public void setPreOrder(boolean preOrder) {
            this.preOrder = preOrder;
        }

        /**
         * True only when qty is exactly 0 and stockBehaviour is pre-order; for example qty 0 gives
         * true, while qty 2 gives false without reading stockBehaviour, and a caught exception
         * also gives false.
         */
        public boolean isPreOrder(int qty) {
            try {
                return qty == 0 && stockBehaviour.equals("pre-order");
            } catch (Exception e) {
                return false;
            }
        }

        public String getmVariantId() {
            return mVariantId;
        }

        public String getSlug() {
            return slug;
        }

        public void setmProductVariantNameString(String mProductVariantNameString) {
            this.mProductVariantNameString = mProductVariantNameString;
        }

        public void setmProductDefaultVariant(boolean mProductDefaultVariant) {
            this.mProductDefaultVariant = mProductDefaultVariant;
        }

        /**
         * Walks the group list and returns the listPrice of the first entry whose groupId equals
         * either stored id, the secondary type id or the type id; for example entries A at 90 and
         * B at 85 with a stored type id B give 85, while no match or an empty or null list gives
         * mProductListPrice.
         */
        public float getmProductListPrice() {
            ProductCustomerGroup productCustomerGroup = new ProductCustomerGroup();
            if ((productCustomerGroupList != null ? productCustomerGroupList.size() : 0) > 0) {
                for (ProductCustomerGroup productCustomerGroup1 : productCustomerGroupList) {
                    if (productCustomerGroup1.getGroupId().equals(StoreSharedPreference.getString("login_customer_secondary_type_id", "")) || productCustomerGroup1.getGroupId().equals(StoreSharedPreference.getString("login_customer_type_id", ""))) {
                        return productCustomerGroup1.listPrice;
                    }
                }
                return mProductListPrice;
            } else {
                return mProductListPrice;
            }
        }

        public String get_id() {
            return _id;
        }

        /**
         * Falls back to an empty string so callers can show or compare the SKU without a null
         * check.
         */
        public String getmProductSKU() {
            return mProductSKU != null ? mProductSKU : "";
        }

        /**
         * Same search as getmProductListPrice but returns salePrice; entry order decides when both
         * stored ids match different entries, because the first match wins.
         */
        public float getmProductSalePrice() {
            ProductCustomerGroup productCustomerGroup = new ProductCustomerGroup();
            if ((productCustomerGroupList != null ? productCustomerGroupList.size() : 0) > 0) {
                for (ProductCustomerGroup productCustomerGroup1 : productCustomerGroupList) {
                    if (productCustomerGroup1.getGroupId().equals(StoreSharedPreference.getString("login_customer_secondary_type_id", "")) || productCustomerGroup1.getGroupId().equals(StoreSharedPreference.getString("login_customer_type_id", ""))) {
                        return productCustomerGroup1.salePrice;
                    }
                }
                return mProductSalePrice;
            } else {
                return mProductSalePrice;
            }
        }

        public int getmProductQTY() {
            return mProductQTY;
        }

        public String getmProductVariantName() {
            return mProductVariantName;
        }

        public boolean ismProductDefaultVariant() {
            return mProductDefaultVariant;
        }

        public List<MediaFileDTO> getmProductVariantImages() {
            return mProductVariantImages;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public List<ProductVariants> getmProductVariantResponse() {
            return mProductVariantResponse;
        }

        public String[] getmProductVariation() {
            return mProductVariation;
        }

        public List<MediaFileDTO> getmProductCoverImages() {
            return mProductCoverImages;
        }

        public List<MediaFileDTO> getmProductImages() {
            return mProductImages;
        }

        public void setmProductImages(List<MediaFileDTO> mProductImages) {
            this.mProductImages = mProductImages;
        }

        public int getProductCartQuantity() {
            return productCartQuantity;
        }

        public void setProductCartQuantity(int productCartQuantity) {
            this.productCartQuantity = productCartQuantity;
        }
    }

    /**
     * Full variant detail: bundles, questions, images, prices, shipping flags, descriptions and
     * dimensions, with a response list that can nest further variants of the same type.
     */
    public static class ProductVariants implements Serializable {

        /**
         * Bundle data under the bundles key; getProductBundleDTO returns null when the key is
         * absent.
         */
        @SerializedName("bundles")
        ProductBundleDTO productBundleDTO;
        @SerializedName("response")
        List<ProductVariants> mProductVariantResponse = new ArrayList<>();
        @SerializedName("questions")
        List<QuestionDTO> questionList = new ArrayList<>();
        @SerializedName("coverImages")
        List<MediaFileDTO> mProductCoverImages = new ArrayList<>();
        @SerializedName("variation")
        String[] mProductVariation;
        @SerializedName("sku")
        String mProductSKU = "";
        @SerializedName("quantity")
        int mProductQTY = 0;
        @SerializedName("images")
        List<MediaFileDTO> mProductVariantImages = new ArrayList<>();
        @SerializedName("name")
        String mProductVariantName;
        @SerializedName("id")
        String mVariantId;
        @SerializedName("_id")
        String _id;


        @SerializedName("slug")
        String slug;

        @SerializedName("isDefault")
        boolean mProductDefaultVariant;
        String mProductVariantNameString;
        @SerializedName("salePrice")
        float mProductSalePrice;
        @SerializedName("listPrice")
        float mProductListPrice;
        @SerializedName("relatedProducts")
        public String[] mRelatedProduct;


        int productCartQuantity = 0;
        /**
         * The detail description is read from the key descriptionTemplate_s, not detailDescription
         * as in ProductDTO.
         */
        @SerializedName("descriptionTemplate_s")
        public String mProductDetailDescription;
        @SerializedName("shortDescription")
        public String mProductShortDescription;
        /**
         * Boxed Boolean, so these stay null when their keys are absent; callers that unbox the
         * getter results must handle null first.
         */
        @SerializedName("hasShippingByCustomer")
        public Boolean mProductHasShippingByCustomer;
        @SerializedName("deliveryBySeller")
        public Boolean mProductDeliveryBySeller;
        @SerializedName("shippingCostPerItem")
        public int mProductShippingCostPerItem;
        /**
         * Categories arrive here as plain strings, unlike the CategoryDTO list in ProductDTO.
         */
        @SerializedName("category")
        public String[] mProductCategoryArray;
        @SerializedName("files")
        public String mProductFiles;
        @SerializedName("customerGroup")
        List<ProductCustomerGroup> productCustomerGroupList = new ArrayList<>();
        @SerializedName("manufacturerName")
        public String mProductManufacturerName;
        @SerializedName("typeName")
        public String mProductTypeName;
        /**
         * In this class features and attributes map to single strings, whereas ProductDTO maps the
         * same keys to lists, so the JSON for a variant must give text for them.
         */
        @SerializedName("features")
        String mProductVariantFeature;
        @SerializedName("attributes")
        String mListProductGroups;
        @SerializedName("stockBehaviour")
        String stockBehaviour;

        public List<QuestionDTO> getQuestionList() {
            return questionList;
        }

        /**
         * Returns an empty array when the JSON had no related products.
         */
        public String[] getmRelatedProduct() {
            try {
                return mRelatedProduct != null ? mRelatedProduct : new String[0];
            } catch (Exception e) {
                e.printStackTrace();
                return new String[0];
            }
        }

        public ProductBundleDTO getProductBundleDTO() {
            return productBundleDTO;
        }


        public String getStockBehaviour() {
            return stockBehaviour;
        }

        @SerializedName("isPreOrder")
        boolean preOrder;

        public boolean isPreOrder() {
            return preOrder;
        }

        public void setPreOrder(boolean preOrder) {
            this.preOrder = preOrder;
        }

        /**
         * Logs qty and then returns true when qty is zero or negative and stockBehaviour is
         * pre-order; for example qty -1 with pre-order gives true, and qty 0 with a null
         * stockBehaviour throws inside the try and gives false.
         */
        public boolean isPreOrder(int qty) {
            try {
                LogToastUtils.ShowLog("qty==" + qty);
                if (qty <= 0 && stockBehaviour.equals("pre-order")) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;

            }
        }

        /**
         * The description getters, the type name and the manufacturer name all swap null for an
         * empty string.
         */
        public String getmProductShortDescription() {
            return mProductShortDescription != null ? mProductShortDescription : "";
        }

        public Boolean getmProductDeliveryBySeller() {
            return mProductDeliveryBySeller;
        }

        public Boolean getmProductHasShippingByCustomer() {
            return mProductHasShippingByCustomer;
        }

        public int getmProductShippingCostPerItem() {
            return mProductShippingCostPerItem;
        }

        public String getmVariantId() {
            return mVariantId;
        }

        public String getSlug() {
            return slug;
        }

        public String getmListProductGroups() {
            return mListProductGroups != null ? mListProductGroups : "";
        }


        public String[] getmProductCategoryArray() {
            return mProductCategoryArray;
        }

        public String getmProductTypeName() {
            return mProductTypeName != null ? mProductTypeName : "";
        }

        public String getmProductManufacturerName() {
            return mProductManufacturerName != null ? mProductManufacturerName : "";
        }


        public String getmProductDetailDescription() {
            return mProductDetailDescription != null ? mProductDetailDescription : "";
        }

        public String getmProductVariantFeature() {
            return mProductVariantFeature;
        }


        public void setmProductVariantNameString(String mProductVariantNameString) {
            this.mProductVariantNameString = mProductVariantNameString;
        }



        public void setmProductDefaultVariant(boolean mProductDefaultVariant) {
            this.mProductDefaultVariant = mProductDefaultVariant;
        }

        /**
         * First group entry whose groupId equals the stored secondary or primary customer type id
         * supplies the listPrice; otherwise the base mProductListPrice is returned.
         */
        public float getmProductListPrice() {
            ProductCustomerGroup productCustomerGroup = new ProductCustomerGroup();
            if ((productCustomerGroupList != null ? productCustomerGroupList.size() : 0) > 0) {
                for (ProductCustomerGroup productCustomerGroup1 : productCustomerGroupList) {
                    if (productCustomerGroup1.getGroupId().equals(StoreSharedPreference.getString("login_customer_secondary_type_id", "")) || productCustomerGroup1.getGroupId().equals(StoreSharedPreference.getString("login_customer_type_id", ""))) {
                        return productCustomerGroup1.listPrice;
                    }
                }
                return mProductListPrice;
            } else {
                return mProductListPrice;
            }
        }

        public String get_id() {
            return _id;
        }

        public String getmProductSKU() {
            return mProductSKU != null ? mProductSKU : "";
        }

        /**
         * Sale price with the same lookup order; for example a single entry with groupId A and
         * salePrice 40 returns 40 when either stored id is A, else the base sale price.
         */
        public float getmProductSalePrice() {
            ProductCustomerGroup productCustomerGroup = new ProductCustomerGroup();
            if ((productCustomerGroupList != null ? productCustomerGroupList.size() : 0) > 0) {
                for (ProductCustomerGroup productCustomerGroup1 : productCustomerGroupList) {
                    if (productCustomerGroup1.getGroupId().equals(StoreSharedPreference.getString("login_customer_secondary_type_id", "")) || productCustomerGroup1.getGroupId().equals(StoreSharedPreference.getString("login_customer_type_id", ""))) {
                        return productCustomerGroup1.salePrice;
                    }
                }
                return mProductSalePrice;
            } else {
                return mProductSalePrice;
            }
        }

        public int getmProductQTY() {
            return mProductQTY;
        }

        public String getmProductVariantName() {
            return mProductVariantName;
        }

        public boolean ismProductDefaultVariant() {
            return mProductDefaultVariant;
        }

        public List<MediaFileDTO> getmProductVariantImages() {
            return mProductVariantImages;
        }

        public ProductVariantsDimensions getmProductVariantsDimensions() {
            return mProductVariantsDimensions;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public List<ProductVariants> getmProductVariantResponse() {
            return mProductVariantResponse;
        }


        /**
         * Dimensions and weight are held as strings here, while the cart payload maps dimensions
         * to a ProductVariantsDimensions object.
         */
        @SerializedName("dimensions")
        String mProductDimensions;
        @SerializedName("weight")
        String mProductWeight;

        ProductVariantsDimensions mProductVariantsDimensions;

        public String[] getmProductVariation() {
            return mProductVariation;
        }

        public List<MediaFileDTO> getmProductCoverImages() {
            return mProductCoverImages;
        }

        List<MediaFileDTO> mProductImages = new ArrayList<>();

        public List<MediaFileDTO> getmProductImages() {
            return mProductImages;
        }

        public void setmProductImages(List<MediaFileDTO> mProductImages) {
            this.mProductImages = mProductImages;
        }

        public String getmProductFiles() {
            return mProductFiles;
        }

        public int getProductCartQuantity() {
            return productCartQuantity;
        }

        public void setProductCartQuantity(int productCartQuantity) {
            this.productCartQuantity = productCartQuantity;
        }

        /**
         * Depth, height and width as whole numbers with one unit string; CartItemsDTO.CartItemDTO
         * reuses this type for its dimensions.
         */
        public static class ProductVariantsDimensions implements Serializable {
            @SerializedName("depth")
            int mProductVariantDepth;
            @SerializedName("height")
            int mProductVariantHeight;
            @SerializedName("unit")
            String mProductVariantUnit;
            @SerializedName("width")
            int mProductVariantWidth;
        }

        /**
         * A bundle groups full ProductDTO items under items, together with its id, name and the
         * price, total discount and undiscounted total as delivered.
         */
        public static class ProductBundleDTO implements Serializable {
            public List<ProductDTO> getmProductBundle() {
                return mProductBundle;
            }

            @SerializedName("items")
            List<ProductDTO> mProductBundle = new ArrayList<>();

            public String getBundleid() {
                return bundleid;
            }

            @SerializedName("_id")

            String bundleid;

            public String getBundlename() {
                return bundlename;
            }

            @SerializedName("name")
            String bundlename;
            @SerializedName("price")
            float mBundleFinalPrice;

            /**
             * Price, total discount and undiscounted total are read as given; nothing here adds up
             * the item prices.
             */
            public float getmBundleFinalPrice() {
                return mBundleFinalPrice;
            }

            public float getmBundleTotalDiscount() {
                return mBundleTotalDiscount;
            }

            public float getmProductWithoutDiscountTotal() {
                return mProductWithoutDiscountTotal;
            }

            @SerializedName("totalDiscount")
            float mBundleTotalDiscount;
            @SerializedName("withoutDiscountTotal")
            float mProductWithoutDiscountTotal;

            /**
             * Price pair for one bundle item, reached from ProductDTO through its product key.
             */
            public static class ProductItemDTO implements Serializable {
                public float getListPrice() {
                    return listPrice;
                }

                @SerializedName("listPrice")
                float listPrice;

                public float getSalePrice() {
                    return salePrice;
                }

                @SerializedName("salePrice")
                float salePrice;

            }


        }
    }

    public float getmProductCouponPrice() {
        return mProductCouponPrice;
    }

    public void setmProductCouponPrice(float mProductCouponPrice) {
        this.mProductCouponPrice = mProductCouponPrice;
    }

    public void setmProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public void setmProductSKU(String mProductSKU) {
        this.mProductSKU = mProductSKU;
    }

    /**
     * Wishlist entry built only through its constructor, with the product id under product and the
     * variant id under variantId.
     */
    public static class ProductWishListItemDTO implements Serializable {
        @SerializedName("variantId")
        String mVariantId;
        @SerializedName("product")
        String mProductId;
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


        public ProductWishListItemDTO(String mVariantId, String mProductId, String mProductName, String mProductSlug, float mProductSalePrice, float mProductListPrice, List<MediaFileDTO> mProductImages, String mProductSku, String[] mProductVariantGroups, String[] mProductVariantNames) {
            this.mVariantId = mVariantId;
            this.mProductId = mProductId;
            this.mProductName = mProductName;
            this.mProductSlug = mProductSlug;
            this.mProductSalePrice = mProductSalePrice;
            this.mProductListPrice = mProductListPrice;
            this.mProductImages = mProductImages;
            this.mProductSku = mProductSku;
            this.mProductVariantGroups = mProductVariantGroups;
            this.mProductVariantNames = mProductVariantNames;
        }
    }


    public String getmProductManufacturerString() {
        return mProductManufacturerString;
    }

    public List<MediaFileDTO> getmListProductImages() {
        return mListProductImages;
    }


    public boolean ismProductWishList() {
        return mProductWishList;
    }

    public void setmProductWishList(boolean mProductWishList) {
        this.mProductWishList = mProductWishList;
    }

    /**
     * Returns an empty string for a null variant id, which keeps toString free of the text null.
     */
    public String getmProductVariantId() {
        return mProductVariantId != null ? mProductVariantId : "";
    }

    public String get_id() {
        return _id != null ? _id : "";
    }

    public String getmProductId() {
        return mProductId;
    }

    public void setmProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public void setmProductShippingCharge(float mProductShippingCharge) {
        this.mProductShippingCharge = mProductShippingCharge;
    }

    public String getProductVariantArrayString() {
        return productVariantArrayString;
    }


    public float getmProductShippingCharge() {
        return mProductShippingCharge;
    }

    public String getmProductName() {
        return mProductName;
    }

    public String getmProductSKU() {
        return mProductSKU;
    }

    public String getmProductSlug() {
        return mProductSlug;
    }

    public String getmProductVariant() {
        return mProductVariant;
    }

    public List<MediaFileDTO> getmListProductCoverImages() {
        return mListProductCoverImages;
    }

    public List<ProductVariants> getmListProductVariant() {
        return mListProductVariant;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getmProductItemId() {
        return mProductItemId;
    }

    /**
     * An int wishlist marker kept apart from the boolean mProductWishList.
     */
    public int getmProductInWishList() {
        return mProductInWishList;
    }

    public void setmProductInWishList(int mProductInWishList) {
        this.mProductInWishList = mProductInWishList;
    }

    public float getDiscountInPercent() {
        return discountInPercent;
    }

    public float getDiscountValue() {
        return discountValue;
    }

    /**
     * Returns the JSON quantity field, not the cart quantity in mProductQTY.
     */
    public int getmProductVariantQuantity() {
        return mProductQuantity;
    }

    /**
     * Swaps a null array for an empty one.
     */
    public String[] getmRelatedProduct() {
        try {
            return mRelatedProduct != null ? mRelatedProduct : new String[0];
        } catch (Exception e) {
            e.printStackTrace();
            return new String[0];
        }
    }


    public List<ProductCustomerGroup> getProductCustomerGroupList() {
        return productCustomerGroupList;
    }

    /**
     * Named attribute group under the group key with its list of name and value pairs under
     * values.
     */
    public static class ProductGroup implements Serializable {
        @Expose(deserialize = false, serialize = true)
        @SerializedName("_id")
        public String _id;
        @SerializedName("group")
        public String mProductGroupName;
        @SerializedName("values")
        public List<ProductAttributeValue> mProductGroupAttribute = new ArrayList<>();

        public ProductGroup(String mProductGroupName, List<ProductAttributeValue> mProductGroupAttribute) {
            this.mProductGroupName = mProductGroupName;
            this.mProductGroupAttribute = mProductGroupAttribute;

        }

        /**
         * Name and value getters return an empty string for null, so rows can be shown without
         * null checks.
         */
        public String getmProductGroupName() {
            return mProductGroupName != null ? mProductGroupName : "";
        }

        public List<ProductAttributeValue> getmProductGroupAttribute() {
            return mProductGroupAttribute;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public static class ProductAttributeValue implements Serializable {
            @Expose(deserialize = false, serialize = true)
            @SerializedName("_id")
            String _id;
            @SerializedName("name")
            String mProductAttributeName;
            @SerializedName("value")
            String mProductAttributeValue;

            public ProductAttributeValue(String mProductAttributeName, String mProductAttributeValue) {
                this.mProductAttributeName = mProductAttributeName;
                this.mProductAttributeValue = mProductAttributeValue;
            }

            public String getmProductAttributeName() {
                return mProductAttributeName != null ? mProductAttributeName : "";
            }

            public String getmProductAttributeValue() {
                return mProductAttributeValue != null ? mProductAttributeValue : "";
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

        }
    }

    public String[] getmProductVariantGroups() {
        return mProductVariantGroups;
    }

    public String[] getmProductVariantNames() {
        return mProductVariantNames;
    }

    /**
     * Named feature with a value; the name getter swaps null for an empty string, but
     * getmProductFeatureValue can return null.
     */
    public static class ProductFeature implements Serializable {
        @SerializedName("_id")
        String _id;
        @SerializedName("name")
        String mProductFeatureName;
        @SerializedName("value")
        String mProductFeatureValue;

        public ProductFeature(String mProductFeatureName, String mProductFeatureValue) {
            this.mProductFeatureName = mProductFeatureName;
            this.mProductFeatureValue = mProductFeatureValue;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getmProductFeatureName() {
            return mProductFeatureName != null ? mProductFeatureName : "";
        }

        public String getmProductFeatureValue() {
            return mProductFeatureValue;
        }
    }

    public String getStockBehaviour() {
        return stockBehaviour;
    }

    /**
     * Ignores quantity and checks only whether stockBehaviour is pre-order, returning false when
     * it is null.
     */
    public boolean isPreOrder() {
        boolean isPreOrder = false;
        if (stockBehaviour != null) isPreOrder = stockBehaviour.equals("pre-order");
        return isPreOrder;
    }


    /**
     * One customer-group price pair matched on groupId by the price getters.
     */
    public static class ProductCustomerGroup implements Serializable {
        @SerializedName("_id")
        String _id;
        @SerializedName("groupId")
        String groupId;
        @SerializedName("listPrice")
        float listPrice;
        @SerializedName("salePrice")
        float salePrice;

        public String get_id() {
            return _id;
        }

        public String getGroupId() {
            return groupId;
        }

        public float getListPrice() {
            return listPrice;
        }

        public float getSalePrice() {
            return salePrice;
        }


    }


    /**
     * Unlike the nested variant classes, this checks only the stored login_customer_type_id, skips
     * null entries, and returns the base sale price on any exception; for example entries A at 50
     * and B at 45 with stored id B give 45, and no match gives mProductSalePrice.
     */
    public float getmProductSalePrice() {
        try {
            ProductCustomerGroup productCustomerGroup = new ProductCustomerGroup();
            if ((productCustomerGroupList != null ? productCustomerGroupList.size() : 0) > 0) {
                for (ProductCustomerGroup productCustomerGroup1 : productCustomerGroupList) {
                    if (productCustomerGroup1 != null && productCustomerGroup1.getGroupId().equals(StoreSharedPreference.getString("login_customer_type_id", ""))) {
                        return productCustomerGroup1.salePrice;
                    }
                }
                return mProductSalePrice;
            } else {
                return mProductSalePrice;
            }
        } catch (Exception e) {
            return mProductSalePrice;
        }
    }

    /**
     * Changes only the base price, so a matching customer-group entry still takes precedence in
     * the getter.
     */
    public void setmProductSalePrice(float mProductSalePrice) {
        this.mProductSalePrice = mProductSalePrice;
    }

    /**
     * Same lookup as getmProductSalePrice, returning the matching entry's listPrice or the base
     * list price on no match, an empty or null list, or an exception.
     */
    public float getmProductListPrice() {
        try {
            ProductCustomerGroup productCustomerGroup = new ProductCustomerGroup();
            if ((productCustomerGroupList != null ? productCustomerGroupList.size() : 0) > 0) {
                for (ProductCustomerGroup productCustomerGroup1 : productCustomerGroupList) {
                    if (productCustomerGroup1 != null && productCustomerGroup1.getGroupId().equals(StoreSharedPreference.getString("login_customer_type_id", ""))) {
                        return productCustomerGroup1.listPrice;
                    }
                }
                return mProductListPrice;
            } else {
                return mProductListPrice;
            }
        } catch (Exception e) {
            return mProductListPrice;
        }
    }

    public void setmProductListPrice(float mProductListPrice) {
        this.mProductListPrice = mProductListPrice;
    }

    public String getmProductImageUrl() {
        return mProductImageUrl;
    }

    public String getmProductDiscount() {
        return mProductDiscount;
    }

    /**
     * Returns the cart quantity that constructors and setmProductQTY store.
     */
    public int getmProductCartQTY() {
        return mProductQTY;
    }

    public void setmProductQTY(int mProductQTY) {
        this.mProductQTY = mProductQTY;
    }

    public String getmProductResponseString() {
        return mProductResponseString;
    }

    public void setmProductResponseString(String mProductResponseString) {
        this.mProductResponseString = mProductResponseString;
    }

    public String[] getmProductVariation() {
        return mProductVariation;
    }


    /**
     * Shows only the variant id, for example VariantId= followed by an empty string when none is
     * set.
     */
    @Override
    public String toString() {
        return "VariantId= " + getmProductVariantId();
    }

    /**
     * Compares only product names through Objects.equals, so two null names are equal and products
     * with different ids but the same name collapse into one in sets and contains checks.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProductDTO)) return false;
        ProductDTO that = (ProductDTO) o;
        return Objects.equals(getmProductName(), that.getmProductName());
    }

    /**
     * Hashes the name alone to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getmProductName());
    }

    /**
     * Cart read from JSON as an items list, each entry holding an _id and an item object.
     */
    public static class CartItemDTO implements Serializable {
        @SerializedName("items")
        List<cartItem> cartDTO;


        public List<cartItem> getCartDTO() {
            return cartDTO;
        }


        /**
         * One cart entry whose item object carries the variant id, pre-order flag and prices.
         */
        public static class cartItem implements Serializable {
            @SerializedName("_id")
            String _id;
            @SerializedName("item")

            cartItemObject cartItemObject;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }


            public cartItemObject getCartItemObject() {
                return cartItemObject;
            }

            public static class cartItemObject implements Serializable {

                @SerializedName("variantId")
                String variantId = "";

                /**
                 * Returns an empty string when the JSON gave a null variantId.
                 */
                public String getVariantId() {
                    return variantId != null ? variantId : "";
                }

                @SerializedName("isPreOrder")
                boolean isPreOrder;

                public boolean isPreOrder() {
                    return isPreOrder;
                }

                @SerializedName("salePrice")
                float salePrice;
                @SerializedName("listPrice")
                float listPrice;

                public float getSalePrice() {
                    return salePrice;
                }

                public float getListPrice() {
                    return listPrice;
                }
            }
        }
    }

    /**
     * One cart line to send: a quantity, the item and its answered questions.
     */
    public static class CartItemsDTO implements Serializable {
        /**
         * Inside this class the simple name CartItemDTO refers to the nested
         * CartItemsDTO.CartItemDTO below, not to ProductDTO.CartItemDTO.
         */
        @SerializedName("item")
        CartItemDTO cartItemDTO;
        @SerializedName("quantity")
        int quantity;

        public CartItemsDTO(int quantity, CartItemDTO cartItemDTO) {
            this.quantity = quantity;
            this.cartItemDTO = cartItemDTO;
        }

        /**
         * Replaces the answers list with the caller's list rather than adding to it.
         */
        public void setQuestionAnswers(List<QuestionDTO.QuestionAnswersDTO> questionAnswersList) {
            this.questionAnswersList = questionAnswersList;
        }

        @SerializedName("questionAnswers")
        List<QuestionDTO.QuestionAnswersDTO> questionAnswersList = new ArrayList<>();

        public List<QuestionDTO.QuestionAnswersDTO> getQuestionAnswers() {
            return questionAnswersList;
        }

        /**
         * Item details for a cart line, including dimensions, shipping charge and the variant
         * names and groups.
         */
        public static class CartItemDTO implements Serializable {
            @SerializedName("product")
            String mProductID;
            @SerializedName("variantId")
            String variantId;
            @SerializedName("name")
            String name;
            @SerializedName("salePrice")
            float salePrice;
            @SerializedName("listPrice")
            float listPrice;
            @SerializedName("images")
            String[] images;
            @SerializedName("sku")
            String sku;
            @SerializedName("dimensions")
            ProductVariants.ProductVariantsDimensions dimensions;
            @SerializedName("shippingCharge")
            float shippingCharge;
            @SerializedName("slug")
            String slug;

            @SerializedName("variantNames")
            String[] variantNames;
            @SerializedName("variantGroups")
            String[] variantGroups;
            /**
             * Both constructors overwrite this default with their isPreOrder argument.
             */
            @SerializedName("isPreOrder")
            boolean isPreOrder = true;

            /**
             * Constructor form whose parameter list has no variantNames or variantGroups.
             */
            public CartItemDTO(String mProductID, String variantId, String name, float salePrice, float listPrice, String[] images, String sku, ProductVariants.ProductVariantsDimensions dimensions, float shippingCharge, String slug, boolean isPreOrder) {
                this.mProductID = mProductID;
                this.variantId = variantId;
                this.name = name;
                this.salePrice = salePrice;
                this.listPrice = listPrice;
                this.images = images;
                this.sku = sku;
                this.dimensions = dimensions;
                this.shippingCharge = shippingCharge;
                this.slug = slug;
                this.variantNames = variantNames;
                this.variantGroups = variantGroups;
                this.isPreOrder = isPreOrder;
            }

            /**
             * Full form that takes the variant names and groups as arguments along with every
             * other item field.
             */
            public CartItemDTO(String mProductID, String variantId, String name, float salePrice, float listPrice, String[] images, String sku, ProductVariants.ProductVariantsDimensions dimensions, float shippingCharge, String slug, String[] variantNames, String[] variantGroups, boolean isPreOrder) {
                this.mProductID = mProductID;
                this.variantId = variantId;
                this.name = name;
                this.salePrice = salePrice;
                this.listPrice = listPrice;
                this.images = images;
                this.sku = sku;
                this.dimensions = dimensions;
                this.shippingCharge = shippingCharge;
                this.slug = slug;
                this.variantNames = variantNames;
                this.variantGroups = variantGroups;
                this.isPreOrder = isPreOrder;
            }


            public boolean isPreOrder() {
                return isPreOrder;
            }
        }

    }
}
