/*
 * Shows the store's membership plans in a horizontal carousel and lets the user buy the one
 * centred on screen. Each onResume sends membership:getAll. The reply is parsed into the plan list
 * and the user's current memberships, and setData then colours each plan, binds the adapter and
 * updates the action label whenever the centred plan changes. Tapping the label sends
 * membership:purchase for the centred plan, and a successful reply opens the payment activity with
 * the reply as payment details. Replies arrive through onSuccessListener and are handled on the UI
 * thread.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixteza.library.adapter.MemberListAdapter;
import com.ixteza.library.constatnts.GradientConstants;
import com.ixteza.library.dto.MembershipDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.TimeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.Orientation;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MembershipActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    /**
     * Static, so the views outlive this instance; onDestroy clears them only if they still belong
     * to this activity.
     */
    public static TextView tvMembershipPlan, tvMembershipDescription;
    private Activity mActivity;
    private DiscreteScrollView recyclerViewMembership;
    private LinearLayout llNoDataFound;
    private LayoutRipple lrMembershipPlan;
    /**
     * Filled in onCreate with the "no … found" message shown when the list is empty or cannot be
     * parsed.
     */
    private String NoDataString = "";
    /**
     * Replaced on each getAll reply. Purchase reads from it using the carousel's current index, so
     * both must describe the same list.
     */
    private List<MembershipDTO> membershipList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            StoreSharedPreference.init(mActivity);
            // The theme is applied before super.onCreate and setContentView so the inflated layout
            // uses it.
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_membership_list);
            setIDs();
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_membership), false);
            // The three strings are joined with single spaces, with the menu label in the middle.
            NoDataString = getString(R.string.message_no) + " " + getString(R.string.label_menu_membership) + " " + getString(R.string.message_found);
            lrMembershipPlan.setBackgroundColor(ThemeUtils.getActionBarColor(mActivity));
            ThemeUtils.init(mActivity);
            // Get text color
            int textColor = ThemeUtils.colorGet(mActivity, ThemeUtils.getActionBarColor(mActivity));
            tvMembershipPlan.setTextColor(textColor);

            lrMembershipPlan.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Tapping the button always starts a purchase request, even when the centred
                    // plan shows an expiry date.
                    callSocketAsyncUtils("membership:purchase");
                }
            });
            if (SplashBaseActivity.storeDTO != null) {
                // Appending an empty string turns the description into text, so a null description
                // is shown as "null".
                tvMembershipDescription.setText(SplashBaseActivity.storeDTO.getDescription() + "");
            }
            getIntent().getExtras().getString("product_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        recyclerViewMembership = (DiscreteScrollView) findViewById(R.id.recycler_view_membership);
        llNoDataFound = (LinearLayout) findViewById(R.id.ll_no_data_found_main);
        lrMembershipPlan = (LayoutRipple) findViewById(R.id.lr_membership_plan);
        tvMembershipPlan = (TextView) findViewById(R.id.tv_membership_plan);
        tvMembershipDescription = (TextView) findViewById(R.id.tv_membership_description);

    }

    /**
     * Builds the request for getAll or purchase. Both carry an auth block with the stored user id.
     * Any exception, such as an empty plan list making the index lookup fail during a purchase, is
     * printed, and then no request is sent.
     */
    private void callSocketAsyncUtils(String eventName) {
        try {
            JSONObject jRequestParams = null;
            StoreSharedPreference.init(getApplicationContext());
            jRequestParams = new JSONObject();
            JSONObject jAuth = new JSONObject();
            jAuth.put("userId", StoreSharedPreference.getString("id", ""));
            jRequestParams.put("auth", jAuth);
            switch (eventName) {

                case "membership:purchase":
                    // The group id is taken from the plan currently centred in the carousel.
                    jRequestParams.put("group", membershipList.get(recyclerViewMembership.getCurrentItem()).get_id());
                    JSONObject jCustomerId = new JSONObject();
                    jCustomerId.put("_id", StoreSharedPreference.getString("id", ""));
                    // The customer object pairs the stored id with the stored wallet id; each is
                    // an empty string when not stored.
                    jCustomerId.put("walletId", StoreSharedPreference.getString("wallet", ""));
                    jRequestParams.put("customer", jCustomerId);
                    break;

            }
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, "", false, false, "", jRequestParams, null);
            // The carousel is handed to the progress helper while the request runs.
            SocketAsyncInterfaceUtils.setProgressbar(recyclerViewMembership, mActivity, false);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String eventName, final String eventAction, boolean isLazyLoading, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (eventName) {

                            case "membership:getAll":

                                // A failed getAll reply changes nothing on screen. Only a reply
                                // that fails to parse shows the no-data layout.
                                if (responseStatus) {
                                    try {
                                        MembershipDTO obj = new Gson().fromJson(responseString, MembershipDTO.class);
                                        membershipList = obj.getGroupsList();
                                        List<MembershipDTO> currentMemberShipList = obj.getCurrentGroupList();
                                        setData(membershipList, currentMemberShipList);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Utils.NoDataFoundLayout(mActivity, null, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerViewMembership, View.VISIBLE);
                                    }
                                }
                                break;
                            case "membership:purchase":
                                if (responseStatus) {

                                    try {
                                        // A successful purchase reply is passed on unchanged as
                                        // payment_details, together with payment sub-method 6.
                                        Intent intent = new Intent(getApplicationContext(), SplashBaseActivity.RazorPayClass);
                                        intent.putExtra("payment_details", responseString);
                                        intent.putExtra("payment_sub_method", 6);
                                        startActivity(intent);
                                        Utils.setActivityTransitionAnimation(mActivity);  // Activity Transitions
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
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
     * Each plan gets a pair of adjacent gradient colours. With 6 colours the items get (0,1),
     * (2,3), (4,5), (0,1), (2,3), (4,5) and so on. At least 2 colours are needed, otherwise
     * colors[m + 1] throws and nothing is shown.
     */
    private void setData(final List<MembershipDTO> finallMembershipList, final List<MembershipDTO> currentMemberShipList) {
        try {
            int[] colors = GradientConstants.colors;
            int colorsLength = colors.length;


            int sizeList = finallMembershipList.size();

            int m = 0;
            int x = 0;

            // An empty list skips colouring and the adapter and shows the no-data layout instead.
            if (sizeList > 0) {
                for (int i = 0; i < sizeList; i++) {
                    if (m + 1 < colorsLength) {
                        x = m + 1;
                        int[] c = {colors[m], colors[x]};
                        finallMembershipList.get(i).setBgColor(c);
                        m = m + 2;
                    } else {
                        // m is reset to pair (0,1) and then advanced, so the next item gets
                        // pair (2,3).
                        m = 0;
                        int[] c = {colors[m], colors[m + 1]};
                        finallMembershipList.get(i).setBgColor(c);
                        m = m + 2;
                    }
                }
                llNoDataFound.setVisibility(View.GONE);
                recyclerViewMembership.setVisibility(View.VISIBLE);
                MemberListAdapter mBlogsAdapter = new MemberListAdapter(mActivity, finallMembershipList, currentMemberShipList);
                recyclerViewMembership.setOrientation(Orientation.HORIZONTAL);
                recyclerViewMembership.setAdapter(mBlogsAdapter);
                // Items snap with a 150 ms transition, and the scale transformer shrinks items
                // away from the centre down to 80 % of their size.
                recyclerViewMembership.setItemTransitionTimeMillis(150);
                recyclerViewMembership.setItemTransformer(
                        new ScaleTransformer.Builder()
                                .setMinScale(0.8f)
                                .build());
                // Runs whenever a new plan becomes centred and sets the button text for that plan.
                recyclerViewMembership.setOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                    @Override
                    public void onCurrentItemChanged(@NonNull RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                        try {
                            MembershipDTO dto = finallMembershipList.get(adapterPosition);
                            boolean shouldShow = false;
                            if (currentMemberShipList != null && currentMemberShipList.size() > 0) {
                                for (int i = 0; i < currentMemberShipList.size(); i++) {
                                    // A current membership matches when its type id equals the
                                    // plan's id. For example, if the user holds a membership of
                                    // type P and plan P is centred, the label reads "Expired at"
                                    // followed by its validity in device time. The first match
                                    // wins.
                                    if (currentMemberShipList.get(i).getType().get_id().equals(dto.get_id())) {
                                        shouldShow = true;
                                        tvMembershipPlan.setText("Expired at " + TimeUtils.convertW3CTODeviceTimeZone(currentMemberShipList.get(i).getValidity(), transactionDateFormat));
                                        break;
                                    }

                                }
                            }
                            // With no current membership list, or no match, the button offers
                            // "Purchase".
                            if (!shouldShow) {
                                tvMembershipPlan.setText("Purchase");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                recyclerViewMembership.setVisibility(View.GONE);

                Utils.NoDataFoundLayout(mActivity, null, R.drawable.ic_nodata_thumb_down, NoDataString, "", "", recyclerViewMembership, View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Fetching on every resume means the list and the expiry labels are reloaded after
            // returning from the payment screen.
            callSocketAsyncUtils("membership:getAll");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Each static view is cleared only if it is still this activity's own view, so a newer
        // instance that has replaced it keeps its reference.
        if (tvMembershipPlan != null && tvMembershipPlan == findViewById(R.id.tv_membership_plan)) {
            tvMembershipPlan = null;
        }
        if (tvMembershipDescription != null && tvMembershipDescription == findViewById(R.id.tv_membership_description)) {
            tvMembershipDescription = null;
        }
        super.onDestroy();
    }
}
