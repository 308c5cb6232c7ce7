/*
 * Mirrors a cart JSON document for Gson: totals, wallet credits, pincode and discount code sit at
 * the top level, each entry in items pairs a quantity with item data, and that item data can point
 * to a product with its list of variants. A response can nest a further cart under updatedCart,
 * which getCartDTO returns. Each class here implements Serializable. Setters exist only for ids,
 * quantity, item name, variant id, images and the pre-order flags; every other value comes from
 * parsing.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartDTO implements Serializable {
    @SerializedName("_id")
    String _id;

    /**
     * Discount on the whole cart; stays 0 when the key is absent, since a float field keeps its
     * default.
     */
    @SerializedName("discountAmt")
    float discountAmt;

    public float getDiscountAmt() {
        return discountAmt;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * One variant of a product, as listed under the product's variants key: its prices, stock
     * quantity, variation values, images, stock behaviour and whether it is the default variant.
     */
    public static class ProductVariants implements Serializable {
        @SerializedName("_id")
        String mVariantId;

        @SerializedName("salePrice")
        float mProductSalePrice;

        @SerializedName("quantity")
        int mProductQTY;

        @SerializedName("listPrice")
        float mProductListPrice;

        @SerializedName("variation")
        String[] mProductVariation;

        @SerializedName("isDefault")
        boolean mProductDefaultVariant;

        /**
         * Starts as an empty list, so getmProductVariantImages returns a list rather than null
         * when the JSON has no images key.
         */
        @SerializedName("images")
        List<MediaFileDTO> mProductVariantImages=new ArrayList<>();

        @SerializedName("stockBehaviour")
        String stockBehaviour;
        boolean preOrder;

        public boolean isPreOrder() {
            return preOrder;
        }

        public void setPreOrder(boolean preOrder) {
            this.preOrder = preOrder;
        }

        public String getmVariantId() {
            return mVariantId;
        }

        public float getmProductSalePrice() {
            return mProductSalePrice;
        }

        public int getmProductQTY() {
            return mProductQTY;
        }

        public float getmProductListPrice() {
            return mProductListPrice;
        }

        public boolean ismProductDefaultVariant() {
            return mProductDefaultVariant;
        }

        public List<MediaFileDTO> getmProductVariantImages() {
            return mProductVariantImages;
        }

        public String getStockBehaviour() {
            return stockBehaviour;
        }

    }

    /**
     * One cart line: the unit count, the discount on that line, and the item data under the item
     * key.
     */
    public static class CartItemsDTO implements Serializable {
        @SerializedName("_id")
        String _id;

        @SerializedName("totalDiscount")
        float totalDiscount;
        @SerializedName("quantity")
        int quantity;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        @SerializedName("item")
        cartItemDTO orderItemDTO;

        /**
         * Builds a line from code; _id stays null and totalDiscount stays 0 until a parsed
         * response supplies them.
         */
        public CartItemsDTO(int quantity, cartItemDTO orderItemDTO) {
            this.quantity=quantity;
            this.orderItemDTO=orderItemDTO;
        }

        public int getQuantity() {
            return quantity;
        }

        public float getTotalDiscount() {
            return totalDiscount;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public cartItemDTO getOrderItemDTO() {
            return orderItemDTO;
        }

        /**
         * Item data held by a cart line: variant id, name, both prices, images, SKU, the variant
         * group and name arrays, the pre-order flag and a shipping charge, plus the product under
         * product.
         */
        public static class cartItemDTO implements Serializable {
            @SerializedName("product")
            cartProductDTO mProduct;

            @SerializedName("variantId")
            String variantId;

            @SerializedName("name")
            String name;

            @SerializedName("salePrice")
            float salePrice;

            @SerializedName("listPrice")
            float listPrice;

            @SerializedName("images")
            List<MediaFileDTO> images=new ArrayList<>();

            @SerializedName("sku")
            String sku;

            @SerializedName("variantGroups")
            String[] variantGroups;

            @SerializedName("variantNames")
            String[] variantNames;

            @SerializedName("isPreOrder")
            boolean isPreOrder;

            @SerializedName("shippingCharge")
            float shippingCharge;

            public cartProductDTO getmProduct() {
                return mProduct;
            }

            public String getVariantId() {
                return variantId;
            }

            public void setVariantId(String variantId) {
                this.variantId = variantId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public float getSalePrice() {
                return salePrice;
            }

            public float getListPrice() {
                return listPrice;
            }

            public List<MediaFileDTO> getImages() {
                return images;
            }

            public void setImages(List<MediaFileDTO> images) {
                this.images = images;
            }

            public String[] getVariantGroups() {
                return variantGroups;
            }


            public String[] getVariantNames() {
                return variantNames;
            }

            /**
             * Sets every field except mProduct and shippingCharge, which stay null and 0 when an
             * instance is built this way.
             */
            public cartItemDTO(String variantId, String name, float salePrice, float listPrice, List<MediaFileDTO> images, String sku, String[] variantGroups, String[] variantNames, boolean isPreOrder) {
                this.variantId = variantId;
                this.name = name;
                this.salePrice = salePrice;
                this.listPrice = listPrice;
                this.images = images;
                this.sku = sku;
                this.variantGroups = variantGroups;
                this.variantNames = variantNames;
                this.isPreOrder = isPreOrder;
            }

            public float getShippingCharge() {
                return shippingCharge;
            }

            public boolean isPreOrder() {
                return isPreOrder;
            }
        }

        /**
         * Product attached to an item, exposed through public fields; productId, id, _id and pId
         * are four separate keys, each landing in its own field, so which key the JSON uses
         * decides what get_id and the other fields hold.
         */
        public static class cartProductDTO implements Serializable {
            @SerializedName("productId")
            public String mProductId;

            @SerializedName("id")
            public String mProductVariantId;

            @SerializedName("name")
            public String mProductName;

            @SerializedName("slug")
            public String mProductSlug;

            @SerializedName("_id")
            public String _id;

            @SerializedName("pId")
            public String pId;

            @SerializedName("sku")
            public String mProductSKU;

            boolean isPreOrder;

            public boolean isPreOrder() {
                return isPreOrder;
            }

            public void setPreOrder(boolean preOrder) {
                isPreOrder = preOrder;
            }

            @SerializedName("images")
            public List<MediaFileDTO> mListProductImages=new ArrayList<>();
            /**
             * Variants default to an empty list so getmListProductVariant gives a list when the
             * key is missing.
             */
            @SerializedName("variants")
            public List<ProductVariants> mListProductVariant=new ArrayList<>();

            public String get_id() {
                return _id;
            }

            public List<ProductVariants> getmListProductVariant() {
                return mListProductVariant;
            }

            }
    }

    @SerializedName("pincode")
    String pincode;

    @SerializedName("walletCredit")
    float walletCredit;

    @SerializedName("superWalletCredit")
    float superWalletCredit;

    @SerializedName("grandTotal")
    float grandTotal;

    @SerializedName("originalGrandTotal")
    float originalGrandTotal;

    /**
     * Parsed as an int, unlike the float totals around it, so the JSON value must be a whole
     * number; a value such as 12.5 fails parsing.
     */
    @SerializedName("shippingCharges")
    int shippingCharges;

    @SerializedName("discountCode")
    String discountCode;

    /**
     * Cart lines; an empty list when the response has no items key.
     */
    @SerializedName("items")
    List<CartItemsDTO> mListCartItem = new ArrayList<>();

    /**
     * A nested cart of the same type, so getCartDTO is null unless the response carries
     * updatedCart.
     */
    @SerializedName("updatedCart")
    CartDTO cartDTO;

    public List<CartItemsDTO> getmListCartItem() {
        return mListCartItem;
    }

    public CartDTO getCartDTO() {
        return cartDTO;
    }

    public String getPincode() {
        return pincode;
    }

    public float getWalletCredit() {
        return walletCredit;
    }

    public float getSuperWalletCredit() {
        return superWalletCredit;
    }

    public float getGrandTotal() {
        return grandTotal;
    }

    public int getShippingCharges() {
        return shippingCharges;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public float getOriginalGrandTotal() {
        return originalGrandTotal;
    }
}
