/*
 * Shows notifications in a vertical list. The base class fills notificationList and calls
 * onNotificationSetListener, which builds the adapter and attaches it with a linear layout
 * manager.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.adapter.NotificationListAdapter;
import com.ixteza.library.NotificationBaseListActivity;
import com.ixteza.library.utils.LayoutManagerUtils;

public class NotificationListActivity extends NotificationBaseListActivity implements NotificationBaseListActivity.NotificationSetListener {
    private Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Set before super.onCreate, so mActivity is already non-null for anything that runs
            // from the base onCreate onward.
            mActivity = this;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_notification);
            setIDs();
            notificationSetListener = this;
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setIDs() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_notification);
    }

    /**
     * A new adapter is made over notificationList on each call, so calling it again shows the list
     * as it is at that moment.
     */
    @Override
    public void onNotificationSetListener() {
        try {
            NotificationListAdapter notificationListAdapter = new NotificationListAdapter(this, notificationList);
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerView);
            recyclerView.setAdapter(notificationListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
