/*
 * Shows categories in a two-column grid with pull-to-refresh and an empty-state view, leaving data
 * loading to CategoryBaseListFragment. The fragment inflates its layout, finds its widgets,
 * registers itself as the adapter listener and hands the widgets to initializeView. The base class
 * then calls onCategoryAdapterSet to build the adapter or to refresh it, and receives the layout
 * manager in return.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixteza.R;
import com.ixteza.adapter.CategoryListAdapter;
import com.ixteza.library.fragment.CategoryBaseListFragment;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.views.TextView;

/**
 * Category List Fragment
 */
public class CategoryListFragment extends CategoryBaseListFragment implements CategoryBaseListFragment.CategoryAdapterSetListener {

    private RecyclerView recyclerView;
    private LinearLayout llNoDataFound;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CategoryListAdapter mAdapter;
    private TextView tvNoDataFound;
    private View view;

    @Nullable
    @Override
    public View CategoryCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_category_list, container, false);

            setIDs(view);

            // Set before initializeView, so the listener is already in place when the base class
            // starts using the views.
            categoryAdapterSetListener = this;

            initializeView(view, recyclerView, llNoDataFound, tvNoDataFound, swipeRefreshLayout, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Besides binding this fragment's widgets, it hides ll_filter_bottom_layout in the hosting
     * activity. That view must exist there, or the call throws and setup stops.
     */
    private void setIDs(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_category);

        llNoDataFound = (LinearLayout) view.findViewById(R.id.ll_no_data_found_main);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_category);
        tvNoDataFound = (TextView) view.findViewById(R.id.tv_no_data_found_button_text);

        LinearLayout llBackToTop = (LinearLayout) getActivity().findViewById(R.id.ll_filter_bottom_layout);
        llBackToTop.setVisibility(View.GONE);
    }

    @Override
    public LinearLayoutManager onCategoryAdapterSet(boolean isNotifyData) {
        if (!isNotifyData) {
            mAdapter = new CategoryListAdapter(getActivity(), categoryList, "category_fragment_adapter", null);
            layoutManager = LayoutManagerUtils.setGridLayoutManager(getActivity(), recyclerView, 2);
            // Set adapter
            recyclerView.setAdapter(mAdapter);
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        return layoutManager;
    }

}
