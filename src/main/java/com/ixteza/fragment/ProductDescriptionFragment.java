/*
 * Shows a product's description by inflating the description layout, binding the inherited web
 * view field and then calling the inherited bindViews; any exception here reaches the caller.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixteza.R;
import com.ixteza.library.fragment.ProductDescriptionBaseFragment;
import com.ixteza.library.helper.Constants;

public class ProductDescriptionFragment extends ProductDescriptionBaseFragment implements Constants {

    public static ProductDescriptionFragment newInstance() {
        return new ProductDescriptionFragment();
    }

    @Override
    @Nullable
    public View ProductDescriptionCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_detail_description, container, false);
        // Must precede bindViews so webViewProductDescription is set when bindViews runs.
        setIDs(view);
        bindViews();
        return view;
    }

    private void setIDs(View view) {
        webViewProductDescription = view.findViewById(R.id.webview_product_detail_description);
    }
}
