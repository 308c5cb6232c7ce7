/*
 * Groups string keys into arrays, one per category, collection, product or manufacturer list or
 * detail set, plus a separate fields set. Interface fields are implicitly static and final, but
 * only the array reference is fixed: an element overwritten by one caller is seen by every other.
 * Keys are spelled exactly as given, including suffixed ones such as customerGroup_s,
 * categories_ss and lowestPrice_tl, so any renaming must match the data they are compared with.
 */
package com.ixteza.library.constatnts;

public interface RequiredDataPassConstants {
    /**
     * Select the need key you want to fetch data from api either cms key or db key as per your requirements
     */
    String[] categoryListData = new String[]{
            "_id",
            "name",
            "image",
            "slug"
    };

    /**
     * Keeps _id and name from the list set, drops image and slug, and adds description,
     * subCategories, totalProducts and coverImages.
     */
    String[] categoryDetailData = new String[]{
            "_id",
            "name",
            "description",
            "subCategories",
            "totalProducts",
            "coverImages"
    };

    /**
     * Starts with the collection's own keys, then product keys that largely match productListData.
     * It ends with categories_ss, manufacturer_s, lowestPrice_tl, highestPrice_tl, categories and
     * manufacturer.
     */
    String[] collectionListData = new String[]{
            "_id",
            "collectionId",
            "name",
            "description",
            "images",
            "products",
            "priority",
            "id",
            "pId",
            "slug",
            "name",
            "salePrice",
            "listPrice",
            "variation",
            "slug",
            "sku",
            "customerGroup_s",
            "variantId",
            "quantity",
            "categories_ss",
            "manufacturer_s",
            "lowestPrice_tl",
            "highestPrice_tl",
            "categories",
            "manufacturer",
    };

    /**
     * All five keys also appear in collectionListData.
     */
    String[] collectionDetailData = new String[]{
            "_id",
            "name",
            "description",
            "images",
            "products",
    };

    /**
     * Not tied to one entity; salePrice and variation also appear in the product sets, while
     * category, manufacturerName and filterTags are spelled differently from their counterparts
     * there.
     */
    String[] fields = new String[]{
            "salePrice",
            "variation",
            "category",
            "manufacturerName",
            "filterTags"
    };

    /**
     * This is not a superset of productDetailData. Only this set has pId, productId, variants and
     * group, while only the detail set has keys such as isDefault, stockBehaviour, bundles,
     * productQuestions and ratingData.
     */
    String[] productDataAvailable = new String[]{
            "_id",
            "pId",
            "id",
            "productId",
            "name",
            "coverImages",
            "images",
            "salePrice",
            "listPrice",
            "quantity",
            "shortDescription",
            "variants",
            "sku",
            "slug",
            "manufacturer",

            "type",
            "detailDescription",
            "attributes",

            "features",
            "categories",
            "group",
            "relatedProducts",
            "variation",

            "files",
            "typeName",
            "manufacturerName",
            "hasShippingByCustomer",
            "deliveryBySeller",
            "shippingCostPerItem",
            "dimensions",
            "weight"
    };

    /**
     * Select the need key you want to show in product list or grid from api either cms key or db key as per your requirements
     */
    String[] productListData = new String[]{
            "_id",
            "id",
            "pId",
            "slug",
            "name",
            "images",
            "salePrice",
            "listPrice",
            "variation",
            "slug",
            "sku",
            "customerGroup_s",
            "variantId",
            "quantity"
    };

    String[] productDetailData = new String[]{
            "_id",
            "id",
            "name",
            "images",
            "coverImages",
            "salePrice",
            "listPrice",
            "quantity",
            "shortDescription",
            "variation",
            "isDefault",
            "dimensions",
            "weight",
            "hasShippingByCustomer",
            "deliveryBySeller",
            "shippingCostPerItem",
            "sku",
            "manufacturer",
            "type",
            "detailDescription",
            "slug",
            "files",
            "typeName",
            "manufacturerName",
            "attributes",
            "features",
            "relatedProducts",
            "customerGroup_s",
            "variantId",
            "stockBehaviour",
            "descriptionTemplate_s",
            "bundles",
            "productQuestions",
            "ratingData",
            "categories"
    };

    /**
     * Compared with productListData, this set drops slug, sku, customerGroup_s, variantId and
     * quantity, and adds manufacturer and filters.
     */
    String[] catProductListData = new String[]{
            "_id",
            "id",
            "pId",
            "name",
            "images",
            "salePrice",
            "listPrice",
            "manufacturer",
            "filters",
            "variation"
    };

    String[] manufacturerListData = new String[]{
            "_id",
            "name",
            "website",
            "slug",
            "image"
    };

    /**
     * Keeps _id, name and website from the list set and replaces slug and image with
     * shortDescription and coverImages.
     */
    String[] manufacturerDetailData = new String[]{
            "_id",
            "name",
            "shortDescription",
            "website",
            "coverImages"
    };

}
