/*
 * Shows frequently asked questions in an expandable list. onCreate applies the theme and sends a
 * faq:getAll request over the socket helper. onSuccessListener then parses the JSON array reply
 * into FAQDTO objects and hands them to FAQListAdapter. Nothing is shown in the list until that
 * reply arrives and parses.
 */
package com.ixteza.library;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.adapter.FAQListAdapter;
import com.ixteza.library.dto.FAQDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HelpFAQActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    private ExpandableListView expListView;
    private FAQListAdapter listAdapter;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;
    /**
     * Starts empty and is replaced by the parsed reply.
     */
    private List<FAQDTO> faqList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            StoreSharedPreference.init(this);
            // The theme must be set before super.onCreate and setContentView to take effect on
            // this layout.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_faq);
            SocketAsyncInterfaceUtils.connectSocket();
            setIDs();
            // Removes the list's default expand indicator from every group.
            expListView.setGroupIndicator(null);
            // Unlike the gift card screens, this toolbar is given an empty title.
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,"", false);
            callSocketAsyncUtils();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        expListView = findViewById(R.id.expandable_view_faq);
    }

    /**
     * call socket.io
     */
    private void callSocketAsyncUtils() {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuth = new JSONObject();
            jsonObjectAuth.put("userId", StoreSharedPreference.getString("id", ""));
            // The request carries only the auth object with the stored user id, which is an empty
            // string if none is stored.
            jsonObjectData.put("auth", jsonObjectAuth);
            SocketAsyncInterfaceUtils.init(HelpFAQActivity.this, HelpFAQActivity.this, "faq:getAll", "", false, false, "", jsonObjectData, null);
            // The progress and no-data views are attached to the list before execute, because the
            // task reads this statically held setup.
            SocketAsyncInterfaceUtils.setProgressbar(expListView, HelpFAQActivity.this, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(expListView, HelpFAQActivity.this, "");
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean response_status, final String response_string, final String response_event_name, String eventAction, final boolean isLazyLoading, boolean isInternetError) {
        try {
            HelpFAQActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replies to any other event are ignored.
                    if (response_event_name.equals("faq:getAll")) {
                        if (response_status) {
                            // The progress bar is hidden only on a successful reply.
                            ProgressUtils.setProgressbar(false);
                            try {
                                // The anonymous TypeToken subclass keeps the generic type, so Gson
                                // can build FAQDTO elements rather than maps; Gson creates a list
                                // for a Collection type, which fits the List field.
                                Type faqListType = new TypeToken<Collection<FAQDTO>>() {
                                }.getType();
                                faqList = new Gson().fromJson(response_string, faqListType);
                                listAdapter = new FAQListAdapter(HelpFAQActivity.this, faqList);
                                expListView.setAdapter(listAdapter);
                            } catch (Exception exception) {
                                // A malformed reply is only printed, which leaves the list without
                                // an adapter.
                                exception.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
