/*
 * Shows one manufacturer's page: a header with image, name, link and description, a horizontal
 * list of categories, and that manufacturer's products in a switchable grid or list. onCreate
 * inflates the layout, looks up every view with setIDs, builds both adapters and passes all views
 * to the base class's initializeView. It then applies the toolbar shadow and theme colours. The
 * base class calls back through onListGridChangeListener when the grid/list toggle changes, and
 * this activity rebuilds the product adapter for the new mode over the same productList.
 */
package com.ixteza;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ixteza.adapter.CategorySlugListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.library.ManufacturerDetailBaseActivity;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class ManufacturerDetailActivity extends ManufacturerDetailBaseActivity implements ManufacturerDetailBaseActivity.ListGridChangeListener {

    /**
     * setContentView must come before setIDs, because findViewById only finds views in the
     * inflated layout. listGridChangeListener is assigned before initializeView, so the base class
     * has the callback from the start. Any exception during setup is printed and the activity
     * stays open with whatever was initialised up to that point.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_manufaturer_detail);
            setIDs();
            listGridChangeListener = this;
            CategorySlugListAdapter categorySlugListAdapter = new CategorySlugListAdapter(this, categoryList);
            // The last argument 1 is the value that onListGridChangeListener pairs with the grid
            // layout manager, so the first adapter matches the grid mode.
            mAdapter = new ProductListAdapter(mActivity, null, productList, 0, 1);
            initializeView(mAdapter, categorySlugListAdapter, toolbar, toolbarPin, imgManufacturer, imgToolbarBack, imgToolbarWishList,
                    imgToolbarCart, imgToolbarItemCountBackground, tvManufacturerName, tvManufacturerLink,
                    tvManufacturerDescription, tvToolbarPinName, tvToolbarCartItemCount, tvNoDataFound,
                    tvToolbarName, lrToolbarCart, lrToolbarWishList, lrShare, lrToolbarPinCart, lrToolbarPinBack,
                    lrProductGridList, appbarProduct, flToolbarCartItemCount, recyclerView, recyclerViewCategory,
                    llNoDataFound, llProductBottomLayout, llProgressbarMain, imgProductGrid, CartActivity.class, FilterActivity.class);
            // The shadow drawable replaces the toolbar's whole background, not just an overlay on
            // it.
            Drawable shadow = getResources().getDrawable(R.drawable.toolbar_dropshadow);
            toolbar.setBackground(shadow);
            ThemeUtils.init(getApplicationContext());
            // -1 as an Android colour int is 0xFFFFFFFF, opaque white, so the three toolbar icons
            // are tinted white.
            ThemeUtils.setImageColor(imgToolbarBack, -1);
            ThemeUtils.setImageColor(imgToolbarWishList, -1);
            ThemeUtils.setImageColor(imgToolbarCart, -1);
            // ThemeUtils is initialised again with the activity context before the divider colour
            // is read into selectedColor.
            ThemeUtils.init(this);
            selectedColor = ThemeUtils.getListDividerColor();
            // The inner try only guards the pinned-toolbar colour, so a failure there is printed
            // on its own.
            try {
                ThemeUtils.init(this);
                toolbarPin.setBackgroundColor(ThemeUtils.getActionBarColor(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns the base-class view fields from the inflated layout. It must run after
     * setContentView, or every lookup returns null.
     */
    public void setIDs() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgManufacturer = (ImageView) findViewById(R.id.img_manufacturer_detail);
        imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarWishList = (ImageView) findViewById(R.id.img_toolbar_wish_list);
        imgToolbarCart = (ImageView) findViewById(R.id.img_toolbar_cart);
        tvManufacturerName = (TextView) findViewById(R.id.tv_product_manufacturer_name);
        tvManufacturerLink = (TextView) findViewById(R.id.tv_product_manufacturer_link);
        tvManufacturerDescription = (TextView) findViewById(R.id.tv_product_collection_description);
        tvToolbarPinName = (TextView) findViewById(R.id.tv_toolbar_pin_name);
        appbarProduct = (AppBarLayout) findViewById(R.id.appbar_product_details_view);
        toolbarPin = (Toolbar) findViewById(R.id.toolbar_pin);
        tvToolbarCartItemCount = (TextView) findViewById(R.id.tv_toolbar_pin_total_item);
        flToolbarCartItemCount = (FrameLayout) findViewById(R.id.fl_toolbar_pin_cart_item_count);
        imgToolbarItemCountBackground = (ImageView) findViewById(R.id.img_toolbar_pin_cart_item_count_background);
        lrToolbarCart = (LayoutRipple) findViewById(R.id.lr_toolbar_cart);
        lrToolbarWishList = (LayoutRipple) findViewById(R.id.lr_toolbar_wish_list);
        lrShare = (LayoutRipple) findViewById(R.id.lr_product_share_collection);
        lrToolbarPinCart = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_cart);
        lrToolbarPinBack = (LayoutRipple) findViewById(R.id.lr_toolbar_pin_search_back);
        lrProductGridList = (LayoutRipple) findViewById(R.id.lr_product_grid_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_product);
        recyclerViewCategory = (RecyclerView) findViewById(R.id.recycler_view_manufacturer_category);
        llProductBottomLayout = (LinearLayout) findViewById(R.id.ll_filter_bottom_layout);
        llProgressbarMain = (LinearLayout) findViewById(R.id.ll_progressbar_main);
        tvNoDataFound = (TextView) findViewById(R.id.tv_no_data_found_button_text);
        llNoDataFound = (LinearLayout) findViewById(R.id.ll_no_data_found_main);
        imgProductGrid = (ImageView) findViewById(R.id.img_product_grid_list);
    }

    /**
     * Builds a new adapter rather than reusing the current one, because the mode is fixed when the
     * adapter is created: 1 goes with the grid layout manager and 0 with the linear one. The
     * layoutManager field is replaced in both branches, so it always holds the manager that is
     * currently attached.
     */
    @Override
    public void onListGridChangeListener() {
        if (isGridLayout) {
            mAdapter = new ProductListAdapter(mActivity, null, productList, 0, 1);
            layoutManager = LayoutManagerUtils.setGridLayoutManager(mActivity, recyclerView, true);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter = new ProductListAdapter(mActivity, null, productList, 0, 0);
            layoutManager = LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerView);
            recyclerView.setAdapter(mAdapter);
        }
    }

}
