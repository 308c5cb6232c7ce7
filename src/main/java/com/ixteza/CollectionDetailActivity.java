/*
 * Binds the category-detail screen's views to fields and hands them to the base class's
 * initializeView, together with the two product item layouts and the activities to open for cart,
 * wish list, filter and product detail. It then adds this screen's own behaviour: a second, pinned
 * toolbar that appears once the app bar has collapsed far enough, white toolbar icons, a cart
 * badge driven by the stored cart count, and pinned cart and back buttons. The base class calls
 * back into onSetProductListener so that each product item view gets its child views bound to
 * shared fields. setIDs must run before initializeView, because that call reads the fields setIDs
 * fills.
 */
package com.ixteza;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixteza.library.CollectionBaseDetailActivity;
import com.ixteza.library.adapter.CategoryBaseListAdapter;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

/**
 * Serves as both the item click listener and the product-view binder registered with the base
 * class; the click callback does nothing on this screen.
 */
public class CollectionDetailActivity extends CollectionBaseDetailActivity implements CategoryBaseListAdapter.CategoryBaseViewHolder.ClickListener, CollectionBaseDetailActivity.setProductDataListener {

    /**
     * Second toolbar, shown only while the app bar is collapsed past the threshold set in
     * onCreate; its background takes the theme's action bar color.
     */
    public Toolbar toolbarPin;
    public ImageView imgToolbarCart, imgToolbarWishList, imgToolbarItemCountBackground;
    public AppBarLayout appbarProduct;
    public FrameLayout flToolbarCartItemCount;
    public LayoutRipple lrToolbarPinCart, lrToolbarPinBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // mActivity is assigned before super.onCreate, so the reference is already set while
            // the base class runs its own onCreate.
            mActivity = this;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_category_detail);
            setIDs();
            // The listener is registered before initializeView, so it is in place for any item
            // views the base class builds from that point on.
            setProductDataListener = this;
            initializeView(recyclerView, llNoDataFound, llProductBottomLayout, imgProductGrid, appbarLayout, tvNoDataFound, tvToolbarName, tvCategoryItems, imgToolbarBack, toolbar, lrToolbarCart, lrToolbarSearchBack, lrToolbarWishList, lrProductGridList, scCategoryDetail,
                    CartActivity.class, WishListActivity.class, R.layout.item_product_grid, R.layout.item_product_list,
                    FilterActivity.class, ProductDetailsActivity.class);
        } catch (Exception e) {
            // If the base setup fails, returning here skips the theming and toolbar wiring below,
            // which read view fields that may not have been bound.
            e.printStackTrace();
            return;
        }
        // Each later block has its own try, so a failure in theming does not stop the offset
        // listener, the cart badge and the pinned buttons from being set up.
        try {
            ThemeUtils.init(this);
            toolbarPin.setBackgroundColor(ThemeUtils.getActionBarColor(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            appbarProduct.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // verticalOffset is 0 when the app bar is fully expanded and grows more
                    // negative as it collapses; at -400 the pinned toolbar shows, at -200 it is
                    // hidden. The threshold is in pixels, so the point where it switches varies
                    // with screen density.
                    if (verticalOffset <= -350) {
                        toolbarPin.setVisibility(View.VISIBLE);
                    } else {
                        toolbarPin.setVisibility(View.GONE);
                    }
                }
            });
            Drawable myDrawable = getResources().getDrawable(R.drawable.toolbar_dropshadow);
            toolbar.setBackground(myDrawable);
            ThemeUtils.init(getApplicationContext());
            ThemeUtils.setImageColor(imgToolbarBack, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarWishList, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarCart, Color.WHITE);
            // The badge shows only for a positive stored count: a count of 3 shows "3", while 0 or
            // a missing key (default 0) hides the whole badge frame.
            if (StoreSharedPreference.getInt("pref_cart_count", 0) > 0) {
                flToolbarCartItemCount.setVisibility(View.VISIBLE);
                // The count is read from preferences a second time and turned into text for the
                // badge label.
                tvToolbarCartItemCount.setText("" + StoreSharedPreference.getInt("pref_cart_count", 0));
                ThemeUtils.init(CollectionDetailActivity.this);
                // Tints the circle behind the count with the material red color so the badge
                // stands out on the white icons.
                ThemeUtils.setImageColor(CollectionDetailActivity.this, imgToolbarItemCountBackground, R.drawable.ic_circle, getResources().getColor(R.color.colorMaterialRed));
            } else {
                flToolbarCartItemCount.setVisibility(View.GONE);
            }
            lrToolbarPinCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple v) {
                    // The pinned cart button opens the cart screen through the shared
                    // activity-change helper.
                    Utils.changeActivity(CollectionDetailActivity.this, CartActivity.class);
                }
            });

            lrToolbarPinBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple v) {
                    // The pinned back button behaves the same as the system back action.
                    CollectionDetailActivity.this.onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClicked(int position) {

    }

    /**
     * Fills the view fields, most of them inherited from the base class, from
     * activity_category_detail. It has to run after setContentView, because findViewById searches
     * the current content view.
     */
    private void setIDs() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarPin = (Toolbar) findViewById(R.id.toolbar_pin);
        imgCategory = (ImageView) findViewById(R.id.img_category_detail);
        imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarWishList = (ImageView) findViewById(R.id.img_toolbar_wish_list);
        imgToolbarCart = (ImageView) findViewById(R.id.img_toolbar_cart);
        appbarProduct = (AppBarLayout) findViewById(R.id.appbar_category_detail_view);
        flToolbarCartItemCount = (FrameLayout) findViewById(R.id.fl_toolbar_pin_cart_item_count);
        llCategoryImageBlur = (LinearLayout) findViewById(R.id.ll_category_detail_blur);
        appbarCollapsing = (CollapsingToolbarLayout) findViewById(R.id.appbar_category_detail_collapsing);
        tvToolbarName = (TextView) findViewById(R.id.tv_toolbar_name);
        tvCategoryName = (TextView) findViewById(R.id.tv_category_detail_name);
        tvCategoryDescription = (TextView) findViewById(R.id.tv_category_detail_description);
        tvToolbarPinName = (TextView) findViewById(R.id.tv_toolbar_pin_name);
        tvToolbarCartItemCount = (TextView) findViewById(R.id.tv_toolbar_pin_total_item);
        recyclerView = (LinearLayout) findViewById(R.id.recycler_view_category_detail_product);
        llNoDataFound = (LinearLayout) findViewById(R.id.ll_no_data_found_main);
        tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found_button_text);
        lrProductGridList = (LayoutRipple) findViewById(R.id.lr_product_grid_list);
        llProductBottomLayout = (LinearLayout) findViewById(R.id.ll_filter_bottom_layout);
        imgProductGrid = (ImageView) findViewById(R.id.img_product_grid_list);
        appbarLayout = (AppBarLayout) findViewById(R.id.appbar);
        scCategoryDetail = (NestedScrollView) findViewById(R.id.sc_category_detail);
        imgCategory = (ImageView) findViewById(R.id.img_category_detail);
        tvCategoryName = (TextView) findViewById(R.id.tv_category_detail_name);
        tvCategoryDescription = (TextView) findViewById(R.id.tv_category_detail_description);
        lrToolbarCart = (LayoutRipple) findViewById(R.id.lr_toolbar_cart);
        lrToolbarSearchBack = (LayoutRipple) findViewById(R.id.lr_toolbar_search_back);
        lrToolbarWishList = (LayoutRipple) findViewById(R.id.lr_toolbar_wish_list);
        lrShare = (LayoutRipple) findViewById(R.id.lr_category_detail_share);
        lrToolbarPinCart = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_cart);
        lrToolbarPinBack = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_search_back);
        lrProductGridList = (LayoutRipple) findViewById(R.id.lr_product_grid_list);
        tvCategoryItems = (TextView) findViewById(R.id.tv_category_detail_items);
        // When the stored theme is the bottom-navigation one, the filter and grid bar is centred
        // horizontally; any other value, or no stored value, keeps the gravity set in the layout.
        if (StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view")){
            llProductBottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onCartViewsSetListener(View view) {

    }

    /**
     * Called with an inflated product item view. It finds that view's children and stores them in
     * the shared fields, so the fields always point at the views of the most recent item passed
     * in.
     */
    @Override
    public void onSetProductListener(View view) {
        tvName = (TextView) view.findViewById(R.id.tv_product_name);
        tvProductSellPrice = (TextView) view.findViewById(R.id.tv_product_sale_price);
        tvProductListPrice = (TextView) view.findViewById(R.id.tv_product_list_price);
        tvProductDiscount = (TextView) view.findViewById(R.id.tv_product_discount);
        imgProductMain = (ImageView) view.findViewById(R.id.img_product_main);
        imgRelatedProduct = (ImageView) view.findViewById(R.id.img_product_related_product);
        lrRelatedProduct = (LayoutRipple) view.findViewById(R.id.lr_product_related_product);
        lrWishList = (LayoutRipple) view.findViewById(R.id.lr_product_wishlist);
        imgWishlist = (ImageView) view.findViewById(R.id.img_product_wishlist);
        tvProductVariant = (TextView) view.findViewById(R.id.tv_product_variant);
    }
}
