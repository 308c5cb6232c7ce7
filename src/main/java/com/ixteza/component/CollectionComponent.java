/*
 * Binds a list of collections to up to five home-screen sections held in static fields. Each init
 * method stores the activity and one section's views and sets that section's flag.
 * setCollectionData must run after them; it works on a copy of the list and takes collections off
 * the front in a fixed order: the first section, then the first collection with at least three
 * products for the second or fourth section, then the fifth section, with the rest feeding the
 * third section's horizontal list. Each section is filled in its own try block, so a failure in
 * one leaves the others bound.
 */
package com.ixteza.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.CollectionDetailActivity;
import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.adapter.CollectionListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.library.dto.CollectionDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Collection component helps to set all masters or main collection data.
 */
public class CollectionComponent implements Constants {

    /**
     * Shared by every method and click listener. Each init call overwrites it, so the activity
     * passed to the most recent init is the one used to load images, inflate cards and start
     * activities.
     */
    private static Activity mActivity;
    private static FragmentActivity mFragmentActivity;
    /**
     * Reset to false when the second collection views are bound. Once the second collection has been shown, later calls
     * send qualifying collections to the fourth layout instead.
     */
    private static boolean isSecondCollectionVisible;
    /**
     * Set by the matching init method and never cleared here. setCollectionData fills a section
     * only when its flag is true, so a section whose views were never looked up is skipped instead
     * of used while still null.
     */
    private static boolean initFirstCollection;
    private static boolean initSecondCollection;
    private static boolean initThirdCollection;
    private static boolean initFourthCollection;
    private static boolean initFifthCollection;

    /**
     * View references found by the init methods; each stays null until its matching init runs.
     */
    private static LinearLayout llCollectionFirstLayout;
    private static LinearLayout llCollectionSecondLayout;
    private static TextView tvFirstCollectionName;
    private static TextView tvSecondCollectionName;
    private static TextView tvFirstCollectionDescription;
    private static TextView tvSecondCollectionDescription;
    private static ImageView imgFirstCollection;
    private static ImageView imgSecondCollection;
    private static ImageView imgFifthCollection;
    /**
     * Hold the collections bound to the first and fifth sections. The click listeners read these
     * fields when tapped, so they send whatever the latest setCollectionData call stored, not what
     * was present when the listener was created.
     */
    private static CollectionDTO firstCollection = new CollectionDTO();
    private static CollectionDTO fifthCollection = new CollectionDTO();
    private static LinearLayout llCollectionFirstProduct;
    private static LinearLayout llCollectionFirstSubProduct;
    private static LinearLayout llCollectionSecondSubProduct;

    /**
     * Shows the collections left after the first, second and fifth sections have taken theirs.
     */
    private static RecyclerView recyclerViewThirdCollection;

    /**
     * Fourth section views, used for a qualifying collection when the second section is already
     * filled or was never initialized.
     */
    private static LinearLayout llCollectionFourLayout;
    private static RecyclerView recyclerViewCollectionFourProducts;
    private static TextView tvCollectionFourTitle;

    private static LinearLayout llFifthCollectionLayout;
    private static TextView tvFifthCollectionName;

    /**
     * This method initialize first collection view.
     * @param mActivity Inflate activity
     * @param mFragmentActivity FragmentActivity to set data
     * @param v View to initialize views
     */
    public static void initFirstCollectionViews(Activity mActivity, FragmentActivity mFragmentActivity, View v) {
        CollectionComponent.mActivity = mActivity;
        CollectionComponent.mFragmentActivity = mFragmentActivity;
        // Marks the first section as ready, so setCollectionData will give it index 0 of the list.
        initFirstCollection = true;

        llCollectionFirstLayout = v.findViewById(R.id.ll_home_collection_first_layout);
        tvFirstCollectionName = v.findViewById(R.id.tv_home_first_collection_name);
        tvFirstCollectionDescription = v.findViewById(R.id.tv_home_first_collection_description);
        imgFirstCollection = v.findViewById(R.id.img_home_first_collection);
    }

