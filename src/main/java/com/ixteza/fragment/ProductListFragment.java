/*
 * Shows products in either a list or a grid, switching through the ListGridChangeListener
 * callback. On creation it binds views from its own layout and from the hosting activity, then
 * registers itself as the listener. It then hands everything, including FilterActivity, to the
 * inherited initializeView. Each callback either refreshes the existing adapter or rebuilds the
 * adapter and layout manager for the current isGridLayout value.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixteza.FilterActivity;
import com.ixteza.R;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.library.fragment.ProductBaseListFragment;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.StoreSharedPreference;

public class ProductListFragment extends ProductBaseListFragment implements ProductBaseListFragment.ListGridChangeListener {
    private View view;
    private ProductListAdapter mAdapter;

    @Override
    public void onListGridChangeListener(boolean isRefresh) {
        if (isRefresh && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (isGridLayout) {
            // The last adapter argument is 1 in grid mode and 0 in list mode; the other arguments
            // are the same in both branches.
            mAdapter = new ProductListAdapter(getActivity(), view, productList, 0, 1);
            layoutManager = LayoutManagerUtils.setGridLayoutManager(getActivity(), recyclerView, true);
        } else {
            mAdapter = new ProductListAdapter(getActivity(), view, productList, 0, 0);
            layoutManager = LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerView);
        }
        // The adapter is attached after the layout manager for the chosen mode has been applied.
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    @Nullable
    public View ProductCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_product_list, container, false);
            setIDs(view);
            // Set before initializeView so a layout change triggered during setup reaches
            // onListGridChangeListener.
            listGridChangeListener = this;
            initializeView(view, recyclerView, llNoDataFound, llProductBottomLayout, imgProductGrid, tvNoDataFound, tvFilterTotalItem, lrProductGridList, appbarLayout, flFilterItemCount, swipeRefreshLayout, savedInstanceState, FilterActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setIDs(View view) {
        recyclerView = view.findViewById(R.id.recycler_view_product);
        llNoDataFound = view.findViewById(R.id.ll_no_data_found_main);
        tvNoDataFound = view.findViewById(R.id.tv_no_data_found_button_text);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_product);
        // These views are looked up in the hosting activity, not the fragment layout, so the
        // activity must contain them and getActivity() must be non-null. Otherwise the exception
        // is caught in ProductCustomFragmentView.
        lrProductGridList = getActivity().findViewById(R.id.lr_product_grid_list);
        llProductBottomLayout = getActivity().findViewById(R.id.ll_filter_bottom_layout);
        imgProductGrid = getActivity().findViewById(R.id.img_product_grid_list);
        appbarLayout = getActivity().findViewById(R.id.appbar);
        flFilterItemCount = getActivity().findViewById(R.id.fl_filter_item_count);
        tvFilterTotalItem = getActivity().findViewById(R.id.tv_filter_total_item);
        // With no stored value the default slide-navigation theme applies. Only an exact match on
        // the bottom-navigation value changes the bottom layout's gravity.
        if (StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view").equals("theme_bottom_navigation_view"))
            llProductBottomLayout.setGravity(1);
    }
}
