/*
 * Base adapter over DiscountDTO entries, where a subclass builds each holder through
 * CustomOnCreateViewHolder. Binding runs the shared first-enter animation and reads the row's
 * item, two corner dimensions and the stored accent colour, falling back to colorAccent. It then
 * passes that colour to ThemeUtils.colorGet. Row count follows chatDataList.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.DiscountDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class DiscountBaseListAdapter extends RecyclerView.Adapter<DiscountBaseListAdapter.DiscountBaseViewHolder> implements Constants {

    /**
     * Must be set before the first bind, because resources and colours are read through it.
     */
    public Activity mActivity;
    /**
     * Filled by the subclass or caller; getItemCount and binding both index it.
     */
    public List<DiscountDTO> chatDataList = new ArrayList<>();
    /**
     * Passed to Utils.firstEnterAnimation to switch off the entry animation.
     */
    public boolean animationsLocked = false;

    @Override
    public DiscountBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final DiscountBaseViewHolder holder, final int position) {

        Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);
        DiscountDTO chatData = chatDataList.get(position);
        float cornerLeft, cornerRight;
        int mColorAccent;

        cornerLeft = mActivity.getResources().getDimension(R.dimen.dmn_dp_10);
        cornerRight = mActivity.getResources().getDimension(R.dimen.dmn_dp_50);
        mColorAccent = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));

        ThemeUtils.colorGet(mActivity, mColorAccent);


    }


    public abstract DiscountBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType);

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }


    @Override
    public int getItemCount() {
        return chatDataList.size();
    }

    /**
     * The constructor assigns neither field, so a subclass must look up cardChatLayout and
     * tvChatText itself.
     */
    public static abstract class DiscountBaseViewHolder extends RecyclerView.ViewHolder {

        public DiscountBaseViewHolder(View itemView) {
            super(itemView);

        }

        public CardView cardChatLayout;
        public TextView tvChatText;

    }
}
