/*
 * Builds the shopping-cart screen on top of CartBaseFragment: it inflates the cart layout, binds
 * its widgets into the base class's fields, tints the row icons, colours the place-order button,
 * and wires rows to the wishlist, discount, address and login screens. Cart row actions from the
 * list adapter come back through onDeleteCartItemClicked and onQtyChanged. Each stores the
 * affected product in shared base-class fields, shows a progress dialog and sends a named socket
 * action. When the base class reports product data through its listener, onSetProductDataListener
 * rebuilds the list from productCartDataList. The "LoginStatus" preference decides where the
 * address rows lead.
 */
package com.ixteza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixteza.CustomerAddressAddEditActivity;
import com.ixteza.CustomerAddressListActivity;
import com.ixteza.DiscountListActivity;
import com.ixteza.LoginActivity;
import com.ixteza.PaymentOptionActivity;
import com.ixteza.R;
import com.ixteza.WishListActivity;
import com.ixteza.adapter.ProductCartListAdapter;
import com.ixteza.library.adapter.ProductCartBaseListAdapter;
import com.ixteza.library.dto.CustomerDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.fragment.CartBaseFragment;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.List;

/**
 * Acts as both the click listener for cart rows (delete and quantity change) and the base
 * fragment's product-data listener, so both kinds of callback land in this one object.
 */
public class CartFragment extends CartBaseFragment implements ProductCartBaseListAdapter.ProductBaseViewHolder.ClickListener, CartBaseFragment.setProductDataListener {

    /**
     * Root of the inflated cart layout. It is also passed to the progress dialog calls so the
     * dialog is tied to this screen.
     */
    private View view;
    /**
     * Rebuilt each time onSetProductDataListener runs rather than updated in place.
     */
    private ProductCartListAdapter mAdapter;

    /**
     * The whole setup runs inside one try block. If any step throws, the stack trace is printed
     * and the remaining steps are skipped, and the method still returns whatever view was
     * inflated, or null if inflation itself failed.
     */
    @Override
    public View CartCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Must be assigned before setIDs, because setIDs reads some widgets through this.view
            // and others through its parameter, and both must be the same inflated layout.
            view = inflater.inflate(R.layout.fragment_cart, container, false);

            // Registers this fragment as the base class's product-data listener, so the adapter is
            // built in onSetProductDataListener below.
            setProductDataListener = this;

            // Must run before initializeView and before the listeners below, since those use
            // fields such as lrAddMoreWishlist that are only set here. Otherwise a null field
            // would throw and the catch would abandon the rest of the setup.
            setIDs(view);

            initializeView(view, WishListActivity.class, CustomerAddressAddEditActivity.class, LoginActivity.class, PaymentOptionActivity.class);

            ThemeUtils.init(getActivity());

