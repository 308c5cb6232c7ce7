/*
 * Supplies the concrete layouts and view lookups for a category list built on
 * CategoryBaseListAdapter. The constructor fills inherited fields. When view holders are created,
 * the adapterType string picks between a compact home layout and a full list layout, and each has
 * its own CategoryViewHolder constructor. The adapter registers itself as the sub-category
 * callback, which it leaves empty.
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
import com.ixteza.library.adapter.CategoryBaseListAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public class CategoryListAdapter extends CategoryBaseListAdapter implements CategoryBaseListAdapter.SubCategoryAdapterSet{

    public CategoryListAdapter(Activity mActivity, List<CategoryDTO> categoryDataList, String adapterType, CategoryBaseViewHolder.ClickListener clickListener) {
        // categoryDataList is written through the class name, so it is static. Every instance
        // shares one list, and building a new adapter replaces the list seen by older ones.
        CategoryListAdapter.categoryDataList = categoryDataList;
        this.mActivity = mActivity;
        this.adapterType = adapterType;
        this.clickListener = clickListener;
        // The base class receives the detail screen as a Class value in an inherited field, rather
        // than naming the activity itself.
        CategoryDetailActivity = CategoryDetailActivity.class;
        subCategoryAdapterSet = this;
    }

    public static class CategoryViewHolder extends CategoryBaseViewHolder{

        public CategoryViewHolder(View view, String adapterType) {
            super(view,adapterType);
            tvCategoryName = (TextView) view.findViewById(R.id.tv_home_category_name);
            imgCategory = (ImageView) view.findViewById(R.id.img_home_category);
        }

        /**
         * Full-list holder: unlike the home holder, it wires the click listener and also finds the
         * no-image placeholder views.
         */
        public CategoryViewHolder(View view, ClickListener listener){
            super(view, listener);
            this.listener = listener;
            tvCategoryName = (TextView) view.findViewById(R.id.tv_category_name);
            imgCategory = (ImageView) view.findViewById(R.id.img_category);
            imgNoImageFound = (ImageView) view.findViewById(R.id.img_no_iamge_found);
            llNoImageLayout = (LinearLayout) view.findViewById(R.id.ll_no_image_found_main);
        }
    }
    @Override
    public CategoryBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // adapterType must not be null, because equals is called on it. Any value other than the
        // exact home horizontal key, a typo included, falls through to the full list layout with
        // click handling.
        if(adapterType.equals("category_home_horizontal_adapter")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_home_list, parent, false);
            return new CategoryViewHolder(view,adapterType);
        }
        else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_list, parent, false);
            return new CategoryViewHolder(view,clickListener);
        }

    }
    /**
     * Left empty, so registering this adapter as the sub-category callback has no effect on
     * binding.
     */
    @Override
    public void onSubCategoryAdapterSet(CategoryBaseViewHolder holder, CategoryDTO data) {

    }
}
