/*
 * Turns login, sign-up and cart JSON responses into stored state. setLoginSignUpResponse saves the
 * user's profile fields through StoreSharedPreference, marks the user logged in and returns the
 * number of items in the local cart database. The long setCartData overload first runs the short
 * one, which rebuilds the local CartDataBase from the server cart. It then closes or leaves the
 * screen according to the caller's mComeFrom code. Parse failures are mostly printed and
 * swallowed, so callers learn of them only through toasts or return values.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.CartDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSignUpUtils implements Constants {

    /**
     * Returns the local cart row count. It returns 0 when the response is rejected or unparsable,
     * or when the database read fails.
     */
    public static int setLoginSignUpResponse(Activity activity, String result, boolean isLogin) {

        int CartLength = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing isValidCode key counts as valid, so responses carrying only a user object
            // pass.
            boolean isValidCode = true;
            if (jsonObject.has("isValidCode")) {
                isValidCode = jsonObject.getBoolean("isValidCode");
            }

            if (isValidCode) {

                // All required fields are read before any preference is written, so a missing one
                // raises JSONException with nothing stored.
                JSONObject mJsonUserObject = jsonObject.getJSONObject("user");
                String cId = mJsonUserObject.getString("_id");
                String cFName = mJsonUserObject.getString("firstName");
                String cLName = mJsonUserObject.getString("lastName");
                String cName = cFName + " " + cLName;
                String cEmail = mJsonUserObject.getString("email");
                String mWishListId = mJsonUserObject.getString("wishlist");

                // Wallet fields are optional. If either one is missing, neither is stored, and the
                // login still goes ahead.
                try {
                    String mWallet = mJsonUserObject.getString("wallet");
                    String mSuperWallet = mJsonUserObject.getString("superWallet");

                    StoreSharedPreference.putString("wallet", mWallet);
                    StoreSharedPreference.putString("superWallet", mSuperWallet);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                StoreSharedPreference.putString("id", cId);
                StoreSharedPreference.putString("first_name", cFName);
                StoreSharedPreference.putString("last_name", cLName);
                StoreSharedPreference.putString("fullname", cName);
                StoreSharedPreference.putString("emailid", cEmail);
                StoreSharedPreference.putString("wishlist_Id", mWishListId);
                // LoginStatus is written only after the required user fields are stored.
                StoreSharedPreference.putBoolean("LoginStatus", true);

                try {
                    // Counts the locally stored cart, not the server cart. A failure leaves the
                    // count at 0.
                    CartDataBase cartDataBase = new CartDataBase(activity);
                    List<ProductDTO> mListGetCartData = cartDataBase.getData();
                    CartLength = mListGetCartData.size();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // The customer type is stored as the _id of a nested object. A missing key
                    // leaves any earlier stored value in place, and a non-object value is printed
                    // and skipped.
                    if (mJsonUserObject.has("type")) {
                        JSONObject jsonObjectCustomerTypeId = mJsonUserObject.getJSONObject("type");
                        String customerTypeId = jsonObjectCustomerTypeId.getString("_id");
                        StoreSharedPreference.putString("login_customer_type_id", customerTypeId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    if (mJsonUserObject.has("secondaryType")) {
                        JSONObject jsonObjectCustomerTypeId = mJsonUserObject.getJSONObject("secondaryType");
                        String customerTypeId = jsonObjectCustomerTypeId.getString("_id");
                        StoreSharedPreference.putString("login_customer_secondary_type_id", customerTypeId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                // An isValidCode of false means the code was rejected: nothing is stored and 0 is
                // returned.
                LogToastUtils.ShowToast(activity.getString(R.string.error_message_signup_otp), 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // On a malformed login response the login screen is closed. For sign-up, only a toast
            // is shown and the screen stays open.
            if (isLogin) {
                LogToastUtils.ShowToast(activity.getString(R.string.error_message_login), 0);
                activity.finish();
                Utils.setActivityBackAnimation(activity);
            } else {
                LogToastUtils.ShowToast(activity.getString(R.string.error_message_signup), 0);
            }
        }
        return CartLength;
    }

    /**
     * The cart is rebuilt before any navigation. mComeFrom selects what happens next: 1 saves the
     * customer address from the same response; 2 sets login_success_data; 5 to 8 set pref_login
     * and store the product, category, collection or brand label in
     * MainBaseActivity.targetFragment. Codes 4 and 9 start mHomeBaseActivity or OtherActivity
     * without calling finish, and 3 or any other value closes this screen.
     */
    public static void setCartData(Activity activity, String result, int mComeFrom, Class<?> OtherActivity, Class<?> mHomeBaseActivity, Class<?> mMainBaseActivity) {

        try {
            setCartData(activity, result);

            LogToastUtils.ShowLog("loginFrom==" + mComeFrom);
            switch (mComeFrom) {
                case 1:
                    LayoutViewUtils.setCustomerAddressInDataBase(activity, result, true, null);
                    activity.finish();
                    break;
                case 2:
                    StoreSharedPreference.putBoolean("login_success_data", true);
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                case 3:
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                case 4:
                    Intent intent = new Intent(activity, mHomeBaseActivity);
                    activity.startActivity(intent);
                    Utils.changeActivity(activity, intent);
                    break;
                case 5:
                    StoreSharedPreference.putBoolean("pref_login", true);
                    MainBaseActivity.targetFragment = MainBaseActivity.ProductLabel;
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                case 6:
                    StoreSharedPreference.putBoolean("pref_login", true);
                    MainBaseActivity.targetFragment = MainBaseActivity.CategoryLabel;
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                case 7:
                    StoreSharedPreference.putBoolean("pref_login", true);
                    MainBaseActivity.targetFragment = MainBaseActivity.CollectionLabel;
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                case 8:
                    StoreSharedPreference.putBoolean("pref_login", true);
                    MainBaseActivity.targetFragment = MainBaseActivity.BrandLabel;
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
                case 9:
                    Intent splashintent = new Intent(activity, OtherActivity);
                    activity.startActivity(splashintent);
                    Utils.changeActivity(activity, splashintent);
                    break;
                default:
                    activity.finish();
                    Utils.setActivityBackAnimation(activity);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when the response holds at least one cart item. The cart id is stored
     * before the items are checked. Only JSONException is caught here, so a Gson or data error
     * propagates to the caller.
     */
    public static boolean setCartData(Activity activity, String result) {
        boolean isListAvailable = false;

        try {
            JSONObject jsonObject = new JSONObject(result);
            StoreSharedPreference.putString("pref_cart_id", jsonObject.getString("_id"));

            CartDataBase cartDataBase = new CartDataBase(activity);

            CartDTO mCartDTOs = new Gson().fromJson(result, CartDTO.class);
            if (mCartDTOs != null) {
                StoreSharedPreference.putString("pref_pin_code", mCartDTOs.getPincode());
                List<CartDTO.CartItemsDTO> mListCartItems = mCartDTOs.getmListCartItem();
                if (mListCartItems != null && mListCartItems.size() > 0) {

                    // The local table is replaced wholesale: it is cleared once, then each server
                    // item is inserted, so items removed on the server disappear locally.
                    try {
                        cartDataBase.clearTables();// Remove Data from cart Table
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String VariantInfo;
                    String mJsonProductDTO = "";
                    String Image = "";

                    isListAvailable = true;

                    for (int i = 0, M_size = mListCartItems.size(); i < M_size; i++) {
                        CartDTO.CartItemsDTO mCartItemsDTO = mListCartItems.get(i);
                        mJsonProductDTO = "";
                        Image = "";
                        CartDTO.CartItemsDTO.cartItemDTO ordersDetail = mCartItemsDTO.getOrderItemDTO();
                        VariantInfo = LayoutViewUtils.SetVariantDataFromVariantGroup(ordersDetail.getVariantGroups(), ordersDetail.getVariantNames());
                        List<CartDTO.ProductVariants> mListProductVariant = ordersDetail.getmProduct().getmListProductVariant();
                        if (mListProductVariant != null && mListProductVariant.size() > 0) {
                            // The variant whose ID matches the item's variant ID is stored as the
                            // product JSON, with the item's pre-order flag copied onto it. If
                            // several match, the last wins; if none matches, the JSON stays empty.
                            for (int t = 0, t_size = mListProductVariant.size(); t < t_size; t++) {
                                if (mListProductVariant.get(t).getmVariantId().equals(ordersDetail.getVariantId())) {
                                    mListProductVariant.get(t).setPreOrder(ordersDetail.isPreOrder());
                                    mJsonProductDTO = new Gson().toJson(mListProductVariant.get(t));

                                }
                            }
                        } else {

                            // Products without variants store the product itself as JSON, carrying
                            // the item's pre-order flag.
                            CartDTO.CartItemsDTO.cartProductDTO mProduct = ordersDetail.getmProduct();
                            mProduct.setPreOrder(ordersDetail.isPreOrder());
                            mJsonProductDTO = new Gson().toJson(mProduct);
                        }

                        try {
                            // Thumbnail URLs are built with width 0 and height 200, so
                            // generateCloudinaryUrl takes its height-only branch. Without item
                            // images, the first image of a default variant is used, and the last
                            // default variant with images wins. A null variant list throws, and
                            // the catch leaves the image empty.
                            if (ordersDetail.getImages() != null && ordersDetail.getImages().size() > 0) {


                                Image = CloudinaryImageSetUtils.generateCloudinaryUrl(
                                        ordersDetail.getImages().get(0).getmMediaFileID(),
                                        ordersDetail.getImages().get(0).getmMediaStore(),
                                        ordersDetail.getImages().get(0).getmMediaUrl(), 0, 200);
                            } else {

                                List<CartDTO.ProductVariants> mProductVariants = ordersDetail.getmProduct().getmListProductVariant();
                                for (CartDTO.ProductVariants mProductVariant : mProductVariants) {
                                    if (mProductVariant.ismProductDefaultVariant() && mProductVariant.getmProductVariantImages() != null && mProductVariant.getmProductVariantImages().size() > 0) {


                                        Image = CloudinaryImageSetUtils.generateCloudinaryUrl(
                                                mProductVariant.getmProductVariantImages().get(0).getmMediaFileID(),
                                                mProductVariant.getmProductVariantImages().get(0).getmMediaStore(),
                                                mProductVariant.getmProductVariantImages().get(0).getmMediaUrl(), 0, 200);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Image = "";
                        }


                        // One row is stored per cart item, keyed by variant ID and cart item _id,
                        // with quantity and prices from the server response.
                        ProductDTO mProductDTO = new ProductDTO(ordersDetail.getVariantId(), mCartItemsDTO.get_id(),
                                ordersDetail.getName(), VariantInfo, Image, ordersDetail.getSalePrice(),
                                ordersDetail.getListPrice(), mCartItemsDTO.getQuantity(), mJsonProductDTO);
                        cartDataBase.addData(mProductDTO);

                    }

                } else {
                    // For an empty server cart, the stored cart id is blanked and the local table
                    // is cleared, but only when local rows exist. Otherwise the id from this
                    // response stays stored.
                    int cout = cartDataBase.checkTotalCount();
                    if (cout > 0) {
                        StoreSharedPreference.putString("pref_cart_id", "");
                        try {
                            cartDataBase.clearTables();// Clear Cart Database
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return isListAvailable;
    }


}
