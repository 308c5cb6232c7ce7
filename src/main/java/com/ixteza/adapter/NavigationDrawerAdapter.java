/*
 * Supplies the drawer menu rows for NavigationDrawerBaseAdapter. The constructor stores the menu
 * entries, the activity and the click listener. Each row inflates one layout whose ripple
 * container and label are found once in NavigationViewHolder, which also receives that listener.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteza.R;
import com.ixteza.library.adapter.NavigationDrawerBaseAdapter;
import com.ixteza.library.dto.NavigationDTO;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

public class NavigationDrawerAdapter extends NavigationDrawerBaseAdapter {

    public NavigationDrawerAdapter(Activity mActivity, List<NavigationDTO> navigationList, NavigationBaseViewHolder.ClickListener clickListener) {
        this.navigationList = navigationList;
        this.mActivity = mActivity;
        this.clickListener = clickListener;
    }

    @Override
    public NavigationBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_menu, parent, false);
        // The listener stored in the constructor is handed to each holder, so all rows share one
        // listener instance.
        return new NavigationViewHolder(view, clickListener);
    }

    public  static class NavigationViewHolder extends NavigationBaseViewHolder{

        public NavigationViewHolder(View view, ClickListener clickListener) {
            super(view,clickListener);

            // The ripple container is cast to the library LayoutRipple type, so the layout must
            // declare that view class for this id.
            lrNavigationItem = (LayoutRipple) view.findViewById(R.id.lr_navigation_item);
            tvNavigationText = (TextView) view.findViewById(R.id.tv_navigation_text);
        }
    }

}
