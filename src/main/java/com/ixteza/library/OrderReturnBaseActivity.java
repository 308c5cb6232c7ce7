/*
 * Form for requesting the return of a single order item. A subclass calls setContentView, which
 * applies the theme and stores mActivity, and then initializeView, which runs bindViews. bindViews
 * reads the order id from the intent and the item from the static
 * SingleOrderBaseActivity.orderItemDTO, wires the address and confirm buttons, and requests the
 * return reasons that fill the spinner. The pickup address is chosen in another activity and read
 * back from the static CustomerAddressBaseListActivity.customerSelectedAddress in onResume and on
 * confirm. Confirm sends a Gson-serialized ReturnOrderDataPassDTO as "refund:add", and a
 * successful reply closes the screen.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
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

public abstract class OrderReturnBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    public Spinner spinnerReturnOrderReason;
    public LayoutRipple lrConfirm, lrSelectPickAddress;
    public TextInputEditText etNote;
    public TextInputLayout textInputNote;
    public LinearLayout llPickedAddress;
    public TextView tvPickAddress, tvUserName, tvConfirm;
    private Activity mActivity;
    /**
     * Stays "" when the intent carries no extras.
     */
    private String OrderID = "";
    private OrderDTO.OrderItemsDTO orderItemData;
    /**
     * Activity class started for address selection; the host app assigns it before the address
     * button is tapped.
     */
    public static Class CustomerAddressListClass;

    @Override
    public void setContentView(int layoutResID) {
        // mActivity is set here and used by bindViews and the socket calls, so setContentView has
        // to run before initializeView.
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }


    //Init Views
    public void initializeView(Spinner spinnerReturnOrderReason, LayoutRipple lrConfirm, LayoutRipple lrSelectPickAddress, TextInputEditText etNote, TextInputLayout textInputNote, LinearLayout llPickedAddress, TextView tvPickAddress, TextView tvUserName, TextView tvConfirm) {
        this.spinnerReturnOrderReason = spinnerReturnOrderReason;
        this.lrConfirm = lrConfirm;
        this.lrSelectPickAddress = lrSelectPickAddress;
        this.etNote = etNote;
        this.textInputNote = textInputNote;
        this.llPickedAddress = llPickedAddress;
        this.tvPickAddress = tvPickAddress;
        this.tvUserName = tvUserName;
        this.tvConfirm = tvConfirm;
        bindViews();
    }

    //Bind Views
    private void bindViews() {
        try {


            //Used to set title for the bar
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, 0, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_order_return), false);

            setThemeColor();


            try {
                // If the intent has no extras, the exception is caught before the item is read,
                // leaving OrderID as "" and orderItemData unset.
                OrderID = getIntent().getExtras().getString("order_id");
                orderItemData = SingleOrderBaseActivity.orderItemDTO;
            } catch (Exception e) {
                e.printStackTrace();
            }

            lrSelectPickAddress.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Opens the address list to select a shipping address as a non-guest user; the
                    // choice comes back through the static selected address, which onResume reads.
                    Intent openCustomerAddressList = new Intent(getApplicationContext(), CustomerAddressListClass);
                    openCustomerAddressList.putExtra("customer_address_action_type", "customer_address_selection");
                    openCustomerAddressList.putExtra("customer_address_type", "address_type_shipping");
                    openCustomerAddressList.putExtra("guest_user", false);
                    startActivity(openCustomerAddressList);
                }
            });

            lrConfirm.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // Needs a non-empty note, a selected address and a spinner selection; every
                    // failed check shows the same select-address toast.
                    if (validateData() && spinnerReturnOrderReason.getSelectedItem() != null) {
                        // The DTO bundles the reason text, note, address id, order id, stored user
                        // id and the item's data, and Gson turns it into the JSON sent as
                        // returnReq.
                        OrderDTO.ReturnOrderDataPassDTO returnData = new OrderDTO.ReturnOrderDataPassDTO(spinnerReturnOrderReason.getSelectedItem().toString(), etNote.getText().toString(), CustomerAddressBaseListActivity.customerSelectedAddress.get_id(), OrderID, StoreSharedPreference.getString("id", ""), orderItemData.getOrderItemDTO());
                        // The progress bar is shown for the submission but not for loading the
                        // reasons.
                        callSocketAsyncUtils("refund:add", new Gson().toJson(returnData), true);
                    } else {
                        LogToastUtils.ShowToast(getString(R.string.error_select_address), 0);
                    }
                }
            });
            // Reasons are requested once per bind, with no progress bar, so the spinner stays
            // empty until the reply arrives.
            callSocketAsyncUtils("refund:get-reasons", "", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateData() {
        // The note check runs first; the address check is short-circuited when the note fails.
        return (Utils.validateForRequriedData(etNote, textInputNote) && CustomerAddressBaseListActivity.customerSelectedAddress != null);
    }

    private void setThemeColor() {
        try {
            // Colors come from stored preferences and fall back to the colorAccent and colorWhite
            // resources when none are stored.
            lrConfirm.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvConfirm.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * returnReqData is parsed only for "refund:add"; invalid JSON throws inside the try, so the
     * request is never sent and nothing is shown.
     */
    private void callSocketAsyncUtils(String eventName, String returnReqData, boolean isProgressBar) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject finalJson = new JSONObject();
            JSONObject authJson = new JSONObject();
            authJson.put("userId", StoreSharedPreference.getString("id", ""));
            finalJson.put("auth", authJson);

            switch (eventName) {
                case "refund:add":
                    finalJson.put("returnReq", new JSONObject(returnReqData));
                    break;
            }
            // No paging cursor is used here, so "" is passed, while isProgressBar decides whether
            // a progress bar shows.
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, "", false, isProgressBar, "", finalJson, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Interface to get data from async request
    @Override
    public void onSuccessListener(final boolean responseStatus, final String responseString, final String responseEventName, String response_type, boolean isLazyLoading, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (responseEventName) {
                        case "refund:get-reasons":
                            try {
                                // The reply is expected to be a JSON array; a 3-element array
                                // yields a 3-entry String array, with each element turned into
                                // text by toString.
                                JSONArray jsonArray = new JSONArray(responseString);
                                String[] returnReasons = new String[jsonArray.length()];
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    returnReasons[i] = jsonArray.get(i).toString();
                                }
                                ThemeUtils.init(getApplicationContext());
                                // The adapter is rebuilt on each reasons reply, using the theme's
                                // app background color.
                                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mActivity, returnReasons, ThemeUtils.getAppBackgroundColor(), 14, 3);
                                spinnerReturnOrderReason.setAdapter(spinnerAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "refund:add":
                            // A failed submission shows nothing and keeps the form open for
                            // another try.
                            if (responseStatus) {
                                LogToastUtils.ShowToast(getString(R.string.message_order_return_success), 0);
                                // finish comes before the back animation so the closing transition
                                // plays as the activity leaves.
                                finish();
                                Utils.setActivityBackAnimation(mActivity);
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
    protected void onResume() {
        // Runs on the first display and again on return from the address list, so a newly chosen
        // address shows at once.
        super.onResume();

        try {

            if (CustomerAddressBaseListActivity.customerSelectedAddress != null) {
                llPickedAddress.setVisibility(View.VISIBLE);
                // Once an address is chosen, the picked-address block replaces the selection
                // button.
                lrSelectPickAddress.setVisibility(View.GONE);
                ThemeUtils.init(getApplicationContext());
                tvUserName.setText(CustomerAddressBaseListActivity.customerSelectedAddress.getmCustomerFirstName() + " "
                        + CustomerAddressBaseListActivity.customerSelectedAddress.getmCustomerLastName());
                // The phone number is colored as a span first so it can be appended after the
                // plain address text.
                SpannableString spannableMobileNumber = ThemeUtils.setTextColor(tvPickAddress, CustomerAddressBaseListActivity.customerSelectedAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                tvPickAddress.setText(CustomerAddressBaseListActivity.customerSelectedAddress.getmCustomerAddressString());
                // The address and a labelled phone number appear on two lines: the address, then a
                // new line with the label, " : " and the colored number.
                tvPickAddress.append("\n" + getString(R.string.label_mobile) + " : ");
                tvPickAddress.append(spannableMobileNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
