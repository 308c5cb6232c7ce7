/*
 * Provides an abstract screen for cancelling one item of an order shipment, which a subclass
 * drives by calling setContentView and then initializeView with its own views. Setup applies the
 * stored theme, styles the confirm button, reads the order id and shipment from the launching
 * intent and takes the item from SingleOrderBaseActivity's static orderItemDTO. It then asks the
 * socket layer for cancel reasons. Replies come back through onSuccessListener on the UI thread:
 * reasons fill the spinner, and a successful cancel shows a toast and closes the screen.
 */
package com.ixteza.library;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.adapter.SpinnerAdapter;
import com.ixteza.library.dto.OrderDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CancelOrderBaseActivity extends AppCompatActivity implements Constants,
        SocketAsyncInterfaceUtils.SuccessListener {
    public Spinner spinnerReturnOrderReason;
    public TextView tvConfirm;
    public TextInputLayout textInputNote;
    public TextInputEditText etNote;
    public LayoutRipple lrConfirm;

    /**
     * Starts empty and stays empty if the intent has no extras, because that exception is caught
     * before the assignment completes.
     */
    private String OrderID = "";
    private OrderDTO.OrderShipmentDTO orderShipmentDTO;
    private OrderDTO.OrderItemsDTO orderItemData;

    @Override
    public void setContentView(int layoutResID) {
        // Preferences must be initialised before the theme is read, and the theme must be applied
        // before super.setContentView so the inflated views pick it up.
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * The views are stored before bindViews runs, because setThemeColor and the click listener use
     * lrConfirm, tvConfirm, etNote and textInputNote directly.
     */
    public void initializeView(Spinner spinnerReturnOrderReason, LayoutRipple lrConfirm, TextInputEditText etNote, TextInputLayout textInputNote, TextView tvConfirm) {
        this.spinnerReturnOrderReason = spinnerReturnOrderReason;
        this.lrConfirm = lrConfirm;
        this.etNote = etNote;
        this.textInputNote = textInputNote;
        this.tvConfirm = tvConfirm;
        bindViews();
    }

    private void bindViews() {
        try {
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_order_cancel), false);
            setThemeColor();

            // Uses its own try, so a missing extra still lets the listener be attached and the
            // reasons request go out.
            try {
                Intent intent = getIntent();
                OrderID = intent.getExtras().getString("order_id");
                orderShipmentDTO = (OrderDTO.OrderShipmentDTO) intent.getExtras().get("order_shipment_data");
                // If this static is null, building the cancel payload throws when it reads the
                // variant id; the exception is caught and no request is sent.
                orderItemData = SingleOrderBaseActivity.orderItemDTO;
            } catch (Exception e) {
                e.printStackTrace();
            }

            lrConfirm.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Only the note is checked; if the reasons never loaded, the spinner has no
                    // selection and reading it throws inside callSocketAsyncUtils, so nothing is
                    // sent.
                    if (validateData()) {
                        callSocketAsyncUtils("order:cancel", "", false);
                    }
                }
            });

            /**
             * Get Order reasons.
             */
            callSocketAsyncUtils("order:cancel-reasons", "", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateData() {
        return (Utils.validateForRequriedData(etNote, textInputNote));
    }

    private void setThemeColor() {
        try {
            // Each colour falls back to the app's resource colour when no stored preference
            // exists.
            this.lrConfirm.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", this.getResources().getColor(R.color.colorAccent)));
            this.tvConfirm.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", this.getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every request carries auth.userId from the stored "id", which is empty when none is stored.
     * The cancel event adds reason, comments, orderId, shipmentId and variantId, while the reasons
     * event sends only auth.
     */
    private void callSocketAsyncUtils(String eventname, String templateName, boolean isStatic) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject json = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            json.put("auth", auth);


            switch (eventname) {

                case "order:cancel-reasons": {

                    break;
                }
                case "order:cancel": {
                    json.put("reason", "" + spinnerReturnOrderReason.getSelectedItem().toString());
                    json.put("comments", "" + etNote.getText().toString());
                    json.put("orderId", OrderID);
                    json.put("shipmentId", orderShipmentDTO.get_id());
                    json.put("variantId", orderItemData.getOrderItemDTO().getVariantId());
                    break;
                }

            }
            // Registers this activity as the listener, so the reply arrives in onSuccessListener
            // tagged with the same event name.
            SocketAsyncInterfaceUtils.init(this, this, eventname, "", false, isStatic, "", json, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String Json, final String Eventname, final String eventAction, boolean isLazyLoading, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (Eventname) {

                        case "order:cancel-reasons": {

                            try {
                                // Expects a top-level JSON array. For example, a two-element array
                                // yields a two-entry String array in the same order, one spinner
                                // row per entry.
                                JSONArray jsonArray = new JSONArray(Json);

                                String[] reasonOrderLists = new String[jsonArray.length()];
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    reasonOrderLists[i] = jsonArray.get(i).toString();
                                }

                                ThemeUtils.init(getApplicationContext());
                                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(CancelOrderBaseActivity.this, reasonOrderLists, ThemeUtils.getAppBackgroundColor(), 14, 3);
                                spinnerReturnOrderReason.setAdapter(spinnerAdapter);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case "order:cancel": {
                            // On a false status nothing is shown and the screen stays open.
                            if (status) {
                                LogToastUtils.ShowToast(getString(R.string.message_order_cancel_success), Toast.LENGTH_SHORT);
                                finish();
                                Utils.setActivityBackAnimation(CancelOrderBaseActivity.this);
                            }
                            break;
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
