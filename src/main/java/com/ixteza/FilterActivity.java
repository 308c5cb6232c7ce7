/*
 * Sets up the filter screen. It binds the filter-name and filter-value lists, the apply and clear
 * buttons, a price range slider with min and max price inputs, and the selected-filter views. Only
 * the two lists, the two buttons and the apply label are passed to the base class's
 * initializeView. The rest are assigned to inherited fields rather than passed as arguments.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.ixteza.library.FilterBaseActivity;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import io.apptik.widget.MultiSlider;

public class FilterActivity extends FilterBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_filter);
            setIDs();
            initializeView(recyclerViewFilterName, recyclerViewFilterValue, lrFilterApply, lrFilterClear, tvFilterApply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        recyclerViewFilterName = (RecyclerView) findViewById(R.id.recycler_view_filter_names);
        recyclerViewFilterValue = (RecyclerView) findViewById(R.id.recycler_view_filter_values);
        // The selected-filter list, the price slider and inputs, and the two layouts below are set
        // only as inherited fields.
        recyclerViewSelectedFilters = (RecyclerView) findViewById(R.id.recycler_view_selected_filters);
        lrFilterApply = (LayoutRipple) findViewById(R.id.lr_filter_apply);
        lrFilterClear = (LayoutRipple) findViewById(R.id.lr_filter_clear);
        tvFilterApply = (TextView) findViewById(R.id.tv_filter_apply);
        priceRangeBar = (MultiSlider) findViewById(R.id.range_slider_filter_price);
        etFilterMinPrice = (TextInputEditText) findViewById(R.id.et_filter_min_price);
        etFilterMaxPrice = (TextInputEditText) findViewById(R.id.et_customer_filter_max_price);
        llFilterSalePriceLayout = (LinearLayout) findViewById(R.id.ll_filter_sale_price_layout);
        llSelectedFilter = (LinearLayout) findViewById(R.id.ll_selected_filter);
    }
}
