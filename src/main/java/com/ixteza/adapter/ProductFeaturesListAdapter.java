/*
 * Creates one-line rows for product feature names. The constructor stores the feature list, the
 * activity and a setTextColor flag in fields of ProductFeaturesBaseListAdapter. The holder looks
 * up only the feature name text view.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteza.R;
import com.ixteza.library.adapter.ProductFeaturesBaseListAdapter;
import com.ixteza.library.dto.ProductDTO;

import java.util.List;

/**
 * Adapter class for product features list.
 */

public class ProductFeaturesListAdapter extends ProductFeaturesBaseListAdapter {

    public ProductFeaturesListAdapter(Activity activity, List<ProductDTO.ProductFeature> productFeatureDataList, boolean setTextColor) {
        this.productFeatureDataList = productFeatureDataList;
        mActivity = activity;
        // The flag is only stored here; nothing in this class reads it.
        this.setTextColor = setTextColor;
    }

    @Override
    public ProductFeaturesBaseListAdapter.FeaturesBaseListViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_specification_features, parent, false);
        return new FeaturesListViewHolder(view);
    }

    public static class FeaturesListViewHolder extends ProductFeaturesBaseListAdapter.FeaturesBaseListViewHolder {

        public FeaturesListViewHolder(View itemView) {
            super(itemView);
            tvFeatureName = (TextView) itemView.findViewById(R.id.tv_product_specification_feature_name);
        }

    }
}
