/*
 * Base screen that shows notifications read from the local NotificationDataBase. A subclass calls
 * setContentView to apply the stored theme, assigns recyclerView and notificationSetListener, and
 * then calls bindViews. bindViews reloads notificationList on each call, then either shows the
 * list and refreshes its adapter, or puts a no-data layout into the list area.
 */
package com.ixteza.library;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.database.NotificationDataBase;
import com.ixteza.library.dto.NotificationDTO;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class NotificationBaseListActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public NotificationSetListener notificationSetListener;
    private Activity mActivity;
    private RecyclerView.Adapter notificationListAdapter;
    public List<NotificationDTO> notificationList = new ArrayList<>();


    @Override
    public void setContentView(int layoutResID) {
        // The theme is applied before the layout is inflated so the inflated views pick it up.
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * recyclerView and notificationSetListener must be assigned first; if either is null the
     * exception is caught and printed, and the list is not refreshed.
     */
    public void bindViews() {
        try {
            mActivity = this;

            //Used to set title for the bar
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_notification), false);

            // Replaces the list with a fresh database read each time, so calling bindViews again
            // picks up new rows.
            notificationList = new NotificationDataBase(this).getData();
            if (notificationList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                notificationSetListener.onNotificationSetListener();
                // The adapter is read after the listener runs, so the listener can attach it first
                // and it is refreshed in the same pass.
                notificationListAdapter = recyclerView.getAdapter();
                if (notificationListAdapter != null) {
                    notificationListAdapter.notifyDataSetChanged();
                }
            } else {
                // The dimension is truncated to whole pixels and used as both width and height of
                // the empty-state icon.
                int dim = (int) getResources().getDimension(R.dimen.dmn_dp_100);
                Utils.NoDataFoundLayout(this, dim, dim, R.drawable.ic_notifications, getString(R.string.label_notification_login_required), "", "", recyclerView, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface NotificationSetListener {
        void onNotificationSetListener();
    }

}
