/*
 * Binds navigation drawer entries and styles each one by the stored app theme and by the adapter's
 * selection state. Subclasses create the holder and assign its views, and they set navigationList,
 * mActivity and clickListener. The ripple on each item reports its tap through clickListener.
 * Theme 0 only colours the text and the background, while theme 1 also handles dividers, icons and
 * entries that need a login.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.NavigationDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationDrawerBaseAdapter extends SelectableAdapter<NavigationDrawerBaseAdapter.NavigationBaseViewHolder> implements Constants {

    public List<NavigationDTO> navigationList = new ArrayList<>();
    public Activity mActivity;
    /**
     * Receives the taps reported by every row's ripple.
     */
    public NavigationBaseViewHolder.ClickListener clickListener;

    public abstract NavigationBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public NavigationBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NavigationBaseViewHolder vh ;
            vh = CustomOnCreateViewHolder(parent,
                    viewType);
          return vh;
    }

    @Override
    public void onBindViewHolder(final NavigationBaseViewHolder holder, int position) {

        try {
            // Both helpers are initialised with the activity on every bind, before any stored
            // value is read.
            StoreSharedPreference.init(mActivity);
            ThemeUtils.init(mActivity);
            final NavigationDTO navigationDTO = navigationList.get(position);
            holder.tvNavigationText.setText(navigationDTO.getNavigationMenu());

            // For values other than 0 and 1, only the text is set, so colours and visibility stay
            // as the recycled holder last had them.
            switch (StoreSharedPreference.getInt("pref_app_theme", 0)) {
                case 0:
                    if (isSelected(position)) {
                        int pos = StoreSharedPreference.getInt("pref_color_button_string", mActivity.getResources().getColor((R.color.colorAccent)));
                        // The selected colour is the stored button colour, with colorAccent as the
                        // fallback; a stored -1 is drawn as black instead.
                        holder.tvNavigationText.setTextColor(pos == -1 ? Color.BLACK : pos);

                    } else {
                        // Unselected rows get gray text on a white background, while selected rows
                        // keep whatever background they already had.
                        int pos = ContextCompat.getColor(mActivity, R.color.colorGrayShade1);
                        holder.lrNavigationItem.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.colorWhite));
                        holder.tvNavigationText.setTextColor(pos);
                    }

                    break;
                case 1:
                    // A divider entry shows only the divider view and hides the item layout, so
                    // the text and icon set below are not visible for it.
                    boolean isDivider = navigationDTO.isDivider();
                    holder.viewNavigation.setVisibility(isDivider?View.VISIBLE:View.GONE);
                    holder.lrNavigationItem.setVisibility(isDivider?View.GONE:View.VISIBLE);
                    holder.imgNavigationIcon.setImageBitmap(navigationDTO.getNavigationIcon());
                    holder.imgNavigationIcon.setVisibility(navigationDTO.isMenuIcon()?View.VISIBLE:View.GONE);
                    if (isSelected(position)) {
                        holder.tvNavigationText.setTextColor(StoreSharedPreference.getInt("pref_color_button_string", mActivity.getResources().getColor((R.color.colorAccent))));
                        ThemeUtils.setImageColor(holder.imgNavigationIcon, StoreSharedPreference.getInt("pref_color_button_string", mActivity.getResources().getColor((R.color.colorAccent))));
                    } else {
                        // While LoginStatus is false, unselected entries that need a login are
                        // drawn in colorTertiary. Once the user is logged in, they use the same
                        // gray as the other entries for both text and icon.
                        boolean ifLoginAccount = StoreSharedPreference.getBoolean("LoginStatus",false);
                        int color = ContextCompat.getColor(mActivity,(!ifLoginAccount && navigationDTO.isLoginRequired()?R.color.colorTertiary:R.color.colorGrayShade1));
                        holder.lrNavigationItem.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.colorWhite));
                        holder.tvNavigationText.setTextColor(color);
                        ThemeUtils.setImageColor(holder.imgNavigationIcon, color);
                    }
                    break;
                default:
                    break;
            }

            // The position is read when the ripple completes rather than at bind time, so the
            // reported index matches the row's current place in the adapter. clickListener must be
            // set by then.
            holder.lrNavigationItem.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    clickListener.onNavigationItemClicked(holder.getAdapterPosition());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // One row per entry, dividers included.
        return navigationList.size();
    }

    //**************************Holder*************************************//
    public static abstract class NavigationBaseViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llSubCategoryList;
        public RecyclerView recyclerViewSubcategory;
        public TextView tvNavigationText;
        public ImageView imgNavigationIcon;
        public ImageView imgCategoryDropDown;
        public ClickListener listener;
        public LayoutRipple lrNavigationItem;
        public View viewNavigation;

        // Click listener
        public interface ClickListener {
            void onNavigationItemClicked(int position);
        }

        public NavigationBaseViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            this.listener = listener;
        }
    }

}
