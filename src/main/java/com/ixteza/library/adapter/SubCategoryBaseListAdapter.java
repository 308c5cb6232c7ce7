/*
 * Shows a list of categories in a RecyclerView and opens a detail screen when a row is tapped.
 * Subclasses inflate each row and build its holder. The base class then fills in the name and
 * image and attaches the click handler. The list is static, so every instance reads the same
 * entries. mActivity and CategoryDetailClass must be assigned before rows are bound or clicked.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class SubCategoryBaseListAdapter extends RecyclerView.Adapter<SubCategoryBaseListAdapter.SubCategoryBaseViewHolder> implements Constants {


    /**
     * Both getItemCount and onBindViewHolder read this list, so its size decides how many rows
     * exist and each position indexes it directly.
     */
    public static List<CategoryDTO> categoryDataList = new ArrayList<>();
    public Activity mActivity;
    /**
     * The Activity class started by a row click; it receives the category's slug and DTO as
     * extras.
     */
    public Class CategoryDetailClass;
    public boolean animationsLocked = false;

    public SubCategoryBaseListAdapter() {
    }

    @Override
    public SubCategoryBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    /**
     * The holder constructors assign none of the view fields, so the subclass must set
     * tvCategoryName and imgCategory here or binding fails.
     */
    public abstract SubCategoryBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);


    @Override
    public void onBindViewHolder(SubCategoryBaseViewHolder holder, int position) {
        // Any failure here, such as a position past the list's end, is only logged. The recycled
        // row then keeps its previous text, image and click listener.
        try {
            final CategoryDTO categoryData = categoryDataList.get(position);

            StoreSharedPreference.init(mActivity);

            try {
                holder.tvCategoryName.setText(categoryData.getmCategoryName());
            } catch (Exception e) {
                // A failed name lookup clears the text, so a recycled row does not keep the name
                // of the category it showed before.
                holder.tvCategoryName.setText("");
            }

            try {
                MediaFileDTO mediaFileDTO = categoryData.getmCategoryImage();
                // If the category has no image DTO, or loading throws, the row gets the theme's
                // error image instead of a stale one.
                CloudinaryImageSetUtils.setImageUrl(mActivity, holder.imgCategory, mediaFileDTO.getmMediaFileID(), mediaFileDTO.getmMediaStore(), mediaFileDTO.getmMediaUrl(), 700, 0);
            } catch (Exception e) {
                e.printStackTrace();
                ThemeUtils.ErrorImage(holder.imgCategory);
            }

            // categoryData is captured per bind, so each row's listener opens the category that
            // was bound to it, not the one at the current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, CategoryDetailClass);
                    intent.putExtra("category_slug", categoryData.getmCategorySlug());
                    intent.putExtra("category_products", categoryData);
                    intent.putExtra("category_type", "category_type_main");
                    mActivity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locks or unlocks the animations on this {@link RecyclerView.Adapter}
     *
     * @param animationsLocked set to {@code true} to lock the animations
     */
    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }


    @Override
    public int getItemCount() {
        return categoryDataList.size();
    }

    /**
     * The view fields are public and start as null; the subclass that builds the holder fills them
     * in.
     */
    public static abstract class SubCategoryBaseViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCategoryName, tvCategoryDescription;
        public ImageView imgCategory, imgNoImageFound;
        public LinearLayout llNoImageLayout;

        public SubCategoryBaseViewHolder(View itemView) {
            super(itemView);
        }

        public SubCategoryBaseViewHolder(View itemView, String layoutType) {
            super(itemView);
        }

    }
}
