/*
 * Binds chat messages into RecyclerView rows, with row creation left to CustomOnCreateViewHolder
 * in a subclass. Each bind runs the enter animation, sets the message text, and then places and
 * colours the bubble card by who sent it. Seller messages sit on the left in white, customer
 * messages on the right in the stored accent colour, and any other sender is centred in white.
 * Margins come from two dimension resources, the larger one pushing the bubble away from the
 * opposite side.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.R;
import com.ixteza.library.dto.ChatDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatBaseListAdapter extends RecyclerView.Adapter<ChatBaseListAdapter.ChatBaseViewHolder> implements Constants {

    public Activity mActivity;
    /**
     * Passed to Utils.firstEnterAnimation on each bind together with the row position.
     */
    public boolean animationsLocked = false;
    public List<ChatDTO> chatDataList = new ArrayList<>();

    public abstract ChatBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewtype);

    @NonNull
    @Override
    public ChatBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CustomOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChatBaseViewHolder holder, int position) {

        Utils.firstEnterAnimation(holder.itemView, position, animationsLocked);

        ChatDTO chatDTO = chatDataList.get(position);
        // A null message prints as the text null because of the string concatenation.
        holder.tvChatText.setText("" + chatDTO.getmChatMessage());

        // getDimension returns pixels as a float; the int cast drops the fraction.
        int sideMargin = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_10);
        int sideCardViewMargin = (int) mActivity.getResources().getDimension(R.dimen.dmn_dp_50);

        // The stored accent colour replaces the colorAccent resource when the preference is set;
        // textColorAccent is the text colour ThemeUtils.colorGet derives from it for use on that
        // background.
        int tintColorAccent = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
        int textColorAccent = ThemeUtils.colorGet(mActivity, tintColorAccent);

        // A null sender throws NullPointerException on this String switch, and this method has no
        // catch around it.
        switch (chatDTO.getMessageFrom()) {
            case "seller":

                // New layout params are built on every bind in every branch, so a reused holder
                // never keeps another sender's side or margins.
                LinearLayout.LayoutParams layoutParams_seller = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Small margins on three sides and the large one on the right keep a seller bubble
                // away from the customer side.
                layoutParams_seller.setMargins(sideMargin, sideMargin, sideCardViewMargin, sideMargin);
                layoutParams_seller.gravity = Gravity.LEFT;
                holder.cardChatLayout.setLayoutParams(layoutParams_seller);

                holder.cardChatLayout.setCardBackgroundColor(Color.WHITE);
                holder.tvChatText.setTextColor(mActivity.getResources().getColor(R.color.colorSmokeBlack));
                // The text background is reset here because a reused customer row has the accent
                // colour on it.
                holder.tvChatText.setBackgroundColor(Color.TRANSPARENT);
                break;
            case "customer":

                LinearLayout.LayoutParams layoutParams_internet = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams_internet.setMargins(sideCardViewMargin, sideMargin, sideMargin, sideMargin);
                layoutParams_internet.gravity = Gravity.RIGHT;
                holder.cardChatLayout.setLayoutParams(layoutParams_internet);

                holder.cardChatLayout.setCardBackgroundColor(tintColorAccent);
                holder.tvChatText.setTextColor(textColorAccent);
                // The text background is painted with the same accent as the card, so the bubble
                // reads as one colour.
                holder.tvChatText.setBackgroundColor(tintColorAccent);
                break;
            default:
                LinearLayout.LayoutParams layoutParams_default = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams_default.gravity = Gravity.CENTER;
                layoutParams_default.setMargins(sideMargin, sideMargin, sideMargin, sideMargin);
                holder.cardChatLayout.setLayoutParams(layoutParams_default);

                holder.cardChatLayout.setCardBackgroundColor(Color.WHITE);
                holder.tvChatText.setTextColor(mActivity.getResources().getColor(R.color.colorSmokeBlack));
                holder.tvChatText.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public int getItemCount() {
        return chatDataList.size();
    }

    /**
     * Subclasses assign tvChatText and cardChatLayout; both are used on every bind.
     */
    public static abstract class ChatBaseViewHolder extends RecyclerView.ViewHolder {

        public TextView tvChatText;
        public CardView cardChatLayout;

        public ChatBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