    /**
     * This method initialize second collection view.
     * @param mActivity Inflate activity
     * @param mFragmentActivity FragmentActivity to set data
     * @param v View to initialize views
     */
    public static void initSecondCollectionViews(Activity mActivity, FragmentActivity mFragmentActivity, View v) {
        CollectionComponent.mActivity = mActivity;
        CollectionComponent.mFragmentActivity = mFragmentActivity;
        initSecondCollection = true;
        isSecondCollectionVisible = false;
        llCollectionSecondLayout = v.findViewById(R.id.ll_home_collection_second_layout);
        tvSecondCollectionName = v.findViewById(R.id.tv_home_second_collection_name);
        tvSecondCollectionDescription = v.findViewById(R.id.tv_home_second_collection_description);
        imgSecondCollection = v.findViewById(R.id.img_home_second_collection);

        // The three product slots inside the second section, filled for product positions 0, 1 and
        // 2 by setCollectionProductData.
        llCollectionFirstProduct = v.findViewById(R.id.ll_home_collection_first_product);
        llCollectionFirstSubProduct = v.findViewById(R.id.ll_home_collection_first_sub_product);
        llCollectionSecondSubProduct = v.findViewById(R.id.ll_home_collection_second_sub_product);
    }

    /**
     * This method initialize third collection view.
     * @param mActivity Inflate activity
     * @param mFragmentActivity FragmentActivity to set data
     * @param v View to initialize views
     */
    public static void initThirdCollectionViews(Activity mActivity, FragmentActivity mFragmentActivity, View v) {
        CollectionComponent.mActivity = mActivity;
        CollectionComponent.mFragmentActivity = mFragmentActivity;
        initThirdCollection = true;
        // Only the RecyclerView is looked up here; its visibility, layout manager and adapter are
        // set later in setCollectionData.
        recyclerViewThirdCollection = v.findViewById(R.id.recycler_view_home_third_collection);
    }

    /**
     * This method initialize fourth collection view.
     * @param mActivity Inflate activity
     * @param mFragmentActivity FragmentActivity to set data
     * @param v View to initialize views
     */
    public static void initFourCollectionViews(Activity mActivity, FragmentActivity mFragmentActivity, View v) {
        CollectionComponent.mActivity = mActivity;
        CollectionComponent.mFragmentActivity = mFragmentActivity;
        initFourthCollection = true;

        // This container and the recycler are made visible only when a collection is routed to the
        // fourth section.
        llCollectionFourLayout = v.findViewById(R.id.ll_home_collection_four_title);
        tvCollectionFourTitle = v.findViewById(R.id.tv_home_collection_four_title);
        recyclerViewCollectionFourProducts = v.findViewById(R.id.recycler_view_collection_four_products);
    }

    /**
     * This method initialize fifth collection view.
     * @param mActivity Inflate activity
     * @param mFragmentActivity FragmentActivity to set data
     * @param v View to initialize views
     */
    public static void initFifthCollectionViews(Activity mActivity, FragmentActivity mFragmentActivity, View v) {
        CollectionComponent.mActivity = mActivity;
        CollectionComponent.mFragmentActivity = mFragmentActivity;
        initFifthCollection = true;
        // The click listener for this layout is attached in setCollectionData, not here.
        llFifthCollectionLayout = v.findViewById(R.id.ll_home_collection_fifth_layout);
        tvFifthCollectionName = v.findViewById(R.id.tv_home_fifth_collection_name);
        imgFifthCollection = v.findViewById(R.id.img_home_fifth_collection);
    }

