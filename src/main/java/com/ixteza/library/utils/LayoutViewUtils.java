/*
 * Static helpers that bind store-specific data to screens and turn server JSON into DTOs,
 * preferences and local tables. setStoreData parses the store document. It fills
 * StoreSharedPreference with URLs, colours and flags, and it fills SplashBaseActivity's
 * navigationItemList, displaySettingDTO, addonStaticList and moduleStaticList. Later calls read
 * that shared state: price, filter, link and checkout helpers. Product parsers share the scratch
 * list productSolrList and report an exhausted result set through disableProductLazyLoad. View
 * helpers find views by id in the given Activity and attach click or ripple listeners that show or
 * hide overlay panels. Most methods catch and print exceptions, so a failure ends the current step
 * and leaves earlier steps applied.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixteza.library.FilterBaseActivity;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.QuestionActivity;
import com.ixteza.library.R;
import com.ixteza.library.SearchActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.WebViewActivity;
import com.ixteza.library.adapter.QuestionsListAdapter;
import com.ixteza.library.adapter.SortListAdapter;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.database.ImageDataBase;
import com.ixteza.library.database.PackageRestrictionDataBase;
import com.ixteza.library.database.WishListDataBase;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.CustomerDTO;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.FilterDTO;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.MediaManagerDTO;
import com.ixteza.library.dto.NavigationDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.ProductSolrDTO;
import com.ixteza.library.dto.QuestionDTO;
import com.ixteza.library.dto.SolrDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.fragment.CartBaseFragment;
import com.ixteza.library.fragment.ProductBaseListFragment;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Constants gives these helpers that interface's constants without qualification;
 * every member is static, so the class is used without an instance.
 */
public class LayoutViewUtils implements Constants {
    /**
     * Scratch list shared by getDataFromSolr and setFilteredProductData. Each of them clears it
     * before parsing, so it only ever holds the products of the latest parse. Its entries are
     * matched by index to the items of the raw JSON array they came from.
     */
    private static List<ProductSolrDTO> productSolrList = new ArrayList<ProductSolrDTO>();
    /**
     * Rebuilt from nothing on every SetFilterShortLayout call. It holds one FilterValuesDTO per
     * facet value that has a count.
     */
    public static List<FilterDTO.FilterValuesDTO> filterDataList = new ArrayList<>();
    /**
     * Also rebuilt by SetFilterShortLayout, and at the end reassigned to a new deduplicated list.
     * Code should read the field each time rather than keep an older reference.
     */
    public static List<FilterDTO.FilterNamesDTO> filterNamesList = new ArrayList<>();
    /**
     * Set true when a parse finds no products. Only getDataFromSolr sets it back to false, and it
     * does so when it returns a non-empty page.
     */
    public static boolean disableProductLazyLoad = false;

