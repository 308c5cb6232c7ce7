/*
 * Supplies the manufacturer row for ManufacturerBaseListAdapter. The constructor stores the list,
 * the activity and the manufacturer detail screen class in inherited fields, and every row
 * inflates one layout. ManufacturerViewHolder looks up the name, website and image views plus the
 * tvTextDrawable text view and its llTextDrawable container.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixteza.ManufacturerDetailActivity;
import com.ixteza.R;
import com.ixteza.library.adapter.ManufacturerBaseListAdapter;
import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public class ManufacturerListAdapter extends ManufacturerBaseListAdapter{

    public ManufacturerListAdapter(Activity mActivity, List<ManufacturerDTO> manufacturerDataList) {
        this.manufacturerDataList = manufacturerDataList;
        this.mActivity = mActivity;
        // The base class gets the detail screen as a Class value rather than referring to the
        // activity itself.
        ManufacturerDetailClass = ManufacturerDetailActivity.class;
    }

    @Override
    public ManufacturerBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manufacturer_list, parent, false);
        // Every viewType maps to the same layout and holder type.
        return new ManufacturerViewHolder(view);
    }

    public static class ManufacturerViewHolder extends ManufacturerBaseViewHolder{

        public ManufacturerViewHolder(View view) {
            super(view);

            tvName = (TextView) view
                    .findViewById(R.id.tv_manufacturer_name);
            tvWebsite = (TextView) view
                    .findViewById(R.id.tv_manufacturer_website);
            imgManufacturerImage = (ImageView) view
                    .findViewById(R.id.img_manufacturer_image);
            tvTextDrawable = (TextView) view.findViewById(R.id.tv_text_drawable);
            llTextDrawable = (LinearLayout) view.findViewById(R.id.ll_text_drawable);
        }
    }


}
