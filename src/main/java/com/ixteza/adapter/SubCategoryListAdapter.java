/*
 * Supplies subcategory rows to a RecyclerView by filling the fields and hooks of a library base
 * adapter. The constructor stores the data, and each created row gets a holder that looks up its
 * view references from the inflated layout.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.CategoryDetailActivity;
import com.ixteza.R;
import com.ixteza.library.adapter.SubCategoryBaseListAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public class SubCategoryListAdapter extends SubCategoryBaseListAdapter {


    /**
     * Constructor
     */
    public SubCategoryListAdapter(Activity activity, List<CategoryDTO> subcategorylist) {
        // Fields inherited from the base adapter are assigned directly. The list is kept as the
        // same reference the caller passed, and CategoryDetailActivity is the activity class
        // handed to the base.
        categoryDataList = subcategorylist;
        mActivity = activity;
        CategoryDetailClass = CategoryDetailActivity.class;
    }

    /**
     * Custom onCreateViewHolder
     */
    @Override
    public SubCategoryBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        // Inflating against the parent gives the row the RecyclerView's layout params, and false
        // leaves attaching the view to RecyclerView.
        layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_category_list, parent, false);
        // The one-argument holder is always used, so the subcategory ids apply whatever viewType
        // is.
        return new SubCategoryViewHolder(layoutView);
    }

    /**
     * Inner class for Holder object
     */
    public static class SubCategoryViewHolder extends SubCategoryBaseViewHolder {
        public SubCategoryViewHolder(View itemView) {
            super(itemView);

            tvCategoryName = itemView.findViewById(R.id.tv_category_name);
            imgCategory = itemView.findViewById(R.id.img_category);
            imgNoImageFound =  itemView.findViewById(R.id.img_no_iamge_found);
            llNoImageLayout =  itemView.findViewById(R.id.ll_no_image_found_main);
        }

        /**
         * Second binding that reads the collection ids plus a description view and sets no
         * no-image views.
         */
        public SubCategoryViewHolder(View itemView, String layoutName) {
            super(itemView, layoutName);

            tvCategoryName = itemView.findViewById(R.id.tv_collection_name);
            imgCategory = itemView.findViewById(R.id.img_collection);
            tvCategoryDescription = itemView.findViewById(R.id.tv_collection_description);
        }
    }
}
