/*
 * Drives the cart screen from the local CartDataBase and the server cart. onResume reloads the
 * rows and billing address and restores a saved pincode. It then fetches the server cart, or, with
 * no cart id and a logged-in user, the customer. Every request goes through callSocketAsyncUtils,
 * and every reply returns through onSuccessListener on the UI thread. Quantity, remove and bundle
 * replies update the local database and then refetch the server cart, whose discount, item
 * discounts, credits and questions setServerCart keeps. setProductData and setCartTotals redraw
 * from those values, and placeOrder routes to login, address, questions or payment.
 */
package com.ixteza.library.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.GiftCardReceivedActivity;
import com.ixteza.library.QuestionActivity;
import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CartDTO;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.QuestionDTO;
import com.ixteza.library.dto.ShoppingCartUpdateDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cart screen. The subclass inflates the layout, assigns the view fields and calls initializeView.
 * The rows come from CartDataBase; each time the screen resumes the server cart is fetched with
 * shoppingCart:updateById (no fields to change), which gives the discount and wallet credits. The
 * totals are written to the preferences that the payment screens read.
 */
public abstract class CartBaseFragment extends Fragment implements SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * Set by the cart adapter before a quantity change and sent as the "increment" flag.
     */
    public static boolean qtyIncreased;
    /**
     * Checkout questions of the cart, taken from the "questions" of the server cart. Place order
     * hands them to QuestionActivity when the PRODUCT_QUESTIONS module is on.
     */
    public static List<QuestionDTO> questionList = new ArrayList<>();

    /**
     * The subclass assigns all of these before initializeView. bindViews and setCartTotals use
     * them without null checks, so an unassigned field stops the enclosing try block at that
     * point.
     */
    public TextView tvTotalItem, tvTotalAmount, tvPlaceOrder, tvCartCouponCodeDetail, tvSubTotalAmount, tvSavedPrice,
            tvCartDiscountLabel, tvCartDiscount, tvShippingCharge, tvShipping, tvGrandTotalAmount, tvDeliveryDetails,
            tvPincodeCheck, tvCartLogin, tvCartSignUp, tvCartWalletCredit, tvCartSuperWalletCredit, tvCartSuperCash,
            tvCartAmount, tvSuperWalletCreditLabel, tvCartAddDiscountCode, tvCartAddAddress, tvBillingAddress,
            tvBillingAddressMobile, etQTY;
    public RecyclerView recyclerViewProducts;
    public ImageView imgToolbarBack, imgCartDiscountNext;
    public LayoutRipple lrAddMoreWishlist, lrDiscountList, lrPincodeCheck, lrPlaceOrder, lrDiscountCheck, lrToolbarBack,
            lrCartAddAddress, lrSelectAnotherBillingAddress;
    public RelativeLayout llToolbarMain, rlBillingAddress, rlCartDiscount, rlSavedAmount, rlCartWalletCredit,
            rlCartSuperWalletCredit, rlCartSuperCash, rlCartShippingCharge;
    public EditText etPincodeCheck;
    public LinearLayout llBlurLayout, llNoDataFound, llCartMainLayout, llCartBottomLayout, llCartBillingAddress;
    public NestedScrollView scCart;
    public AppCompatCheckBox cbCartSuperCash;

    /**
     * The row being changed: set by the subclass before a quantity or delete request.
     */
    public int cartPosition, Qty;
    /**
     * productID identifies the local row for quantity and item-id lookups. bundleId is sent when a
     * bundle is deleted.
     */
    public String productID, bundleId;
    /**
     * The row whose quantity is changing. Its DTO quantity is updated only after the server
     * accepts the change.
     */
    public ProductDTO productData;
    /**
     * Replaced by a new read of CartDataBase on each setProductData call, so the subclass rebuilds
     * its adapter from this field inside the listener.
     */
    public List<ProductDTO> productCartDataList = new ArrayList<>();
    public setProductDataListener setProductDataListener;

    private View view;
    /**
     * Screens passed to initializeView and started by placeOrder and openLogin. The wish-list
     * class is not kept.
     */
    private Class LoginClass, CustomerAddressAddEditClass, PaymentOptionClass;
    /**
     * Server id of the row being changed, filled by getProductItemId. Quantity and remove requests
     * send it, and a successful remove or bundle delete removes the local row by it.
     */
    private String productItemID = "";
    /**
     * Credits of the server cart and the gift card applied through GiftCardApplyActivity. They are
     * subtracted from what is left to pay, in this order.
     */
    private float walletCredit, superWalletCredit, giftCardBalance;
    private String giftCardNumber = "";
    /**
     * Coupon discount per server item id, taken from the last server cart. setProductData copies
     * it onto rows by item id, and rows without an entry get 0.
     */
    private Map<String, Float> itemDiscounts = new HashMap<>();

    private final BroadcastReceiver giftCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an apply broadcast changes the gift card. A missing balance extra reads as 0,
            // and the totals are redrawn at once.
            if (intent.getBooleanExtra("response_data_gift_card_apply", false)) {
                giftCardNumber = intent.getStringExtra("response_data_gift_card_number");
                giftCardBalance = intent.getIntExtra("response_data_gift_card_balance", 0);
                setCartTotals();
            }
        }
    };

    /**
     * The subclass inflates and returns the layout. It must also call initializeView after
     * assigning the view fields.
     */
    public abstract View CartCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return CartCustomFragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Call after every view field is assigned. The classes are the screens opened from the cart:
     * the wish list (opened by the subclass), adding an address, login and payment.
     */
    public void initializeView(View view, Class WishListClass, Class CustomerAddressAddEditClass, Class LoginClass, Class PaymentOptionClass) {
        // view is kept for finding the gift-card views and for anchoring the progress dialog.
        this.view = view;
        this.CustomerAddressAddEditClass = CustomerAddressAddEditClass;
        this.LoginClass = LoginClass;
        this.PaymentOptionClass = PaymentOptionClass;
        bindViews();
    }

    private void bindViews() {
        try {
            StoreSharedPreference.init(getActivity());
            SocketAsyncInterfaceUtils.connectSocket();

            // Only the cart opened as its own screen shows its toolbar; its back arrow closes it.
            String cartType = getArguments() != null ? (String) getArguments().getSerializable("cart_type") : "";
            llToolbarMain.setVisibility("cart_in_activity".equals(cartType) ? View.VISIBLE : View.GONE);
            lrToolbarBack.setOnRippleCompleteListener(rippleView -> {
                getActivity().finish();
                Utils.setActivityBackAnimation(getActivity());
            });

            setStoreStrings();

            lrPincodeCheck.setOnRippleCompleteListener(rippleView -> {
                // The same control changes a checked pincode and checks a typed one.
                if (etPincodeCheck.getVisibility() != View.VISIBLE) {
                    setPincodeView(false);
                } else if (!TextUtils.isEmpty(etPincodeCheck.getText().toString().trim())) {
                    Utils.hideSoftKeyboard(getActivity());
                    Utils.SetProgressDialog(getActivity(), view, View.VISIBLE);
                    callSocketAsyncUtils("logistic:get:by-pincode", "");
                } else {
                    etPincodeCheck.setError(getString(R.string.error_single_product_add_pincode));
                }
            });

            // Ticking or unticking super cash only recomputes the totals locally. No request is
            // sent.
            cbCartSuperCash.setOnCheckedChangeListener((buttonView, isChecked) -> setCartTotals());

            lrPlaceOrder.setOnRippleCompleteListener(rippleView -> placeOrder());

            // A gift card picked from the received cards comes back as a broadcast from
            // GiftCardApplyActivity.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(giftCardReceiver, new IntentFilter("response_data_gift_card"));
            // The receiver registered just above is unregistered in onDestroyView, so it is
            // registered once per view.
            LayoutRipple lrGiftCard = view.findViewById(R.id.lr_cart_option_gift_wrap);
            lrGiftCard.setOnRippleCompleteListener(rippleView -> {
                // The received gift cards are read from the customer's profile, so a guest logs
                // in first.
                if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                    startActivity(new Intent(getActivity(), GiftCardReceivedActivity.class));
                    Utils.setActivityTransitionAnimation(getActivity());
                } else {
                    openLogin();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels the store may override in its app strings: place order, and login and sign up on the
     * sheet that Place order shows a guest.
     */
    private void setStoreStrings() {
        try {
            // If storeDTO, its settings or the parsed arrays are missing, the exception is printed
            // and the layout's own labels stay. The wallet name below has its own try block, so it
            // does not depend on this one.
            StoreDTO storeDTO = SplashBaseActivity.storeDTO;
            StoreDTO.SettingsDTO settings = storeDTO.getmSettingsData();
            // An empty androidAppStrings means the store overrides none of these labels.
            if (!settings.androidAppStrings.equals("")) {
                StoreDTO.AppStringDTO appStringDTO = new Gson().fromJson(settings.androidAppStrings, StoreDTO.AppStringDTO.class);
                tvCartLogin.setText(appStringDTO.navigationArray.getLogin(getActivity()));
                tvCartSignUp.setText(appStringDTO.navigationArray.getSignUp(getActivity()));
                tvPlaceOrder.setText(appStringDTO.buttonsArray.getPlaceOrder(getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The super wallet is shown under the name the store gives it.
            String walletName = SplashBaseActivity.storeDTO.getmSettingsData().getWalletDTO().name;
            if (walletName != null && !walletName.equals("")) {
                tvSuperWalletCreditLabel.setText(walletName);
                tvCartSuperCash.setText(walletName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openLogin() {
        Intent loginActivity = new Intent(getActivity(), LoginClass);
        loginActivity.putExtra("login_from_type", 1);
        loginActivity.putExtra("login_title", getString(R.string.title_activity_login_signup));
        Utils.changeActivity(getActivity(), loginActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Changes made elsewhere (items, discount code, address) are picked up here.
            StoreSharedPreference.putBoolean("update_cart_data", false);
            StoreSharedPreference.putBoolean("update_address_data", false);
            // Local rows and totals are drawn before any reply arrives. The server cart reply then
            // redraws them with its discount and credits.
            setProductData();
            setBillingAddress();
            // A pincode kept from an earlier check is shown as checked, without asking the server
            // again.
            if (!StoreSharedPreference.getString("pref_pin_code", "").equals("")) {
                setPincodeView(true);
            }
            // Without a server cart id no cart is fetched, but a logged-in user still gets
            // customer:get.
            if (!StoreSharedPreference.getString("pref_cart_id", "").equals("")) {
                callSocketAsyncUtils("shoppingCart:updateById", "");
            } else if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                callSocketAsyncUtils("customer:get", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Undoes the receiver registration and the socket connection made in bindViews.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(giftCardReceiver);
            SocketAsyncInterfaceUtils.disconnectSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the rows of the local cart, newest first, with each row's coupon discount from the
     * last server cart, then lets the subclass rebuild the list and recomputes the totals.
     */
    public void setProductData() {
        try {
            productCartDataList = new CartDataBase(getActivity()).getData();
            Collections.reverse(productCartDataList);
            for (ProductDTO product : productCartDataList) {
                // Rows are matched to the discount map by item id. Before the first successful
                // server reply the map is empty, so every row gets 0.
                Float couponDiscount = itemDiscounts.get(product.getmProductItemId());
                product.setmProductCouponPrice(couponDiscount != null ? couponDiscount : 0);
            }
            boolean isEmpty = productCartDataList.size() == 0;
            llNoDataFound.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            llCartMainLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            llCartBottomLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            // The listener runs before the totals, so the list is rebuilt from the new
            // productCartDataList first.
            if (setProductDataListener != null) {
                setProductDataListener.onSetProductDataListener();
            }
            setCartTotals();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sub-total and savings from the rows, less the coupon discount, plus shipping (free when the
     * discount gives free delivery), then wallet credit, super wallet credit when its box is
     * ticked, and the gift card, each capped at what is left. Writes what the payment screens
     * read.
     */
    public void setCartTotals() {
        try {
            // Example: rows with sale 100, list 150, qty 2 and sale 50, list 40, qty 1 give
            // subTotal 200 + 50 = 250 and listTotal 300 + 50 = 350. listTotal takes the larger of
            // list and sale price per row, so 100 shows as saved.
            float subTotal = 0, listTotal = 0;
            for (ProductDTO product : productCartDataList) {
                subTotal += product.getmProductSalePrice() * product.getmProductCartQTY();
                listTotal += Math.max(product.getmProductListPrice(), product.getmProductSalePrice()) * product.getmProductCartQTY();
            }
            // The stored discount is capped at the sub-total, so the cart amount never goes below
            // the shipping charge.
            float discount = Math.min(StoreSharedPreference.getFloat("pref_cart_discount", 0), subTotal);
            float shipping = StoreSharedPreference.getBoolean("pref_cart_discount_delivery_free", false) ? 0
                    : StoreSharedPreference.getFloat("pref_shipping_charge", 0);
            float cartAmount = subTotal - discount + shipping;
            // Credits are taken in turn from what is left. Example: cartAmount 300, wallet 120,
            // super wallet 250 ticked and gift card 100 give wallet 120, super wallet min(250,
            // 180) = 180, gift card min(100, 0) = 0, and payable 0.
            float walletApplied = Math.min(walletCredit, cartAmount);
            float superWalletApplied = cbCartSuperCash.isChecked() ? Math.min(superWalletCredit, cartAmount - walletApplied) : 0;
            float giftCardApplied = Math.min(giftCardBalance, cartAmount - walletApplied - superWalletApplied);
            float totalPayable = cartAmount - walletApplied - superWalletApplied - giftCardApplied;

            // The payment screens read these preferences. The item count is the number of rows,
            // not the sum of their quantities.
            StoreSharedPreference.putInt("pref_cart_total_item_count", productCartDataList.size());
            StoreSharedPreference.putFloat("pref_cart_sub_total", subTotal);
            StoreSharedPreference.putFloat("pref_wallet_credit", walletApplied);
            StoreSharedPreference.putFloat("pref_super_wallet_credit", superWalletApplied);
            StoreSharedPreference.putFloat("pref_cart_total_payable", totalPayable);
            // The one address the cart shows is used for billing and shipping.
            StoreSharedPreference.putBoolean("pref_both_address_same", true);

            // Falls back to the R.string.Rs symbol when no currency symbol is stored.
            String currency = StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs)) + " ";
            tvTotalItem.setText(productCartDataList.size() + " " + getString(R.string.label_cart_total_item));
            tvSubTotalAmount.setText(currency + Utils.PriceFormat(subTotal));
            tvCartAmount.setText(currency + Utils.PriceFormat(cartAmount));
            tvGrandTotalAmount.setText(currency + Utils.PriceFormat(totalPayable));
            tvTotalAmount.setText(currency + Utils.PriceFormat(totalPayable));
            // A zero charge, including one made free by the discount, is shown as the free label.
            tvShippingCharge.setText(shipping == 0 ? getString(R.string.label_free) : currency + Utils.PriceFormat(shipping));

            // The saved row shows only when the list-price total exceeds the sale total.
            rlSavedAmount.setVisibility(listTotal > subTotal ? View.VISIBLE : View.GONE);
            tvSavedPrice.setText(currency + Utils.PriceFormat(listTotal - subTotal));

            String discountCode = StoreSharedPreference.getString("pref_discount_code", "");
            rlCartDiscount.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);
            tvCartDiscountLabel.setText(discountCode.equals("") ? getString(R.string.label_cart_coupon_discount)
                    : getString(R.string.label_cart_coupon_discount) + " (" + discountCode + ")");
            tvCartDiscount.setText("- " + currency + Utils.PriceFormat(discount));
            tvCartCouponCodeDetail.setVisibility(discountCode.equals("") ? View.GONE : View.VISIBLE);
            tvCartCouponCodeDetail.setText(getString(R.string.label_cart_coupon_apply) + " " + discountCode + " "
                    + StoreSharedPreference.getString("pref_cart_discount_type_string", ""));

            rlCartWalletCredit.setVisibility(walletApplied > 0 ? View.VISIBLE : View.GONE);
            tvCartWalletCredit.setText("- " + currency + Utils.PriceFormat(walletApplied));
            // The super cash row and its checkbox show whenever the server cart has super wallet
            // credit, even when the box is unticked and nothing is applied.
            rlCartSuperCash.setVisibility(superWalletCredit > 0 ? View.VISIBLE : View.GONE);
            rlCartSuperWalletCredit.setVisibility(superWalletApplied > 0 ? View.VISIBLE : View.GONE);
            tvCartSuperWalletCredit.setText("- " + currency + Utils.PriceFormat(superWalletApplied));

            // The gift-card row keeps its layout text until a card is applied. It then shows the
            // card number and the amount actually applied, which can be less than the balance.
            if (!giftCardNumber.equals("")) {
                TextView tvGiftCard = view.findViewById(R.id.tv_cart_option_gift_wrap);
                tvGiftCard.setText(getString(R.string.label_payment_title_gift_card) + " " + giftCardNumber
                        + " - " + currency + Utils.PriceFormat(giftCardApplied));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the billing address stored for the current user, or the add address row when there
     * is none.
     */
    private void setBillingAddress() {
        try {
            // The address is looked up by the current user id and parsed from a JSON string. A
            // missing record or empty string shows the add-address row instead.
            GuestUserDTO guestUserDTO = new GuestUserDataBase(getActivity()).getData(StoreSharedPreference.getString("id", ""));
            CustomerDataPassDTO.CustomerAddress address = null;
            if (guestUserDTO != null && !TextUtils.isEmpty(guestUserDTO.getmUserBillingAddress())) {
                address = new Gson().fromJson(guestUserDTO.getmUserBillingAddress(), CustomerDataPassDTO.CustomerAddress.class);
            }
            lrCartAddAddress.setVisibility(address == null ? View.VISIBLE : View.GONE);
            llCartBillingAddress.setVisibility(address == null ? View.GONE : View.VISIBLE);
            if (address != null) {
                tvBillingAddress.setText(address.getmCustomerFirstName() + " " + address.getmCustomerLastName() + "\n" + address.getmCustomerAddressString());
                // A missing phone object leaves the mobile text empty.
                tvBillingAddressMobile.setText(address.getmCustomerAddressPhone() != null ? address.getmCustomerAddressPhone().getmCustomerAddressNumber() : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows the checked pincode with its delivery charge, false goes back to pincode entry.
     */
    private void setPincodeView(boolean isValid) {
        try {
            if (isValid) {
                // Shows the stored charge, which setPincodeResponse has already converted by the
                // currency rate.
                float shipping = StoreSharedPreference.getFloat("pref_shipping_charge", 0);
                String currency = StoreSharedPreference.getString("pref_currency_symbol", getString(R.string.Rs));
                etPincodeCheck.setVisibility(View.GONE);
                tvDeliveryDetails.setVisibility(View.VISIBLE);
                tvDeliveryDetails.setText(getString(R.string.message_single_product_delivery_details) + " "
                        + StoreSharedPreference.getString("pref_pin_code", "") + "\n"
                        + getString(R.string.message_single_product_delivery_available) + " "
                        + (shipping == 0 ? getString(R.string.label_free) : currency + " " + Utils.PriceFormat(shipping)));
                tvPincodeCheck.setText(getString(R.string.label_single_product_pincode_change));
            } else {
                etPincodeCheck.setVisibility(View.VISIBLE);
                // Pre-fills the entry with the last checked pincode, which is empty after an
                // undeliverable one.
                etPincodeCheck.setText(StoreSharedPreference.getString("pref_pin_code", ""));
                tvPincodeCheck.setText(getString(R.string.label_single_product_pincode_check));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A guest chooses between logging in and going on as a guest. A customer needs a billing
     * address, then answers the checkout questions if the store asks them, then pays.
     */
    private void placeOrder() {
        try {
            // An empty cart makes Place order do nothing.
            if (productCartDataList.size() == 0) {
                return;
            }
            // Totals are recomputed first so the payment preferences match what the screen shows.
            setCartTotals();
            if (!StoreSharedPreference.getBoolean("LoginStatus", false)) {
                LayoutViewUtils.LoginSignUpBottomSheetLayout(getActivity(), llBlurLayout, CustomerAddressAddEditClass, LoginClass);
                return;
            }
            GuestUserDTO guestUserDTO = new GuestUserDataBase(getActivity()).getData(StoreSharedPreference.getString("id", ""));
            if (guestUserDTO == null || TextUtils.isEmpty(guestUserDTO.getmUserBillingAddress())) {
                LayoutViewUtils.redirectAddEditAddressActivity(getActivity(), "AddAddress", null, true, CustomerAddressAddEditClass);
            } else if (questionList.size() > 0 && SplashBaseActivity.moduleStaticList.contains("PRODUCT_QUESTIONS")) {
                QuestionActivity.questionList = questionList;
                Intent intent = new Intent(getActivity(), QuestionActivity.class);
                intent.putExtra("type", "checkout_questions");
                Utils.changeActivity(getActivity(), intent);
            } else {
                startActivity(new Intent(getActivity(), PaymentOptionClass));
                Utils.setActivityTransitionAnimation(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The server item id of the row in productID.
     */
    public void getProductItemId() {
        try {
            // Must run before a quantity, remove or bundle request, since those requests and their
            // replies use productItemID.
            productItemID = new CartDataBase(getActivity()).getItemId(productID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callSocketAsyncUtils(String eventName, String detail) {
        try {
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            JSONObject request = new JSONObject();
            String cartId = StoreSharedPreference.getString("pref_cart_id", "");
            // Cases switch on eventName plus detail. Every call made in this class passes an empty
            // detail, so the event name alone picks the body.
            switch (eventName + detail) {
                case "shoppingCart:updateById":
                    // This case replaces the request object, which is why auth is added after the
                    // switch rather than before it.
                    request = new JSONObject(new Gson().toJson(new ShoppingCartUpdateDTO(StoreSharedPreference.getString("id", ""), cartId)));
                    break;
                case "shoppingCart:update:item:quantity":
                    request.put("_id", cartId);
                    request.put("quantity", Qty);
                    request.put("productId", productItemID);
                    request.put("increment", qtyIncreased);
                    break;
                case "shoppingCart:remove:item":
                    request.put("_id", cartId);
                    request.put("productId", productItemID);
                    break;
                case "shoppingCart:delete:bundle":
                    request.put("_id", cartId);
                    request.put("bundle", bundleId);
                    break;
                case "logistic:get:by-pincode":
                    JSONObject logistic = new JSONObject();
                    logistic.put("pincode", etPincodeCheck.getText().toString().trim());
                    request.put("logistic", logistic);
                    request.put("shoppingCartId", cartId);
                    break;
                case "customer:get":
                    request.put("_id", StoreSharedPreference.getString("id", ""));
                    break;
            }
            // An event name with no case is sent with auth alone.
            request.put("auth", auth);
            SocketAsyncInterfaceUtils.init(getActivity(), this, eventName, detail, false, false, "", request, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean isSuccess, String response, String eventName, String eventAction, boolean isLazyLoading, boolean isInternetError) {
        Activity activity = getActivity();
        // A reply that arrives after the fragment has left its activity is dropped. isAdded is
        // checked again on the UI thread, because the fragment can detach between the two checks.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                if (!isAdded()) {
                    return;
                }
                // The progress dialog is hidden for every reply, whatever the event.
                Utils.SetProgressDialog(getActivity(), view, View.GONE);
                switch (eventName) {
                    case "shoppingCart:updateById":
                        if (isSuccess) {
                            setServerCart(response);
                        }
                        // Rows and totals are redrawn even when the fetch fails, keeping the
                        // discounts from the last successful reply.
                        setProductData();
                        if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                            // The customer's addresses are kept as the last response, where the
                            // address row reads them.
                            callSocketAsyncUtils("customer:get", "");
                        }
                        break;
                    case "shoppingCart:update:item:quantity":
                        if (isSuccess) {
                            // The local row, the DTO and the quantity field follow the server only
                            // after it accepts. The server cart is then refetched for the new
                            // discount.
                            new CartDataBase(getActivity()).updateQty(productID, Qty);
                            productData.setmProductQTY(Qty);
                            etQTY.setText(String.valueOf(Qty));
                            setProductData();
                            callSocketAsyncUtils("shoppingCart:updateById", "");
                        } else {
                            LogToastUtils.ShowToast(getString(R.string.error_single_product_add_item_to_cart), Toast.LENGTH_SHORT);
                        }
                        break;
                    case "shoppingCart:remove:item":
                    case "shoppingCart:delete:bundle":
                        // Both removals delete the local row by productItemID, so getProductItemId
                        // must have run for the row before either request.
                        if (isSuccess) {
                            new CartDataBase(getActivity()).deleteData(productItemID);
                            setProductData();
                            // The toolbar's cart count is recomputed after the row is gone.
                            ToolbarViewUtils.SetToolBarCartCount(getActivity());
                            callSocketAsyncUtils("shoppingCart:updateById", "");
                        } else {
                            LogToastUtils.ShowToast(getString(R.string.error_cart_delete_product), Toast.LENGTH_SHORT);
                        }
                        break;
                    case "logistic:get:by-pincode":
                        if (isSuccess) {
                            // A failed pincode request leaves the pincode view unchanged.
                            setPincodeResponse(response);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Keeps the discount of the server cart, its per-item coupon discounts, wallet credits and
     * checkout questions. The rows themselves stay those of the local cart.
     */
    private void setServerCart(String response) {
        try {
            CartDTO cartDTO = new Gson().fromJson(response, CartDTO.class);
            // The discount amount is always stored. The code is kept when present, and it is
            // cleared along with its type text only when the discount is 0, so a nonzero discount
            // without a code keeps the previous code.
            StoreSharedPreference.putFloat("pref_cart_discount", cartDTO.getDiscountAmt());
            if (!TextUtils.isEmpty(cartDTO.getDiscountCode())) {
                StoreSharedPreference.putString("pref_discount_code", cartDTO.getDiscountCode());
            } else if (cartDTO.getDiscountAmt() == 0) {
                StoreSharedPreference.putString("pref_discount_code", "");
                StoreSharedPreference.putString("pref_cart_discount_type_string", "");
            }
            walletCredit = cartDTO.getWalletCredit();
            superWalletCredit = cartDTO.getSuperWalletCredit();
            // The map is rebuilt from scratch, so items no longer in the server cart lose their
            // discount.
            itemDiscounts.clear();
            for (CartDTO.CartItemsDTO item : cartDTO.getmListCartItem()) {
                itemDiscounts.put(item.get_id(), item.getTotalDiscount());
            }
            // A reply without questions empties the list, so placeOrder goes straight to payment.
            JSONArray questions = new JSONObject(response).optJSONArray("questions");
            questionList = questions == null ? new ArrayList<>()
                    : new Gson().fromJson(questions.toString(), new TypeToken<List<QuestionDTO>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the pincode and the shipping charge of a deliverable pincode, in the shown currency.
     */
    private void setPincodeResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("isAvailable")) {
                // Example: a rate of 2.0 and a server charge of 40 store 80. A missing rate
                // preference reads as 1.0.
                float currencyRate = Float.parseFloat(StoreSharedPreference.getString("pref_currency_rate", "1.0"));
                float shippingCharge = 0;
                // The charge comes from updatedCart.shippingCharges when updatedCart is present,
                // otherwise from a non-null top-level shippingCharge, and otherwise it is 0.
                JSONObject updatedCart = jsonObject.optJSONObject("updatedCart");
                if (updatedCart != null) {
                    shippingCharge = (float) updatedCart.optDouble("shippingCharges", 0);
                } else if (!jsonObject.isNull("shippingCharge")) {
                    shippingCharge = (float) jsonObject.getDouble("shippingCharge");
                }
                StoreSharedPreference.putString("pref_pin_code", jsonObject.getString("pincode"));
                StoreSharedPreference.putFloat("pref_shipping_charge", shippingCharge * currencyRate);
                setPincodeView(true);
                setCartTotals();
            } else {
                // An undeliverable pincode is forgotten, and the entry reopens empty with the
                // not-available message shown under it.
                StoreSharedPreference.putString("pref_pin_code", "");
                setPincodeView(false);
                tvDeliveryDetails.setVisibility(View.VISIBLE);
                tvDeliveryDetails.setText(getString(R.string.message_single_product_delivery_not_available));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The subclass rebuilds the list adapter over productCartDataList.
     */
    public interface setProductDataListener {
        void onSetProductDataListener();
    }
}
