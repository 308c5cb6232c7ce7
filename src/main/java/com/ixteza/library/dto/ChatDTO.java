/*
 * Carries one chat message and its sender, sent under from; getUserId reads the stored user id
 * from shared preferences on each call and keeps it in userId.
 */
package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;
import com.ixteza.library.utils.StoreSharedPreference;

public class ChatDTO {

    @SerializedName("from")
    String messageFrom;

    @SerializedName("message")
    String mChatMessage;
    String userId;
 public String getmChatMessage() {
        return mChatMessage;
    }

    public String getMessageFrom() {
        return messageFrom;
    }
    public ChatDTO(String mChatMessage,String messageFrom) {
        this.mChatMessage = mChatMessage;
        this.messageFrom = messageFrom;
    }
    public String getUserId() {
        this. userId= StoreSharedPreference.getString("id","");
        return userId;
    }
}
