package com.ixteza.library;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.database.ChatDataBase;
import com.ixteza.library.dto.AuthDTO;
import com.ixteza.library.dto.ChatDTO;
import com.ixteza.library.helper.ConnectionDetector;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the chat screen.
 * <p>
 * Functions provided in this activity are
 * <p>
 * 1. Bind the UI views for all defined variables.
 * <p>
 * 2. Load stored chat messages, or ask for name and phone number before the first chat.
 * <p>
 * 3. Set chat data when messages are available.
 * <p>
 * 4. Validate the name and phone number field.
 * <p>
 * 5. Connect the chat and send messages to the seller.
 * <p>
 * 6. Cancel the chat and close the screen.
 * <p>
 * 7. Listen for new messages from the seller.
 * <p>
 * 8. Stop listening and disconnect the socket when the screen is destroyed.
 */
public abstract class ChatBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Set in setContentView, so a subclass must call setContentView before initializeView or every
     * use below gets null.
     */
    private Activity mActivity;
    public RecyclerView.Adapter mAdapter;
    public RecyclerView recycleViewChat;
    public EditText etChatText;
    public FloatingActionButton fabChatSend;
    /**
     * The adapter holds this list, so the database load in bindViews and the seller history on
     * first connect refill it in place.
     */
    public List<ChatDTO> chatList = new ArrayList<>();
    public TextInputLayout textInputChatName, textInputChatPhoneNumber;
    public TextInputEditText etChatName, etChatPhoneNumber;
    public LayoutRipple lrChatCancel, lrChatStart;
    public LinearLayout llChatStartDialog;

    private Socket mSocket;
    /**
     * Set by every connect request and never cleared here. While true, a seller payload with more
     * than one message is taken as the full history.
     */
    private boolean isFirstTimeConnect;

    private ChatDataBase chatDataBase;

    /**
     * Bind the view
     *
     * @param view set through var in child activity
     */
    @Override
    public void setContentView(int view) {
        // Preferences are initialised before the theme key is read, and the theme is applied
        // before super.setContentView inflates the layout.
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(view);
    }

    /**
     * Initialize the view
     *
     * @param adapter               sets the constructor value in child activity
     * @param recycleViewChat       sets the recyclerView variable in child activity
     * @param etChatText            sets the EditText variable in child activity to type a message
     * @param fabChatSend           sets floatingactionbutton variable in child activity for send the message
     * @param textInputChatName     sets textInputLayout value for name validation
     * @param textInputChatPhoneNumber sets textInputLayout value for phone number  validation
     * @param etChatName            sets TextInputEditText value for name editText
     * @param etChatPhoneNumber     sets TextInputEditText value for phone number editText
     * @param lrChatCancel          sets layoutRipple variable in child activity for a cancel the chat
     * @param lrChatStart           sets layoutRipple variable in child activity for a start the chat
     * @param llChatStartDialog     linearLayout variable for chat start dialog layout
     */
    public void initializeView(RecyclerView.Adapter adapter, RecyclerView recycleViewChat, EditText etChatText,
                               FloatingActionButton fabChatSend, TextInputLayout textInputChatName, TextInputLayout textInputChatPhoneNumber,
                               TextInputEditText etChatName, TextInputEditText etChatPhoneNumber, LayoutRipple lrChatCancel,
                               LayoutRipple lrChatStart, LinearLayout llChatStartDialog) {
        this.mAdapter = adapter;
        this.recycleViewChat = recycleViewChat;
        this.etChatText = etChatText;
        this.fabChatSend = fabChatSend;
        this.textInputChatName = textInputChatName;
        this.textInputChatPhoneNumber = textInputChatPhoneNumber;
        this.etChatName = etChatName;
        this.etChatPhoneNumber = etChatPhoneNumber;
        this.lrChatCancel = lrChatCancel;
        this.lrChatStart = lrChatStart;
        this.llChatStartDialog = llChatStartDialog;

        // bindViews reads every field assigned above, so it must run last.
        bindViews();
    }

    /**
     * Bind the initialized views
     * <p>
     * 1. Set theme colors and toolbar. 2. API Call Async Tasks. 3. Start chat with validations
     */
    private void bindViews() {
        try {
            setThemeColor();
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_chats), false);

            // Listeners go on the socket before any connect request is sent, so the seller's reply
            // to that request is not missed.
            ListenNewMessage();

            // connectChat sets this once the user has started a chat. It lets the start dialog be
            // skipped even when no messages are stored.
            boolean isSessonAvailable = StoreSharedPreference.getBoolean("pref_chat_name", false);

            chatDataBase = new ChatDataBase(mActivity);
            // If the read fails, chatList stays the empty list and the flow falls through to the
            // session or dialog branch.
            try {
                chatList.addAll(chatDataBase.getData());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Stored messages mean a chat already exists, so reconnect and show them without the
            // dialog.
            if (chatList.size() > 0) {
                callSocketAsyncUtils("customer:connect:chat", "", true);
                setChatData();
            } else {
                if (isSessonAvailable) {
                    callSocketAsyncUtils("customer:connect:chat", "", true);
                } else {

                    // First chat: the dialog is pre-filled with the saved full name. It asks for a
                    // phone number only when none is stored.
                    llChatStartDialog.setVisibility(View.VISIBLE);
                    etChatName.setText(StoreSharedPreference.getString("fullname", ""));
                    // Evaluated once at bind time and captured by the listener below. Saving a
                    // number later does not hide the field.
                    boolean phoneNotAvailable = StoreSharedPreference.getString("phone_number", "").equals("");
                    if (phoneNotAvailable) {
                        textInputChatPhoneNumber.setVisibility(View.VISIBLE);
                    } else {
                        textInputChatPhoneNumber.setVisibility(View.GONE);
                    }
                    lrChatStart.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {
                            try {
                                if (Utils.validateForRequriedData(etChatName, textInputChatName)) {
                                    if (phoneNotAvailable) {
                                        if (Utils.validateForRequriedData(etChatPhoneNumber, textInputChatPhoneNumber)) {
                                            // Saved before connecting because the connect payload
                                            // reads "phone_number" from preferences.
                                            StoreSharedPreference.putString("phone_number", etChatPhoneNumber.getText().toString());
                                            connectChat();
                                        }
                                    } else {
                                        connectChat();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    lrChatCancel.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(LayoutRipple rippleView) {
                            // Cancelling does not set pref_chat_name, so the dialog appears again
                            // next time.
                            finish();
                            Utils.setActivityBackAnimation(mActivity);
                        }
                    });
                }
            }

            fabChatSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // TextUtils.isEmpty only rejects null or zero length, so a whitespace-only
                        // message is still sent.
                        String chatMessage = etChatText.getText().toString();
                        if (!TextUtils.isEmpty(chatMessage)) {
                            ChatDTO objChatDTO = new ChatDTO(etChatText.getText().toString(), "customer");
                            // The message is shown and stored immediately and does not wait for
                            // the server. For example, with 5 items already listed the new one is
                            // inserted at position 4.
                            chatList.add(objChatDTO);
                            if (mAdapter != null) {
                                mAdapter.notifyItemInserted(chatList.size() - 1);
                            } else {
                                setChatData();
                            }
                            // This call also clears etChatText.
                            callSocketAsyncUtils("customer:add:chat", chatMessage, true);

                            // Stored with sender "customer", so it reloads on the customer side
                            // after a restart.
                            addChatToDB(objChatDTO);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the colors from the theme settings for the send button.
     * <p>
     * 1. Tint the send button background with the accent color.
     * <p>
     * 2. Tint the send icon with the text color.
     */
    private void setThemeColor() {
        try {
            // Stored colour ints fall back to the resource colours when the theme keys are unset.
            fabChatSend.setBackgroundTintList(ColorStateList.valueOf(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent))));

            // A new drawable from the constant state, plus mutate, gives a private copy. The
            // colour filter then does not tint other uses of ic_send.
            Drawable ic_send = getResources().getDrawable(R.drawable.ic_send).getConstantState().newDrawable();
            ic_send.mutate().setColorFilter(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)), PorterDuff.Mode.MULTIPLY);
            fabChatSend.setImageDrawable(ic_send);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1. Put boolean value (true) for shared preference key name pref_chat_name.
     * <p>
     * 2. Hide the chat start dialog.
     * <p>
     * 3. Call Socket Async Utils and success listener
     */
    private void connectChat() {
        // From now on the screen skips the dialog, even with an empty database.
        StoreSharedPreference.putBoolean("pref_chat_name", true);
        llChatStartDialog.setVisibility(View.GONE);
        callSocketAsyncUtils("customer:connect:chat", "", true);
    }

    /**
     * 1. For initialize interface to network call
     * <p>
     * 2. Proceed the request based on events listed in case
     * <p>
     * 3. sets the values using GetSocketAsyncUtils.
     */
    private void callSocketAsyncUtils(String eventName, String message, boolean isProgressBar) {
        try {
            JSONObject objRoot = new JSONObject();
            // Every request carries auth, serialised with Gson from a freshly built AuthDTO.
            objRoot.put("auth", new JSONObject(new Gson().toJson(new AuthDTO())));
            switch (eventName) {
                case "customer:connect:chat":
                    // Any connect request, including a reconnect on reopening, arms the
                    // full-history handling for the next seller payload.
                    isFirstTimeConnect = true;
                    JSONObject objFirstDetails = new JSONObject();
                    // The connect payload sends "first_name" as the name, while the add:chat
                    // payload below sends "fullname".
                    objFirstDetails.put("name", StoreSharedPreference.getString("first_name", ""));
                    objFirstDetails.put("number", StoreSharedPreference.getString("phone_number", ""));
                    objFirstDetails.put("email", StoreSharedPreference.getString("emailid", ""));
                    objRoot.put("userDetails", objFirstDetails);
                    break;
                case "customer:add:chat":
                    JSONObject objChatDetails = new JSONObject();
                    objChatDetails.put("name", StoreSharedPreference.getString("fullname", ""));
                    objChatDetails.put("number", StoreSharedPreference.getString("phone_number", ""));
                    objChatDetails.put("email", StoreSharedPreference.getString("emailid", ""));
                    objRoot.put("userDetails", objChatDetails);

                    objRoot.put("message", message);
                    break;
                // Other event names send only the auth block.
                default:
                    break;
            }

            // This activity is the result listener, but onSuccessListener is empty. Incoming chat
            // arrives only through the "new-message" socket listener.
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, "", false, isProgressBar, "", objRoot, null);
            SocketAsyncInterfaceUtils.setProgressbar(recycleViewChat, mActivity, false);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
            // The input is cleared after every request, including connect requests.
            etChatText.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the chat list, or the empty layout when there are no messages.
     */
    private void setChatData() {
        if (chatList != null && chatList.size() > 0) {
            recycleViewChat.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } else {
            recycleViewChat.setVisibility(View.GONE);
            // The empty-state layout is placed using recycleViewChat as its anchor.
            Utils.NoDataFoundLayout(mActivity, null, R.drawable.ic_menu_chat, getString(R.string.label_chat_start_conversation), "", "", recycleViewChat, 0);
        }
    }

    /**
     * 1. Get a global instance of Socket. By using single socket instance for whole application.
     * <p>
     * 2. Register the listeners for connection events and new messages.
     * <p>
     * 3. Connect the Socket for client-server connection.
     */
    private void ListenNewMessage() {

        try {
            ConnectionDetector objConnectionDetector = new ConnectionDetector(mActivity);
            // With no connection at bind time, mSocket stays null. No listeners are registered,
            // and nothing on this screen retries later.
            if (objConnectionDetector.isConnectingToInternet()) {
                // The socket is shared through the application. That is why onDestroy must remove
                // exactly these listener instances.
                mSocket = StoreFrontApplication.getSocket();

                // Disconnects, connection errors and timeouts all trigger an immediate reconnect.
                mSocket.on("disconnect", onDisconnect);
                mSocket.on("connect_error", onConnectError);
                mSocket.on("connect_timeout", onConnectError);
                mSocket.on("new-message", onNewMessageListen);
                mSocket.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intentionally empty: replies to emitted events are not processed on this screen.
     */
    @Override
    public void onSuccessListener(boolean isSuccess, String response, String eventName, String eventAction, boolean isLazyLoading, boolean isInternetError) {
    }

    /* Reconnect the socket when it gets disconnected. */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mSocket.connect();
        }
    };

    /* Connect the socket when socket is not connected due to some error. */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            mSocket.connect();
        }
    };

    /* Play sound when receive a new message. */
    private void playNotificationSound() {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // getRingtone can return null when no sound is available, and the catch covers the
            // resulting play call.
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Listening message when receive a new message from seller. */
    private Emitter.Listener onNewMessageListen = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                // Socket.IO callbacks run off the main thread, so chatList and the views are only
                // changed on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Expected shape: {"from": ..., "obj": {"messages": [...]}}. Anything
                            // else throws into the catch and is dropped.
                            String jsonResults = args[0].toString();
                            if (!TextUtils.isEmpty(jsonResults)) {
                                JSONObject objRoot = new JSONObject(jsonResults);
                                String fromUser = objRoot.getString("from");
                                JSONObject objChatDetail = objRoot.getJSONObject("obj");
                                // Only seller payloads are handled. Payloads from any other sender
                                // are ignored.
                                if (fromUser.equals("seller")) {
                                    JSONArray jsonMessages = objChatDetail.getJSONArray("messages");
                                    int messageLength = jsonMessages.length();
                                    if (messageLength > 0) {
                                        // The first payload after a connect with several messages
                                        // is the whole conversation. It replaces the list and the
                                        // messages stored in the database.
                                        if (isFirstTimeConnect && messageLength > 1) {
                                            isFirstTimeConnect = false;

                                            chatList.clear();
                                            chatList.addAll(new Gson().<Collection<ChatDTO>>fromJson(jsonMessages.toString(), new TypeToken<Collection<ChatDTO>>() {
                                            }.getType()));
                                            setChatData();

                                            chatDataBase.clearTables();
                                            for (int i = 0; i < messageLength; i++) {
                                                JSONObject objMessages = jsonMessages.getJSONObject(i);
                                                ChatDTO objChatDTO = new Gson().fromJson(objMessages.toString(), ChatDTO.class);
                                                addChatToDB(objChatDTO);
                                            }
                                        } else {
                                            // Otherwise only the last element is new. For example,
                                            // 7 messages means index 6 is added.
                                            JSONObject objMessages = jsonMessages.getJSONObject(messageLength - 1);
                                            ChatDTO objChatDTO = new Gson().fromJson(objMessages.toString(), ChatDTO.class);
                                            chatList.add(objChatDTO);
                                            if (mAdapter != null) {
                                                mAdapter.notifyItemInserted(chatList.size() - 1);
                                            } else {
                                                setChatData();
                                            }
                                            addChatToDB(objChatDTO);
                                        }
                                        playNotificationSound();
                                    } else {
                                        // A seller payload with an empty messages array wipes the
                                        // stored chat tables.
                                        try {
                                            chatDataBase.clearTables();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /* Add new chat message to DataBase. */
    private void addChatToDB(ChatDTO chatDTO) {
        // A write failure is only logged. The message stays in the in-memory list but will not
        // reload later.
        try {
            chatDataBase.addData(chatDTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop listening to the socket when exit from the page.
     */
    @Override
    protected void onDestroy() {
        // If the socket was never obtained, mSocket is null and these calls fall into the catch.
        super.onDestroy();
        try {
            // Listeners are removed before disconnect, so onDisconnect does not reconnect the
            // shared socket as the screen closes.
            mSocket.off("disconnect", onDisconnect);
            mSocket.off("connect_error", onConnectError);
            mSocket.off("connect_timeout", onConnectError);
            mSocket.off("new-message", onNewMessageListen);
            mSocket.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
