/*
 * Shows a product's key features and attributes in two recycler views. On creation it binds the
 * views, registers itself as the AdapterSetListener and then calls the inherited bindViews. Each
 * callback builds an adapter over its inherited list and attaches it with a linear layout manager.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixteza.R;
import com.ixteza.adapter.ProductAttributeAdapter;
import com.ixteza.adapter.ProductFeaturesListAdapter;
import com.ixteza.library.fragment.ProductSpecificationBaseFragment;
import com.ixteza.library.utils.LayoutManagerUtils;

public class ProductSpecificationFragment extends ProductSpecificationBaseFragment implements ProductSpecificationBaseFragment.AdapterSetListener {

    @Override
    @Nullable
    public View ProductSpecificationCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception is printed and view is returned, possibly null if inflation failed.
        try {
            view = inflater.inflate(R.layout.fragment_specification, container, false);
            setIDs(view);
            // Registered before bindViews so adapter callbacks made during binding reach this
            // fragment.
            adapterSetListener = this;
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public static ProductSpecificationFragment newInstance() {
        return new ProductSpecificationFragment();
    }

    private void setIDs(View view) {
        recyclerViewFeature = view.findViewById(R.id.rv_product_specification_key_features);
        recyclerViewAttributes = view.findViewById(R.id.rv_product_specification_attributes);
        tvKeyFeatures = view.findViewById(R.id.tv_product_specification_key_features);
        llNoDataFound = view.findViewById(R.id.ll_no_data_found_main);
    }

    @Override
    public void onFeatureAdapterSet() {
        ProductFeaturesListAdapter productFeaturesListAdapter = new ProductFeaturesListAdapter(getActivity(), productFeatureList, true);
        LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerViewFeature);
        recyclerViewFeature.setAdapter(productFeaturesListAdapter);
    }

    @Override
    public void onAttributeAdapterSet() {
        ProductAttributeAdapter productAttributeAdapter = new ProductAttributeAdapter(getActivity(), productAttributeDataList);
        LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerViewAttributes);
        recyclerViewAttributes.setAdapter(productAttributeAdapter);
    }
}
