/*
 * Binds a list of manufacturers into card rows that show each name and open a detail screen when
 * tapped. Subclasses inflate the row in CustomOnCreateViewHolder and must assign the holder's
 * tvName and cardView. They must also set manufacturerDataList, CategoryDetailClass and mActivity
 * before any bind, because onBindViewHolder reads all three.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ManufacturerSlugBaseListAdapter extends SelectableAdapter<ManufacturerSlugBaseListAdapter.ManufacturerSlugBaseViewHolder> implements Constants {
    public List<ManufacturerDTO> manufacturerDataList = new ArrayList<>();
    /**
     * Activity class started when a card is tapped; it receives the category type and the
     * manufacturer slug as extras.
     */
    public Class CategoryDetailClass ;
    public Activity mActivity;


    @Override
    public ManufacturerSlugBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ManufacturerSlugBaseViewHolder vh ;
        // Creation is left entirely to the subclass, so this class never inflates a layout itself.
        vh = CustomOnCreateViewHolder(parent,
                    viewType);
        return vh;
    }
    //Implemented in sub class
    public abstract ManufacturerSlugBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(ManufacturerSlugBaseViewHolder holder, final int position) {
        // Any exception during the bind, such as a holder whose views were never assigned, is
        // printed and the row stays partly bound instead of crashing the list.
        try {
            final ManufacturerDTO manufacturerData = manufacturerDataList.get(position);
            holder.itemView.setVisibility(View.VISIBLE);
            // Concatenating with "" turns a null name into the text "null" rather than throwing.
            holder.tvName.setText("" + manufacturerData.getmManufacturerName());
            ThemeUtils.init(mActivity);
            holder.tvName.setTextColor(ThemeUtils.getPrimaryTextColor());
            holder.cardView.setCardBackgroundColor(mActivity.getResources().getColor(R.color.colorGrayShadd2));

            // The listener captures this row's DTO, so a tap opens the manufacturer bound here;
            // "category_type" is fixed to "category_type_slider" and "category_slug" carries the
            // slug.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(mActivity, CategoryDetailClass);
                    in.putExtra("category_type", "category_type_slider");
                    in.putExtra("category_slug", manufacturerData.getmManufacturerSlug());
                    mActivity.startActivity(in);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry of manufacturerDataList, with no header or footer rows.
        return manufacturerDataList.size();
    }


    //**************************Holder**********************************************//
    public static abstract class ManufacturerSlugBaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public CardView cardView;
        public interface ClickListener {
            void onItemClicked(MediaFileDTO productItemsDTO);
        }

        public ManufacturerSlugBaseViewHolder(View itemView) {
            super(itemView);

        }
    }
}
