/*
 * Base screen that lists the signed-in customer's orders. A subclass calls setContentView, which
 * applies the stored theme, and then initializeView with its views, which runs bindViews. For a
 * logged-in user, bindViews sends an "order:byCustomer" socket request carrying the stored user
 * id. The reply comes back through onSuccessListener on the UI thread, where Gson turns it into
 * ordersList. setOrderData then shows either the list, through the subclass's adapterSetListener,
 * or the empty-state layout; a guest goes straight to setOrderData with the initially empty list.
 */
package com.ixteza.library;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.views.TextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public abstract class MyOrdersBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    public List<OrderDTO> ordersList = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayout llNoDataFound;
    public ImageView imgNoDataFound;
    public TextView tvNoDataFoundTitle;
    public AdapterSetListener adapterSetListener;
    /**
     * Cursor handed to each socket request; setOrderData resets it to "*" whenever a reply holds
     * no orders.
     */
    String solrNextCursor = "*";
    /**
     * On an empty result page_no is set to total_pages.
     */
    int page_no = 1, total_pages = 0;
    private Activity mActivity;
    /**
     * Set to true by setOrderData after an empty or null result and to false after a non-empty
     * one.
     */
    private boolean isAllDataLoaded;

    @Override
    public void setContentView(int layoutResID) {
        // The theme is switched before super.setContentView so the layout is inflated with it;
        // "theme_slide_navigation_view" is used when no "theme_type" is stored.
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }


    /**
     * Must run after setContentView, because bindViews sets up the toolbar and progress bar on the
     * inflated layout; every view passed here must be non-null since the load path uses them at
     * once.
     */
    public void initializeView(RecyclerView recyclerView, LinearLayout llNoDataFound, ImageView imgNoDataFound, TextView tvNoDataFoundTitle) {
        this.recyclerView = recyclerView;
        this.llNoDataFound = llNoDataFound;
        this.imgNoDataFound = imgNoDataFound;
        this.tvNoDataFoundTitle = tvNoDataFoundTitle;
        bindViews();
    }


    //Init Views
    protected void bindViews() {
        try {
            ProgressUtils.initProgressbar(this, recyclerView);
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_my_order), false);
            // A guest skips the request, and setOrderData with the still-empty ordersList shows
            // the no-data layout.
            if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                callSocketAsyncUtils("order:byCustomer");
            } else {
                setOrderData(ordersList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callSocketAsyncUtils(String eventName) {
        try {
            // Hides the empty-state layout while a request is in flight so stale "no data" is not
            // shown above the progress bar.
            llNoDataFound.setVisibility(View.GONE);
            StoreSharedPreference.init(getApplicationContext());
            JSONObject finalJson = new JSONObject();
            JSONObject authJson = new JSONObject();
            // Both auth.userId and customerId come from the same "id" preference, and both fall
            // back to "" when it is missing.
            authJson.put("userId", StoreSharedPreference.getString("id", ""));
            finalJson.put("auth", authJson);

            // Only "order:byCustomer" adds customerId; any other event name would send just the
            // auth block.
            switch (eventName) {
                case "order:byCustomer":
                    finalJson.put("customerId", StoreSharedPreference.getString("id", ""));
                    break;
            }

            // init stores the event, cursor, payload and this activity as listener, and the
            // progress-bar and no-data setup follow it; execute must come last so the request runs
            // with that setup.
            SocketAsyncInterfaceUtils.init(this, this, eventName, "", false, false, solrNextCursor, finalJson, null);
            SocketAsyncInterfaceUtils.setProgressbar(recyclerView, this, false);
            SocketAsyncInterfaceUtils.setNoDataFoundView(recyclerView, this, getString(R.string.label_order));
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses the list in place, and since callers pass the ordersList field itself, the field is
     * reordered too: a reply of [A, B, C] is displayed as [C, B, A].
     */
    private void setOrderData(List<OrderDTO> orderList) {
        try {
            if (orderList != null) {
                Collections.reverse(orderList);
            }
            if (orderList != null && orderList.size() > 0) {
                isAllDataLoaded = false;
                llNoDataFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The listener is optional; the subclass is expected to read ordersList when it
                // builds its adapter.
                if (adapterSetListener != null) {
                    adapterSetListener.onAdapterSetListener();
                }
            } else {
                isAllDataLoaded = true;
                // An empty reply resets paging so the next request starts again from cursor "*".
                solrNextCursor = "*";
                page_no = total_pages;
                ThemeUtils.init(getApplicationContext());
                ThemeUtils.setImageColor(imgNoDataFound, ThemeUtils.getDividerColor());
                tvNoDataFoundTitle.setText(getString(R.string.label_order_no_data));
                llNoDataFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Interface to get data from async request
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, String response_type, boolean isLazyLoading, boolean isInternetError) {
        try {
            // The reply may arrive off the main thread, and the views are changed here, so all
            // handling is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "order:byCustomer":
                            // The progress bar is hidden whatever the status; on a failed reply
                            // ordersList and the views are left as they were.
                            ProgressUtils.setProgressbar(false);
                            if (responseStatus) {
                                try {
                                    StoreSharedPreference.init(getApplicationContext());
                                    // The raw reply is saved under "product_data_string" before
                                    // parsing, so it is stored even if parsing fails.
                                    StoreSharedPreference.putString("product_data_string", responseString);
                                    try {
                                        Type listType = new TypeToken<List<OrderDTO>>() {
                                        }.getType();
                                        // If parsing throws, ordersList keeps its previous value;
                                        // a null result is shown by setOrderData as the empty
                                        // state.
                                        ordersList = new Gson().fromJson(responseString, listType);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    setOrderData(ordersList);
                                } catch (Exception e) {
                                    e.printStackTrace();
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


    /**
     * Implemented by the subclass to attach or refresh its adapter once ordersList holds at least
     * one order.
     */
    public interface AdapterSetListener {
        void onAdapterSetListener();
    }

}
