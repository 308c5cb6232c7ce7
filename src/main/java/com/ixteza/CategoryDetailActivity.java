/*
 * Shows a category's detail screen with a collapsing app bar, product list, subcategory grid and
 * manufacturer list; most of the loading logic sits in the base activity. onCreate binds views,
 * registers itself as the base class's product-data listener, builds the manufacturer adapter and
 * passes views, item layouts and target activity classes to initializeView. It then tints the
 * toolbars, shows a second pinned toolbar once the app bar scrolls past a threshold and shows the
 * stored cart count as a badge. onSetProductListener binds each product item's views,
 * onSetSubCategoryListener fills the subcategory grid, and tapping a subcategory opens a new
 * instance of this activity for its slug.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.ixteza.adapter.CategoryListAdapter;
import com.ixteza.adapter.ManufacturerSlugListAdapter;
import com.ixteza.library.CategoryBaseDetailActivity;
import com.ixteza.library.adapter.CategoryBaseListAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

/**
 * ClickListener supplies onItemClicked, which the subcategory adapter receives through the this
 * argument in onSetSubCategoryListener.
 */
public class CategoryDetailActivity extends CategoryBaseDetailActivity implements CategoryBaseListAdapter.CategoryBaseViewHolder.ClickListener, CategoryBaseDetailActivity.setProductDataListener {

    /**
     * These views belong to the pinned toolbar and its cart badge; views such as toolbar and
     * recyclerView are inherited from the base activity.
     */
    public Toolbar toolbarPin;
    public ImageView imgToolbarWishList, imgToolbarCart, imgToolbarItemCountBackground;
    public AppBarLayout appbarProduct;
    public FrameLayout flToolbarCartItemCount;
    public LayoutRipple lrToolbarPinBack, lrToolbarPinCart;
    /**
     * activity is set to this at the start of onCreate and serves as the context for both
     * adapters.
     */
    public Activity activity;
    public CategoryListAdapter adapter;
    public ManufacturerSlugListAdapter manufacturerSlugListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        try {

            activity = this;

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_category_detail);
            setIDs();
            // Assigned before initializeView, so a listener is already registered if the base
            // class calls back while initializing.
            setProductDataListener = this;

            // The manufacturer adapter is built over the inherited manufacturerList and handed to
            // the base class along with recyclerViewManufacturer.
            manufacturerSlugListAdapter = new ManufacturerSlugListAdapter(activity, manufacturerList);

