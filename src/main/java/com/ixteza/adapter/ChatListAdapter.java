/*
 * Creates the chat rows for ChatBaseListAdapter. The constructor stores the messages and the
 * activity in inherited fields. Each row inflates one layout, and ChatViewHolder looks up its text
 * view and card once.
 */
package com.ixteza.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.ixteza.R;
import com.ixteza.library.adapter.ChatBaseListAdapter;
import com.ixteza.library.dto.ChatDTO;
import com.ixteza.library.views.TextView;

import java.util.List;

public class ChatListAdapter extends ChatBaseListAdapter {

    public ChatListAdapter(Activity mActivity, List<ChatDTO> chatDataList) {
        this.chatDataList = chatDataList;
        this.mActivity = mActivity;
    }

    public static class ChatViewHolder extends ChatBaseViewHolder{
        public ChatViewHolder(View view){
            super(view);

            tvChatText = (TextView) view
                    .findViewById(R.id.tv_chat_text);
            cardChatLayout = (CardView) view.findViewById(R.id.card_chat_layout);
        }
    }
    @Override
    public ChatBaseViewHolder CustomOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the list add the row itself later, while the parent
        // still supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list, parent, false);
        return new ChatViewHolder(view);
    }
}
