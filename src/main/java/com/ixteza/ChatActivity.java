/*
 * Sets up the chat screen. It binds the message list, text input, send button and the start-chat
 * dialog's name and phone fields, then passes them with a new message adapter to the base
 * activity's initializeView. The class also declares itself a socket success listener, though it
 * declares none of that interface's methods itself.
 */
package com.ixteza;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixteza.adapter.ChatListAdapter;
import com.ixteza.library.ChatBaseActivity;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;

public class ChatActivity extends ChatBaseActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_chat);

            setIDs();

            // The adapter is built over the inherited chatList and attached with a linear layout
            // manager, so the recycler view already has its adapter when it reaches
            // initializeView.
            ChatListAdapter chatListAdapter = new ChatListAdapter(this, chatList);
            LayoutManagerUtils.setLinerLayoutManager(this, recycleViewChat);
            recycleViewChat.setAdapter(chatListAdapter);
            initializeView(chatListAdapter, recycleViewChat, etChatText, fabChatSend, textInputChatName, textInputChatPhoneNumber, etChatName,
                    etChatPhoneNumber, lrChatCancel, lrChatStart, llChatStartDialog);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after setContentView; each field is inherited from ChatBaseActivity and stays null
     * if its id is missing from activity_chat.
     */
    public void setIDs() {

        recycleViewChat = findViewById(R.id.recycle_view_chat);
        etChatText = findViewById(R.id.et_chat_text);
        fabChatSend = findViewById(R.id.fab_chat_send);
        textInputChatName = findViewById(R.id.text_input_chat_name);
        textInputChatPhoneNumber = findViewById(R.id.text_input_chat_phone_number);
        etChatName = findViewById(R.id.et_chat_name);
        etChatPhoneNumber = findViewById(R.id.et_chat_phone_number);
        lrChatCancel = findViewById(R.id.lr_chat_cancel);
        lrChatStart = findViewById(R.id.lr_chat_start);
        llChatStartDialog = findViewById(R.id.ll_chat_start_dialog);

    }

}
