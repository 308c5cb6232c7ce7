/*
 * Shows the signed-in customer's gift cards in two tabs, one for received cards and one for sent
 * cards. onCreate applies the stored theme and layout, connects the socket, binds the views, fills
 * the tab titles and then requests the customer profile while a progress dialog is shown. The
 * socket reply comes back through onSuccessListener on the UI thread. That method stores the
 * profile's two card lists and only then attaches a pager adapter, whose fragments are built from
 * those lists. An app bar offset listener shows the pinned toolbar once the header has collapsed,
 * and the buy view opens the purchase screen.
 */
package com.ixteza.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.dto.ProfileDTO;
import com.ixteza.library.fragment.GiftCardReceivedFragment;
import com.ixteza.library.fragment.GiftCardSentFragment;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GiftCardActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Both are assigned in setIDs and, being public static, can be reached from other classes
     * without a reference to this activity; they point at the views of the most recently created
     * instance.
     */
    public static AppBarLayout appbarView;
    public static TabLayout tabLayout;
    /**
     * The array length of 2 sets the page count through getCount, and the index order must match
     * getItem: 0 is received, 1 is sent.
     */
    private String[] tabTitles = new String[2];
    /**
     * Both lists are replaced wholesale by the profile response and read only when the adapter
     * builds its fragments, so the adapter has to be created after they are assigned.
     */
    private List<GiftCardDTO> giftCardsList = new ArrayList<>();
    private List<GiftCardDTO> purchasedCardsList = new ArrayList<>();

    private Toolbar toolbarPin;
    private LayoutRipple lrBuyGiftCard;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            //Set Theme
            StoreSharedPreference.init(this);
            // The theme is applied before super.onCreate so that the views inflated afterwards
            // pick it up; "theme_slide_navigation_view" is used when no theme is stored.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);

            //Set Layout
            setContentView(R.layout.activity_gift_card_list);

            //Set ToolBar
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_gift_card), false);
            // This second toolbar is the pinned one whose visibility the offset listener below
            // toggles.
            ToolbarViewUtils.SetToolBarPin(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_gift_card), false);

            //Connect socket
            SocketAsyncInterfaceUtils.connectSocket();

            //Initialize views
            setIDs();

            //titles for gift cards type
            tabTitles[0] = getResources().getString(R.string.title_gift_card_received);
            tabTitles[1] = getResources().getString(R.string.title_gift_card_sent);

            //get profile data
            callSocketAsyncUtils("customer:get-profile", "");

            //Set progress View
            Utils.SetProgressDialog(GiftCardActivity.this, null, View.VISIBLE);

            //Listen Collapsing toolbar layout
            appbarView.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // verticalOffset is 0 when the app bar is fully expanded and goes negative as
                    // it collapses; for example, -260 shows the pinned toolbar while -100 hides
                    // it.
                    toolbarPin.setVisibility(verticalOffset <= -250 ? View.VISIBLE : View.GONE);
                }
            });

            //click listener for ripple effects of buy gift card view
            lrBuyGiftCard.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Utils.changeActivity(GiftCardActivity.this, GiftCardBuyActivity.class);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This has to run before the listeners are attached in onCreate, because those calls
     * dereference appbarView and lrBuyGiftCard.
     */
    public void setIDs() {
        viewPager = findViewById(R.id.pager_product_description);
        tabLayout = findViewById(R.id.tab_layout_description);
        appbarView = findViewById(R.id.appbar_gift_card);
        toolbarPin = findViewById(R.id.toolbar_pin);
        lrBuyGiftCard = findViewById(R.id.lr_buy_gift_card_background);
    }

    /**
     * Every request carries auth.userId from preferences. The switch keys on eventName and
     * extraInformation joined together, so with an empty extra "customer:get-profile" matches and
     * adds customerId; any other event would send only the auth block.
     */
    private void callSocketAsyncUtils(String eventName, String extraInformation) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject requestObject = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            requestObject.put("auth", auth);

            switch (eventName + extraInformation) {
                case "customer:get-profile":
                    requestObject.put("customerId", StoreSharedPreference.getString("id", ""));
                    break;
            }
            //Initialize callback function with Activity reference, callback class reference, eventName emit data
            SocketAsyncInterfaceUtils.init(GiftCardActivity.this, this, eventName, extraInformation, false, false, "", requestObject, null);
            //execute the async task
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean isSuccess, final String responseJson, final String responseEventName, String extraInformation, boolean isLazyLoading, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "customer:get-profile":
                            Utils.SetProgressDialog(GiftCardActivity.this, null, View.GONE);
                            if (isSuccess) {
                                ProfileDTO profileDTO = new Gson().fromJson(responseJson, ProfileDTO.class);
                                if (profileDTO != null) {
                                    try {
                                        giftCardsList = profileDTO.getGiftCardsList();
                                        purchasedCardsList = profileDTO.getPurchasedCardsList();
                                        // The adapter is created here, after both lists are set,
                                        // so that getItem hands the fresh lists to the fragments.
                                        GiftCardViewPagerAdapter giftCardViewPagerAdapter = new GiftCardViewPagerAdapter(getSupportFragmentManager());
                                        viewPager.setAdapter(giftCardViewPagerAdapter);
                                        tabLayout.setupWithViewPager(viewPager);
                                        // setupWithViewPager creates one tab per page from
                                        // getCount, which gives two tabs; each default tab label
                                        // is then replaced by the inflated custom view.
                                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                                            tab.setCustomView(giftCardViewPagerAdapter.getTabView(i));
                                        }
                                    } catch (Exception e) {
                                        // Any failure while building the pager or tabs falls back
                                        // to the same no-data layout that a failed request shows.
                                        e.printStackTrace();
                                        Utils.NoDataFoundLayout(GiftCardActivity.this, null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", viewPager, 0);
                                    }
                                }
                            } else {
                                Utils.NoDataFoundLayout(GiftCardActivity.this, null, R.drawable.ic_nodata_thumb_down, getString(R.string.message_no_data_found), "", "", viewPager, 0);
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tab is backed by its own page, whose fragment is built from the list stored in the
     * activity; the pages match tabTitles by index.
     */
    private class GiftCardViewPagerAdapter extends FragmentPagerAdapter {

        public GiftCardViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the received list and 1 gets the purchased list; any other position,
            // or an exception from newInstance, falls through to return null.
            switch (position) {
                case 0:
                    try {
                        return GiftCardReceivedFragment.newInstance(giftCardsList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        return GiftCardSentFragment.newInstance(purchasedCardsList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * Inflates the tab item layout without a parent and sets its label from tabTitles at the
         * same index that getItem uses for the page.
         */
        public View getTabView(int position) {
            LayoutInflater inflater = LayoutInflater.from(GiftCardActivity.this);
            View view = inflater.inflate(R.layout.item_tab_layout, null);
            TextView tvTabName = view.findViewById(R.id.tv_tab_name);
            String tabName = tabTitles[position];
            tvTabName.setText(tabName);
            return view;
        }
    }
}
