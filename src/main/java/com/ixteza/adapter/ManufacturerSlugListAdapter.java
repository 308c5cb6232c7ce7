/*
 * Supplies rows for a manufacturer slug list on ManufacturerSlugBaseListAdapter. It reuses the
 * variant item layout, with one name text and one card per row.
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
import com.ixteza.library.adapter.ManufacturerSlugBaseListAdapter;
import com.ixteza.library.dto.ManufacturerDTO;

import java.util.List;

public class ManufacturerSlugListAdapter extends ManufacturerSlugBaseListAdapter {

    public ManufacturerSlugListAdapter(Activity mActivity, List<ManufacturerDTO> manufacturerDataList) {
        this.manufacturerDataList = manufacturerDataList;
        this.mActivity = mActivity;
        // The base class receives CategoryDetailActivity here, not a manufacturer screen. Whatever
        // the base does with CategoryDetailClass therefore applies to manufacturer rows.
        CategoryDetailClass = CategoryDetailActivity.class;
    }

    @Override
    public ManufacturerSlugBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // This uses the same layout and ids as CategorySlugListAdapter, so edits to
        // item_variant_list affect both lists.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_variant_list, parent, false);
        return new ManufacturerSlugViewHolder(view);
    }

    public  static class ManufacturerSlugViewHolder extends ManufacturerSlugBaseViewHolder{

        public ManufacturerSlugViewHolder(View view) {
            super(view);

            tvName = (TextView) view
                    .findViewById(R.id.tv_variant_name);
            cardView = (CardView) view.findViewById(R.id.card_variant_list);
        }
    }

}
