/*
 * Shows collections in a vertical list with pull-to-refresh and an empty-state view, leaving
 * loading to CollectionBaseListFragment. The widget fields it fills belong to the base class.
 * After registering itself as adapterSetListener, it relies on the base to call onSetAdapter
 * whenever collectionList changes.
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
import com.ixteza.adapter.CollectionListAdapter;
import com.ixteza.library.fragment.CollectionBaseListFragment;
import com.ixteza.library.utils.LayoutManagerUtils;

/**
 * Collection List Fragment
 */
public class CollectionListFragment extends CollectionBaseListFragment implements CollectionBaseListFragment.AdapterSetListener {
    private CollectionListAdapter mAdapter;

    @Nullable
    @Override
    public View CollectionCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure is printed and the possibly partial view is returned.
        try {
            view = inflater.inflate(R.layout.fragment_collection_list, container, false);

            setIDs(view);

            adapterSetListener = this;

            initializeView(view, recyclerView, llNoDataFound, swipeRefreshLayout);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Also hides the activity's ll_filter_bottom_layout, which must exist in the hosting activity.
     */
    private void setIDs(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_collection);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout_collection);
        llNoDataFound = (LinearLayout) view.findViewById(R.id.ll_no_data_found_main);

        View llBackToTop = getActivity().findViewById(R.id.ll_filter_bottom_layout);
        llBackToTop.setVisibility(View.GONE);
    }

    @Override
    public LinearLayoutManager onSetAdapter() {
        if (isLazyLoad && mAdapter != null)
            mAdapter.notifyDataSetChanged();
        else {
            mAdapter = new CollectionListAdapter(getActivity(), getActivity(), collectionList, "collection_fragment_adapter");
            layoutManager = LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerView);
            recyclerView.setAdapter(mAdapter);
        }
        return layoutManager;
    }
}
