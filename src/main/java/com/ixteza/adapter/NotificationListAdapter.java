/*
 * Supplies notification rows for NotificationBaseListAdapter. Each row inflates one layout, and
 * NotificationListViewHolder finds its title, subtitle and image once. The constructor stores the
 * list and the activity. It also hands the base class three screens as Class values: splash,
 * category detail and collection detail.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteza.CategoryDetailActivity;
import com.ixteza.CollectionDetailActivity;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.library.adapter.NotificationBaseListAdapter;
import com.ixteza.library.dto.NotificationDTO;

import java.util.List;

public class NotificationListAdapter extends NotificationBaseListAdapter {
    public NotificationListAdapter(Activity activity, List<NotificationDTO> notificationList) {
        this.notificationList = notificationList;
        this.mActivity = activity;
        // This class only assigns these three Class fields and never reads them; their use lies in
        // the base adapter.
        SplashClass = SplashActivity.class;
        CategoryDetailClass = CategoryDetailActivity.class;
        CollectionDetailClass = CollectionDetailActivity.class;
    }

    @Override
    public NotificationBaseListViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationListViewHolder(view);
    }

    public static class NotificationListViewHolder extends NotificationBaseListViewHolder{
        public NotificationListViewHolder(View view) {
            super(view);

            tvNotificationTitle = (TextView) view
                    .findViewById(R.id.tv_notification_title);

            tvNotificationSubTitle = (TextView) view.findViewById(R.id.tv_notification_sub_title);

            imgNotification = (ImageView) view.findViewById(R.id.img_notification);
        }
    }
}