            // Passes the bound views, three item layouts (category grid, product grid, product
            // list) and the activities for cart, wish list, filter and product details.
            initializeView(manufacturerSlugListAdapter, recyclerView, llNoDataFound, imgProductGrid, appbarLayout, tvNoDataFound, tvToolbarName, tvCategoryItems,
                    imgToolbarBack, toolbar, lrToolbarCart, lrToolbarSearchBack, lrToolbarWishList, lrProductGridList, scCategoryDetail,
                    recyclerViewSubCategory, recyclerViewManufacturer, CartActivity.class, WishListActivity.class, R.layout.item_cat_product_grid,
                    R.layout.item_product_grid, R.layout.item_product_list, FilterActivity.class, ProductDetailsActivity.class);

        } catch (Exception e) {
            e.printStackTrace();
            // If the main setup fails, the method stops here so the later blocks never touch views
            // that may not have been bound.
            return;
        }

        // Each later step has its own try, so a theming failure does not stop the scroll listener
        // or the toolbar buttons from being set.
        try {

            ThemeUtils.init(CategoryDetailActivity.this);
            toolbarPin.setBackgroundColor(ThemeUtils.getActionBarColor(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Show the pinned toolbar once the app bar has collapsed far enough
            appbarProduct.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                    // The offset is 0 when fully expanded and grows negative while collapsing,
                    // measured in pixels. At -400 the pinned toolbar shows; at -200 it is hidden.
                    if (offset <= -350) {
                        toolbarPin.setVisibility(View.VISIBLE);
                    } else {
                        toolbarPin.setVisibility(View.GONE);
                    }
                }
            });

            // The main toolbar gets the drop-shadow drawable, while the pinned toolbar keeps the
            // action-bar colour set above.
            Drawable drawable = getResources().getDrawable(R.drawable.toolbar_dropshadow);
            toolbar.setBackground(drawable);

            ThemeUtils.init(getApplicationContext());
            // The back, wish-list and cart icons are all tinted white.
            ThemeUtils.setImageColor(imgToolbarBack, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarWishList, Color.WHITE);
            ThemeUtils.setImageColor(imgToolbarCart, Color.WHITE);

            // The badge shows only for a stored cart count above zero; a missing key falls back to
            // 0 and hides it.
            if (StoreSharedPreference.getInt("pref_cart_count", 0) > 0) {

                flToolbarCartItemCount.setVisibility(View.VISIBLE);
                // Concatenating with "" makes the count a String, so a count of 3 reads "3";
                // passing the int would pick the setText overload that takes a string resource id.
                tvToolbarCartItemCount.setText("" + StoreSharedPreference.getInt("pref_cart_count", 0));
                ThemeUtils.init(CategoryDetailActivity.this);
                // The badge background is the circle drawable tinted material red.
                ThemeUtils.setImageColor(CategoryDetailActivity.this, imgToolbarItemCountBackground, R.drawable.ic_circle, getResources().getColor(R.color.colorMaterialRed));

            } else {

                flToolbarCartItemCount.setVisibility(View.GONE);

            }

            // The pinned toolbar's cart and back buttons act once the ripple animation completes,
            // not at the moment of touch.
            lrToolbarPinCart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(CategoryDetailActivity.this, CartActivity.class);
                }
            });

            lrToolbarPinBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds views to fields, mostly inherited ones. It must run after setContentView, because
     * findViewById searches the inflated layout and returns null for ids that are not in it.
     */
    private void setIDs() {

        toolbar = findViewById(R.id.toolbar);
        toolbarPin = findViewById(R.id.toolbar_pin);
        imgCategory = findViewById(R.id.img_category_detail);
        imgToolbarBack = findViewById(R.id.img_toolbar_back);
        imgToolbarWishList = findViewById(R.id.img_toolbar_wish_list);
        imgToolbarCart = findViewById(R.id.img_toolbar_cart);
        appbarProduct = findViewById(R.id.appbar_category_detail_view);
        flToolbarCartItemCount = findViewById(R.id.fl_toolbar_pin_cart_item_count);
        llCategoryImageBlur = findViewById(R.id.ll_category_detail_blur);
        appbarCollapsing = findViewById(R.id.appbar_category_detail_collapsing);
        tvToolbarName = findViewById(R.id.tv_toolbar_name);
        tvCategoryName = findViewById(R.id.tv_category_detail_name);
        tvCategoryDescription = findViewById(R.id.tv_category_detail_description);
        tvToolbarPinName = findViewById(R.id.tv_toolbar_pin_name);
        tvToolbarCartItemCount = findViewById(R.id.tv_toolbar_pin_total_item);
        recyclerView = findViewById(R.id.recycler_view_category_detail_product);
        llNoDataFound = findViewById(R.id.ll_no_data_found_main);
        tvNoDataFound = findViewById(R.id.tv_no_data_found_button_text);
        lrProductGridList = findViewById(R.id.lr_product_grid_list);
        imgProductGrid = findViewById(R.id.img_product_grid_list);
        appbarLayout = findViewById(R.id.appbar);
        scCategoryDetail = findViewById(R.id.sc_category_detail);
        imgCategory = findViewById(R.id.img_category_detail);
        tvCategoryName = findViewById(R.id.tv_category_detail_name);
        tvCategoryDescription = findViewById(R.id.tv_category_detail_description);
        recyclerViewSubCategory = findViewById(R.id.recycler_view_category_detail_subcategory);
        recyclerViewManufacturer = findViewById(R.id.recycler_view_category_manufacturer);
        lrToolbarCart = findViewById(R.id.lr_toolbar_cart);
        lrToolbarSearchBack = findViewById(R.id.lr_toolbar_search_back);
        lrToolbarWishList = findViewById(R.id.lr_toolbar_wish_list);
        lrShare = findViewById(R.id.lr_category_detail_share);
        lrToolbarPinCart = findViewById(R.id.lr_toolbar_pin_cart);
        lrToolbarPinBack = findViewById(R.id.lr_toolbar_pin_search_back);
        lrProductGridList = findViewById(R.id.lr_product_grid_list);
        tvCategoryItems = findViewById(R.id.tv_category_detail_items);
        imgToolbarItemCountBackground = findViewById(R.id.img_toolbar_cart_item_count_background);

    }

    /**
     * Required by the listener interface; this activity does nothing with the cart views.
     */
    @Override
    public void onCartViewsSetListener(View view) {

    }

    @Override
    public void onItemClicked(int mPosition) {

        // mPosition indexes subCategoryList, the same list the subcategory adapter was built from.
        CategoryDTO categoryDTO = subCategoryList.get(mPosition);

        Intent intent = new Intent(getApplicationContext(), CategoryDetailActivity.class);
        intent.putExtra("category_slug", categoryDTO.getmCategorySlug());
        intent.putExtra("category_type", "category_type_main");
        // The socket and progress data are cleared before the new screen starts; this activity is
        // not finished, so it stays on the back stack.
        SocketAsyncInterfaceUtils.disconnectSocket();
        ProgressUtils.clearProgressData();
        startActivity(intent);
        Utils.setActivityTransitionAnimation(CategoryDetailActivity.this);

    }

    @Override
    public void onSetProductListener(View view) {

        // Stores the views of the given item in inherited fields, replacing those of the previous
        // item; the ids are looked up inside the passed view, not the activity layout.
        tvName = view.findViewById(R.id.tv_product_name);
        tvProductSellPrice = view.findViewById(R.id.tv_product_sale_price);
        tvProductListPrice = view.findViewById(R.id.tv_product_list_price);
        tvProductDiscount = view.findViewById(R.id.tv_product_discount);
        imgProductMain = view.findViewById(R.id.img_product_main);
        imgRelatedProduct = view.findViewById(R.id.img_product_related_product);
        lrRelatedProduct = view.findViewById(R.id.lr_product_related_product);
        lrWishList = view.findViewById(R.id.lr_product_wishlist);
        imgWishlist = view.findViewById(R.id.img_product_wishlist);
        tvProductVariant = view.findViewById(R.id.tv_product_variant);

    }

    @Override
    public void onSetSubCategoryListener() {

        adapter = new CategoryListAdapter(activity, subCategoryList, "category_fragment_adapter", this);
        // Subcategories are laid out two per row, using the base class's mActivity for the layout
        // manager.
        LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerViewSubCategory, 2);
        recyclerViewSubCategory.setAdapter(adapter);

    }

}
