/*
 * Shows the signed-in user's orders in a vertical list. onCreate inflates the layout, finds the
 * list and the empty-state views, registers itself as the adapter callback and hands those views
 * to the base class. The base class fills ordersList and then calls onAdapterSetListener to attach
 * the adapter.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.adapter.MyOrderListAdapter;
import com.ixteza.library.MyOrdersBaseActivity;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.views.TextView;

public class MyOrdersActivity extends MyOrdersBaseActivity implements MyOrdersBaseActivity.AdapterSetListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_my_order);
            setIDs();
            // Set before initializeView so the base class can call back as soon as it has loaded
            // the orders.
            adapterSetListener = this;
            initializeView(recyclerView, llNoDataFound, imgNoDataFound, tvNoDataFoundTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setIDs() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_my_order);
        llNoDataFound = (LinearLayout) findViewById(R.id.ll_no_data_found_main);
        imgNoDataFound = (ImageView) findViewById(R.id.img_no_data_found);
        tvNoDataFoundTitle = (TextView) findViewById(R.id.tv_no_data_found_title);
    }

    /**
     * Creates a new adapter over the current ordersList each time it is called, with the mode
     * value 2, and attaches it with a linear layout manager. Any failure is printed and the list
     * is left as it was.
     */
    @Override
    public void onAdapterSetListener() {
        try {
            MyOrderListAdapter myOrderListAdapter = new MyOrderListAdapter(MyOrdersActivity.this, 2, ordersList);
            LayoutManagerUtils.setLinerLayoutManager(this, recyclerView);
            recyclerView.setAdapter(myOrderListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
