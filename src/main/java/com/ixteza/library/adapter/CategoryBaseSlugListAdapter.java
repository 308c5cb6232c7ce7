/*
 * Binds categories into simple card rows showing each name, leaving row creation to
 * CustomOnCreateViewHolder in a subclass. Each bind sets the text and card colours from ThemeUtils
 * and a fixed colour resource, then attaches a card tap that opens the CategoryDetailActivity
 * class with the category slug and the type category_type_slider.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryBaseSlugListAdapter extends SelectableAdapter<CategoryBaseSlugListAdapter.CategoryBaseSlugViewHolder> implements Constants {

    public Activity mActivity;
    /**
     * Starts empty; callers replace or fill it before the items are counted and bound.
     */
    public List<CategoryDTO> categoryList = new ArrayList<CategoryDTO>();
    public Class CategoryDetailActivity;

    public abstract CategoryBaseSlugViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewtype);

    @NonNull
    @Override
    public CategoryBaseSlugViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryBaseSlugViewHolder holder, int position) {
        // Errors during a bind only print a stack trace, leaving the row partly set.
        try {
            final CategoryDTO categoryData = categoryList.get(position);

            {

                // Forces the row visible on every bind, since a reused holder keeps whatever
                // visibility it had.
                holder.itemView.setVisibility(View.VISIBLE);

                // Appending an empty string turns a null name into the text null instead of
                // throwing.
                holder.tvName.setText(categoryData.getmCategoryName()+"");

                ThemeUtils.init(mActivity);

                holder.tvName.setTextColor(ThemeUtils.getPrimaryTextColor());
                holder.cardView.setCardBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayShadd2));

                // Only the card takes the tap, not the whole item view, and the slug comes from
                // the category captured at bind time.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, CategoryDetailActivity);
                        intent.putExtra("category_type", "category_type_slider");
                        intent.putExtra("category_slug", categoryData.getmCategorySlug());
                        mActivity.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Subclasses assign tvName and cardView after calling the constructor; both are used on every
     * bind.
     */
    public static abstract class CategoryBaseSlugViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public CardView cardView;

        public CategoryBaseSlugViewHolder(View itemView) {
            super(itemView);
        }
        public interface ClickListener {
            void onItemClicked(MediaFileDTO mediaFileDTO);
        }
    }
}
