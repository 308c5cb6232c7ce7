/*
 * Shows a single product's details by binding the views of activity_single_product_details into
 * fields inherited from ProductDetailsBaseActivity. onCreate inflates the layout, looks up every
 * view with setIDs, sets the theme flags, registers this activity in both listener fields, then
 * calls bindViews and initializeClass with five activity classes. Each adapter callback below
 * builds one adapter from a list and attaches it to one RecyclerView with a linear, horizontal or
 * grid layout. The views must be found before any callback touches its RecyclerView.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ixteza.adapter.OfferListAdapter;
import com.ixteza.adapter.ProductFeaturesListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.adapter.RatingAndReviewsListAdapter;
import com.ixteza.library.ProductDetailsBaseActivity;
import com.ixteza.library.dto.DiscountDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.RatingAndReviewsDTO;
import com.ixteza.library.helper.CirclePageIndicator;
import com.ixteza.library.helper.CustomWebView;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

/**
 * Implements both listener interfaces nested in the base class, and the two listener fields set in
 * onCreate point back at this same instance.
 */
public class ProductDetailsActivity extends ProductDetailsBaseActivity implements ProductDetailsBaseActivity.AdapterSetListener, ProductDetailsBaseActivity.GroceryViewSetListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The steps inside the try run in sequence. An exception at any step is printed and
        // swallowed, so the later steps are skipped and the activity stays open with only the
        // views bound so far.
        try {
            super.onCreate(savedInstanceState);
            // setContentView must come before setIDs, because findViewById searches only the
            // inflated layout and returns null before it exists.
            setContentView(R.layout.activity_single_product_details);
            setIDs();
            // These flags and listener fields are assigned before bindViews and initializeClass,
            // so anything those inherited calls read from them already holds the values set here.
            isToolbarTransparent = true;
            adapterSetListener = this;
            groceryViewSetListener = this;
            isGroceryTheme = true;
            bindViews();
            // The base receives these classes by position, so their order must match its parameter
            // list.
            initializeClass(CartActivity.class, ChatActivity.class,
                    ProductDetailDescriptionActivity.class, RatingAndReviewsActivity.class,
                    GetQuoteActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setIDs() {
        // Assigns each inherited view field from its layout id. The try is local, so a
        // ClassCastException from a mismatched id or type stops the lookups at that line and
        // leaves the remaining fields unassigned, while onCreate still goes on into bindViews.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            imgToolbarWishList = (ImageView) findViewById(R.id.img_toolbar_wish_list);
            imgToolbarCart = (ImageView) findViewById(R.id.img_toolbar_cart);
            tvProductOffer = (TextView) findViewById(R.id.tv_product_offer);
            tvToolbarName = (TextView) findViewById(R.id.tv_toolbar_name);
            tvNewBundle = (TextView) findViewById(R.id.tv_bundle_title);
            edSubject = (EditText) findViewById(R.id.et_rate_subject);
            edFeedback = (EditText) findViewById(R.id.et_rate_feedback);
            mViewPager = (ViewPager) findViewById(R.id.pager_single_product);
            mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_single_product);
            // Lookups without a cast rely on findViewById's generic return type, which is inferred
            // from the field's declared type.
            tvProductName = findViewById(R.id.tv_product_detail_name);
            tvProductVariantName = findViewById(R.id.tv_product_detail_variant_name);
            tvProductSellPrice = findViewById(R.id.tv_product_detail_sale_price);
            tvProductListPrice = findViewById(R.id.tv_product_detail_list_price);
            tvProductDiscount = findViewById(R.id.tv_product_detail_discount);
            tvProductRating = findViewById(R.id.tv_product_detail_rating);
            tvProductTotalReview = findViewById(R.id.tv_product_detail_total_review);
            tvProductFirstVariantName = findViewById(R.id.tv_product_detail_first_variant_name);
            tvProductSecondVariantName = findViewById(R.id.tv_product_detail_second_variant_name);
            tvProductThirdVariantName = findViewById(R.id.tv_product_detail_third_variant_name);
            tvProductPincodeDetail = findViewById(R.id.tv_product_detail_pincode_detail);
            tvProductDeliveryDetail = findViewById(R.id.tv_product_detail_shipping_charges_detail);
            tvProductPincodeCheck = findViewById(R.id.tv_product_detail_pincode_check);
            tvBuyNow = findViewById(R.id.tv_product_detail_buy_now);
            tvRateSubmit = findViewById(R.id.tv_rate_submit);
            tvAddToCart = findViewById(R.id.tv_product_detail_add_to_cart);
            tvGetQuote = findViewById(R.id.tv_product_detail_get_quote);
            tvProductSku = findViewById(R.id.tv_product_detail_sku);
            tvProductCategory = findViewById(R.id.tv_product_detail_category);
            tvProductManufacturer = findViewById(R.id.tv_product_detail_manufacturer);
            tvProductType = findViewById(R.id.tv_product_detail_type);
            tvNoDataFound = findViewById(R.id.tv_no_data_found_button_text);
            cardBundle = findViewById(R.id.bundle_card);
            tvProductBundleAddCart = findViewById(R.id.tv_product_bundle_add_cart);
            llProductRatingReview = (LinearLayout) findViewById(R.id.ll_product_detail_rating_review);
            llProductShare = (LinearLayout) findViewById(R.id.ll_product_detail_share);
            llProductChat = (LinearLayout) findViewById(R.id.ll_product_detail_call_seller);
            llProductShortDescription = (LinearLayout) findViewById(R.id.ll_product_detail_description);
            llProductRelatedProduct = findViewById(R.id.ll_product_detail_related_product);
            lrProductAddToCart = findViewById(R.id.lr_product_detail_add_to_cart);
            lrProductBuyNow = findViewById(R.id.lr_product_detail_buy_now);
            lrRateSubmit = findViewById(R.id.lr_rate_submit);
            llProductLayout = findViewById(R.id.ll_product_details_layout);
            llProductBottomLayout = findViewById(R.id.ll_product_detail_bottom_layout);
            llProductReviews = findViewById(R.id.ll_product_detail_reviews);
            llProductDownload = findViewById(R.id.ll_product_detail_download);
            lrReviewsViewMore = findViewById(R.id.lr_product_detail_reviews_view_more);
            lrGetQuote = findViewById(R.id.lr_product_detail_get_quote);
            llGetQuoteBottomLayout = findViewById(R.id.ll_product_detail_get_quote_bottom_layout);
            llDetailActionView = findViewById(R.id.ll_product_detail_action_view);
            llDetailOffer = findViewById(R.id.ll_product_detail_offer);
            llRateProduct = findViewById(R.id.ll_rate_product);
            llSku = (LinearLayout) findViewById(R.id.ll_product_detail_sku);
            llCategory = (LinearLayout) findViewById(R.id.ll_product_detail_category);
            llManufacturer = (LinearLayout) findViewById(R.id.ll_product_detail_manufacturer);
            llType = (LinearLayout) findViewById(R.id.ll_product_detail_type);
            recycleViewFirstVariant = (RecyclerView) findViewById(R.id.rv_product_detail_first_variant);
            recycleViewSecondVariant = (RecyclerView) findViewById(R.id.rv_product_detail_second_variant);
            recycleViewThirdVariant = (RecyclerView) findViewById(R.id.rv_product_detail_third_variant);
            recycleViewRelatedProduct = (RecyclerView) findViewById(R.id.rv_product_detail_related_product);
            recycleViewFeatures = (RecyclerView) findViewById(R.id.rv_product_detail_features);
            recycleViewReviews = (RecyclerView) findViewById(R.id.recycle_view_product_detail_reviews);
            recyclerViewSelectedFiles = (RecyclerView) findViewById(R.id.recycler_view_product_download);
            recyclerViewProductOffer = (RecyclerView) findViewById(R.id.recycler_view_product_offer);
            recyclerViewBundleProduct = (RecyclerView) findViewById(R.id.recycle_view_bundle_product);
            expandableTextViewProductDescription = (ExpandableTextView) findViewById(R.id.expand_text_view);
            etProductPincodeValidate = (EditText) findViewById(R.id.et_product_detail_pincode_validate);
            lrCheckPincode = findViewById(R.id.lr_product_detail_send_pincode);
            lrToolbarCart = (LayoutRipple) findViewById(R.id.lr_toolbar_cart);
            imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
            imgMoewReviews = (ImageView) findViewById(R.id.img_product_detail_reviews_view_more);
            imgWishlist = (ImageView) findViewById(R.id.img_product_detail_wishlist);
            llWishlist = (LinearLayout) findViewById(R.id.ll_product_detail_wishlist);
            llPincodeValidate = findViewById(R.id.ll_product_detail_pincode_validate);
            llBundle = findViewById(R.id.ll_bundle);
            imgRateAngry = findViewById(R.id.img_rate_angry);
            imgRateSad = findViewById(R.id.img_rate_sad);
            imgRateConfused = findViewById(R.id.img_rate_confused);
            imgRateHappy = findViewById(R.id.img_rate_happy);
            imgRateLove = findViewById(R.id.img_rate_love);
            imgSingleProduct = (ImageView) findViewById(R.id.img_single_product);
            appbarProductDetails = (AppBarLayout) findViewById(R.id.appbar_product_details_view);
            lrProductMoreDetails = findViewById(R.id.lr_product_detail_more_details);
            tvProductBundleActualPrice = findViewById(R.id.tv_product_bundle_actual_price);
            tvProductBundleDiscount = findViewById(R.id.tv_product_bundle_discount);
            tvProductBundleFinalPrice = findViewById(R.id.tv_product_bundle_final_price);
            llPersonalize = findViewById(R.id.ll_product_detail_personalize_bottom_layout);
            tvPersonalize = (TextView) findViewById(R.id.tv_product_detail_personalize);
            recycleViewQuestions = (RecyclerView) findViewById(R.id.recycle_view_questions);
            llBlur = findViewById(R.id.ll_blur_layout);
            recycleViewPopUpMenu = findViewById(R.id.recycle_view_dialog_popup_menu);
            llDialogPopUpMenu = findViewById(R.id.ll_dialog_popup_menu);
            cardViewDialogPopUpMenu = findViewById(R.id.card_view_dialog_popup_menu);
            lrPersonalize = (LayoutRipple) findViewById(R.id.lr_product_detail_personalize);
            llScan = findViewById(R.id.ll_scan);
            lrCamera = (LayoutRipple) findViewById(R.id.lr_camera);
            lrMedia = (LayoutRipple) findViewById(R.id.lr_media);
            spinnerFirstVariant = findViewById(R.id.spinner_product_detail_first_variant);
            spinnerSecondVariant = findViewById(R.id.spinner_product_detail_second_variant);
            spinnerViewThirdVariant = findViewById(R.id.spinner_product_detail_third_variant);
            llFirstVariant = (LinearLayout) findViewById(R.id.ll_product_detail_first_variant);
            llSecondVariant = (LinearLayout) findViewById(R.id.ll_product_detail_second_variant);
            llThirdVariant = (LinearLayout) findViewById(R.id.ll_product_detail_third_variant);
            llDescriptionWebview = (LinearLayout) findViewById(R.id.ll_product_detail_description_webview);
            webViewProductDescription = (CustomWebView) findViewById(R.id.webview_product_detail_description);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQtyAddClickEvent(ProductDTO.ProductVariants productVariants) {

    }

    @Override
    public void onProductAttributeSet(List<ProductDTO.ProductGroup> productGroups) {

    }

    @Override
    public void onProductFeaturesAdapterSet(List<ProductDTO.ProductFeature> productFeatureList) {
        // An empty list leaves recycleViewFeatures with no layout manager or adapter, so it shows
        // nothing. A null list throws here, outside any try.
        if (productFeatureList.size() > 0) {
            ProductFeaturesListAdapter productFeaturesListAdapter = new ProductFeaturesListAdapter(mActivity, productFeatureList, false);
            // The layout manager is set before the adapter, because a RecyclerView without one
            // lays out no items.
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recycleViewFeatures);
            recycleViewFeatures.setAdapter(productFeaturesListAdapter);
        }
    }

    @Override
    public void onOfferListAdapterSet(List<DiscountDTO> discountList) {
        // Unlike the features callback, this one has no empty check: an empty discountList still
        // gets an adapter. Each call replaces the previous adapter with a new one.
        OfferListAdapter offerListAdapter = new OfferListAdapter(this,discountList);
        // This callback and the ones below use this as the context, where the features callback
        // uses the inherited mActivity.
        LayoutManagerUtils.setLinerLayoutManager(this,recyclerViewProductOffer);
        recyclerViewProductOffer.setAdapter(offerListAdapter);
    }


    @Override
    public void onRatingAndReviewsListAdapterSet(List<RatingAndReviewsDTO> ratingList) {
        // The second argument is the constant 1 here, while RatingAndReviewsActivity passes the
        // list's size. How that value is used is decided inside the adapter.
        RatingAndReviewsListAdapter adapter = new RatingAndReviewsListAdapter(this, 1, ratingList);
        LayoutManagerUtils.setLinerLayoutManager(this, recycleViewReviews);
        recycleViewReviews.setAdapter(adapter);
    }

    @Override
    public void onProductListAdapterSet() {
        // Takes no parameter and reads the inherited productList field, so that field must be
        // filled before this callback runs. The same list object goes to both the adapter and the
        // layout helper.
        ProductListAdapter adapter = new ProductListAdapter(this, null, productList, 6, 1);
        // Related products use the horizontal helper, while the bundle callback below uses the
        // grid helper.
        LayoutViewUtils.setProductHorizontalView(this, productList, recycleViewRelatedProduct, adapter,
                false, null);
    }


    @Override
    public void onBundleProductListAdapterSet() {
        // Follows the same pattern as the related-products callback, but over the inherited
        // bundleList and again with no parameter.
        ProductListAdapter adapter = new ProductListAdapter(this, null, bundleList, 0, 1);
        LayoutViewUtils.setProductGridView(this, bundleList, recyclerViewBundleProduct, adapter,
                false, null);
    }
}
