/*
 * Builds rows for a category slug list on CategoryBaseSlugListAdapter. This subclass supplies the
 * category list, the host activity, the category detail screen class and one row layout. Every row
 * uses the same variant layout and holder, whatever viewType is.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixteza.CategoryDetailActivity;
import com.ixteza.R;
import com.ixteza.library.adapter.CategoryBaseSlugListAdapter;
import com.ixteza.library.dto.CategoryDTO;
import com.ixteza.library.dto.MediaFileDTO;

import java.util.List;

public class CategorySlugListAdapter extends CategoryBaseSlugListAdapter {
    public CategorySlugListAdapter(Activity mActivity, List<CategoryDTO> categoryList) {
        this.categoryList = categoryList;
        this.mActivity = mActivity;
        // The detail screen is handed over as a Class value in an inherited field, not started
        // from this class.
        CategoryDetailActivity = CategoryDetailActivity.class;
    }

    @Override
    public CategoryBaseSlugViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // The variant item layout and its ids are shared with ManufacturerSlugListAdapter, so
        // changes to them affect both lists.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variant_list, parent, false);
        return new CategorySlugViewHolder(view);
    }

    public  static class CategorySlugViewHolder extends CategoryBaseSlugViewHolder{

        public CategorySlugViewHolder(View view) {
            super(view);

            tvName = (TextView) view
                    .findViewById(R.id.tv_variant_name);
            cardView = (CardView) view.findViewById(R.id.card_variant_list);
        }
        public interface ClickListener {
            void onItemClicked(MediaFileDTO mediaFileData);
        }
    }
}
