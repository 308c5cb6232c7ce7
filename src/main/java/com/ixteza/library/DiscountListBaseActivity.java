/*
 * Runs a discount screen for the stored cart. A subclass calls setContentView, which initialises
 * preferences and applies the theme. It then calls initializeView with its views, which wires them
 * and at once asks the socket layer for the cart's available discounts. The apply button or the
 * keyboard Done key sends either a lookup by the typed code or a removal. Each reply returns
 * through onSuccessListener on the UI thread and is dispatched on its event name. The discount
 * list fills the recycler view, a found code is saved to preferences and shown, and a removal
 * clears those preferences and hides the applied-code row.
 */
package com.ixteza.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.CartDTO;
import com.ixteza.library.dto.DiscountDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

import org.json.JSONObject;

public abstract class DiscountListBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Set to this in setContentView and then replaced by the activity passed to initializeView;
     * dialogs, keyboard hiding, socket init and UI-thread posting all use it.
     */
    public Activity mActivity;
    /**
     * Filled only from a successful discount:byCode response, which is parsed as a whole into this
     * type for its discount code.
     */
    public CartDTO cartDTO;
    /**
     * Cleared only in redirectToCart, just before the screen finishes.
     */
    public boolean isDataSet;
    public AdapterSetListener adapterSetListener;
    /**
     * Not assigned in this class, so a subclass must set it before the discount:available:get
     * reply arrives; otherwise setAdapter throws, the exception is caught and no list is shown.
     */
    public RecyclerView recyclerView;

    public Class CartBaseActivity;
    public LinearLayout llCartCouponCode;
    public EditText etCartCouponCode;
    public LayoutRipple lrCartCouponCodeApply;
    public TextView tvDiscountApply, tvCartCouponDetails, tvCartDiscountCode, tvCartDiscountRemove;
    /**
     * Only the apply ripple sets this, so a code applied with the keyboard Done key keeps the
     * screen open after success.
     */
    public boolean isRedirectToCart = false;

    @Override
    public void setContentView(int layoutResID) {
        // The theme has to be in place before super.setContentView inflates the layout, or the
        // views would be built with the previous theme.
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * Call once after setContentView with every view non-null; a null view makes bindViews throw
     * partway, and the exception is caught, leaving the remaining listeners unwired.
     */
    public void initializeView(LinearLayout llCartCouponCode, LayoutRipple lrCartCouponCodeApply,
                               Activity activity, TextView tvDiscountApply, TextView tvCartCouponDetails,
                               TextView tvCartDiscountCode, TextView tvCartDiscountRemove,
                               EditText etCartCouponCode, Class CartBaseActivity) {
        this.llCartCouponCode = llCartCouponCode;
        this.lrCartCouponCodeApply = lrCartCouponCodeApply;
        this.tvDiscountApply = tvDiscountApply;
        this.tvCartCouponDetails = tvCartCouponDetails;
        this.tvCartDiscountCode = tvCartDiscountCode;
        this.tvCartDiscountRemove = tvCartDiscountRemove;
        this.etCartCouponCode = etCartCouponCode;
        this.CartBaseActivity = CartBaseActivity;
        this.mActivity = activity;
        bindViews(mActivity);
    }

    /**
     * Bind views
     */
    @SuppressLint("SetTextI18n")
    private void bindViews(Activity activity) {
        try {
            // The socket is connected before the first request is sent below.
            SocketAsyncInterfaceUtils.connectSocket();
            ToolbarViewUtils.SetToolBar(activity, null, View.GONE, View.VISIBLE,
                    View.GONE, View.GONE, View.GONE, getString(R.string.label_apply_discount), false);

            // An empty string means no code is applied; otherwise the applied-code row is restored
            // from preferences so it shows again when the screen is reopened.
            String strDiscountCode = StoreSharedPreference.getString("pref_discount_code", "");
            if (!strDiscountCode.equals("")) {
                String discount = getString(R.string.label_cart_coupon_apply) + " " + strDiscountCode;
                tvCartDiscountCode.setText(discount);
                tvCartDiscountCode.setVisibility(View.VISIBLE);
                tvCartDiscountRemove.setVisibility(View.VISIBLE);
            } else {
                tvCartDiscountCode.setVisibility(View.GONE);
                tvCartDiscountRemove.setVisibility(View.GONE);
            }

            callSocketAsyncUtils("discount:available:get", true);

            // checkDiscountCode only starts an asynchronous request, and its reply is posted to
            // the UI thread, so the flag set next is already true when the reply is handled and
            // redirectToCart finishes the screen.
            lrCartCouponCodeApply.setOnRippleCompleteListener(ripple -> {
                checkDiscountCode();
                isRedirectToCart = true;
            });
            // The progress dialog shown here is hidden in the discount:remove:byCartId branch of
            // onSuccessListener.
            tvCartDiscountRemove.setOnClickListener(view -> {
                Utils.SetProgressDialog(DiscountListBaseActivity.this, null, View.VISIBLE);
                callSocketAsyncUtils("discount:remove:byCartId", true);
            });

            etCartCouponCode.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkDiscountCode();
                    return true;
                }
                return false;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Check Discount code */
    private void checkDiscountCode() {
        try {
            Utils.hideSoftKeyboard(mActivity);
            // If the apply label currently reads the remove string, the button removes the
            // discount; otherwise a lookup is sent only when the field has text, and an empty
            // field does nothing.
            if (tvDiscountApply.getText().toString().equals(getString(R.string.label_cart_remove))) {
                Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                callSocketAsyncUtils("discount:remove:byCartId", true);
            } else if (!TextUtils.isEmpty(etCartCouponCode.getText().toString())) {
                callSocketAsyncUtils("discount:byCode", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onItemClicked(int position, ProductDTO productDTO);

    /**
     * Every request carries auth.userId from the "id" preference, and most carry cartId from
     * "pref_cart_id", both defaulting to an empty string; an event name not in the switch sends
     * only auth. The activity passes itself as listener, so every reply comes back to
     * onSuccessListener with the same event name.
     */
    public void callSocketAsyncUtils(String socketMethod, boolean flagLoading) {
        try {
            // Initialised with the application context here so the preference reads below work
            // even when this runs apart from setContentView.
            StoreSharedPreference.init(getApplicationContext());
            JSONObject object = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            object.put("auth", auth);
            String cart_id = StoreSharedPreference.getString("pref_cart_id", "");
            switch (socketMethod) {
                case "discount:available:get":
                    object.put("cartId", cart_id);
                    object.put("source", "app");
                    break;
                case "discount:remove:byCartId":
                    object.put("cartId", cart_id);
                    break;
                case "discount:byCode":
                    object.put("discountCode", etCartCouponCode.getText().toString());
                    object.put("cartId", cart_id);
                    LogToastUtils.ShowLog("DisCode==" + etCartCouponCode.getText().toString());
                    break;
            }
            // init is given the event name, payload, listener and loading flag, then a new task is
            // executed, so each request must call init immediately before execute.
            SocketAsyncInterfaceUtils.init(mActivity, this, socketMethod, "", false, flagLoading, "", object, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean responseStatus, String response, String eventName, String eventAction, boolean isLazyLoading, boolean isInternetError) {
        try {
            // Every branch touches views or shows dialogs, so the whole dispatch is posted to the
            // UI thread.
            mActivity.runOnUiThread(() -> {
                try {
                    JSONObject jsonObject;
                    switch (eventName) {
                        case "discount:available:get":
                            try {
                                // The response is expected to be a JSON array of DiscountDTO; a
                                // parse failure is caught and leaves the list unchanged.
                                List<DiscountDTO> discountDTOList = new Gson().fromJson(response, new TypeToken<List<DiscountDTO>>() {}.getType());
                                com.ixteza.library.utils.LayoutManagerUtils.setLinerLayoutManager(mActivity, recyclerView);
                                recyclerView.setAdapter(new com.ixteza.adapter.OfferListAdapter(mActivity, discountDTOList));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "discount:byCode":
                            // Even with a true status, a missing "discount" object,
                            // "discountValue" or "type" throws into the catch below, which shows
                            // the server message and zeroes the stored discount values.
                            if (responseStatus) {
                                try {
                                    jsonObject = new JSONObject(response);
                                    JSONObject jsonDiscountObject = jsonObject.getJSONObject("discount");
                                    String tvCartDiscountCodeTextString;
                                    cartDTO = new Gson().fromJson(response, CartDTO.class);
                                    // The label uses the code returned in the response, not the
                                    // text typed in the field.
                                    tvCartDiscountCodeTextString = getString(R.string.label_cart_coupon_apply) + " " + cartDTO.getDiscountCode();
                                    float discountPrice = (float) jsonDiscountObject.getDouble("discountValue");
                                    String cartDiscountTypeString = "";

                                    String discountType = jsonDiscountObject.getString("type");
                                    StoreSharedPreference.putString("pref_discount_code", cartDTO.getDiscountCode());
                                    // For example, type "percentage-discount" with value 10 gives
                                    // "(10.0% off)", and any other type with value 50 gives "(Flat
                                    // " + the Rs string + " 50.0 off)", since the float prints
                                    // with a decimal.
                                    if (discountType.equals("percentage-discount")) {
                                        cartDiscountTypeString = "(" + discountPrice + "% off)";
                                    } else {
                                        cartDiscountTypeString = "(Flat " + getString(R.string.Rs) + " " + discountPrice + " off)";
                                    }
                                    StoreSharedPreference.putString("pref_cart_discount_type_string", cartDiscountTypeString);
                                    tvCartDiscountCode.setText(tvCartDiscountCodeTextString);
                                    tvCartDiscountCode.setVisibility(View.VISIBLE);
                                    tvCartDiscountRemove.setVisibility(View.VISIBLE);
                                    tvCartCouponDetails.setText("");
                                    etCartCouponCode.setVisibility(View.VISIBLE);
                                    // Finishes only when the apply ripple started the lookup.
                                    redirectToCart();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If the response is not a JSON object or has no "message",
                                    // this line or the next throws to the outer catch, so no toast
                                    // appears and the stored values are not zeroed.
                                    jsonObject = new JSONObject(response);
                                    String message = jsonObject.getString("message");
                                    message = (message == null ? "" : message);
                                    LogToastUtils.ShowToast(message, Toast.LENGTH_SHORT);
                                    StoreSharedPreference.putFloat("pref_cart_discount", 0f);
                                    StoreSharedPreference.putFloat("pref_cart_discount_type", 0f);
                                }
                            } else {

                                // optString returns an empty string when "message" is absent, so
                                // the toast can be blank.
                                LogToastUtils.ShowToast(new JSONObject(response).optString("message"), Toast.LENGTH_SHORT);
                                StoreSharedPreference.putFloat("pref_cart_discount", 0f);
                                StoreSharedPreference.putFloat("pref_cart_discount_type", 0f);
                            }
                            break;
                        case "discount:remove:byCartId":
                            try {
                                // This branch does not check responseStatus: whenever a removal
                                // reply arrives, the dialog is hidden and the discount preferences
                                // and row are cleared.
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                // Resets all five stored discount values to 0, empty string or
                                // false, which the bindViews check at startup reads as no code
                                // applied.
                                StoreSharedPreference.putFloat("pref_cart_discount", 0f);
                                StoreSharedPreference.putFloat("pref_cart_discount_type", 0f);
                                StoreSharedPreference.putString("pref_cart_discount_type_string", "");
                                StoreSharedPreference.putBoolean("pref_cart_discount_delivery_free", false);
                                StoreSharedPreference.putString("pref_discount_code", "");

                                tvCartDiscountCode.setVisibility(View.GONE);
                                tvCartDiscountCode.setText("");
                                tvCartDiscountRemove.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears isDataSet and finishes only when isRedirectToCart is true; otherwise the screen stays
     * open.
     */
    public void redirectToCart() {
        try {
            if (isRedirectToCart) {
                isDataSet = false;
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface AdapterSetListener {
        void onAdapterSetListener();
    }
}
