/*
 * Shows the manufacturer list. It inflates its layout, finds the recycler view, the empty-state
 * layout and the swipe-refresh layout, and wraps the inherited manufacturerList in a
 * ManufacturerListAdapter. It then hands all of these to the inherited initializeView.
 */
package com.ixteza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixteza.R;
import com.ixteza.adapter.ManufacturerListAdapter;
import com.ixteza.library.fragment.ManufacturerBaseListFragment;

public class ManufacturerListFragment extends ManufacturerBaseListFragment {

    private RecyclerView recyclerView;
    private View view;
    private LinearLayout llNoDataFound;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    @Nullable
    public View ManufacturerCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An exception anywhere is printed and the method returns view, which is null if inflation
        // itself failed.
        try {
            view = inflater.inflate(R.layout.fragment_manufacturer_list, container, false);
            setIDs(view);
            // The adapter gets whatever manufacturerList object the base class holds at this
            // moment.
            ManufacturerListAdapter adapter = new ManufacturerListAdapter(getActivity(), manufacturerList);
            // setIDs must run first, otherwise the recycler, empty-state and refresh views passed
            // here would be null.
            initializeView(view, adapter, recyclerView, llNoDataFound, swipeRefreshLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setIDs(View view) {
        recyclerView = view.findViewById(R.id.recycler_view_manufacturer);
        llNoDataFound = view.findViewById(R.id.ll_no_data_found_main);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_manufacturer);
    }

}