            // Every decorative icon on the cart rows gets the same divider colour from ThemeUtils,
            // which is initialised on the line above.
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_add_more_wishlist_coupon), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_add_more_wishlist_next), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_option_gift_wrap), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_option_gift_wrap_next), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_option_pincode), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_discount_coupon), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_add_discount_next), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_add_address), ThemeUtils.getDividerColor());
            ThemeUtils.setImageColor((ImageView) view.findViewById(R.id.img_cart_add_address_next), ThemeUtils.getDividerColor());

            setThemeColor();

            lrAddMoreWishlist.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent wishListActivity = new Intent(getActivity(), WishListActivity.class);
                    startActivity(wishListActivity);
                    Utils.setActivityTransitionAnimation(getActivity());
                }
            });

            lrCartAddAddress.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // A user who is not logged in is sent to the login screen instead of any
                    // address screen.
                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        // The customer is read back by parsing the cached
                        // SocketAsyncInterfaceUtils.responseString with Gson. The null check on
                        // the next line covers a response that parses to nothing.
                        CustomerDTO user = new Gson().fromJson(SocketAsyncInterfaceUtils.responseString, CustomerDTO.class);
                        // With at least one saved address, the address list opens in selection
                        // mode. With none, or no parsed customer, the add-address form opens
                        // instead.
                        if (user != null && user.getmListCustomerAddress() != null && user.getmListCustomerAddress().size() > 0) {
                            Intent customerAddressList = new Intent(getActivity(), CustomerAddressListActivity.class);
                            customerAddressList.putExtra("customer_address_action_type", "customer_address_selection");
                            customerAddressList.putExtra("customer_address_type", "address_type_shipping");
                            customerAddressList.putExtra("guest_user", true);
                            startActivity(customerAddressList);

                            // The add-address row is swapped for the billing-address panel as soon
                            // as the list is launched, before any address has actually been
                            // chosen.
                            lrCartAddAddress.setVisibility(View.GONE);
                            llCartBillingAddress.setVisibility(View.VISIBLE);
                        } else {
                            LayoutViewUtils.redirectAddEditAddressActivity(getActivity(), "AddAddress", null, false, CustomerAddressAddEditActivity.class);
                        }
                        // The transition animation is applied after either branch, so both the
                        // list and the add-address form animate the same way.
                        Utils.setActivityTransitionAnimation(getActivity());
                    } else {
                        Intent loginActivity = new Intent(getActivity(), LoginActivity.class);
                        // The login screen receives login_from_type 1 and a title, and is started
                        // through Utils.changeActivity rather than startActivity, with no separate
                        // transition call here.
                        loginActivity.putExtra("login_from_type", 1);
                        loginActivity.putExtra("login_title", getString(R.string.title_activity_login_signup));
                        Utils.changeActivity(getActivity(), loginActivity);
                    }

                }
            });

            // Tapping the discount label and tapping the discount-change row, further down, both
            // open the same DiscountListActivity.
            tvCartAddDiscountCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent wishListActivity = new Intent(getActivity(), DiscountListActivity.class);
                    startActivity(wishListActivity);
                    Utils.setActivityTransitionAnimation(getActivity());
                }
            });

            lrDiscountCheck.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    Intent wishListActivity = new Intent(getActivity(), DiscountListActivity.class);
                    startActivity(wishListActivity);
                    Utils.setActivityTransitionAnimation(getActivity());
                }
            });

            lrSelectAnotherBillingAddress.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // When the user is not logged in, this tap does nothing; there is no login
                    // redirect here, unlike the add-address row.
                    if (StoreSharedPreference.getBoolean("LoginStatus", false)) {
                        Intent customerAddressList = new Intent(getActivity(), CustomerAddressListActivity.class);
                        customerAddressList.putExtra("customer_address_action_type", "customer_address_selection");
                        customerAddressList.putExtra("customer_address_type", "address_type_shipping");
                        customerAddressList.putExtra("guest_user", true);
                        startActivity(customerAddressList);
                        Utils.setActivityTransitionAnimation(getActivity());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Copies each widget reference into fields inherited from CartBaseFragment. Any id missing
     * from fragment_cart leaves its field null, and later use of that field will fail.
     */
    private void setIDs(View view) {

        tvTotalItem = (TextView) view.findViewById(R.id.tv_cart_total_item_count);
        tvTotalAmount = (TextView) view.findViewById(R.id.tv_cart_total_item_amount);
        tvPlaceOrder = (TextView) view.findViewById(R.id.tv_cart_place_order);
        tvCartCouponCodeDetail = (TextView) view.findViewById(R.id.tv_cart_coupon_code_detail);
        tvSubTotalAmount = (TextView) view.findViewById(R.id.tv_cart_item_total_amount);
        tvSavedPrice = (TextView) view.findViewById(R.id.tv_cart_saved_amount);
        tvCartDiscountLabel = (TextView) view.findViewById(R.id.tv_cart_discount_label);
        tvCartDiscount = (TextView) view.findViewById(R.id.tv_cart_discount);
        tvShippingCharge = (TextView) view.findViewById(R.id.tv_cart_shipping_charge);
        tvShipping = (TextView) view.findViewById(R.id.tv_cart_shipping);
        tvGrandTotalAmount = (TextView) view.findViewById(R.id.tv_cart_grand_total);
        tvDeliveryDetails = (TextView) view.findViewById(R.id.tv_cart_option_delivery_details);
        tvPincodeCheck = (TextView) view.findViewById(R.id.tv_cart_option_pincode_check);
        tvCartLogin = (TextView) view.findViewById(R.id.tv_cart_login);
        tvCartSignUp = (TextView) view.findViewById(R.id.tv_cart_sign_up);

        recyclerViewProducts = (RecyclerView) view.findViewById(R.id.rv_cart_products);
        // this.view and the view parameter are the same object here, because
        // CartCustomFragmentView assigns the field before calling this method.
        imgToolbarBack = (ImageView) this.view.findViewById(R.id.img_toolbar_back);
        imgCartDiscountNext = (ImageView) this.view.findViewById(R.id.img_cart_add_discount_next);
        lrAddMoreWishlist = (LayoutRipple) this.view.findViewById(R.id.lr_cart_add_more_wishlist);
        lrDiscountList = (LayoutRipple) this.view.findViewById(R.id.lr_cart_add_more_discount);
        lrPincodeCheck = (LayoutRipple) this.view.findViewById(R.id.lr_cart_option_pincode_check);
        lrPlaceOrder = (LayoutRipple) this.view.findViewById(R.id.lr_cart_place_order);
        lrDiscountCheck = (LayoutRipple) this.view.findViewById(R.id.lr_cart_discount_change);
        lrToolbarBack = (LayoutRipple) view.findViewById(R.id.lr_toolbar_search_back);
        llToolbarMain = (RelativeLayout) view.findViewById(R.id.rl_toolbar_main);
        etPincodeCheck = (EditText) this.view.findViewById(R.id.et_cart_option_pincode);
        llBlurLayout = (LinearLayout) this.view.findViewById(R.id.ll_blur_layout);
        llNoDataFound = (LinearLayout) this.view.findViewById(R.id.ll_cart_no_data_found);
        llCartMainLayout = (LinearLayout) this.view.findViewById(R.id.ll_cart_main_layout);
        llCartBottomLayout = (LinearLayout) this.view.findViewById(R.id.ll_cart_bottom_layout);
        rlBillingAddress = (RelativeLayout) this.view.findViewById(R.id.rl_billing_address);
        lrCartAddAddress = (LayoutRipple) this.view.findViewById(R.id.lr_cart_add_address);
        llCartBillingAddress = (LinearLayout) this.view.findViewById(R.id.ll_cart_billing_address);
        rlCartDiscount = (RelativeLayout) this.view.findViewById(R.id.rl_cart_discount);
        rlSavedAmount = (RelativeLayout) view.findViewById(R.id.rl_cart_saved_amount);
        scCart = (NestedScrollView) view.findViewById(R.id.sc_cart);

        // The wallet-credit, super-cash and shipping-charge widgets are bound the same way as the
        // totals above.
        rlCartWalletCredit = (RelativeLayout) view.findViewById(R.id.rl_cart_shipping_wallet_credit);
        rlCartSuperWalletCredit = (RelativeLayout) view.findViewById(R.id.rl_cart_shipping_super_wallet_credit);
        tvCartWalletCredit = (TextView) view.findViewById(R.id.tv_cart_shipping_wallet_credit);
        tvCartSuperWalletCredit = (TextView) view.findViewById(R.id.tv_cart_shipping_super_wallet_credit);
        tvCartSuperCash = (TextView) view.findViewById(R.id.tv_cart_use_super_cash);
        cbCartSuperCash = (AppCompatCheckBox) view.findViewById(R.id.cb_cart_use_super_cash);
        rlCartSuperCash = (RelativeLayout) view.findViewById(R.id.rl_cart_use_super_cash);
        rlCartShippingCharge = (RelativeLayout) view.findViewById(R.id.rl_cart_shipping_charge);
        tvCartAmount = (TextView) view.findViewById(R.id.tv_cart_amount);
        tvSuperWalletCreditLabel = (TextView) view.findViewById(R.id.tv_cart_shipping_super_wallet_credit_label);

        tvCartAddDiscountCode = (TextView) view.findViewById(R.id.tv_cart_add_more_discount_label);
        tvCartAddAddress = (TextView) view.findViewById(R.id.tv_cart_add_address);
        tvBillingAddress = (TextView) view.findViewById(R.id.tv_checkout_billing_address);
        tvBillingAddressMobile = (TextView) view.findViewById(R.id.tv_checkout_billing_address_mobile);

        lrSelectAnotherBillingAddress = (LayoutRipple) view.findViewById(R.id.lr_checkout_select_another_billing_address);
    }

    /**
     * Colours come from stored preferences, falling back to the app's colorAccent and colorWhite
     * resources when nothing is stored. The place-order button gets the accent background with
     * text in the text colour, and the login and sign-up labels use the accent colour.
     */
    private void setThemeColor() {
        try {
            int accentColor = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
            int textColor = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite));

            lrPlaceOrder.setBackgroundColor(accentColor);

            tvCartLogin.setTextColor(accentColor);
            tvCartSignUp.setTextColor(accentColor);
            tvPlaceOrder.setTextColor(textColor);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteCartItemClicked(int position, String productId, boolean isBundle, String getUrl) {
        try {

            this.cartPosition = position;
            this.productID = productId;

            bundleId = productId;
            qtyIncreased = false;
            getProductItemId();

            Utils.SetProgressDialog(getActivity(), view, 0);
            // The request depends on the row type: for example, a bundle row sends
            // "shoppingCart:delete:bundle", while a plain item sends "shoppingCart:remove:item".
            if (isBundle) {
                callSocketAsyncUtils("shoppingCart:delete:bundle", "");
            } else {
                callSocketAsyncUtils("shoppingCart:remove:item", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQtyChanged(int quantity, List<ProductDTO> productCartData, ProductDTO productData, TextView etProductQTY) {
        try {
            this.productData = new ProductDTO();
            this.etQTY = etProductQTY;
            this.productCartDataList = productCartData;
            this.productData = productData;
            Qty = quantity;
            productID = productData.get_id();
            getProductItemId();
            Utils.SetProgressDialog(getActivity(), view, 0);
            callSocketAsyncUtils("shoppingCart:update:item:quantity", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetProductDataListener() {
        mAdapter = new ProductCartListAdapter(getActivity(), productCartDataList, 1, this);
        // Set adapter
        LayoutManagerUtils.setLinerLayoutManager(getActivity(), recyclerViewProducts);
        recyclerViewProducts.setAdapter(mAdapter);
    }
}
