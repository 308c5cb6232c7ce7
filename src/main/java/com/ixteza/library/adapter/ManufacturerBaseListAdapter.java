/*
 * Abstract base for manufacturer lists. Subclasses inflate the rows and create holders whose
 * fields they fill, through CustomOnCreateViewHolder. This class binds each holder: it runs the
 * first-entry animation, sets the name, the website in indigo and the image, and on tap opens
 * ManufacturerDetailClass with the manufacturer and the type "manufacturer_type_main" as extras.
 * Its fields are public, and manufacturerDataList, mActivity and ManufacturerDetailClass must be
 * set before rows bind or are tapped.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.ManufacturerDTO;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class ManufacturerBaseListAdapter extends SelectableAdapter<ManufacturerBaseListAdapter.ManufacturerBaseViewHolder> {


    public List<ManufacturerDTO> manufacturerDataList = new ArrayList<>();
    public Activity mActivity;
    /**
     * The activity opened on tap; it must be set before any row is tapped.
     */
    public Class ManufacturerDetailClass;

    /**
     * Passed to Utils.firstEnterAnimation on each bind, so changing it affects only rows bound
     * afterwards.
     */
    public boolean animationsLocked = false;


    // Subclasses bind the view fields in their own constructors.
    public static abstract class ManufacturerBaseViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView imgManufacturerImage;

        public TextView tvName, tvWebsite, tvTextDrawable;

        public LinearLayout llTextDrawable;


        public ManufacturerBaseViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public ManufacturerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The subclass must assign tvName, tvWebsite and imgManufacturerImage; if one is unset,
        // the bind below throws, the catch prints it and the row stays unbound.
        ManufacturerBaseViewHolder vh = CustomOnCreateViewHolder(parent, viewType);

        return vh;

    }

   public abstract ManufacturerBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(final ManufacturerBaseViewHolder holder, final int position) {


        try
        {

            // The animation runs with the bound position before any data is set.
            Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);


            final ManufacturerDTO mManufacturerData = manufacturerDataList.get(position);

            holder.tvName.setText(mManufacturerData.getmManufacturerName());

            holder.tvWebsite.setText(mManufacturerData.getmManufacturerWebsite());
            holder.tvWebsite.setTextColor(ContextCompat.getColor(mActivity, R.color.colorIndigo));


            CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgManufacturerImage,
                    mManufacturerData.getmManufacturerImage(),0,200);


            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The tap uses the position captured at bind time, not the adapter
                        // position at tap time.
                        Intent intent = new Intent(mActivity,ManufacturerDetailClass);
                        intent.putExtra("manufacturer_data",
                                manufacturerDataList.get(position));
                        intent.putExtra("manufacturer_type",
                                "manufacturer_type_main");

                        Utils.changeActivity(mActivity, intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }


    /**
     * Rows already bound keep their animation state; only later binds see the new value.
     */
    public void setAnimationsLocked(boolean animationsLocked)
    {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return manufacturerDataList == null ? 0 : manufacturerDataList.size();
    }


}
