/*
 * Shows the customer's saved addresses in a RecyclerView. onCreate binds the views, tints the back
 * icon with the stored text color and hands the views, with the add/edit and login activities, to
 * the base class. It then creates the adapter over the base class's customerAddressList and
 * attaches it with a linear layout manager. A row click selects a single address through the
 * adapter, and a delete request stores the address id and position before the delete is sent
 * through the base class's socket call.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixteza.adapter.CustomerAddressListAdapter;
import com.ixteza.library.CustomerAddressBaseListActivity;
import com.ixteza.library.adapter.CustomerAddressBaseListAdapter;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;

public class CustomerAddressListActivity extends CustomerAddressBaseListActivity implements CustomerAddressBaseListAdapter.CustomerAddressBaseViewHolder.ClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_customer_address_list);
            setIDs();
            ImageView imgCustomBack = (ImageView) findViewById(R.id.img_custom_back);
            // Uses the stored text color, falling back to the smoke-black color resource when none
            // has been saved.
            int iconColors = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorSmokeBlack));
            ThemeUtils.setImageColor(imgCustomBack, iconColors);
            initializeView(mAdapter, toolbar, lrBack, lrSave, lrCustomerAddressAdd, tvToolbarTitle, tvToolbarActionText, recyclerView, progressBarMainLayout, llNoDataFound, llBlurLayout, CustomerAddressAddEditActivity.class, LoginActivity.class);
            // The adapter receives this activity as its click listener, so row taps and delete
            // requests come back to the callbacks below.
            mAdapter = new CustomerAddressListAdapter(mActivity, customerAddressList, this, customerType);
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerView);
            recyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        lrBack = (LayoutRipple) findViewById(R.id.lr_toolbar_custom_back);
        lrSave = (LayoutRipple) findViewById(R.id.lr_toolbar_custom_save);
        tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_custom_name);
        tvToolbarActionText = (TextView) findViewById(R.id.tv_toolbar_action_text);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_customer_address);
        fabAddNewAddress = (FloatingActionButton) findViewById(R.id.fab_customer_address_add_new);
        progressBarMainLayout = (LinearLayout) findViewById(R.id.ll_progressbar_main);
        llNoDataFound = (LinearLayout) findViewById(R.id.ll_no_data_found_main);
        llBlurLayout = (LinearLayout) findViewById(R.id.ll_blur_layout);
    }

    @Override
    public void onItemClicked(int position) {
        // Delegates to the adapter so that only the tapped address stays selected.
        mAdapter.singleSelection(position);
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onDeleteAddress(int position, String mAddressId) {
        try {
            // addressId and position are stored before the call, so they are set when the delete
            // request runs.
            addressId = mAddressId;
            // Qualified with the activity because the parameter has the same name as the inherited
            // field.
            CustomerAddressListActivity.this.position = position;
            callSocketAsyncUtils("address", ":delete");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
