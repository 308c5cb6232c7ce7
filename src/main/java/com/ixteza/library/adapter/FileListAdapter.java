/*
 * Lists media files by name and hands the tapped file's MediaFileDTO to a ClickListener once the
 * row's ripple completes. Rows slide up and fade in the first time each new position is bound,
 * staggered by position. After the first animation ends, all further entry animations stop. Row
 * data comes from the per-instance list given to the constructor.
 */
package com.ixteza.library.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.views.LayoutRipple;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends SelectableAdapter<FileListAdapter.FileViewHolder> implements Constants {

    /**
     * Starts at -1 so position 0 is the first to animate; only positions above it animate, so
     * scrolling back never replays an entry.
     */
    private int lastAnimatedPosition = -1;
    private boolean animationsLocked = false;
    /**
     * When true, each row's start is delayed by 20 ms times its position.
     */
    private boolean delayEnterAnimation = true;
    private Activity mActivity;
    /**
     * The list is static, and the constructor overwrites it. Each instance shows the list it was
     * built with, kept in mFileDataList.
     */
    public static List<MediaFileDTO> FileDataList = new ArrayList<>();
    /**
     * Per-instance copy of the list reference; getItemCount and binding use this one rather than
     * the static field.
     */
    private List<MediaFileDTO> mFileDataList;
    private FileViewHolder.ClickListener clickListener;


    public static class FileViewHolder extends RecyclerView.ViewHolder {


        public TextView tvFileName;
        ImageView imgFileDelete;
        LayoutRipple lrFileDownload;
        private ClickListener listener;

        public FileViewHolder(View itemView) {
            super(itemView);

            tvFileName = itemView.findViewById(R.id.tv_file_name);
            imgFileDelete = itemView.findViewById(R.id.img_file_download);
            lrFileDownload = itemView.findViewById(R.id.lr_file_download);


        }

        public interface ClickListener {
            void onItemClicked(MediaFileDTO file);

        }


    }

    public FileListAdapter(Activity mActivity, List<MediaFileDTO> FileDataList, FileViewHolder.ClickListener clickListener) {
        // Writes the static field through this, so the last constructed adapter decides what
        // FileDataList holds.
        this.FileDataList = FileDataList;
        this.mFileDataList = FileDataList;
        this.mActivity = mActivity;
        this.clickListener=clickListener;

    }

    @Override
    public FileListAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_file_list, parent, false);
        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
        // Called before the try, so the entry animation runs even if filling the row throws.
        firstEnterAnimation(holder.itemView, position);

        try {

            final MediaFileDTO fileData = mFileDataList.get(position);

            holder.itemView.setVisibility(View.VISIBLE);

            // The tap fires on ripple completion and passes the bound DTO, not a position, so
            // later list moves do not change which file is reported.
            holder.lrFileDownload.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {

                    clickListener.onItemClicked(fileData);
                }
            });

            holder.tvFileName.setText("");
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            holder.tvFileName.setText(fileData.getmMediaMetaData().getmMediaMetaDataName() + "");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

        /**
         * Example: position 5 with delay on starts 100 ms late (20 × 5), moves up from 100 px
         * below and fades from 0 to 1 over 300 ms, decelerating.
         */
        private void firstEnterAnimation(View holder, int position) {
        if (animationsLocked) return;

        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            holder.setTranslationY(100);
            holder.setAlpha(0);
            holder.animate()
                    .translationY(0).alpha(1)
                    .setStartDelay(delayEnterAnimation ? 20 * (position) : 0)
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The first finished animation locks the rest, so rows bound later
                            // appear without animation.
                            animationsLocked = true;
                        }
                    })
                    .start();
        }
    }

    /**
     * Unlocking does not reset lastAnimatedPosition, so only positions past the last animated one
     * animate again.
     */
    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }


    @Override
    public int getItemCount() {
        return mFileDataList.size();
    }
}
