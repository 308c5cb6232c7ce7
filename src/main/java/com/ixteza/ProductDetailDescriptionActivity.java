/*
 * Shows a product's description and specifications in two tabs under a header with the product
 * image, name, variant, sale and list prices, and discount. onCreate inflates the layout, finds
 * the views, creates one instance of each fragment and passes the views to the base class's
 * initializeView, which sets up the pager and tabs.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixteza.fragment.ProductDescriptionFragment;
import com.ixteza.fragment.ProductSpecificationFragment;
import com.ixteza.library.ProductDetailDescriptionBaseActivity;
import com.ixteza.library.views.TextView;

public class ProductDetailDescriptionActivity extends ProductDetailDescriptionBaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_product_description);
            setIDs();
            // Both fragments must be created before initializeView, because the base class uses
            // these fields when it builds the pager.
            ProductDescriptionFragmentClass = ProductDescriptionFragment.newInstance();
            ProductSpecificationFragmentClass = ProductSpecificationFragment.newInstance();
            // The view pager and the tab layout are passed together so the base class can link the
            // tabs to the pages.
            initializeView(viewPager, tabLayout, imgBack, imgProductImage, tvProductName, tvProductVariant, tvProductSellPrice, tvProductListPrice, tvProductDiscount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after setContentView. The back arrow is a plain ImageView here rather than a ripple
     * layout.
     */
    private void setIDs() {
        viewPager = (ViewPager) findViewById(R.id.pager_product_description);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_description);
        imgBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgProductImage = (ImageView) findViewById(R.id.img_product_description);
        tvProductName = (TextView) findViewById(R.id.tv_product_description_name);
        tvProductVariant = (TextView) findViewById(R.id.tv_product_description_variant);
        tvProductSellPrice = (TextView) findViewById(R.id.tv_product_description_sale_price);
        tvProductListPrice = (TextView) findViewById(R.id.tv_product_description_list_price);
        tvProductDiscount = (TextView) findViewById(R.id.tv_product_description_discount);
    }
}
