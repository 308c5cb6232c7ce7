/*
 * Creates rows for groups of product specification attributes, each with a group name text and a
 * LinearLayout meant to hold that group's entries. ProductAttributeBaseAdapter supplies the rest
 * of the adapter around this layout choice.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.library.adapter.ProductAttributeBaseAdapter;
import com.ixteza.library.dto.ProductDTO;

import java.util.List;

/**
 * Adapter class for product attributes.
 */

public class ProductAttributeAdapter extends ProductAttributeBaseAdapter {

    public ProductAttributeAdapter(Activity activity, List<ProductDTO.ProductGroup> productAttributeDataList) {
        this.productAttributeDataList = productAttributeDataList;
        mActivity = activity;
    }

    @Override
    public ProductAttributeBaseAdapter.ProductAttributeBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_specifiction_attributes_list, parent, false);
        // Unlike the other adapters here, no click listener is passed, so these rows get no
        // callback from this class.
        return new ProductAttributeViewHolder(view);
    }

    /**
     * The row count is the size of the list given to the constructor. An empty list gives no rows,
     * and a null list throws NullPointerException here.
     */
    @Override
    public int getItemCount() {
        return productAttributeDataList.size();
    }

    public static class ProductAttributeViewHolder extends ProductAttributeBaseAdapter.ProductAttributeBaseViewHolder {
        public ProductAttributeViewHolder(View itemView) {
            super(itemView);
            tvAttributeGroupName = (TextView) itemView.findViewById(R.id.tv_product_specification_attribute_list_name);
            llAttributeList = (LinearLayout) itemView.findViewById(R.id.ll_product_specification_attribute_list);
        }
    }
}
