/*
 * Shows the gift cards that the signed-in customer has received: onCreate requests the customer
 * profile over the socket helper, and onSuccessListener parses the reply into a ProfileDTO and
 * fills the RecyclerView with its gift card list. Tapping a card opens GiftCardApplyActivity with
 * that card's number and closes this screen. The received list is kept in a public static field,
 * which is handed to the adapter and indexed by position in the click handler, so it outlives this
 * activity.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixteza.library.adapter.GiftCardReceivedListAdapter;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.dto.ProfileDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GiftCardReceivedActivity extends AppCompatActivity implements Constants, GiftCardReceivedListAdapter.GiftCardReceivedViewHolder.ClickListener,
        SocketAsyncInterfaceUtils.SuccessListener {
    private Activity mActivity;
    private RecyclerView recycleViewGiftCard;
    /**
     * Replaced by the profile's list on each successful reply rather than appended to.
     */
    public static List<GiftCardDTO> giftCardReceivedList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            StoreSharedPreference.init(mActivity);
            // The theme is applied before super.onCreate so that the layout inflates with it.
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gift_card);
            // setIDs runs before the progress bar setup below, which needs the RecyclerView.
            setIDs();
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_gift_card), false);
            SocketAsyncInterfaceUtils.connectSocket();
            ProgressUtils.initProgressbar(mActivity, recycleViewGiftCard);
            // An empty list type keeps the switch key equal to the bare event name.
            callSocketAsyncUtils("customer:get-profile", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        recycleViewGiftCard = findViewById(R.id.recycle_view_gift_card);
    }

    /**
     * call socket.io
     */
    private void callSocketAsyncUtils(String socketEventName, String listType) {
        try {
            JSONObject jsonObjectData = new JSONObject();
            JSONObject jsonObjectAuth = new JSONObject();
            // The auth userId and the customerId both come from the same stored id, which is sent
            // as an empty string when none is stored.
            jsonObjectAuth.put("userId", StoreSharedPreference.getString("id", ""));
            jsonObjectData.put("auth", jsonObjectAuth);
            // The key joins the event name and the list type: with an empty list type it is
            // exactly customer:get-profile, and any other combination sends only the auth object.
            switch (socketEventName + listType) {
                case "customer:get-profile":
                    jsonObjectData.put("customerId", StoreSharedPreference.getString("id", ""));
                    break;
            }
            // The log label is fixed, whatever event is actually sent.
            LogToastUtils.ShowVeryLongStringLog("customer:get-profile" + "==jsonObjectData==" + jsonObjectData.toString());
            SocketAsyncInterfaceUtils.init(mActivity, this, socketEventName, listType, false, false, "", jsonObjectData, null);
            // The progress and no-data views are attached to the RecyclerView before the task
            // starts, since the helper is configured statically and the task reads that
            // configuration.
            SocketAsyncInterfaceUtils.setProgressbar(recycleViewGiftCard, mActivity, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recycleViewGiftCard, mActivity, getString(R.string.label_payment_title_gift_card));
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean response_status, final String response_string,
                                  final String response_event_name,
                                  String eventAction, final boolean isLazyLoading, boolean isInternetError) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (response_event_name) {
                        case "customer:get-profile":
                            // The spinner stops on any reply to this event, successful or not; a
                            // failed reply changes nothing else.
                            ProgressUtils.setProgressbar(false);
                            if (response_status) {
                                // Gson returns null for an empty response string, hence the null
                                // check below.
                                ProfileDTO profileDTO = new Gson().fromJson(response_string, ProfileDTO.class);
                                if (profileDTO != null) {
                                    try {
                                        giftCardReceivedList = profileDTO.getGiftCardsList();
                                        // A null gift card list makes size() throw, and the catch
                                        // below turns that into the no-data view; an empty list
                                        // only hides the RecyclerView.
                                        if (giftCardReceivedList.size() > 0) {
                                            recycleViewGiftCard.setVisibility(View.VISIBLE);
                                            // The activity passes itself as the click listener,
                                            // which routes taps to onItemClicked.
                                            GiftCardReceivedListAdapter giftCardReceivedListAdapter = new GiftCardReceivedListAdapter(mActivity, giftCardReceivedList, GiftCardReceivedActivity.this);
                                            LayoutManagerUtils.setLinerLayoutManager(mActivity, recycleViewGiftCard);
                                            recycleViewGiftCard.setAdapter(giftCardReceivedListAdapter);
                                        } else {
                                            recycleViewGiftCard.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utils.NoDataFoundLayout(mActivity, null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recycleViewGiftCard, View.VISIBLE);
                                    }
                                } else {
                                    Utils.NoDataFoundLayout(mActivity, null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", recycleViewGiftCard, View.VISIBLE);
                                }
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClicked(int position) {
        Intent intent = new Intent(getApplicationContext(), GiftCardApplyActivity.class);
        intent.putExtra("gift_card_number", giftCardReceivedList.get(position).getCardNumber());
        startActivity(intent);
        // finish removes this screen, so going back from the apply screen skips it; the transition
        // animation is set after both startActivity and finish.
        finish();
        Utils.setActivityTransitionAnimation(mActivity);
    }
}
