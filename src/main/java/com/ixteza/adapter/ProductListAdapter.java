/*
 * Builds product rows for lists and grids and can fill a related-products strip on a detail
 * screen. Each constructor stores the list, activity and adapter type, registers the adapter as
 * its own related-product listener and names ProductDetailsActivity as the details screen.
 * CustomOnCreateViewHolder picks a row layout from a stored component preference and the display
 * type. When the base class fires the related-product callback, a second adapter is built for
 * productRelatedList and handed to LayoutViewUtils together with the related-products RecyclerView
 * found under rootView.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.ProductDetailsActivity;
import com.ixteza.R;
import com.ixteza.library.adapter.ProductBaseListAdapter;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

/**
 * Adapter class for product list.
 */

public class ProductListAdapter extends ProductBaseListAdapter
        implements ProductBaseListAdapter.RelatedProductBaseAdapterSetListener {
    /**
     * This form leaves rootView null, so onRelatedProductBaseAdapterSetListener does nothing for
     * adapters made with it.
     */
    public ProductListAdapter(Activity activity, List<ProductDTO> productDataList, int adapterType) {
        this.productDataList = productDataList;
        mActivity = activity;
        this.adapterType = adapterType;
        relatedProductBaseAdapterSetListener = this;
        ProductDetailsClass = ProductDetailsActivity.class;
    }

    /**
     * Only this form sets llProductBottomLayout, which the related-product callback passes on to
     * LayoutViewUtils.
     */
    public ProductListAdapter(Activity activity, List<ProductDTO> productDataList, int adapterType, View rootView, LinearLayout llProductBottomLayout) {
        this.productDataList = productDataList;
        mActivity = activity;
        this.adapterType = adapterType;
        this.llProductBottomLayout = llProductBottomLayout;
        this.rootView = rootView;
        relatedProductBaseAdapterSetListener = this;
        ProductDetailsClass = ProductDetailsActivity.class;
    }

    /**
     * Reads the cart contents from CartDataBase once, here, and sets displayType. It leaves
     * llProductBottomLayout unset.
     */
    public ProductListAdapter(Activity activity, View rootView, List<ProductDTO> productDataList, int adapterType, int displayType) {
        this.productDataList = productDataList;
        mActivity = activity;
        this.rootView = rootView;
        this.adapterType = adapterType;
        this.displayType = displayType;
        productCartList = new CartDataBase(activity).getData();
        relatedProductBaseAdapterSetListener = this;
        ProductDetailsClass = ProductDetailsActivity.class;
    }

    @Override
    public ProductBaseListAdapter.ProductBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Layout choice: a stored component id of 0 gives item_product_grid, or item_product_list
        // when displayType is 0. A nonzero id C gives C plus one fixed offset for displayType 0
        // and C plus another otherwise; for example C = 3 with displayType 0 gives 3 + 2131493018.
        // If the preference read throws, layout keeps the value it held at that point.
        int layout = R.layout.item_product_grid;
        try {
            // componentId is a field, so the last value read stays on the adapter after this call.
            componentId = StoreSharedPreference.getInt("pref_product_component", 0);
            if (componentId != 0) {
                layout = displayType == 0 ? componentId + 2131493018 : componentId + 2131493011;
            } else if (displayType == 0)
                layout = R.layout.item_product_list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If inflating the chosen layout throws, the error is logged and rethrown with its cause.
        try {
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new ProductViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Unable to inflate product layout " + layout, e);
        }
    }

    @Override
    public void onRelatedProductBaseAdapterSetListener() {
        if (rootView != null) {
            // The nested adapter uses the three-argument constructor with type 2, so its rootView
            // is null and its own callback returns at once instead of building yet another
            // adapter.
            mAdapterRelatedProductList = new ProductListAdapter(mActivity, productRelatedList, 2);
            LayoutViewUtils.setProductHorizontalView(mActivity, productRelatedList, (RecyclerView) rootView.findViewById(R.id.rv_product_detail_related_product),
                    mAdapterRelatedProductList, true, llProductBottomLayout);
        }
    }

    public static class ProductViewHolder extends ProductBaseListAdapter.ProductBaseViewHolder {

        /**
         * Because the layout can vary, findViewById returns null for any id the inflated layout
         * lacks, leaving that field null.
         */
        public ProductViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_product_name);
            tvProductSellPrice = (TextView) view.findViewById(R.id.tv_product_sale_price);
            tvProductListPrice = (TextView) view.findViewById(R.id.tv_product_list_price);
            tvProductDiscount = (TextView) view.findViewById(R.id.tv_product_discount);
            imgProductMain = (ImageView) view.findViewById(R.id.img_product_main);
            imgRelatedProduct = (ImageView) view.findViewById(R.id.img_product_related_product);
            lrRelatedProduct = (LayoutRipple) view.findViewById(R.id.lr_product_related_product);
            lrWishList = (LayoutRipple) view.findViewById(R.id.lr_product_wishlist);
            imgWishlist = (ImageView) view.findViewById(R.id.img_product_wishlist);
            llProductMain = (LinearLayout) view.findViewById(R.id.ll_product_main);
            imgNoImageFound = (ImageView) view.findViewById(R.id.img_no_iamge_found);
            llNoImageLayout = (LinearLayout) view.findViewById(R.id.ll_no_image_found_main);
            tvProductVariant = (TextView) view.findViewById(R.id.tv_product_variant);
        }
    }
}
