/*
 * Base activity for a checkout payment screen, where a subclass passes its views and target
 * activity classes to initializeView, which lists the payment options enabled in the store
 * settings and wires the pay button. A click reads the selected option and the stored guest user,
 * builds an OrderPlaceDTO and sends it as JSON over a socket event: "passcode:generate" for cash
 * on delivery, "order:place" otherwise. The reply reaches onSuccessListener, which on the UI
 * thread opens code verification, PayTm, the success screen or RazorPay, depending on the event
 * and the chosen method. paymentMethod, paymentSubMethod, customerAddress, objectString and
 * orderPlaceDTO are set on click and read again when the reply arrives. setContentView must run
 * before initializeView, because it sets mActivity and initialises the preferences that bindViews
 * uses.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.dto.OrderPlaceDTO;
import com.ixteza.library.dto.PaymentOptionDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.Constants;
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
 * Implementing SuccessListener lets callSocketAsyncUtils pass this activity as the receiver, so
 * every socket reply comes back to onSuccessListener.
 */
public abstract class PaymentOptionBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    public RecyclerView.Adapter mAdapter;
    public TextView tvPaymentTotalAmount, tvPayNow;
    public LayoutRipple lrPayNow;
    public RelativeLayout rlPaymentOptionSelection;
    private Activity mActivity;
    public RecyclerView recycleViewPaymentSelection;
    private GuestUserDTO guestUserData;
    private OrderPlaceDTO orderPlaceDTO;
    private CustomerDataPassDTO.CustomerAddress customerAddress;
    /**
     * The click handler clears paymentMethod when an amount is due and forces cash on delivery
     * when wallet credit covers the total; in any other case it keeps its current value, which is
     * this default on a first click.
     */
    private String objectString, paymentMethod = "credit-debit-card";
    /**
     * Filled once in bindViews, in a fixed order; the click handler only reads the selected flag
     * of each entry and does not change it.
     */
    public List<PaymentOptionDTO> paymentOptionList = new ArrayList<>();
    /**
     * Set to 1 for card and 2 for net banking by the options built here; the reply handler also
     * accepts 3 and 4, which it checks against the "wallet" and "upi" keys.
     */
    private int paymentSubMethod = 1;
    /**
     * Activity classes supplied by the subclass, used only as Intent targets.
     */
    private Class LoginCodeVerificationActivity,RazorPayActivity,AboutUsClass,PaymentSuccessBaseActivity;

    @Override
    public void setContentView(int layoutResID) {
        // mActivity and the preference store must exist before the theme is read, and the theme
        // must be applied before super.setContentView so that the inflated views pick it up.
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        // Falls back to "theme_slide_navigation_view" when no theme has been stored.
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * Must be called after setContentView; it stores the views and classes, then builds the screen
     * through bindViews.
     */
    public void initializeView(RecyclerView.Adapter mAdapter, LayoutRipple lrPayNow
            , TextView tvPaymentTotalAmount, TextView tvPayNow
            , RecyclerView recycleViewPaymentSelection,Class LoginCodeVerificationActivity,Class RazorPayActivity
            ,Class AboutUsClass,Class PaymentSuccessBaseActivity) {
        this.mAdapter = mAdapter;
        this.lrPayNow = lrPayNow;
        this.tvPaymentTotalAmount = tvPaymentTotalAmount;
        this.tvPayNow = tvPayNow;
        this.recycleViewPaymentSelection = recycleViewPaymentSelection;
        this.LoginCodeVerificationActivity = LoginCodeVerificationActivity;
        this.RazorPayActivity = RazorPayActivity;
        this.AboutUsClass = AboutUsClass;
        this.PaymentSuccessBaseActivity = PaymentSuccessBaseActivity;
        bindViews();
    }

    private void bindViews() {
        // The whole setup is wrapped so that any exception is only logged, which can leave the
        // screen partly bound (for example with no click listener).
        try {
            ThemeUtils.init(getApplicationContext());
            setThemeColor();
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE,
                    View.GONE, View.GONE, getString(R.string.title_activity_payment), false);
            // Read once; the click listener captures this value, so a total changed in preferences
            // later is not seen by this screen.
            float totalPayable = StoreSharedPreference.getFloat("pref_cart_total_payable", 0);
            // The total is shown as the stored currency symbol (or the R.string.Rs fallback), a
            // space, and the amount formatted by Utils.PriceFormat.
            tvPaymentTotalAmount.setText((StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs))) + " " + Utils.PriceFormat(totalPayable));
            // The checks below run in a fixed order, so the list is always ordered paytm, cash on
            // delivery, card, net banking for whichever of these are enabled.
            StoreDTO.SettingsDTO.PaymentSettingDTO.PaymentMethodsDTO paymentMethods = SplashBaseActivity.storeDTO.getmSettingsData().getmPayment().getMethods();
            if (paymentMethods.isPaytm()) {
                PaymentOptionDTO paymentOption = new PaymentOptionDTO(getString(R.string.label_payment_paytm), false, "paytm", 0);
                paymentOptionList.add(paymentOption);
            }
            if (paymentMethods.isCashOnDelivery()) {
                PaymentOptionDTO paymentOption = new PaymentOptionDTO(getString(R.string.label_payment_title_cod), false, "cash-on-delivery", 0);
                paymentOptionList.add(paymentOption);
            }
            if (paymentMethods.isCreditDebitCard()) {
                // Card and net banking share the mode "razor" and are told apart only by the
                // sub-mode, 1 or 2, which selects the branch in the reply handler.
                PaymentOptionDTO paymentOption = new PaymentOptionDTO(getString(R.string.label_payment_title_credit_debit_card), false, "razor", 1);
                paymentOptionList.add(paymentOption);
            }
            if (paymentMethods.isNetBanking()) {
                PaymentOptionDTO paymentOption = new PaymentOptionDTO(getString(R.string.label_payment_title_net_banking), false, "razor", 2);
                paymentOptionList.add(paymentOption);
            }

            // The option panel is made visible only when at least one option exists and something
            // is left to pay.
            if (paymentOptionList.size() > 0 && totalPayable > 0) {
                rlPaymentOptionSelection.setVisibility(View.VISIBLE);
                recycleViewPaymentSelection.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
            // Only the first option decides the label: with cash on delivery and card enabled,
            // cash on delivery is first, so the button reads "confirm order".
            tvPayNow.setText(getString(!paymentOptionList.isEmpty() && paymentOptionList.get(0).getPaymentOptionMode().equals("cash-on-delivery") ? R.string.label_payment_confirm_order : R.string.label_payment_pay_now));
            // The loop does not break, so if several options are flagged as selected, the last one
            // wins. paymentSubMethod changes only for "razor" options, so otherwise it keeps its
            // earlier value. With an amount due and no option selected, nothing is placed.
            lrPayNow.setOnClickListener(v -> {
                // With an amount due, a selection is required; at zero with wallet credit, the
                // order goes as cash on delivery; at zero with no credit, or below zero,
                // paymentMethod keeps its value.
                if (totalPayable > 0) {
                    paymentMethod = "";
                    for (int i = 0, size = paymentOptionList.size(); i < size; i++) {
                        PaymentOptionDTO paymentOptionItemData = paymentOptionList.get(i);
                        if (paymentOptionItemData.isPaymentOptionSelected()) {
                            paymentMethod = paymentOptionItemData.getPaymentOptionMode();
                            if (paymentMethod.equals("razor")) {
                                paymentSubMethod = paymentOptionItemData.getPaymentSubOptionMode();
                            }
                        }
                    }
                    if (paymentMethod.isEmpty()) {
                        LogToastUtils.ShowToast(getString(R.string.error_select_payment_option), Toast.LENGTH_SHORT);
                        return;
                    }
                } else if (totalPayable == 0 && (StoreSharedPreference.getFloat("pref_super_wallet_credit", 0) > 0 || StoreSharedPreference.getFloat(
                        "pref_wallet_credit", 0) > 0)) {
                    // Nothing left to pay after wallet credit
                    paymentMethod = "cash-on-delivery";
                }

                try {
                    // The guest record is looked up by the stored user id; if the lookup throws,
                    // guestUserData keeps whatever it held before, which may come from an earlier
                    // click.
                    guestUserData = new GuestUserDataBase(getApplicationContext()).getData(StoreSharedPreference.getString("id", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (guestUserData == null) {
                    LogToastUtils.ShowToast(getString(R.string.error_order_place_fail), Toast.LENGTH_SHORT);
                    return;
                }
                String email, firstName, lastName;
                List<CustomerDataPassDTO.CustomerAddress> customerAddressList = new ArrayList<>();
                CustomerDataPassDTO.CustomerAddress billingAddress, shippingAddress;
                Gson mGson = new Gson();
                // All three addresses are parsed separately from the same stored billing JSON, so
                // each is a distinct object with the same content.
                billingAddress = mGson.fromJson(guestUserData.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
                shippingAddress = mGson.fromJson(guestUserData.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
                customerAddress = mGson.fromJson(guestUserData.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
                // The address list holds one entry, or two when the "pref_both_address_same"
                // preference is false; customerAddress ends up as the last one parsed.
                customerAddressList.add(customerAddress);
                if (!StoreSharedPreference.getBoolean("pref_both_address_same", false)) {
                    customerAddress = mGson.fromJson(guestUserData.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
                    customerAddressList.add(customerAddress);
                }
                email = billingAddress.getmCustomerEmail();
                firstName = billingAddress.getmCustomerFirstName();
                lastName = billingAddress.getmCustomerLastName();
                // For example, first name "A" and last name "B" give "A B".
                String mCustomerFullName = firstName + " " + lastName;
                List<CustomerDataPassDTO.CustomerOfDataPass> mStoresList = new ArrayList<>();
                mStoresList.add(new CustomerDataPassDTO.CustomerOfDataPass(StoreSharedPreference.getString("pref_store_id", "")));

                // The contact number comes from the billing address phone; the list built above
                // and the store id list are passed in alongside the names.
                CustomerDataPassDTO customerDataPassDTO = new CustomerDataPassDTO(mCustomerFullName, email, firstName, lastName, mStoresList, "", billingAddress.getmCustomerAddressPhone().getmCustomerAddressNumber(), false, customerAddressList, null, false, false, false, false, null, null, true);

                // A logged-in user gets their stored id set on the customer and guestFlag becomes
                // false; otherwise the order is sent as a guest order.
                boolean guestFlag = true;
                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    customerDataPassDTO.setmCustomerId(StoreSharedPreference.getString("id", ""));
                    guestFlag = !StoreSharedPreference.getBoolean("LoginStatus", false);
                }

                // The static answer list from QuestionActivity is sent with the order, together
                // with the cart id, server URL and both addresses.
                orderPlaceDTO = new OrderPlaceDTO(guestFlag, StoreSharedPreference.getString("pref_cart_id", ""), StoreSharedPreference.getString("pref_server_url", ""), customerDataPassDTO, billingAddress, shippingAddress, "app", "android", paymentMethod, QuestionActivity.questionAnswersList);
                if (StoreSharedPreference.getBoolean("LoginStatus", false))
                    orderPlaceDTO.setUserId(StoreSharedPreference.getString("id", ""));
                // Kept in a field so that, after a passcode reply, the same JSON can be handed to
                // the verification screen.
                objectString = new Gson().toJson(orderPlaceDTO);

                // Cash on delivery first requests a phone passcode; every other method places the
                // order directly.
                callSocketAsyncUtils(objectString, paymentMethod.equals("cash-on-delivery") ? "passcode:generate" : "order:place", "");

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setThemeColor() {
        try {
            // Colours come from preferences and fall back to the colorAccent and colorWhite
            // resources; any failure is only logged.
            lrPayNow.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvPayNow.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the payload with an auth object holding the stored user id. The progress dialog shown
     * here is hidden when the response arrives. On failure a toast also appears.
     */
    private void callSocketAsyncUtils(String object, String eventName, String detail) {
        try {
            // The payload is {"auth":{"userId":...}} plus either an "order" object or a "mobile"
            // number, depending on the event.
            JSONObject jsonObject = new JSONObject();
            JSONObject userId = new JSONObject();
            userId.put("userId", StoreSharedPreference.getString("id", ""));

            jsonObject.put("auth", userId);
            Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
            switch (eventName) {
                case "order:place":
                    try {
                        // The order string is parsed back into a JSONObject so it is nested as an
                        // object, not as a quoted string; if parsing fails, the request goes out
                        // without an "order" key.
                        jsonObject.put("order", new JSONObject(object));
                    } catch (JsonParseException | JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "passcode:generate":
                    Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                    // The mobile number comes from customerAddress, the last address parsed in the
                    // click handler.
                    jsonObject.put("mobile", customerAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                    break;
            }
            // Passes this activity as the listener and the prepared JSON, then starts the async
            // task that sends the event.
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, detail, false, false, "", jsonObject, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean isSuccessful, String responseData, String event_name, String detail, boolean isLazyLoading, boolean isInternetError) {
        try {
            // Posting to the UI thread lets the dialog, toasts and activity starts run no matter
            // which thread delivers the reply.
            runOnUiThread(new Runnable() {
                public void run() {
                    switch (event_name) {
                        case "passcode:generate":
                            if (isSuccessful) {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                // verify_type 1 is sent with the order JSON and the phone number,
                                // so the verification screen has what it needs to go on.
                                Intent intent = new Intent(getApplicationContext(), LoginCodeVerificationActivity);
                                intent.putExtra("verify_type", 1);
                                intent.putExtra("object_string", objectString);
                                intent.putExtra("phone_num", customerAddress.getmCustomerAddressPhone().getmCustomerAddressNumber());
                                startActivity(intent);
                                Utils.setActivityTransitionAnimation(mActivity);
                            } else {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                LogToastUtils.ShowToast(getString(R.string.error_otp_fail), Toast.LENGTH_SHORT);
                            }
                            break;
                        case "order:place":
                            if (isSuccessful) {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                Intent intent;
                                // Switches on paymentMethod as it was set by the last click; a
                                // method that matches no case only hides the dialog.
                                switch (paymentMethod){
                                    case "paytm":
                                        // PayTm receives the order object itself and the raw reply
                                        // string.
                                        intent = new Intent(getApplicationContext(), PayTmActivity.class);
                                        intent.putExtra("payment_details", orderPlaceDTO);
                                        intent.putExtra("payment_response", responseData);
                                        startActivity(intent);
                                        Utils.setActivityTransitionAnimation(mActivity);
                                        break;
                                    case "cash-on-delivery":
                                        Utils.SetProgressDialog(mActivity, null, View.GONE);
                                        try {
                                            JSONObject object = new JSONObject(responseData);
                                            // The order id is read from response.order.orderId; if
                                            // the key is missing, the exception is logged and no
                                            // screen opens, with the dialog already hidden.
                                            String orderId = object.getJSONObject("order").getString("orderId");
                                            intent = new Intent(getApplicationContext(), PaymentSuccessBaseActivity);
                                            intent.putExtra("orderId", orderId);
                                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above
                                            // an existing success screen instead of stacking a new
                                            // one on top.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            Utils.setActivityTransitionAnimation(mActivity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "razor":
                                        try {
                                            // If the reply has no "formObject", the JSONException
                                            // is logged and nothing further happens; note that the
                                            // progress dialog is not hidden on this path.
                                            JSONObject object = new JSONObject(responseData);
                                            JSONObject formObject = object.getJSONObject("formObject");
                                            // Only continue if the chosen sub-method is enabled on the server side
                                            switch (paymentSubMethod) {
                                                // optBoolean returns false for an absent key, so
                                                // sub-method 1 with formObject {"card":false} or
                                                // with no "card" key shows the error toast.
                                                case 1:
                                                    if (formObject.optBoolean("card"))
                                                        redirectToRazorPay(responseData);
                                                    else
                                                        visibleDialog();
                                                    break;
                                                case 2:
                                                    if (formObject.optBoolean("netbanking"))
                                                        redirectToRazorPay(responseData);
                                                    else
                                                        visibleDialog();
                                                    break;
                                                case 3:
                                                    if (formObject.optBoolean("wallet"))
                                                        redirectToRazorPay(responseData);
                                                    else
                                                        visibleDialog();
                                                    break;
                                                case 4:
                                                    if (formObject.optBoolean("upi"))
                                                        redirectToRazorPay(responseData);
                                                    else
                                                        visibleDialog();
                                                    break;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            } else {
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                LogToastUtils.ShowToast(getString(R.string.error_order_place_fail), Toast.LENGTH_SHORT);
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Covers only posting the runnable; exceptions inside run() are not caught here.
            LogToastUtils.ShowToast(getString(R.string.error_order_place_fail), Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    private void redirectToRazorPay(String responseData) {
        // RazorPay receives the raw reply string and the sub-method number, so it can open the
        // matching payment form.
        Intent intent = new Intent(getApplicationContext(), RazorPayActivity);
        intent.putExtra("payment_details", responseData);
        intent.putExtra("payment_sub_method", paymentSubMethod);
        startActivity(intent);
        Utils.setActivityTransitionAnimation(mActivity);
    }

    private void visibleDialog() {
        // A fixed English message, not a string resource, shown when the server has not enabled
        // the chosen sub-method.
        LogToastUtils.ShowToast("Some error occur!!Please select different payment mode", Toast.LENGTH_SHORT);
    }
}