    /**
     * This method helps to set collection data.
     * @param displayProgressBarState Boolean : Helps to show or hide progress bar state
     * @param ns NestedScrollView to set progress bar
     * @param v View to set progress bar
     * @param collectionList List of collections to display
     * @return Return progress bar display or not boolean variable
     */
    public static boolean setCollectionData(boolean displayProgressBarState, NestedScrollView ns, View v, List<CollectionDTO> collectionList) {
        // Local copy of the incoming flag that becomes true once the progress bar is set up. The
        // caller should pass the returned value into the next call so the setup runs only once.
        boolean mIsProgressBar = displayProgressBarState;
        try {
            // Working copy, so sections can remove the collections they take without changing the
            // caller's list.
            List<CollectionDTO> mCollectionList = new ArrayList<>();
            try {
                // Example: a first call with false initializes the progress bar, calls
                // setProgressbar(false) and returns true even if the list is empty; a later call
                // passing true skips this block.
                if(!mIsProgressBar) {
                    ProgressUtils.initProgressbar(mActivity, v, ns);
                    ProgressUtils.setProgressbar(false);
                    mIsProgressBar = true;
                }

                ThemeUtils.init(mActivity);
                // A null or empty list returns before any section is touched, leaving their
                // earlier contents and visibility unchanged.
                if (collectionList == null || collectionList.size() <= 0) {
                    return mIsProgressBar;
                }
                mCollectionList.addAll(collectionList);
            } catch (Exception e) {
                e.printStackTrace();
                return mIsProgressBar;
            }
            try {
                // Set first collection if init true.
                try {
                    if (initFirstCollection) {
                        // Index 0 is read without a size check because the list is known to be
                        // non-empty here. Removing it afterwards means every later section starts
                        // from the second collection.
                        List<MediaFileDTO> listCollectionImages = mCollectionList.get(0).getmListCollectionImages();
                        CloudinaryImageSetUtils.SetImageLayout(mActivity, listCollectionImages, imgFirstCollection, true, 0, 0);
                        llCollectionFirstLayout.setVisibility(View.VISIBLE);
                        tvFirstCollectionName.setText(mCollectionList.get(0).getmCollectionName());
                        tvFirstCollectionDescription.setText(mCollectionList.get(0).getmCollectionDescription());
                        firstCollection = mCollectionList.get(0);
                        mCollectionList.remove(0);

                        llCollectionFirstLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent mCollectionDetails = new Intent(mActivity, CollectionDetailActivity.class);
                                mCollectionDetails.putExtra("collection_products", firstCollection);
                                mCollectionDetails.putExtra("collection_type", "collection_type_main");
                                mActivity.startActivity(mCollectionDetails);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set second collection if init true.
                try {
                    // Scans in order for the first collection whose product list is non-null and
                    // holds at least three items. Shorter ones are skipped and stay in the list
                    // for the fifth and third sections. Both branches break, so at most one
                    // collection reaches the second or fourth section per call.
                    for (CollectionDTO collection : mCollectionList) {
                        if(collection.getmCollectionProductList() != null && collection.getmCollectionProductList().size() >= 3) {
                            // Setting the flag below makes the else-if branch the one taken on
                            // later calls, until initSecondCollectionViews runs again.
                            if (!isSecondCollectionVisible && initSecondCollection) {
                                tvSecondCollectionName.setText(collection.getmCollectionName());
                                tvSecondCollectionDescription.setText(collection.getmCollectionDescription());
                                isSecondCollectionVisible = true;
                                // Need to set image and get product list too.
                                try {
                                    // Image loading is caught on its own, so a failed image still
                                    // leaves the name, description and products bound.
                                    List<MediaFileDTO> listCollectionImages = collection.getmListCollectionImages();
                                    CloudinaryImageSetUtils.SetImageLayout(mActivity, listCollectionImages, imgSecondCollection, true, 0, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 1. Set second collection product data.
                                setCollectionProductData(collection.getmCollectionProductList());
                                // 2. remove collection from list.
                                mCollectionList.remove(collection);
                                break;
                            } else if(initFourthCollection) {
                                llCollectionFourLayout.setVisibility(View.VISIBLE);
                                tvCollectionFourTitle.setText(collection.getmCollectionName());
                                recyclerViewCollectionFourProducts.setVisibility(View.VISIBLE);
                                ProductListAdapter productListAdapter = new ProductListAdapter(mActivity, null, collection.getmCollectionProductList(), 6, 1);
                                LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewCollectionFourProducts);
                                recyclerViewCollectionFourProducts.setAdapter(productListAdapter);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Set fifth collection.
                    if (initFifthCollection) {
                        // Example: with 3 collections left, the fifth section takes index 0 and 2
                        // remain for the third list. With exactly 1 left, the fifth section is
                        // hidden and that collection stays in the list, but the third list hides
                        // too because it also needs more than one.
                        if (mCollectionList.size() > 1) {
                            List<MediaFileDTO> listCollectionImages = mCollectionList.get(0).getmListCollectionImages();
                            CloudinaryImageSetUtils.SetImageLayout(mActivity, listCollectionImages, imgFifthCollection, true, 0, 0);
                            llFifthCollectionLayout.setVisibility(View.VISIBLE);
                            tvFifthCollectionName.setText(mCollectionList.get(0).getmCollectionName());
                            fifthCollection = mCollectionList.get(0);
                            mCollectionList.remove(0);
                        } else {
                            llFifthCollectionLayout.setVisibility(View.GONE);
                        }

                        // Attached even when the section was just hidden. It sends fifthCollection
                        // as it is at tap time, which keeps its previous value (at first a
                        // default-constructed CollectionDTO) if this call did not assign it.
                        llFifthCollectionLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent mCollectionDetails = new Intent(mActivity, CollectionDetailActivity.class);
                                mCollectionDetails.putExtra("collection_products", fifthCollection);
                                mCollectionDetails.putExtra("collection_type", "collection_type_main");
                                mActivity.startActivity(mCollectionDetails);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Hides the fifth section if any step above throws, including after it was
                    // made visible.
                    llFifthCollectionLayout.setVisibility(View.GONE);
                }
                // Set third collection.
                try {
                    if (initThirdCollection) {
                        // Needs at least two remaining collections. The adapter receives
                        // mCollectionList itself, which nothing in this method changes after this
                        // point.
                        if (mCollectionList.size() > 1) {
                            recyclerViewThirdCollection.setVisibility(View.VISIBLE);
                            CollectionListAdapter collectionListAdapter = new CollectionListAdapter(mActivity, mFragmentActivity, mCollectionList, "collection_home_horizontal_adapter");
                            LayoutManagerUtils.setHorizontalLayoutManager(mActivity, recyclerViewThirdCollection);
                            recyclerViewThirdCollection.setAdapter(collectionListAdapter);
                        } else {
                            recyclerViewThirdCollection.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recyclerViewThirdCollection.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Hides the first section only if an exception escapes the inner blocks, each of
                // which already catches its own.
                llCollectionFirstLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned whether or not binding succeeded, so the caller always keeps the progress bar
        // state.
        return mIsProgressBar;
    }

    /*************************************************************************************
     *                          Related product details
     *************************************************************************************/

    /**
     * This method helps to set product data.
     * @param productList List of ProductDTO to set product data.
     */
    private static void setCollectionProductData(List<ProductDTO> productList) {
        // Iterates every product, but the switch fills only positions 0, 1 and 2. Position 0 goes
        // to the large slot and 1 and 2 go to the two sub slots, so with five products the last
        // two are ignored.
        if (productList != null && productList.size() > 0) {
            for (int i=0; i<productList.size(); i++) {
                ProductDTO productData = productList.get(i);
                switch (i) {
                    case 0:
                        setCollectionProductData(i, llCollectionFirstProduct, productData);
                        break;
                    case 1:
                        setCollectionProductData(i, llCollectionFirstSubProduct, productData);
                        break;
                    case 2:
                        setCollectionProductData(i, llCollectionSecondSubProduct, productData);
                        break;
                }
            }
        }
    }

    /**
     * This method set product data based on index value from product list.
     * @param positionValue index of product value
     * @param mainLayout Main layout to set view
     * @param productData ProductDTO object
     */
    private static void setCollectionProductData(int positionValue, LinearLayout mainLayout, ProductDTO productData) {
        try {
            // Clearing first means rebinding replaces the previous card instead of stacking a
            // second one in the slot.
            mainLayout.removeAllViews();
            // Made visible per card, so the second section appears as soon as any card starts
            // binding.
            llCollectionSecondLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the card is attached to mainLayout only at the end, after
            // all its views are set.
            View mRelatedProductView = inflater.inflate(R.layout.item_product_grid, null, false);

            TextView tvProductName = mRelatedProductView.findViewById(R.id.tv_product_name);
            TextView tvProductCurrentPrice = mRelatedProductView.findViewById(R.id.tv_product_sale_price);
            TextView tvProductOldPrice = mRelatedProductView.findViewById(R.id.tv_product_list_price);
            TextView tvProductSaving = mRelatedProductView.findViewById(R.id.tv_product_discount);

            ImageView ivProductImage = mRelatedProductView.findViewById(R.id.img_product_main);

            LayoutRipple mLayoutQuickViewProduct = mRelatedProductView.findViewById(R.id.lr_product_related_product);
            LayoutRipple mLayoutProductWishlist = mRelatedProductView.findViewById(R.id.lr_product_wishlist);
            LinearLayout mLayoutProductView = mRelatedProductView.findViewById(R.id.ll_product_details);

            // The quick view and wishlist controls are hidden on these cards.
            mLayoutQuickViewProduct.setVisibility(View.GONE);
            mLayoutProductWishlist.setVisibility(View.GONE);

            tvProductName.setText(productData.getmProductName());
            // Sale price and list price are passed to LayoutViewUtils, which fills the current
            // price, old price and saving views.
            LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(), productData.getmProductListPrice(), tvProductCurrentPrice, tvProductOldPrice, tvProductSaving);

            // Image loading is caught separately, so a failed image still leaves the name, prices
            // and click handling in place.
            try {
                List<MediaFileDTO> listProductImages = productData.getmListProductImages();
                CloudinaryImageSetUtils.SetImageLayout(mActivity, listProductImages, ivProductImage, false, 0 , 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Position 0 is the featured card with a 200dp image. The other positions get a 50dp
            // image, a details layout stretched to full width, and smaller text.
            if(positionValue == 0) {
                // getDimension returns pixels as a float, and the cast truncates them.
                // requestLayout makes the changed params take effect.
                ivProductImage.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_200);
                ivProductImage.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_200);
                ivProductImage.requestLayout();
            } else {
                ivProductImage.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_50);
                ivProductImage.getLayoutParams().width = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_50);
                ivProductImage.requestLayout();

                mLayoutProductView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mLayoutProductView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                mLayoutProductView.requestLayout();

                tvProductName.setTextSize(12f);
                tvProductCurrentPrice.setTextSize(12f);
                tvProductOldPrice.setTextSize(10f);
                tvProductSaving.setTextSize(12f);
            }

            // Applied after setPriceDetails, so when the display setting turns prices off, all
            // three price views are hidden whatever that call set. The setting is read from
            // SplashActivity's static field at bind time.
            int displayPrice = View.VISIBLE;
            if(!SplashActivity.displaySettingDTO.showProductPrice) {
                displayPrice = View.GONE;
            }
            tvProductSaving.setVisibility(displayPrice);
            tvProductCurrentPrice.setVisibility(displayPrice);
            tvProductOldPrice.setVisibility(displayPrice);

            // productData is a parameter captured by this listener, so each card opens the details
            // of its own product.
            mRelatedProductView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent mProductDetails = new Intent(mActivity, ProductDetailsActivity.class);
                        mProductDetails.putExtra("product_data", productData);
                        mActivity.startActivity(mProductDetails);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Added only after every earlier step succeeds; if any step throws, this is skipped
            // and the slot stays empty.
            mainLayout.addView(mRelatedProductView);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the failing slot is hidden; the second section and the other slots keep their
            // state.
            mainLayout.setVisibility(View.GONE);
        }
    }
}
