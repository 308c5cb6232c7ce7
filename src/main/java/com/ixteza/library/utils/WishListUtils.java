/*
 * Moves wish list products between server responses, the local WishListDataBase and Gson JSON
 * strings. Adding stores a condensed ProductDTO that carries a Cloudinary image URL, a variant
 * string and the full product serialized as JSON. Syncing from the API empties the table and
 * refills it, returning the same items as a list. The two SetWishList methods parse stored
 * products back out, split their "group|value" variations and serialize ProductWishListItemDTO
 * objects as JSON. Errors are printed and swallowed, so callers see an unchanged table, an empty
 * list or null instead of an exception.
 */
package com.ixteza.library.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.WishListDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class WishListUtils {

    /**
     * Deletes the rows for the given product id; a database failure is only printed.
     */
    public static void RemoveWishListData(Activity mActivity, String product_id){
        try {
            WishListDataBase wishListDataBase=new WishListDataBase(mActivity);
            wishListDataBase.deleteData(product_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static  void AddWishListData(Activity mActivity,ProductDTO productDTO){
        String product_image="";
        try {
            // Built from the first product image only; with no images, or on any failure, the URL
            // stays empty and the product is still saved.
            product_image= CloudinaryImageSetUtils.generateCloudinaryUrl(productDTO.getmListProductImages().get(0).getmMediaFileID(),productDTO.getmListProductImages().get(0).getmMediaStore(),productDTO.getmListProductImages().get(0).getmMediaUrl(),0,200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
        // The variation array is flattened into a single display string for the stored row.
        String variant= LayoutViewUtils.SetVariantDataFromVariation(productDTO.getmProductVariation());
            // The full product is kept as JSON in the response-string slot, which SetWishListData
            // later parses back into a ProductDTO.
            ProductDTO productDTOData=new ProductDTO(productDTO.get_id(),
                    productDTO.getmProductVariantId(),
                    productDTO.getmProductId(),
                    productDTO.getmProductName(),
                    variant,
                    product_image,
                    productDTO.getmProductSalePrice(),
                    productDTO.getmProductListPrice(),
                    productDTO.getmProductCartQTY(),
                    new Gson().toJson(productDTO),
                    productDTO.getmProductVariantGroups(),
                    productDTO.getmProductVariantNames()
                    );
            WishListDataBase wishListDataBase =new WishListDataBase(mActivity);
            wishListDataBase.addData(productDTOData);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Treats the server list as the source of truth: the local table is cleared, each item is
     * converted and inserted, and the converted list is returned. A null response or item list
     * leaves an empty table and returns an empty list.
     */
    public static List<ProductDTO> SettWishListDataFromAPI(Activity mActivity, WishListDTO mWishListDTO) {

        List<ProductDTO> productDTOList = new ArrayList<>();
        try {
            WishListDataBase wishListDataBase = new WishListDataBase(mActivity);
            List<WishListDTO.ProductWishListItemDTO> productWishListItemDTOList = mWishListDTO.getmWishlistItems();

            try {
                //remove all Database

                wishListDataBase.clearTables();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (productWishListItemDTOList != null && productWishListItemDTOList.size() > 0) {
                for (int i = 0; i < productWishListItemDTOList.size(); i++) {
                    WishListDTO.ProductWishListItemDTO productWishlistItemDTO = productWishListItemDTOList.get(i);
                    // Null entries are skipped. The variant string is left empty and the cart
                    // quantity is set to 0, since the API item is not a cart line.
                    if (productWishlistItemDTO!=null)
                    {
                        String productImage = "";
                        try {
                            productImage = CloudinaryImageSetUtils.generateCloudinaryUrl(
                                    productWishlistItemDTO.getmProductImages().get(0).getmMediaFileID(),
                                    productWishlistItemDTO.getmProductImages().get(0).getmMediaStore(),
                                    productWishlistItemDTO.getmProductImages().get(0).getmMediaUrl(), 0, 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ProductDTO productDTO = new ProductDTO(
                                productWishlistItemDTO.getmProduct().getmProduct_id(),
                                productWishlistItemDTO.getmVariantId(),
                                productWishlistItemDTO.getmProduct().getmProductId(),
                                productWishlistItemDTO.getmProductName(),
                                "", productImage, productWishlistItemDTO.getmProductSalePrice(),
                                productWishlistItemDTO.getmProductListPrice(), 0, productWishlistItemDTO.getWishListString(),
                                productWishlistItemDTO.getmProductVariantGroups(),
                                productWishlistItemDTO.getmProductVariantNames());
                        // Added to the result before the insert, so the returned list can include
                        // items whose database insert failed.
                        productDTOList.add(productDTO);
                        try {
                            wishListDataBase.addData(productDTO);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productDTOList;
    }


    /**
     * Turns each stored product into a JSON ProductWishListItemDTO string, one per input element
     * in the same order. An empty list gives an empty array, and any failure, such as a null
     * variation array, returns null for the whole call.
     */
    public static String[] SetWishListData(List<ProductDTO> productDetails) {

        try {
            int wishListSize = productDetails.size() > 0? productDetails.size() : 0;
            String[] strings=new String[wishListSize];
            for (int i = 0; i < wishListSize; i++) {
                // The stored JSON supplies ids, name, slug, images and SKU, while the two prices
                // come from the row itself.
                ProductDTO productDTO =new Gson().fromJson( productDetails.get(i).getmProductResponseString(),ProductDTO.class);
                String[] strVariation=productDTO.getmProductVariation();
                String[] strVariationGroup =new String[strVariation.length];
                String[] strVariationName =new String[strVariation.length];
                for (int j=0;j<strVariation.length;j++){
                    // Pattern.quote is needed because a bare "|" is regex alternation. For
                    // example, "Size|M" gives group "Size" and name "M". An entry without a pipe
                    // throws at index 1, which makes the whole method return null.
                    strVariationGroup[j]= strVariation[j].split(Pattern.quote("|"))[0];
                    strVariationName[j]= strVariation[j].split(Pattern.quote("|"))[1];
                }
                ProductDTO.ProductWishListItemDTO productWishlistItemDTO=new ProductDTO.ProductWishListItemDTO(productDTO.getmProductVariantId(),
                        productDTO.get_id(),
                        productDTO.getmProductName(),
                        productDTO.getmProductSlug(),
                        productDetails.get(i).getmProductSalePrice(),
                        productDetails.get(i).getmProductListPrice(),
                        productDTO.getmListProductImages(),productDTO.getmProductSKU(),strVariationGroup,strVariationName
                );
                String productWishlistItem= new Gson().toJson(productWishlistItemDTO);
                strings[i]=productWishlistItem;
            }

          return strings;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Single-product form of SetWishListData that reads the prices directly from the given
     * product. A null variation array gives empty group and name arrays instead of failing.
     */
    public static String SetWishListItemData(ProductDTO productDTO) {

        try {

                String[] strVariation=productDTO.getmProductVariation();
                String[] strVariationGroup =new String[strVariation==null?0:strVariation.length];
                String[] strVariationName =new String[strVariation==null?0:strVariation.length];
                for (int j=0;j<strVariationGroup.length;j++){
                    strVariationGroup[j]= strVariation[j].split(Pattern.quote("|"))[0];
                    strVariationName[j]= strVariation[j].split(Pattern.quote("|"))[1];
                }
                ProductDTO.ProductWishListItemDTO productWishlistItemDTO=new ProductDTO.ProductWishListItemDTO(productDTO.getmProductVariantId(),
                        productDTO.get_id(),
                        productDTO.getmProductName(),
                        productDTO.getmProductSlug(),
                        productDTO.getmProductSalePrice(),
                        productDTO.getmProductListPrice(),
                        productDTO.getmListProductImages(),productDTO.getmProductSKU(),strVariationGroup,strVariationName
                );
                return new Gson().toJson(productWishlistItemDTO);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building or serializing the item threw.
        return null;
    }
}