    /**
     * Shows related products in a horizontal RecyclerView inside the product-detail panel. When
     * the list is empty it either opens the panel with only its close control (isVisible) or hides
     * the panel entirely. In every branch it hides the optional bottom layout, and
     * closeRelatedProducts brings that layout back.
     */
    public static void setProductHorizontalView(final Activity mActivity, List<ProductDTO> productDTOList, RecyclerView recyclerView, RecyclerView.Adapter mAdapter, boolean isVisible,
                                                final LinearLayout llProductBottomLayout) {
        try {
            LinearLayout llRelatedProducts = (LinearLayout) mActivity.findViewById(R.id.ll_product_detail_related_product);
            final LinearLayout llBlurLayout = (LinearLayout) mActivity.findViewById(R.id.ll_blur_layout);
            LayoutRipple lrRelatedClose = (LayoutRipple) mActivity.findViewById(R.id.lr_related_product_close);

            // With products present, only the list and the close control are adjusted here. The
            // panel and blur layers keep whatever visibility they already had.
            if (productDTOList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                // The close control shows only when the caller asks for visibility, so a
                // non-visible call renders the list without a way to dismiss it from here.
                lrRelatedClose.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            } else {
                // Empty list but isVisible: the blur layer, panel and close control are shown
                // while the list itself is hidden.
                if (isVisible) {
                    try {
                        llBlurLayout.setVisibility(View.VISIBLE);
                        llRelatedProducts.setVisibility(View.VISIBLE);
                        lrRelatedClose.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        try {
                            // The bottom navigation is static in MainBaseActivity and may be null
                            // on screens that never created it, hence the null check.
                            // closeRelatedProducts makes it visible again.
                            if (MainBaseActivity.bottomNavigationView != null) {
                                MainBaseActivity.bottomNavigationView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Tapping the blur layer dismisses the panel in the same way as the close
                    // ripple.
                    llBlurLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeRelatedProducts(mActivity, llRelatedProducts, llBlurLayout, llProductBottomLayout);
                        }
                    });
                } else {
                    llRelatedProducts.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    lrRelatedClose.setVisibility(View.GONE);
                }
            }
            // Runs after either branch, so the bottom layout is hidden even when the list is empty
            // and the panel stays closed.
            if (llProductBottomLayout != null) {
                try {
                    llProductBottomLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Attached whatever the list size is, so the close control always routes to
            // closeRelatedProducts even when it is currently hidden.
            lrRelatedClose.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    closeRelatedProducts(mActivity, llRelatedProducts, llBlurLayout, llProductBottomLayout);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as setProductHorizontalView, but the list is laid out through
     * LayoutManagerUtils.setGridLayoutManager and setHasFixedSize is not called.
     */
    public static void setProductGridView(final Activity mActivity, List<ProductDTO> productDTOList, RecyclerView recyclerView, RecyclerView.Adapter mAdapter,
                                          boolean isVisible, final LinearLayout llProductBottomLayout) {
        try {
            LinearLayout llRelatedProducts = (LinearLayout) mActivity.findViewById(R.id.ll_product_detail_related_product);
            final LinearLayout llBlurLayout = (LinearLayout) mActivity.findViewById(R.id.ll_blur_layout);
            LayoutRipple lrRelatedClose = (LayoutRipple) mActivity.findViewById(R.id.lr_related_product_close);

            if (productDTOList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                // Called after the vertical LinearLayoutManager has been set, so any manager this
                // helper installs takes the place of the linear one.
                LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerView, false);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                lrRelatedClose.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            } else {
                if (isVisible) {
                    try {
                        llBlurLayout.setVisibility(View.VISIBLE);
                        llRelatedProducts.setVisibility(View.VISIBLE);
                        lrRelatedClose.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        try {
                            if (MainBaseActivity.bottomNavigationView != null) {
                                MainBaseActivity.bottomNavigationView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    llBlurLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeRelatedProducts(mActivity, llRelatedProducts, llBlurLayout, llProductBottomLayout);
                        }
                    });
                } else {
                    llRelatedProducts.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    lrRelatedClose.setVisibility(View.GONE);
                }
            }
            if (llProductBottomLayout != null) {
                try {
                    llProductBottomLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            lrRelatedClose.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    closeRelatedProducts(mActivity, llRelatedProducts, llBlurLayout, llProductBottomLayout);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the bottom_down animation on the panel, then hides the panel and the blur layer after
     * 200 ms. It restores the bottom navigation and the product bottom layout that the two setters
     * hid.
     */
    private static void closeRelatedProducts(Activity mActivity, LinearLayout llRelatedProducts, LinearLayout llBlurLayout, LinearLayout llProductBottomLayout) {
        try {
            llRelatedProducts.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_down));
            // The delay gives the animation time to run before the views become GONE; without it
            // the panel would vanish at once. new Handler() uses the calling thread's Looper, and
            // the listeners that call this method run on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    llRelatedProducts.setVisibility(View.GONE);
                    llBlurLayout.setVisibility(View.GONE);
                    try {
                        if (MainBaseActivity.bottomNavigationView != null) {
                            MainBaseActivity.bottomNavigationView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (llProductBottomLayout != null) {
                            llProductBottomLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a product search response into ProductDTOs and appends them to dataList, creating a
     * list if dataList is null. It returns the list on success or on an empty or unrecognised
     * result, and null on any exception.
     */
    public static List<ProductDTO> getDataFromSolr(String response, List<ProductDTO> dataList) {
        List<ProductDTO> listProducts = dataList;

        try {
            // Cleared first so that entries from a previous page cannot shift the index pairing
            // with the new JSON array.
            productSolrList.clear();
            SolrDTO mSolrDTO = new Gson().fromJson(response, SolrDTO.class);
            // Only SUCCESS adds products. ENOTFOUND and any other code leave dataList as passed
            // and return it.
            switch (mSolrDTO.getmSolrCode()) {

                case "SUCCESS":

                    // The same response is parsed twice: as SolrDTO for the status code and next
                    // cursor, and as ProductSolrDTO for the product entries.
                    ProductSolrDTO mProductSolrDTO = new Gson().fromJson(response, ProductSolrDTO.class);
                    productSolrList.addAll(mProductSolrDTO.mListProductsResponse);

                    if (productSolrList != null && productSolrList.size() > 0) {

                        // images, manufacturer and categories are read again through org.json as
                        // raw strings. Entry i of the "response" array pairs with
                        // productSolrList.get(i), because both come from that same array. A
                        // missing field makes getString throw, and the method then returns null.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonSubObject = jsonArray.getJSONObject(i);

                            productSolrList.get(i).setmProductImagesString(jsonSubObject.getString("images"));

                            String productManufacturerString = jsonSubObject.getString("manufacturer");
                            String productCategoryString = jsonSubObject.getString("categories");

                            ManufacturerDTO mManufacturerDTO = new Gson().fromJson(productManufacturerString, ManufacturerDTO.class);
                            Type typeCategory = new TypeToken<List<CategoryDTO>>() {
                            }.getType();
                            // The categories string holds a JSON array and is turned into a typed
                            // List via TypeToken. The manufacturer string is a single object.
                            List<CategoryDTO> categoryDTOList = new Gson().fromJson(productCategoryString, typeCategory);

                            productSolrList.get(i).setmProductCategory(categoryDTOList);
                            productSolrList.get(i).setmProductManufacturerDTO(mManufacturerDTO);
                        }

                        // Each entry becomes a ProductDTO. The page's next cursor from SolrDTO is
                        // stored on every product of the page, and the full entry is kept as JSON
                        // in productString.
                        for (ProductSolrDTO dto : productSolrList) {

                            Type imageType = new TypeToken<List<MediaFileDTO>>() {
                            }.getType();
                            List<MediaFileDTO> listImages = new Gson().fromJson(dto.getmProductImagesString(), imageType);

                            String productString = new Gson().toJson(dto);
                            ProductDTO mProductDTO = new ProductDTO(dto.getmProduct_id(), dto.getmProductId(), dto.getmProductVariantId(), dto.getmProductName(), listImages, dto.getmProductSellPrice(),
                                    dto.getmProductListPrice(), dto.getmProductsTotalVariant(), mSolrDTO.getmSolrNextCursor(), dto.getmRelatedProduct(), productString,
                                    dto.getmProductVariation(), dto.getmProductCategory(), dto.getmProductManufacturerDTO());

                            // When the caller passed a list, products are appended to that same
                            // object, so the caller's list grows in place; the return value is the
                            // same reference.
                            if (listProducts == null)
                                listProducts = new ArrayList<>();
                            listProducts.add(mProductDTO);

                        }
                        disableProductLazyLoad = false;
                        return listProducts;
                    } else {
                        // No products: both this class and ProductBaseListFragment stop lazy
                        // loading. With no break, execution falls into the ENOTFOUND case, leaves
                        // the switch and returns listProducts unchanged.
                        disableProductLazyLoad = true;
                        ProductBaseListFragment.disableProductLazyLoad = true;
                    }

                case "ENOTFOUND":
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null on failure lets callers tell a broken response apart from an empty
            // page, which returns the list.
            return null;
        }
        return listProducts;
    }

    /**
     * Parses the whole response as a JSON array of ProductDTO through Gson. It returns null when
     * parsing throws, and whatever Gson yields otherwise.
     */
    public static List<ProductDTO> getProductVariantData(String response, List<ProductDTO> productDTOList) {
        List<ProductDTO> listProducts = null;
        try {
            Type listType = new TypeToken<Collection<ProductDTO>>() {
            }.getType();
            listProducts = new Gson().fromJson(response, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listProducts;
    }


    /**
     * Opens the checkout login/sign-up sheet over the blur layer and wires its three exits:
     * continue as guest, log in, and tap outside. Each exit closes the sheet after acting.
     */
    public static void LoginSignUpBottomSheetLayout(Activity mActivity, final LinearLayout llBlurLayout, Class RegisterClass, Class LoginClass) {
        try {
            LayoutRipple lrContinue = (LayoutRipple) mActivity.findViewById(R.id.lr_cart_login_continue_checkout);
            LayoutRipple lrLogin = (LayoutRipple) mActivity.findViewById(R.id.lr_cart_login);
            TextView btnLoginMain = (TextView) mActivity.findViewById(R.id.tv_cart_login);
            final FrameLayout llLoginSignupLayout = (FrameLayout) mActivity.findViewById(R.id.ll_cart_login_signup_layout);

            int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
            int colorText = StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorSmokeBlack));
            // Color.WHITE equals -1, so a white stored accent is replaced by the stored text
            // colour for the login label.
            btnLoginMain.setTextColor(colorAccent == -1 ? colorText : colorAccent);
            llBlurLayout.setVisibility(View.VISIBLE);
            llLoginSignupLayout.setVisibility(View.VISIBLE);

            // Guest checkout looks up the guest record under the "id" preference. A stored billing
            // address goes straight to the payment options. Otherwise the add-address screen opens
            // through RegisterClass without animation. The sheet closes even when this lookup
            // throws.
            lrContinue.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    try {
                        GuestUserDataBase guestUserDataBase = new GuestUserDataBase(mActivity);
                        String guestUserId = StoreSharedPreference.getString("id", "");
                        GuestUserDTO guestUserDTO = guestUserDataBase.getData(guestUserId);

                        if (guestUserDTO != null && !TextUtils.isEmpty(guestUserDTO.getmUserBillingAddress())) {
                            mActivity.startActivity(new Intent(mActivity, SplashBaseActivity.PaymentOptionClass));
                            Utils.setActivityTransitionAnimation(mActivity);
                        } else {
                            redirectAddEditAddressActivity(mActivity, "AddAddress", null, false, RegisterClass);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    llBlurLayout.setVisibility(View.GONE);
                    llLoginSignupLayout.setVisibility(View.GONE);
                }
            });

            lrLogin.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {

                    // Someone already logged in skips the login screen. Otherwise the login screen
                    // opens with login_from_type 1 and the sign-up title.
                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        mActivity.startActivity(new Intent(mActivity, SplashBaseActivity.PaymentOptionClass));
                        Utils.setActivityTransitionAnimation(mActivity);
                    } else {
                        Intent intent = new Intent(mActivity, LoginClass);
                        intent.putExtra("login_from_type", 1);
                        intent.putExtra("login_title", mActivity.getString(R.string.title_activity_login_signup));
                        mActivity.startActivity(intent);
                        Utils.setActivityTransitionAnimation(mActivity);
                    }

                    llBlurLayout.setVisibility(View.GONE);
                    llLoginSignupLayout.setVisibility(View.GONE);
                }
            });

            // Tapping outside only dismisses the sheet; no navigation happens.
            llBlurLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llBlurLayout.setVisibility(View.GONE);
                    llLoginSignupLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the adapter created by the most recent SetFilterShortLayout call.
     */
    static SortListAdapter sortListAdapter;

    /**
     * Opens RedirectClass for adding or editing an address. The extras are type and an always
     * empty customer_id. isTransition chooses between the shared transition animation and none.
     */
    public static void redirectAddEditAddressActivity(Activity mContext, String type, CustomerDataPassDTO.CustomerAddress mCustomerDataPass, boolean isTransition, Class RedirectClass) {
        try {
            Intent intent = new Intent(mContext, RedirectClass);
            intent.putExtra("type", type);
            intent.putExtra("customer_id", "");
            // Only the "EditAddress" type carries the address being edited; "AddAddress" sends
            // none.
            if (type.equals("EditAddress")) {
                intent.putExtra("customer_address_data", mCustomerDataPass);
            }
            mContext.startActivity(intent);
            if (!isTransition) {
                // overridePendingTransition(0, 0) must follow startActivity to suppress the
                // animation for that launch.
                mContext.overridePendingTransition(0, 0);
            } else {
                Utils.setActivityTransitionAnimation(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the facet value under construction from one loop item, the value, to the next, its
     * count, in SetFilterShortLayout. Null means the value was skipped, so its count is dropped as
     * well.
     */
    static FilterDTO.FilterValuesDTO filterValuesDTO;

    /**
     * Fills the order summary texts from cart totals saved in preferences. Sub-total and total are
     * multiplied by the stored currency rate. For example, 200.0 at rate 0.5 shows the symbol
     * followed by Utils.PriceFormat(100.0).
     */
    public static void PaymentSummaryLayout(Activity mActivity, TextView tvTitle, TextView tvSubTotalPrice, TextView tvShippingPrice, TextView tvTotalPrice) {
        try {
            String ssCurrencySymbol = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));
            // The rate is stored as a string, with "1.0" as the default so amounts pass through
            // unchanged. A value that is not a number throws, and none of the texts are set.
            float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "" + 1.0));

            StoreSharedPreference.init(mActivity);
            float shippingCharge = StoreSharedPreference.getFloat("pref_shipping_charge", 0);

            // A zero shipping charge shows the "free" label. Any other value shows the symbol and
            // the formatted charge.
            String shippingPrice = "" + (shippingCharge == 0 ? mActivity.getString(R.string.label_free) : StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs)) + " " + Utils.PriceFormat(shippingCharge));

            tvTitle.setText(StoreSharedPreference.getInt("pref_cart_total_item_count", 0) + " " + mActivity.getString(R.string.label_cart_total_item));
            tvSubTotalPrice.setText(ssCurrencySymbol + " " + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_sub_total", 0) * currencyRate));
            tvShippingPrice.setText(shippingPrice);
            tvTotalPrice.setText(ssCurrencySymbol + " " + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_total_payable", 0) * currencyRate));
            LogToastUtils.ShowLog("TotalPayable" + Utils.PriceFormat(StoreSharedPreference.getFloat("pref_cart_total_payable", 0) * currencyRate));
            int color = mActivity.getResources().getColor(R.color.colorGreen);
            // Matching the free label is what selects the green colour; priced shipping keeps the
            // view's current colour.
            if (shippingPrice.equals(mActivity.getString(R.string.label_free))) {
                tvShippingPrice.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the facet data behind the filter screen from a JSON object of facet arrays, sets the
     * sort and filter buttons from display settings, and wires the sort panel. The filter button
     * stores pref_short false and opens FilterClass. The sort button stores pref_short true and
     * shows the sort list over the blur layer.
     */
    public static void SetFilterShortLayout(Activity mActivity, JSONObject jsonObject, SortListAdapter.SortViewHolder.ClickListener listener, Class FilterClass) {
        try {
            LayoutRipple lrSort = (LayoutRipple) mActivity.findViewById(R.id.lr_sort);
            LayoutRipple lrFilter = (LayoutRipple) mActivity.findViewById(R.id.lr_filter);
            ImageView ivShort = (ImageView) mActivity.findViewById(R.id.img_sort);
            ImageView ivFilter = (ImageView) mActivity.findViewById(R.id.img_filter);
            final LinearLayout llShort = (LinearLayout) mActivity.findViewById(R.id.ll_sort);
            RecyclerView recyclerView = (RecyclerView) mActivity.findViewById(R.id.recycle_view_short);
            final LinearLayout llBlurLayout = (LinearLayout) mActivity.findViewById(R.id.ll_blur_layout);

            try {
                ThemeUtils.init(mActivity);
                StoreSharedPreference.init(mActivity);

                // Both shared lists are emptied first so that facets from an earlier result do not
                // pile up.
                filterDataList.clear();
                filterNamesList.clear();
                ThemeUtils.setImageColor(ivShort, ThemeUtils.getListDividerColor());
                ThemeUtils.setImageColor(ivFilter, ThemeUtils.getListDividerColor());
                Iterator<String> keys = jsonObject.keys();
                // Values alternate between a facet value and its item count
                while (keys.hasNext()) {
                    String key = keys.next();
                    String mData = jsonObject.get(key).toString();
                    // Each array is flattened by text. For example, ["A",3,"B",5] becomes
                    // "A",3,"B",5 and splits into four items. Values at even indexes start a facet
                    // entry, and the item after each value is its count. An empty array gives one
                    // empty item, which is skipped.
                    mData = mData.replace("[", "").replace("]", "");
                    String[] items = mData.split(",");

                    if (items.length > 0) {
                        int i = 0;
                        for (String s : items) {
                            if (!s.equals("")) {
                                // i counts every item, including skipped empty ones, so the even
                                // and odd roles stay aligned with the original array positions.
                                if (i % 2 == 0) {
                                    switch (key) {
                                        // Variation values have the form "Name|Value". For
                                        // "Color|Red" the filter name is Color, the value is Red,
                                        // the variation name keeps the original quoted text, and
                                        // the id becomes variation_Color|Red.
                                        case "variation":
                                            String variation = s.replace("\"", "");
                                            String[] variationArray = variation.split(Pattern.quote("|"));
                                            filterValuesDTO = new FilterDTO.FilterValuesDTO("", variationArray[0], "", "", false, "");
                                            filterValuesDTO.setmFilterVariationName(s);
                                            filterValuesDTO.setmFilterValue(variationArray[1]);
                                            filterValuesDTO.setmFilterId(key + "_" + s.replace("\"", ""));
                                            break;
                                        // Price buckets appear only when display settings enable
                                        // the price filter. Missing settings count as disabled,
                                        // and the null DTO makes the following count item get
                                        // skipped.
                                        case "salePrice":
                                            boolean showPriceFilter;
                                            try {
                                                showPriceFilter = SplashBaseActivity.displaySettingDTO.showPriceFilter;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showPriceFilter = false;
                                            }
                                            if (showPriceFilter) {
                                                String priceString = mActivity.getString(R.string.label_price);
                                                filterValuesDTO = new FilterDTO.FilterValuesDTO("", priceString, "", "", false, "");
                                                filterValuesDTO.setmFilterValue(s.replace("\"", ""));
                                                filterValuesDTO.setmFilterId(key + "_" + s.replace("\"", ""));
                                            } else {
                                                filterValuesDTO = null;
                                            }
                                            break;
                                        // Any other key becomes a filter named after the key, with
                                        // id key_value, for example brand_A.
                                        default:
                                            filterValuesDTO = new FilterDTO.FilterValuesDTO("", key, "", "", false, "");
                                            filterValuesDTO.setmFilterValue(s.replace("\"", ""));
                                            filterValuesDTO.setmFilterId(key + "_" + s.replace("\"", ""));
                                            break;
                                    }
                                } else {
                                    // The count completes the pair, and only then is the entry
                                    // added. A value with no count item after it is never added.
                                    if (filterValuesDTO != null) {
                                        filterValuesDTO.setmFilterValueItemCount(s);
                                        filterDataList.add(filterValuesDTO);
                                    }
                                }
                            }
                            i++;
                        }
                    }
                }
                // One name entry per facet value, so a key with five values yields five equal
                // names before deduplication.
                int total = filterDataList.size();
                for (int i = 0; i < total; i++) {
                    String sKeyName = filterDataList.get(i).getmFilterName();
                    FilterDTO.FilterNamesDTO namesDTO = new FilterDTO.FilterNamesDTO(sKeyName);
                    filterNamesList.add(namesDTO);
                }

                // The LinkedHashSet drops entries that FilterNamesDTO's equals and hashCode treat
                // as equal and keeps first-seen order. The field then points to a new list.
                Set<FilterDTO.FilterNamesDTO> set = new LinkedHashSet<>(filterNamesList);
                filterNamesList = new ArrayList<>(set);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Hiding one button gives the other a weight of 2 with zero width, so it fills the
                // bar. If displaySettingDTO is null, both keep their layout defaults.
                boolean showSortOption = SplashBaseActivity.displaySettingDTO.showSortingOptions;
                boolean showFilterOption = SplashBaseActivity.displaySettingDTO.showFacetInProducts;

                if (showSortOption) {
                    lrSort.setVisibility(View.VISIBLE);
                } else {
                    lrSort.setVisibility(View.GONE);
                    lrFilter.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
                }
                if (showFilterOption) {
                    lrFilter.setVisibility(View.VISIBLE);
                } else {
                    lrFilter.setVisibility(View.GONE);
                    lrSort.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sort entries come from the array_data_sort resource, and taps go to the caller's
            // listener.
            sortListAdapter = new SortListAdapter(mActivity, mActivity.getResources().getStringArray(R.array.array_data_sort), listener);
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerView);
            recyclerView.setAdapter(sortListAdapter);

            lrFilter.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    try {
                        StoreSharedPreference.putBoolean("pref_short", false);
                        Intent intent = new Intent(mActivity, FilterClass);
                        mActivity.startActivity(intent);
                        Utils.setActivityTransitionAnimation(mActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            lrSort.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    try {
                        StoreSharedPreference.putBoolean("pref_short", true);
                        llBlurLayout.setVisibility(View.VISIBLE);
                        llShort.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Tapping the blur layer closes the sort panel only; the sort choice is left as is.
            llBlurLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llBlurLayout.setVisibility(View.GONE);
                    llShort.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the value part of each "Name|Value" entry with ", ". For example,
     * ["Color|Red","Size|M"] gives "Red, M". A null or empty array returns null, and so does an
     * entry without "|", because the index error is caught.
     */
    public static String SetVariantDataFromVariation(String[] variations) {
        try {
            String _VariantString = "";
            if (variations != null && variations.length > 0) {
                _VariantString += "";
                for (int i = 0; i < variations.length; i++) {
                    String value = variations[i].split(Pattern.quote("|"))[1];
                    _VariantString += value;
                    _VariantString += (i == variations.length - 1) ? "" : ", ";
                }
                return _VariantString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the value names are used. ["Red","M"] gives "( Red, M )", and an empty array gives "(
     * )". A null strValueName throws to the caller.
     */
    public static String SetVariantDataFromVariantGroup(String[] strGroupName, String[] strValueName) {
        String _VariantString = "( ";
        for (int i = 0; i < strValueName.length; i++) {
            _VariantString += strValueName[i];
            if (i != strValueName.length - 1) {
                _VariantString += ", ";
            }
        }
        _VariantString += " )";
        return _VariantString;
    }

    /**
     * Saves the first customer address from a customer response into the guest table, then moves
     * checkout forward. With a billing address, it opens the checkout questions when there are
     * any; without one, it opens the add-address screen.
     */
    public static void setCustomerAddressInDataBase(Activity mActivity, String response, boolean transitionAnimation, Class RegisterClass) {
        GuestUserDataBase mGuestUserDataBase = new GuestUserDataBase(mActivity);

        try {

            CustomerDTO mCustomerDTO = new Gson().fromJson(response, CustomerDTO.class);
            if (mCustomerDTO != null && mCustomerDTO.getmListCustomerAddress() != null) {
                if (mCustomerDTO.getmListCustomerAddress().size() > 0) {

                    // The first address is stored as both billing and shipping JSON, under the
                    // guest id and cart id from preferences. A response with no addresses writes
                    // nothing.
                    String _Address = new Gson().toJson(mCustomerDTO.getmListCustomerAddress().get(0));
                    mGuestUserDataBase.addData(new GuestUserDTO(StoreSharedPreference.getString("id", ""), mCustomerDTO.getmCustomerFirstName() + " " + mCustomerDTO.getmCustomerLastName(),
                            mCustomerDTO.getmCustomerEmail(), "", _Address, _Address, StoreSharedPreference.getString("pref_cart_id", "")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The guest record is read back whether or not the save above worked, so an address
            // saved earlier still counts.
            GuestUserDTO guestUserDTO = mGuestUserDataBase.getData(StoreSharedPreference.getString("id", ""));
            if (guestUserDTO != null && !TextUtils.isEmpty(guestUserDTO.getmUserBillingAddress())) {
                // Questions open only if the cart has some and the PRODUCT_QUESTIONS module is
                // enabled. With a billing address but no questions, this method starts nothing.
                if (CartBaseFragment.questionList.size() > 0 && SplashBaseActivity.moduleStaticList.contains("PRODUCT_QUESTIONS")) {
                    QuestionActivity.questionList = CartBaseFragment.questionList;
                    Intent intent = new Intent(mActivity, QuestionActivity.class);
                    intent.putExtra("type", "checkout_questions");
                    Utils.changeActivity(mActivity, intent);
                }
            } else {

                // A null RegisterClass turns the missing-address case into a no-op.
                if (RegisterClass != null) {
                    redirectAddEditAddressActivity(mActivity, "AddAddress", null, false, RegisterClass);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes selling price, struck-through list price and percent-off label, and returns true only
     * when a whole-number discount of at least 1% is shown. Nothing here catches exceptions, so
     * missing store or display settings throw to the caller.
     */
    public static boolean setPriceDetails(Activity mContext, float selling_price, float list_price, TextView tvSellingPrice, TextView tvListPrice, TextView tvDiscount) {
        boolean flagPercentOff = false;
        boolean flagAllowPurchase = SplashBaseActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
        int nightMode = StoreSharedPreference.getInt("pref_app_theme", 0);
        // Only a stored theme value of 1 counts as dark; every other value is treated as light.
        int currentNightMode = (nightMode == 1) ? 1 : 0;

        if (flagAllowPurchase) {
            boolean showProductPrices = SplashBaseActivity.displaySettingDTO.showProductPrice;
            // When prices are hidden by display settings, all three views become GONE but their
            // texts are still set below.
            int visibility = showProductPrices ? View.VISIBLE : View.GONE;
            tvDiscount.setVisibility(visibility);
            tvSellingPrice.setVisibility(visibility);
            tvListPrice.setVisibility(visibility);
            String actualPercentageOff = "";
            String strDiscountPercentage = "";
            String currencySymbol = StoreSharedPreference.getString("pref_currency_symbol", mContext.getString(R.string.Rs));
            float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "" + 1.0));

            // Worked case: selling 75 and list 100 give discount 25 and percent_off 25.0, so the
            // label reads 25 followed by the percent-off suffix. Selling 99.5 and list 100 give
            // 0.5, which truncates to 0: no label, and false is returned.
            if (selling_price < list_price) {
                actualPercentageOff += " " + currencySymbol + " " + Utils.PriceFormat(list_price * currencyRate);
                float discount = list_price - selling_price;
                float percent_off = ((discount * 100) / list_price);
                int percentOffInt = (int) percent_off;
                if (percentOffInt > 0) {
                    flagPercentOff = true;
                    strDiscountPercentage = percentOffInt + mContext.getResources().getString(R.string.postfix_percent_off);
                } else {
                    strDiscountPercentage = "";
                }
            } else {
                tvListPrice.setVisibility(View.GONE);
                // No discount: the list price hides. The discount label is GONE in dark mode and
                // INVISIBLE in light mode, where it still keeps its space in the layout.
                tvDiscount.setVisibility(currentNightMode != 0 ? View.GONE : View.INVISIBLE);
            }

            String sPrice = String.format("%s %s", currencySymbol, Utils.PriceFormat(selling_price * currencyRate));
            tvSellingPrice.setText(sPrice);
            tvListPrice.setText(actualPercentageOff);
            // The flags are the selling price view's paint flags plus strike-through, applied to
            // the list price view.
            tvListPrice.setPaintFlags(tvSellingPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvDiscount.setText(strDiscountPercentage.equals("") ? "" : strDiscountPercentage);
        } else {
            // Purchasing disabled: all prices are hidden, and the discount label follows the same
            // dark or light rule as above.
            tvDiscount.setVisibility(currentNightMode != 0 ? View.GONE : View.INVISIBLE);
            tvSellingPrice.setVisibility(View.GONE);
            tvListPrice.setVisibility(View.GONE);
        }

        return flagPercentOff;
    }

    /**
     * Parses a filtered product response, whose products sit under response.docs, and appends them
     * to list. An empty docs array stops lazy loading. An exception returns the list with whatever
     * was added before the failure.
     */
    public static List<ProductDTO> setFilteredProductData(Activity mActivity, String response, List<ProductDTO> list) {
        try {
            if (productSolrList != null) {
                productSolrList.clear();
            }

            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonResponse = jsonObject.getJSONObject("response");

            ProductSolrDTO mProductSolrDTO = new Gson().fromJson(jsonResponse.toString(), ProductSolrDTO.class);
            productSolrList.addAll(mProductSolrDTO.mListProductsDocs);

            JSONArray jsonDocArray = jsonResponse.getJSONArray("docs");
            if (jsonDocArray != null && jsonDocArray.length() > 0) {

                for (int i = 0; i < jsonDocArray.length(); i++) {
                    // productSolrList entry i and docs item i describe the same product, because
                    // both are read from the same docs array.
                    ProductSolrDTO dto = productSolrList.get(i);


                    // images is read with get and not getString, and toString is used, so both an
                    // array and a string value pass through.
                    Object images = jsonDocArray.getJSONObject(i).get("images");

                    dto.setmProductImagesString(images.toString());

                    Type imageType = new TypeToken<List<MediaFileDTO>>() {
                    }.getType();
                    List<MediaFileDTO> listImages = new Gson().fromJson(images.toString(), imageType);
                    String productString = new Gson().toJson(dto);
                    // Filtered results carry an empty next cursor and use the shorter ProductDTO
                    // constructor, so category and manufacturer are not set.
                    list.add(new ProductDTO(dto.getmProduct_id(), dto.getmProductId(), dto.getmProductVariantId(),
                            dto.getmProductName(), listImages, dto.getmProductSellPrice(), dto.getmProductListPrice(),
                            dto.getmProductsTotalVariant(), "", dto.getmRelatedProduct(), productString, dto.getmProductVariation()));
                }
            } else {
                disableProductLazyLoad = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Fills the navigation header. A logged-in user gets their full name, an initials drawable and
     * a tap that opens AccountDetailActivity. Otherwise the header shows the launcher icon and the
     * app name and is not clickable.
     */
    public static void setHeaderData(Activity mActivity, LinearLayout llContainer, TextView tvFullName,
                                     ImageView ivProfile, Class AccountDetailActivity) {
        try {
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                String name = StoreSharedPreference.getString("fullname", "");
                tvFullName.setText(name);
                try {
                    String firstName = StoreSharedPreference.getString("first_name", "");
                    String lastName = StoreSharedPreference.getString("last_name", "");

                    // Initials take the first letter of each name when it is longer than one
                    // character. "Xy" and "Zw" give "XZ", a one-letter name is used whole, and
                    // empty names contribute nothing.
                    String nameString = ((firstName.length() > 1) ? firstName.substring(0, 1) : firstName) + (lastName.length() > 1 ? lastName.substring(0, 1) : lastName);
                    Utils.setImageTextDrawable(mActivity, nameString, ivProfile, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If drawing the initials fails, the generic account icon is shown.
                    ivProfile.setImageResource(R.drawable.ic_menu_account);
                }
                llContainer.setClickable(true);
                llContainer.setOnClickListener(v -> Utils.changeActivity(mActivity, AccountDetailActivity));

            } else {
                llContainer.setClickable(false);
                try {
                    // The colour filter is cleared so the launcher icon shows in its own colours
                    // rather than any tint set on the drawable.
                    Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.ic_launcher);
                    drawable.clearColorFilter();
                    ivProfile.setImageDrawable(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvFullName.setText(mActivity.getString(R.string.app_name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the store document and saves what the rest of the app reads later. That covers server
     * URL, purchase flag, theme colours, navigation items, display settings, package add-ons and
     * modules, domain and logo. isAppOpen also downloads navigation icons.
     */
    public static StoreDTO setStoreData(final Activity mActivity, String response, boolean isAppOpen) {
        // This empty StoreDTO is returned if parsing fails, so callers get an object rather than
        // null.
        StoreDTO storeDTO = new StoreDTO();
        try {
            final int nightMode = StoreSharedPreference.getInt("pref_app_theme", 0);
            boolean isDark = nightMode == 1;
            JSONObject jsonObject = new JSONObject(response);
            String storeId = jsonObject.optString("_id", "");
            jsonObject.optString("name", "");
            StoreSharedPreference.init(mActivity);
            String mServerUrl = "https://" + jsonObject.optString("subdomain");
            StoreSharedPreference.putString("pref_store_id", storeId);
            StoreSharedPreference.putString("pref_server_url", mServerUrl);
            try {
                storeDTO = new Gson().fromJson(response, StoreDTO.class);
                if (storeDTO != null) {
                    try {

                        // Reads as false whenever settings or the store block are absent, instead
                        // of throwing.
                        boolean isAllowPurchase = (storeDTO.getmSettingsData() != null &&
                                storeDTO.getmSettingsData().getmStore() != null &&
                                storeDTO.getmSettingsData().getmStore().isAllowPurchase());


                        StoreSharedPreference.putBoolean("pref_allow_purchase", isAllowPurchase);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    StoreSharedPreference.putString("pref_store_dto", response);

                    try {
                        String toolBarColor = storeDTO.getmCustomData().getCustomColorsDTO().getToolbarColor();
                        String buttonColor = storeDTO.getmCustomData().getCustomColorsDTO().getButtonColor();
                        // Custom colours apply only when enabled and the toolbar colour contains
                        // "#". Otherwise the app's own primary and accent colours are stored.
                        if (storeDTO.getmCustomData().isUseCustomColors() && toolBarColor.contains("#")) {
                            StoreSharedPreference.putInt("pref_color_accent_string", Color.parseColor(toolBarColor));
                            int btnColor = ContextCompat.getColor(mActivity, R.color.colorBlack);
                            // A white button colour (Color.WHITE equals -1) is replaced with
                            // black.
                            btnColor = (Color.parseColor(buttonColor) == -1) ? btnColor : Color.parseColor(buttonColor);
                            // In dark mode buttons use the button colour. In light mode they use
                            // the toolbar colour.
                            StoreSharedPreference.putInt("pref_color_button_string", isDark ? btnColor : Color.parseColor(toolBarColor));
                            // ThemeUtils.init runs after the accent has been written, so anything
                            // it reads from preferences sees the new colour when the text colour
                            // is derived from the action bar colour.
                            ThemeUtils.init(mActivity);
                            int colorText = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));
                            StoreSharedPreference.putInt("pref_color_text_string", colorText);
                            StoreSharedPreference.putInt("pref_button_text_color", isDark ? ThemeUtils.colorGet(mActivity, btnColor) : colorText);
                        } else {
                            int colorAccent = ContextCompat.getColor(mActivity, R.color.colorPrimary);
                            int colorButton = ContextCompat.getColor(mActivity, R.color.colorAccent);
                            StoreSharedPreference.putInt("pref_color_accent_string", colorAccent);
                            StoreSharedPreference.putInt("pref_color_button_string", isDark ? colorButton : colorAccent);
                            ThemeUtils.init(mActivity);
                            int colorText = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));
                            StoreSharedPreference.putInt("pref_color_text_string", colorText);
                            StoreSharedPreference.putInt("pref_button_text_color", isDark ? ContextCompat.getColor(mActivity, R.color.colorButtonText) : colorText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        StoreSharedPreference.putBoolean("pref_static_store", storeDTO.getmSettingsData().getWebSiteDTO().isUseStatic());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        StoreSharedPreference.putBoolean("pref_app_under_maintance", storeDTO.getmSettingsData().getWebSiteDTO().isDown());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // "app" holds a JSON array of objects, each with an "item". The navigation
                        // list and the icon table are emptied before refilling so that removed
                        // items do not linger. An empty string leaves both untouched.
                        String app = storeDTO.getWebSiteDTO().getApp();
                        if (!app.equals("")) {
                            JSONArray jsonArray = new JSONArray(app);
                            SplashBaseActivity.navigationItemList.clear();
                            ImageDataBase imageDataBase = new ImageDataBase(mActivity);
                            imageDataBase.clearTables();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jSonInnerItemObject = jsonArray.getJSONObject(i);
                                JSONObject jsonItem = jSonInnerItemObject.getJSONObject("item");
                                StoreDTO.AppItemDTO item = new Gson().fromJson(jsonItem.toString(), StoreDTO.AppItemDTO.class);
                                SplashBaseActivity.navigationItemList.add(item);
                                // Icons are downloaded only on app open, so other refreshes keep
                                // the table emptied above without icons.
                                if (isAppOpen) {
                                    SaveNavigationIcon(mActivity, item.getText(), item.getIcon());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // If settings are missing, a default DisplaySettingDTO is installed.
                        // Methods such as setPriceDetails and SetFilterShortLayout dereference it.
                        SplashBaseActivity.displaySettingDTO = storeDTO.getmSettingsData().getmDisplay();
                        StoreSharedPreference.putBoolean("pref_redirect_product", SplashBaseActivity.displaySettingDTO.redirectToProductPage);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                            SplashBaseActivity.displaySettingDTO = new StoreDTO.SettingsDTO.DisplaySettingDTO();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonObject.has("package")) {
                JSONObject jsonPackage = jsonObject.getJSONObject("package");
                // The package's add-ons are extended with theme sections chosen by theme_type. The
                // bottom-navigation theme adds only THEME_SLIDER and THEME_NEW_ARRIVAL_PRODUCTS.
                // Every other theme adds six sections.
                if (jsonPackage.has("addons")) {
                    JSONArray jsonAddons = jsonPackage.getJSONArray("addons");
                    Type addonsType = new TypeToken<List<String>>() {
                    }.getType();
                    ArrayList<String> addonsList = new Gson().fromJson(jsonAddons.toString(), addonsType);

                    String themeType = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view");
                    if (themeType.equals("theme_bottom_navigation_view")) {
                        addonsList.add("THEME_SLIDER");
                        addonsList.add("THEME_NEW_ARRIVAL_PRODUCTS");
                    } else {
                        addonsList.add("THEME_SLIDER");
                        addonsList.add("THEME_CATEGORY");
                        addonsList.add("THEME_TRENDING_PRODUCTS");
                        addonsList.add("THEME_ON_SALE_PRODUCTS");
                        addonsList.add("THEME_NEW_ARRIVAL_PRODUCTS");
                        addonsList.add("THEME_COLLECTION");
                    }
                    try {
                        if (jsonPackage.has("disabledAddons")) {
                            JSONArray removeAddonsJsonArray = jsonPackage.getJSONArray("disabledAddons");
                            if (removeAddonsJsonArray.length() > 0) {
                                Type listType = new TypeToken<List<String>>() {
                                }.getType();
                                ArrayList<String> disableList = new Gson().fromJson(removeAddonsJsonArray.toString(), listType);
                                for (String item : disableList) {
                                    // ArrayList.remove(Object) drops one occurrence per disabled
                                    // name, so a name listed twice among the add-ons needs two
                                    // disabled entries to disappear.
                                    addonsList.remove(item);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The restriction table is emptied and refilled, so it mirrors only this
                    // response's add-ons. addonStaticList then points to the same list.
                    PackageRestrictionDataBase packageRestrictionDataBase = new PackageRestrictionDataBase(mActivity);
                    try {
                        if (packageRestrictionDataBase.checkTotalCount() > 0) {
                            packageRestrictionDataBase.clearTables();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (String addon : addonsList) {
                        packageRestrictionDataBase.addData(addon);
                    }
                    SplashBaseActivity.addonStaticList = addonsList;
                }
                if (jsonPackage.has("modules")) {
                    JSONArray jsonModules = jsonPackage.getJSONArray("modules");
                    Type listType = new TypeToken<List<String>>() {
                    }.getType();
                    ArrayList<String> modulesList = new Gson().fromJson(jsonModules.toString(), listType);

                    try {
                        if (jsonPackage.has("disabledModules")) {
                            JSONArray removeModulesJsonArray = jsonPackage.getJSONArray("disabledModules");
                            if (removeModulesJsonArray.length() > 0) {
                                Type disabledType = new TypeToken<List<String>>() {
                                }.getType();
                                ArrayList<String> disableModuleList = new Gson().fromJson(removeModulesJsonArray.toString(), disabledType);
                                for (String item : disableModuleList) {
                                    modulesList.remove(item);
                                }
                            }
                        }
                        // Each enabled module is written through a new PackageRestrictionDataBase
                        // instance; disabled names are removed first.
                        for (String item : modulesList) {
                            new PackageRestrictionDataBase(mActivity).addModuleData(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // clear() empties the old list object for any code still holding it, then
                        // the field is pointed at the new list.
                        SplashBaseActivity.moduleStaticList.clear();
                        SplashBaseActivity.moduleStaticList = modulesList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                if (!jsonObject.optString("domain").equals("null")) {
                    String domain = jsonObject.optString("domain");
                    StoreSharedPreference.putString("pref_domain", domain.equals("") ? mServerUrl : "https://" + domain);
                } else {
                    StoreSharedPreference.putString("pref_domain", mServerUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fall back to the server url when the domain can't be read.
                StoreSharedPreference.putString("pref_domain", mServerUrl);
            }

            try {
                if (jsonObject.has("logo")) {
                    JSONObject jsonObjectLogo = jsonObject.getJSONObject("logo");
                    // The logo's fileId and store are saved, and CloudinaryImageSetUtils builds a
                    // 200 by 200 image URL from them.
                    String fId = jsonObjectLogo.getString("fileId");
                    String mStore = jsonObjectLogo.getString("store");
                    StoreSharedPreference.putString("pref_image_logo_file_id", fId);

                    String cloudinaryURL = CloudinaryImageSetUtils.generateCloudinaryUrl(fId, mStore, "", 200, 200);
                    StoreSharedPreference.putString("pref_image_logo", cloudinaryURL);

                    LogToastUtils.ShowLog("ImageUrl===" + cloudinaryURL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeDTO;
    }

    /**
     * Downloads a navigation icon through CloudinaryImageSetUtils and stores it as PNG bytes under
     * the item text s. A null media file does nothing.
     */
    public static void SaveNavigationIcon(final Activity mActivity, final String s, MediaFileDTO mMediaFile) {
        if (mMediaFile != null) {
            try {
                String File_ID = mMediaFile.getmMediaFileID();
                String File_Store = mMediaFile.getmMediaStore();
                String File_URL = mMediaFile.getmMediaUrl();
                // The URL asks for width 0 and height 1000, and then has one token replaced before
                // loading.
                String URL_Slider = CloudinaryImageSetUtils.generateCloudinaryUrl(File_ID, File_Store, File_URL, 0, 1000);
                URL_Slider = URL_Slider.replace("OLD_CLOUD_NAME", "CLOUD_NAME");
                CloudinaryImageSetUtils.LoadImage(mActivity, URL_Slider, new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Quality 100 is passed, but PNG is lossless, so the bytes are the full
                        // image. They go into ImageDataBase keyed by the text.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteContent = stream.toByteArray();
                        new ImageDataBase(mActivity).addData(new NavigationDTO(s, byteContent));
                    }

                    // A failed load stores nothing, so that item has no cached icon.
                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs out by marking the session logged out and replacing the guest id with a random UUID. It
     * empties the cart, wish list and guest tables and cart preferences, then opens HomeClass with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void performLogoutAction(Context mActivity, Class HomeClass) {
        UUID uuid = UUID.randomUUID();
        String randomUUIDString = uuid.toString();
        StoreSharedPreference.init(mActivity);
        StoreSharedPreference.putBoolean("LoginStatus", false);
        // The fresh id means guest lookups keyed by "id" start empty after logout.
        StoreSharedPreference.putString("id", randomUUIDString);
        try {
            new CartDataBase(mActivity).clearTables();
            // update_cart_data asks screens that check it to refresh cart state; the count and
            // cart id are reset with it.
            StoreSharedPreference.putBoolean("update_cart_data", true);
            StoreSharedPreference.putInt("pref_cart_total_item_count", 0);
            StoreSharedPreference.putString("pref_cart_id", "");
            new WishListDataBase(mActivity).clearTables();
            new GuestUserDataBase(mActivity).clearTables();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(mActivity, HomeClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
    }

    /**
     * Stores the rate for currency code cCode from a rates response, with its symbol, unless the
     * user has already chosen a currency (pref_currency_change). A code missing from "rates"
     * throws JSONException, and nothing is stored.
     */
    public static void getCurrencyRate(String cCode, String response) {
        try {
            boolean currencyChange = StoreSharedPreference.getBoolean("pref_currency_change", false);
            if (!currencyChange) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("rates")) {
                    JSONObject ratesJsonObject = jsonObject.getJSONObject("rates");
                    double rate = ratesJsonObject.getDouble("" + cCode);
                    // toPlainString avoids scientific notation. A rate of 0.0001 is saved as
                    // "0.0001", not "1.0E-4", which keeps it readable by Float.parseFloat in the
                    // price helpers.
                    String decimalRate = BigDecimal.valueOf(rate).toPlainString();
                    StoreSharedPreference.putString("pref_currency_response", response);
                    StoreSharedPreference.putString("pref_currency_locale", "" + cCode);
                    StoreSharedPreference.putString("pref_currency_rate", "" + decimalRate);
                    String currencySymbol = Utils.getCurrencySymbol(cCode);
                    StoreSharedPreference.putString("pref_currency_symbol", "" + currencySymbol);
                    try {
                        // With the SUPERWALLET_ONLY add-on and suffix currency settings, the
                        // configured currency text replaces the symbol. A failure here keeps the
                        // symbol from Utils.getCurrencySymbol.
                        if (SplashBaseActivity.addonStaticList.contains("SUPERWALLET_ONLY")) {
                            StoreDTO.SettingsDTO.CurrencyOptionsSettingDTO currencyOptionsSettingDTO = SplashBaseActivity.storeDTO.getmSettingsData().getCurrencyOptionsSetting();
                            if (currencyOptionsSettingDTO.isAsSuffix()) {
                                currencySymbol = currencyOptionsSettingDTO.getCurrencyText();
                                StoreSharedPreference.putString("pref_currency_symbol", currencySymbol);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The header currency view is static and may not exist yet, hence the null
                    // check.
                    if (MainBaseActivity.tvHeaderCurrency != null) MainBaseActivity.tvHeaderCurrency.setText("" + currencySymbol);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the navigation item whose text equals navKeyName and opens its link. "type:value"
     * links route to products, categories, collections, manufacturers, activities, fragments, JSON
     * pages or external URLs. A link without ":" opens a server page in WebViewActivity. Any
     * exception, including one from a missing static view, stops navigation.
     */
    public static void setViewFromAppLinks(final Activity mActivity, String navKeyName) {

        try {
            if (SplashBaseActivity.navigationItemList.size() > 0) {

                for (StoreDTO.AppItemDTO appItemDTO : SplashBaseActivity.navigationItemList) {
                    if (navKeyName.equals(appItemDTO.getText())) {
                        // These MainBaseActivity views are static and must already exist. A null
                        // one throws, and the outer catch then cancels the navigation.
                        MainBaseActivity.llFilterBottomLayout.setVisibility(View.GONE);
                        MainBaseActivity.llCurrency.setVisibility(View.GONE);
                        SearchActivity.searchResult = null;
                        String mLink = appItemDTO.getLink();


                        // Links split on ":". For example, "product:abc" gives type product and
                        // value abc. Later cases parse again where their value holds more colons.
                        if (mLink.contains(":")) {
                            String[] strings = mLink.split(":");
                            String subStrings = strings[1];
                            switch (strings[0]) {
                                // id
                                case "product":
                                    // Only the product id is set on the DTO; the details screen
                                    // receives just that id under product_data.
                                    ProductDTO productDTO = new ProductDTO();
                                    productDTO.setmProductId(subStrings);
                                    productDTO.setpId(subStrings);
                                    Intent intent = new Intent(mActivity, SplashBaseActivity.ProductDetailsClass);
                                    intent.putExtra("product_data", productDTO);
                                    Utils.changeActivity(mActivity, intent);
                                    break;


                                case "category":
                                    // slug
                                    Intent intent1 = new Intent(mActivity, SplashBaseActivity.CategoryDetailClass);
                                    intent1.putExtra("category_slug", subStrings);
                                    intent1.putExtra("category_type", "category_type_slider");
                                    Utils.changeActivity(mActivity, intent1);
                                    break;

                                case "collection":
                                    Intent intent2 = new Intent(mActivity, SplashBaseActivity.CollectionDetailClass);
                                    intent2.putExtra("collection_id", subStrings);
                                    intent2.putExtra("collection_type", "collection_type_slider");
                                    Utils.changeActivity(mActivity, intent2);
                                    break;

                                case "manufacturer":
                                    // slug
                                    Intent intent3 = new Intent(mActivity, SplashBaseActivity.ManufacturerBaseClass);
                                    intent3.putExtra("manufacturer_slug", subStrings);
                                    intent3.putExtra("manufacturer_type", "manufacturer_type_slider");
                                    Utils.changeActivity(mActivity, intent3);
                                    break;

                                case "activity":
                                    // activity:com.themeApp.activity.MainBaseActivity?isLoginRequired:false?passExtra:[{"productSlug":"product_500024_1637842858तत"}]
                                    // fragment:com.themeApp.fragments.ContactUS?isLoginRequired:true?passExtra:{}
                                    String[] linkStrings = mLink.split(Pattern.quote("?"));
                                    if (linkStrings.length > 0) {
                                        subStrings = linkStrings[0].split(":")[1];
                                    }
                                    // The name must be a fully qualified class. An unknown name
                                    // throws ClassNotFoundException, and nothing opens.
                                    Class<?> cls = Class.forName(subStrings);
                                    Intent intent4 = new Intent(mActivity.getApplicationContext(), cls);

                                    boolean isLoginRequired = false;
                                    if (linkStrings.length > 1) {
                                        isLoginRequired = linkStrings[1].split(":")[1].equals("true");
                                    }
                                    try {
                                        if (linkStrings.length > 2) {
                                            // A limit of 2 splits only at the first ":", so colons
                                            // inside the JSON extras stay intact. Each key of each
                                            // object in the array becomes a string extra.
                                            String addString = linkStrings[2].split(":", 2)[1];
                                            JSONArray jsonArray = new JSONArray(addString);
                                            int count = jsonArray.length();
                                            if (count > 0) {
                                                for (int cnt = 0; cnt < count; cnt++) {
                                                    JSONObject nodosObject = jsonArray.getJSONObject(cnt);
                                                    Iterator iter = nodosObject.keys();
                                                    while (iter.hasNext()) {
                                                        String key = (String) iter.next();
                                                        intent4.putExtra(key, nodosObject.getString(key));
                                                    }
                                                }
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // A login-required link opens the login flow instead when the
                                    // user is logged out.
                                    if (isLoginRequired && !StoreSharedPreference.getBoolean("LoginStatus", false)) {
                                        Utils.RedirectToLogin(mActivity, 0);
                                    } else {
                                        Utils.changeActivity(mActivity, intent4);
                                    }
                                    break;

                                case "fragment":
                                    String[] linkString = mLink.split(Pattern.quote("?"));
                                    if (linkString.length > 0) {
                                        subStrings = linkString[0].split(":")[1];
                                    }
                                    // newInstance needs a public no-argument constructor. A class
                                    // that is not a Fragment fails the cast.
                                    Fragment mFragment = (Fragment) Class.forName(subStrings).newInstance();
                                    Bundle bundle = new Bundle();
                                    boolean isLoginRequired1 = false;
                                    if (linkString.length > 1) {
                                        isLoginRequired1 = linkString[1].split(":")[1].equals("true");
                                    }
                                    try {
                                        if (linkString.length > 2) {

                                            String addString = linkString[2].split(":", 2)[1];
                                            JSONArray jsonArray = new JSONArray(addString);
                                            int count = jsonArray.length();
                                            if (count > 0) {
                                                for (int cnt = 0; cnt < count; cnt++) {
                                                    JSONObject nodosObject = jsonArray.getJSONObject(cnt);
                                                    Iterator iter = nodosObject.keys();

                                                    while (iter.hasNext()) {
                                                        String key = (String) iter.next();
                                                        bundle.putString(key, nodosObject.getString(key));
                                                    }
                                                }
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Logged-out users go to login with login_from_type and
                                    // redirect_link both set to 10.
                                    if (isLoginRequired1 && !StoreSharedPreference.getBoolean("LoginStatus", false)) {
                                        Intent intent5 = new Intent(mActivity, MainBaseActivity.LoginClass);
                                        intent5.putExtra("login_from_type", 10);
                                        intent5.putExtra("redirect_link", 10);
                                        Utils.changeActivity(mActivity, intent5);
                                    } else {
                                        // Search text, sort and filter state are reset before the
                                        // fragment replaces the one in MainBaseActivity's
                                        // container.
                                        StoreSharedPreference.putBoolean("pref_searching_perform", false);
                                        StoreSharedPreference.putBoolean("apply_filter_data", false);
                                        StoreSharedPreference.putString("pref_search_string", "");
                                        StoreSharedPreference.putString("pref_short_string", "");
                                        StoreSharedPreference.putBoolean("pref_short", false);
                                        FilterBaseActivity.filterSelectedList.clear();
                                        Utils.changeFragment(MainBaseActivity.FragmentLayoutID, mFragment, MainBaseActivity.fragmentManager, bundle, "");
                                    }
                                    break;

                                case "jsonPage":

                                    // JSON page links need at least three "?" parts. For example,
                                    // "jsonPage:Cls?a:b?page:home" opens Cls with custom_page_name
                                    // "home". Fewer parts throw, and nothing opens.
                                    String[] pageString = mLink.split(Pattern.quote("?"));
                                    String pageFile = "";
                                    if (pageString.length > 0) {
                                        subStrings = pageString[0].split(":")[1];
                                        pageFile = pageString[2].split(":")[1];
                                        LogToastUtils.ShowLog("strings[2]==" + pageString[2]);
                                        LogToastUtils.ShowLog("pageName==" + pageFile);
                                    }
                                    Class<?> clsPage = Class.forName(subStrings);
                                    Intent intentPage = new Intent(mActivity.getApplicationContext(), clsPage);
                                    intentPage.putExtra("custom_page_name", pageFile);
                                    Utils.changeActivity(mActivity, intentPage);

                                    break;

                                // http:
                                case "externalLink":
                                    String[] str = mLink.split(Pattern.quote("::"));
                                    subStrings = str[1];
                                    Intent intent88 = new Intent(Intent.ACTION_VIEW, Uri.parse(subStrings));
                                    Utils.changeActivity(mActivity, intent88);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // A link without ":" is a server path. For example, "/about" becomes
                            // the server URL plus "/about?headerNotRequired=true&withLibraries",
                            // shown in WebViewActivity titled with the item text.
                            String url = StoreSharedPreference.getString("pref_server_url", "")
                                    + appItemDTO.getLink() + "?headerNotRequired=true&withLibraries";
                            Intent intent = new Intent(mActivity, WebViewActivity.class);
                            intent.putExtra("title", appItemDTO.getText());
                            intent.putExtra("slider_url", url);
                            Utils.changeActivity(mActivity, intent);
                            // This break leaves the for loop, so only the first matching item
                            // opens. The switch breaks above end only the switch.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the buy-now, add-to-cart and optional get-a-quote labels with texts from the
     * store's androidAppStrings JSON. Without a store or with empty strings, the layout texts are
     * kept.
     */
    public static void SetAddToCartButtonViews(Activity mContext, TextView tvBuyNow, TextView tvAddToCart, TextView tvGetAQuote) {
        try {
            StoreDTO storeDTO = SplashBaseActivity.storeDTO;
            if (storeDTO != null && !storeDTO.getmSettingsData().androidAppStrings.equals("")) {
                StoreDTO.AppStringDTO appStringDTO = new Gson().fromJson(storeDTO.getmSettingsData().androidAppStrings, StoreDTO.AppStringDTO.class);
                StoreDTO.AppStringDTO.ButtonsArray buttonsArray = appStringDTO.buttonsArray;
                String strAddCart = buttonsArray.getAddToCart(mContext);
                String strBuyNow = buttonsArray.getBuyNow(mContext);
                String strGetQuote = buttonsArray.getGetAQuote(mContext);
                tvBuyNow.setText(strBuyNow);
                tvAddToCart.setText(strAddCart);
                if (tvGetAQuote != null) {
                    tvGetAQuote.setText(strGetQuote);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours an action button with the stored accent as background and the stored text colour.
     * The app colours are the fallback when nothing has been stored.
     */
    public static void SetAddToCartButtonThemeColor(Activity mContext, LayoutRipple lrAction, TextView tvAction) {
        try {
            int colorBg = StoreSharedPreference.getInt("pref_color_accent_string", mContext.getResources().getColor(R.color.colorAccent));
            int colorText = StoreSharedPreference.getInt("pref_color_text_string", mContext.getResources().getColor(R.color.colorSmokeBlack));
            lrAction.setBackgroundColor(colorBg);
            tvAction.setTextColor(colorText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects answers from QuestionsListAdapter.questionList into list and returns it. File
     * questions use resultData. Other questions use the typed answer, or else their option answers
     * joined by commas. Questions without any answer are left out.
     */
    public static List<QuestionDTO.QuestionAnswersDTO> getQuestionAnswerData(List<QuestionDTO.QuestionAnswersDTO> list,
                                                                             MediaManagerDTO.MediaManagerPassDTO resultData) {
        try {
            int size = QuestionsListAdapter.questionList.size();
            for (int i = 0; i < size; i++) {
                QuestionDTO mQuestionDTO = QuestionsListAdapter.questionList.get(i);
                String value = mQuestionDTO.getAnswer();
                if (mQuestionDTO.getType().equals("file")) {
                    // A file question is added only when an upload result is passed; otherwise it
                    // is skipped.
                    if (resultData != null) {
                        list.add(new QuestionDTO.QuestionAnswersDTO(mQuestionDTO.get_id(), "", resultData));
                    }
                } else {
                    if (value == null || value.equals("")) {
                        int optionSize = mQuestionDTO.getOptions().size();
                        if (optionSize > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // Non-empty option answers are joined with commas. For example, "",
                            // "B" and "C" give "B,C", because a comma is added only once the
                            // builder already holds text.
                            for (int j = 0; j < optionSize; j++) {
                                String optionAnswer = mQuestionDTO.getOptions().get(j).getAnswer();
                                if (optionAnswer != null && !optionAnswer.equals("")) {
                                    if (!(j == 0) && !stringBuilder.toString().equals("")) {
                                        stringBuilder.append(",");
                                    }
                                    stringBuilder.append(optionAnswer);
                                }
                            }

                            String options = stringBuilder.toString();
                            if (!options.equals("")) {
                                list.add(new QuestionDTO.QuestionAnswersDTO(mQuestionDTO.get_id(), options, null));
                            }
                        }
                    } else {
                        LogToastUtils.ShowLog("IF==" + mQuestionDTO.getAnswer());
                        list.add(new QuestionDTO.QuestionAnswersDTO(mQuestionDTO.get_id(), value, null));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
