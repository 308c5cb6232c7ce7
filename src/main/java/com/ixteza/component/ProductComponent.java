/*
 * Fills the home screen's three product sections (new arrivals, on-sale items and trending items)
 * from lists of ProductDTO. Each section has an init method that caches its views and the two
 * activities in static fields. The matching set method reads only those fields, so it must run
 * after that init call. The setters show or hide a section depending on whether its list has
 * products, attach a ProductListAdapter with a horizontal or grid layout, and wire taps either to
 * open product details or to swap in ProductListFragment. The setters' main work runs inside try
 * blocks that print exceptions instead of throwing them.
 */
package com.ixteza.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.fragment.ProductListFragment;
import com.ixteza.library.adapter.ImagesListAdapter;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public class ProductComponent implements Constants {
    /**
     * Shared by every section; each init method overwrites it, so the last init call decides which
     * activity starts intents and supplies layout managers.
     */
    private static Activity mActivity;
    private static LinearLayout llNewArrivalTitle;
    private static RelativeLayout llSaleProductTitle;
    private static LinearLayout llTrendingProductTitle;
    private static RecyclerView recyclerViewProductNewArrival;
    private static RecyclerView recyclerViewSingleArrivalImages;
    private static RecyclerView recyclerViewSaleProduct;
    private static RecyclerView recyclerViewTrendingProducts;
    private static TextView tvSingleArrivalName;
    private static TextView tvSingleArrivalSellPrice;
    private static TextView tvSingleArrivalListPrice;
    private static TextView tvSingleArrivalDiscountPrice;
    private static LayoutRipple lrNewArrivalViewMore;
    private static LayoutRipple lrSingleArrivalView;
    private static LayoutRipple lrViewAllSaleProduct;
    private static LinearLayout llSingleNewArrival;
    /**
     * Used only for its support FragmentManager when a "view all" ripple replaces the content of
     * R.id.fragment_main.
     */
    private static FragmentActivity mFragmentActivity;

    /**
     * Looks up both the plain new-arrival list and the separate "single" featured-product block
     * inside the given view; setNewArrivalProductData relies on all of these being found here.
     */
    public static void initNewArrivalProductViews(Activity mActivity, FragmentActivity mFragmentActivity, View view) {
        ProductComponent.mActivity = mActivity;
        ProductComponent.mFragmentActivity = mFragmentActivity;
        llNewArrivalTitle = view.findViewById(R.id.ll_home_new_arrival_title);
        recyclerViewProductNewArrival = view.findViewById(R.id.recycler_view_product_new_arrival);
        recyclerViewSingleArrivalImages = view.findViewById(R.id.recycler_view_single_new_arrival_images);
        tvSingleArrivalName = view.findViewById(R.id.tv_home_single_new_arrival_name);
        tvSingleArrivalSellPrice = view.findViewById(R.id.tv_home_single_new_arrival_sale_price);
        tvSingleArrivalListPrice = view.findViewById(R.id.tv_home_single_new_arrival_list_price);
        tvSingleArrivalDiscountPrice = view.findViewById(R.id.tv_home_single_new_arrival_discount_price);
        llSingleNewArrival = view.findViewById(R.id.ll_home_single_new_arrival);
        lrSingleArrivalView = view.findViewById(R.id.lr_home_single_new_arrival_view);
        lrNewArrivalViewMore = view.findViewById(R.id.lr_home_view_all_new_arrival_product);
    }

    public static void initOnSaleProductViews(Activity mActivity, FragmentActivity mFragmentActivity, View view) {
        ProductComponent.mActivity = mActivity;
        ProductComponent.mFragmentActivity = mFragmentActivity;
        llSaleProductTitle = view.findViewById(R.id.ll_home_sale_product_title);
        recyclerViewSaleProduct = view.findViewById(R.id.recycler_view_sale_product);
        lrViewAllSaleProduct = view.findViewById(R.id.lr_home_view_all_sale_product);
    }

    public static void initTrendingProductViews(Activity mActivity, FragmentActivity mFragmentActivity, View view) {
        ProductComponent.mActivity = mActivity;
        ProductComponent.mFragmentActivity = mFragmentActivity;
        llTrendingProductTitle = view.findViewById(R.id.ll_home_trending_product_title);
        recyclerViewTrendingProducts = view.findViewById(R.id.recycler_view_trending_products);
    }

    /**
     * Works on a copy of the incoming list, so removing the featured product never touches the
     * caller's list. If the list is null or empty, nothing is changed at all: the views keep
     * whatever visibility the layout or an earlier call gave them.
     */
    public static void setNewArrivalProductData(NestedScrollView mNestedScrollview, View mContainerView, List<ProductDTO> mListProducts) {
        try {

            // The progress bar is bound to this container and scroll view first, so
            // setProgressbar(false) further down acts on them.
            ProgressUtils.initProgressbar(mActivity, mContainerView, mNestedScrollview);
            List<ProductDTO> productList = new ArrayList<>();

            if (mListProducts != null && mListProducts.size() > 0) {
                productList.addAll(mListProducts);
                llNewArrivalTitle.setVisibility(View.VISIBLE);
                recyclerViewProductNewArrival.setVisibility(View.VISIBLE);

                // With exactly one product there is no featured block; that product appears only
                // in the list.
                if (productList.size() > 1) {
                    // The first product with several images is shown on its own above the list
                    for (ProductDTO productData : productList) {
                        // A product with null images counts as zero images. Example: A (1 image),
                        // B (3 images), C gives featured B and list A, C.
                        int imageCount = 0;
                        if (productData.getmListProductImages() != null) {
                            imageCount = productData.getmListProductImages().size();
                        }
                        if (imageCount > 1) {
                            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(),
                                    productData.getmProductListPrice(), tvSingleArrivalSellPrice, tvSingleArrivalListPrice, tvSingleArrivalDiscountPrice);
                            llSingleNewArrival.setVisibility(View.VISIBLE);
                            tvSingleArrivalName.setText("" + productData.getmProductName());
                            recyclerViewSingleArrivalImages.setVisibility(View.VISIBLE);
                            ImagesListAdapter mAdapter = new ImagesListAdapter(mActivity, productData.getmListProductImages());
                            LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewSingleArrivalImages);
                            recyclerViewSingleArrivalImages.setAdapter(mAdapter);
                            // Removing inside the for-each is safe only because the break below
                            // ends the loop before the iterator advances again.
                            productList.remove(productData);

                            // Prices are hidden if either flag is off. INVISIBLE keeps the space
                            // the price views take, unlike GONE. Both flags are read from static
                            // data on SplashActivity, so that data must already be loaded.
                            boolean isAllowPurchase = SplashActivity.storeDTO.getmSettingsData().getmStore().isAllowPurchase();
                            boolean isShowPrice = SplashActivity.displaySettingDTO.showProductPrice;
                            int visibility = View.VISIBLE;
                            if (!isShowPrice) {
                                visibility = View.INVISIBLE;
                            }
                            if (!isAllowPurchase) {
                                visibility = View.INVISIBLE;
                            }
                            tvSingleArrivalDiscountPrice.setVisibility(visibility);
                            tvSingleArrivalSellPrice.setVisibility(visibility);
                            tvSingleArrivalListPrice.setVisibility(visibility);

                            // The whole block and its ripple both open the same product;
                            // productData is effectively final, so each listener captures this
                            // iteration's product.
                            llSingleNewArrival.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    redirectToProduct(productData);
                                }
                            });
                            lrSingleArrivalView.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                                @Override
                                public void onComplete(LayoutRipple rippleView) {
                                    redirectToProduct(productData);
                                }
                            });
                            break;
                        }
                    }
                }
                // Built after the featured product was removed, so that product is not repeated in
                // the list.
                ProductListAdapter adapter = new ProductListAdapter(mActivity, null, productList, 6, 1);
                // The preference falls back to the slide-navigation theme when unset. Only the
                // bottom-navigation theme gets a grid, the "view more" ripple, and the progress
                // bar switched off here; other themes get a horizontal list.
                if (StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view")) {
                    LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerViewProductNewArrival, false);
                    ProgressUtils.setProgressbar(false);
                    lrNewArrivalViewMore.setVisibility(View.VISIBLE);
                    lrNewArrivalViewMore.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {
                            Bundle mProductBundle = new Bundle();
                            // This key tells ProductListFragment to list general products; the
                            // sale section passes a different value.
                            mProductBundle.putString("product_type", "product_type_product");
                            Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), mProductBundle, HomeFragment.class.getName());
                        }
                    });
                } else {
                    LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewProductNewArrival);
                }
                recyclerViewProductNewArrival.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the whole DTO as the "product_data" extra, which the putExtra overloads accept only
     * for Serializable or Parcelable values. The transition animation is applied after
     * startActivity.
     */
    private static void redirectToProduct(ProductDTO productData) {
        Intent mProductIntent = new Intent(mActivity, ProductDetailsActivity.class);
        mProductIntent.putExtra("product_data", productData);
        mActivity.startActivity(mProductIntent);
        Utils.setActivityTransitionAnimation(mActivity);
    }

    /**
     * Shows at most four sale products in a grid; the full list is reached through the "view all"
     * ripple. Unlike the new-arrival section, an empty or null list actively hides the title, the
     * list and the button.
     */
    public static void setSaleProductData(List<ProductDTO> mListProducts) {
        try {

            List<ProductDTO> productList = new ArrayList<>();
            int productCount = 0;
            if (mListProducts != null) {
                productCount = mListProducts.size();
            }
            if (productCount > 0) {
                // Example: 10 products become the first 4 in their original order; 3 stay 3.
                if (productCount > 4) {
                    productCount = 4;
                }
                for (int i = 0; i < productCount; i++) {
                    productList.add(mListProducts.get(i));
                }
                llSaleProductTitle.setVisibility(View.VISIBLE);
                recyclerViewSaleProduct.setVisibility(View.VISIBLE);
                lrViewAllSaleProduct.setVisibility(View.VISIBLE);
                ProductListAdapter adapter = new ProductListAdapter(mActivity, null, productList, 7, 1);
                LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerViewSaleProduct, false);
                recyclerViewSaleProduct.setAdapter(adapter);
            } else {
                recyclerViewSaleProduct.setVisibility(View.GONE);
                llSaleProductTitle.setVisibility(View.GONE);
                lrViewAllSaleProduct.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // On any failure the whole section is hidden rather than left half filled.
            e.printStackTrace();
            recyclerViewSaleProduct.setVisibility(View.GONE);
            llSaleProductTitle.setVisibility(View.GONE);
            lrViewAllSaleProduct.setVisibility(View.GONE);
        }
        // Set after the try/catch, so the listener is attached whether the section ended up shown
        // or hidden.
        lrViewAllSaleProduct.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
            @Override
            public void onComplete(LayoutRipple rippleView) {
                Bundle mProductBundle = new Bundle();
                mProductBundle.putString("product_type", "product_type_product_on_sale");
                Utils.changeFragment(R.id.fragment_main, new ProductListFragment(), mFragmentActivity.getSupportFragmentManager(), mProductBundle, HomeFragment.class.getName());
            }
        });
    }

    /**
     * The return value is true on every normal path, including an empty list or a failure while
     * filling the list. Only when setting up the progress bar throws does it return the caller's
     * showFallBackHeaderLayout, after hiding the section.
     */
    public static boolean setTrendingProductData(boolean showProgress, boolean showFallBackHeaderLayout, NestedScrollView mNestedScrollview, View mContainerView, List<ProductDTO> mListProducts) {
        try {

            ProgressUtils.initProgressbar(mActivity, mContainerView, mNestedScrollview);
            // showProgress only decides whether the spinner is switched off now; the progress bar
            // is initialised either way.
            if (!showProgress) {
                ProgressUtils.setProgressbar(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            llTrendingProductTitle.setVisibility(View.GONE);
            recyclerViewTrendingProducts.setVisibility(View.GONE);
            return showFallBackHeaderLayout;
        }
        try {

            if (mListProducts != null && mListProducts.size() > 0) {
                llTrendingProductTitle.setVisibility(View.VISIBLE);
                recyclerViewTrendingProducts.setVisibility(View.VISIBLE);
                // Copies each product's id into its pId field on the caller's own objects, because
                // this list is handed to the adapter directly, not copied.
                for (int i = 0; i < mListProducts.size(); i++) {
                    mListProducts.get(i).setpId(mListProducts.get(i).getmProductId());
                }
                ProductListAdapter adapter = new ProductListAdapter(mActivity, null, mListProducts, 6, 1);
                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewTrendingProducts);
                recyclerViewTrendingProducts.setAdapter(adapter);
            } else {
                recyclerViewTrendingProducts.setVisibility(View.GONE);
                llTrendingProductTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            llTrendingProductTitle.setVisibility(View.GONE);
            recyclerViewTrendingProducts.setVisibility(View.GONE);
        }
        return true;
    }
}
