/*
 * Shows a list of media files as images, passing each file and its row's ImageView to
 * CloudinaryImageSetUtils.SetImageLayout with the activity as context.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagesListAdapter extends SelectableAdapter<ImagesListAdapter.ImageViewHolder> implements Constants
{

    /**
     * The constructor replaces this with the caller's list reference, so each row reads from that
     * list.
     */
    private List<MediaFileDTO> productDataList = new ArrayList<>();
    private Activity mActivity;

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgImagesList;


        public ImageViewHolder(View v) {
            super(v);

            imgImagesList = (ImageView) v.findViewById(R.id.img_images_list);

        }
    }
    public ImagesListAdapter(Activity mActivity, List<MediaFileDTO> productDataList) {
        this.productDataList = productDataList;
        this.mActivity = mActivity;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_images_list, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(v);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {

       try
       {

           final MediaFileDTO mMediaFile = productDataList.get(position);

           // The values 0 and 400 are passed as given; the image utility decides what they mean
           // for loading.
           CloudinaryImageSetUtils.SetImageLayout(mActivity, holder.imgImagesList , mMediaFile,0,400);


       }
       catch (Exception e)
        {
            // A failure is only printed, and the row is left as it was.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // One row per media file in the caller's list.
        return productDataList.size();
    }
}
