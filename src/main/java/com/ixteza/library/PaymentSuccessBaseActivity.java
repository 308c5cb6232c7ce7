/*
 * Payment success screen. setContentView applies the stored theme before inflating, and
 * initializeView stores the subclass's views and main-activity class, then runs bindViews.
 * bindViews looks up the order over the socket when an orderId extra is present. It copies the
 * cart database into productList, asks the subclass through adapterSetListener to show those
 * items, fills the payment summary, and then empties the cart and resets the cart preferences.
 * Socket replies arrive in onSuccessListener, where an "unconfirmed" order triggers a
 * status-notify event that is resent while it fails. Track order opens the single-order screen,
 * and the continue, toolbar back and system back actions return to MainActivity.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the layout and views; implementing SuccessListener lets this activity receive
 * socket replies through onSuccessListener.
 */
public abstract class PaymentSuccessBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    public ImageView imgPaymentSuccessBag;
    public LayoutRipple lrTrackOrder, lrContinueShopping, lrToolbarBack;
    public NestedScrollView scPaymentSuccessMain;
    public RecyclerView recyclerView;
    public TextView tvTotalItems, tvSubTotal, tvShippingCharge, tvTotalPayable, tvContinueShopping;

    private Activity mActivity;
    private String orderId;

    /**
     * Activity class opened by continue shopping, toolbar back and system back; it is set from
     * initializeView.
     */
    public Class MainActivity;

    /**
     * The subclass must set this before initializeView, because bindViews calls it whenever the
     * cart holds items; it should attach an adapter built on productList.
     */
    public AdapterSetListener adapterSetListener;

    /**
     * Replaced by the cart database contents in bindViews before the cart tables are cleared, so
     * it still holds the purchased items for display.
     */
    public List<ProductDTO> productList = new ArrayList<>();

    @Override
    public void setContentView(int layoutResID) {

        // mActivity is assigned here, so setContentView must run before initializeView, which
        // passes mActivity to the toolbar, dialog and layout helpers.
        mActivity = PaymentSuccessBaseActivity.this;

        StoreSharedPreference.init(mActivity);

        // The theme is applied before super.setContentView so the inflated layout uses it; it
        // falls back to "theme_slide_navigation_view" when nothing is stored.
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

        super.setContentView(layoutResID);
    }

    /**
     * Call this after setContentView with the inflated views. tvContinueShopping is not a
     * parameter, so the subclass sets that field itself; otherwise setThemeColor leaves its text
     * color unset.
     */
    public void initializeView(ImageView imgPaymentSuccessBag,
                               LayoutRipple lrTrackOrder,
                               LayoutRipple lrContinueShopping,
                               LayoutRipple lrToolbarBack,
                               NestedScrollView scPaymentSuccessMain,
                               RecyclerView recyclerView, TextView tvTotalItems, TextView tvSubTotal, TextView tvShippingCharge,
                               TextView tvTotalPayable, Class mainActivity) {
        this.imgPaymentSuccessBag = imgPaymentSuccessBag;
        this.lrTrackOrder = lrTrackOrder;
        this.lrContinueShopping = lrContinueShopping;
        this.lrToolbarBack = lrToolbarBack;
        this.scPaymentSuccessMain = scPaymentSuccessMain;
        this.recyclerView = recyclerView;
        this.tvTotalItems = tvTotalItems;
        this.tvSubTotal = tvSubTotal;
        this.tvShippingCharge = tvShippingCharge;
        this.tvTotalPayable = tvTotalPayable;

        MainActivity = mainActivity;

        bindViews();
    }

    private void bindViews() {
        try {
            ThemeUtils.init(getApplicationContext());

            productList.clear();

            setThemeColor();

            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_payment_Success), false);

            // This progress dialog is hidden in onSuccessListener when the order lookup reply
            // arrives, or below when no lookup is made. The scroll view is made visible there too.
            Utils.SetProgressDialog(mActivity, null, View.VISIBLE);

            // A missing or empty orderId skips the lookup and shows the content at once. A present
            // one sends order:get:by:orderId and keeps the progress dialog up until the reply
            // arrives.
            try {
                orderId = getIntent().getStringExtra("orderId");

                //order id present, fetch the order by its id
                if (orderId != null && !orderId.equals("")) {
                    callSocketAsyncUtils("order:get:by:orderId");
                } else {
                    Utils.SetProgressDialog(mActivity, null, View.GONE);
                    scPaymentSuccessMain.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The cart is read before it is cleared further down, which lets the screen list
                // the items just paid for; if reading fails, productList stays the empty list
                // cleared above.
                CartDataBase db = new CartDataBase(getApplicationContext());
                productList = db.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null or empty cart leaves the recycler at its layout visibility and sets no
            // adapter.
            if (productList != null && productList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                // With nested scrolling off, the list scrolls as part of the NestedScrollView
                // instead of on its own.
                recyclerView.setNestedScrollingEnabled(false);

                adapterSetListener.onAdapterSetListener();

                // Asks the parent to give focus to the scroll view itself, so filling the list
                // does not move the scroll position onto it.
                scPaymentSuccessMain.getParent().requestChildFocus(scPaymentSuccessMain, scPaymentSuccessMain);
            }

            //load payment summary value
            LayoutViewUtils.PaymentSummaryLayout(mActivity, tvTotalItems, tvSubTotal, tvShippingCharge, tvTotalPayable);

            // Runs after the list and summary are filled. It clears the cart tables, sets
            // update_cart_data to true and sets the stored cart count to 0.
            try {
                //clear cart data
                CartDataBase db = new CartDataBase(getApplicationContext());
                db.clearTables();

                StoreSharedPreference.putBoolean("update_cart_data", true);

                StoreSharedPreference.putInt("pref_cart_count", 0);

            } catch (Exception e) {
                e.printStackTrace();
            }

            //click on track order
            lrTrackOrder.setOnRippleCompleteListener(lrTrackOrder -> {
                // Opens the single-order class held by SplashBaseActivity with this orderId, which
                // is null or empty when none was passed. CLEAR_TOP removes any screens above an
                // existing instance.
                Intent mIntent = new Intent(getApplicationContext(), SplashBaseActivity.SingleOrderClass);
                mIntent.putExtra("orderId", orderId);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
                Utils.setActivityTransitionAnimation(mActivity);
            });

            //click on continue shopping
            lrContinueShopping.setOnRippleCompleteListener(lrTrackOrder -> redirectMainActivity());

            //click on back button
            lrToolbarBack.setOnRippleCompleteListener(lrTrackOrder -> redirectMainActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors come from preferences, falling back to the colorAccent and colorWhite resources.
     */
    private void setThemeColor() {
        try {
            lrContinueShopping.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvContinueShopping.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * CLEAR_TOP returns to an existing MainActivity in the back stack and drops the screens above
     * it, while finish closes this screen so back does not return to it.
     */
    private void redirectMainActivity() {

        Intent mIntent = new Intent(getApplicationContext(), MainActivity);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
        Utils.setActivityTransitionAnimation(mActivity);
    }


    //call socket to get latest order
    private void callSocketAsyncUtils(String event) {
        try {
            JSONObject jsonObjectData = null;

            StoreSharedPreference.init(getApplicationContext());
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));

            // For the order lookup, the payload holds auth with the stored user id (empty when
            // none) and the orderId.
            if (event.equals("order:get:by:orderId")) {
                jsonObjectData = new JSONObject();
                jsonObjectData.put("auth", auth);
                jsonObjectData.put("orderId", orderId);
            }

            LogToastUtils.ShowLog("jsonObjectData==" + jsonObjectData.toString());

            // Passes this activity as the SuccessListener so the reply reaches onSuccessListener;
            // the task started on the next line makes the call.
            SocketAsyncInterfaceUtils.init(
                    mActivity,
                    PaymentSuccessBaseActivity.this,
                    event,
                    "",
                    false,
                    false,
                    "",
                    jsonObjectData,
                    null
            );

            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String response, final String event, String eventAction, boolean isLazyLoading, boolean isInternetError) {
        try {
            // The work is posted to the UI thread because it hides the dialog and changes view
            // visibility.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //get order detail by orderId
                    if (event.equals("order:get:by:orderId")) {
                        // The dialog is hidden and the content shown whatever the reply holds,
                        // even when parsing it fails below.
                        Utils.SetProgressDialog(mActivity, null, View.GONE);
                        scPaymentSuccessMain.setVisibility(View.VISIBLE);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "status" is missing; the
                            // exception is caught and the notify step is skipped.
                            String orderStatus = jsonObject.getString("status");

                            //call socket for notify to order status
                            if (orderStatus.equals("unconfirmed")) {
                                // The event name embeds the orderId, for example
                                // order:status:notify:123 for orderId 123, and the branch below
                                // matches replies by the same concatenation.
                                callSocketAsyncUtils("order:status:notify:" + orderId);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    //notify order status, if it failed call it again
                    else if (event.equals("order:status:notify:" + orderId)) {
                        // A reply with status false resends the same event, and each resend's
                        // reply returns here, so this repeats until a reply succeeds.
                        if (!status) {
                            callSocketAsyncUtils("order:status:notify:" + orderId);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and redirectMainActivity then opens MainActivity, so back
        // leads there instead of to the previous screen.
        super.onBackPressed();
        redirectMainActivity();
    }

    /**
     * The subclass implements this to attach its adapter once productList holds the cart items.
     */
    public interface AdapterSetListener {
        void onAdapterSetListener();
    }
}
