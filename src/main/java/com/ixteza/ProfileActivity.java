/*
 * Builds the profile screen. It finds its views, tints four action icons with the theme's divider
 * colour, and builds the order and product adapters. It then passes the adapters, the views and
 * seven activity classes to ProfileBaseActivity.initializeView. setIDs fills the inherited view
 * fields first, because every later step in onCreate reads them. The order list is attached once
 * in onCreate and rebuilt by onOrderAdapterSetListener each time that callback runs. The
 * change-password row gets its click handler here, after initializeView.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.adapter.MyOrderListAdapter;
import com.ixteza.adapter.ProductListAdapter;
import com.ixteza.library.ProfileBaseActivity;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.RoundedImageView;
import com.ixteza.library.views.TextView;

public class ProfileActivity extends ProfileBaseActivity implements ProfileBaseActivity.ListAdapterSetListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_profile);
            setIDs();
            // These icons are not kept in fields. They are looked up locally and tinted once with
            // the theme's divider colour.
            ImageView img_profile_change_password = (ImageView) findViewById(R.id.img_profile_change_password);
            ThemeUtils.setImageColor(img_profile_change_password, ThemeUtils.getDividerColor());
            ImageView img_profile_logout = (ImageView) findViewById(R.id.img_profile_logout);
            ThemeUtils.setImageColor(img_profile_logout, ThemeUtils.getDividerColor());
            ImageView img_profile_wallet = (ImageView) findViewById(R.id.img_profile_wallet);
            ThemeUtils.setImageColor(img_profile_wallet, ThemeUtils.getDividerColor());
            ImageView img_profile_membership = (ImageView) findViewById(R.id.img_profile_membership);
            ThemeUtils.setImageColor(img_profile_membership, ThemeUtils.getDividerColor());
            // Registered before initializeView, so if the base calls back during that setup it can
            // already reach onOrderAdapterSetListener.
            listAdapterSetListener = this;
            // The constants 6 and 1 match what ProductDetailsActivity passes for its
            // related-products adapter.
            ProductListAdapter productListAdapter = new ProductListAdapter(this
                    , null
                    , productList, 6, 1);
            // The order adapter is attached here and also passed to initializeView. Its layout
            // manager is set before setAdapter so the rows can be laid out.
            MyOrderListAdapter myOrderListAdapter = new MyOrderListAdapter(this, 1, ordersList);
            LayoutManagerUtils.setLinerLayoutManager(this, recyclerViewOrder);
            recyclerViewOrder.setAdapter(myOrderListAdapter);
            // All arguments are positional, so their order must line up with initializeView's
            // parameters. The view fields must already be assigned by setIDs, or null is passed in
            // their place.
            initializeView(productListAdapter, myOrderListAdapter, imgProfilePic, imgProfileNoPic, lrAddAddress,
                    lrLogout, lrChangePassword, lrProfileEdit, lrOrderViewAll, lrAddressViewAll, lrWishListViewAll,
                    tvProfileAddress, tvProfileUserName, tvProfileUserEmailId, tvProfileOrder, tvProfileOrdersLabel
                    , tvProfileAddressLabel, tvProfileWishListLabel, tvProfileEdit, llProfileLayout, llProfileOrders, llProfileAddress
                    , llProfileWishList, recyclerViewOrder, recyclerViewWishList, EditProfileActivity.class,
                    CustomerAddressAddEditActivity.class, MyOrdersActivity.class, WishListActivity.class,
                    CustomerAddressListActivity.class, WalletTransactionHistoryActivity.class, MainActivity.class);
            // When the ripple on the change-password row completes, this opens
            // ChangePasswordActivity through Utils.changeActivity.
            lrChangePassword.setOnRippleCompleteListener(rippleView -> Utils.changeActivity(this, ChangePasswordActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike ProductDetailsActivity.setIDs, this has no try of its own. A failed lookup therefore
     * jumps straight to onCreate's catch and skips the adapter setup and initializeView.
     */
    private void setIDs() {
        imgProfilePic = (ImageView) findViewById(R.id.img_profile_pic);
        lrAddAddress = (LayoutRipple) findViewById(R.id.lr_profile_add_address);
        lrLogout = (LayoutRipple) findViewById(R.id.lr_profile_logout);
        lrChangePassword = (LayoutRipple) findViewById(R.id.lr_profile_change_password);
        lrProfileEdit = (LayoutRipple) findViewById(R.id.lr_profile_edit);
        lrOrderViewAll = (LayoutRipple) findViewById(R.id.lr_profile_order_view_all);
        lrAddressViewAll = (LayoutRipple) findViewById(R.id.lr_profile_view_all_address);
        lrWishListViewAll = (LayoutRipple) findViewById(R.id.lr_profile_view_all_wishlist);
        tvProfileAddress = (TextView) findViewById(R.id.tv_profile_address);
        tvProfileUserName = (TextView) findViewById(R.id.tv_profile_user_name);
        tvProfileUserEmailId = (TextView) findViewById(R.id.tv_profile_user_email_id);
        tvProfileOrder = (TextView) findViewById(R.id.tv_profile_order);
        tvProfileOrdersLabel = (TextView) findViewById(R.id.tv_profile_orders_label);
        tvProfileAddressLabel = (TextView) findViewById(R.id.tv_profile_address_label);
        tvProfileWishListLabel = (TextView) findViewById(R.id.tv_profile_wish_list_label);
        tvProfileEdit = (TextView) findViewById(R.id.tv_profile_edit);
        imgProfileNoPic = (RoundedImageView) findViewById(R.id.img_profile_no_pic);
        llProfileLayout = (LinearLayout) findViewById(R.id.ll_profile_layout);
        llProfileOrders = (LinearLayout) findViewById(R.id.ll_profile_orders);
        llProfileAddress = (LinearLayout) findViewById(R.id.ll_profile_address);
        llProfileWishList = (LinearLayout) findViewById(R.id.ll_profile_wish_list);
        recyclerViewOrder = (RecyclerView) findViewById(R.id.recycler_view_profile_order);
        recyclerViewWishList = (RecyclerView) findViewById(R.id.recycler_view_profile_wishlist);
        lrProfileWallet = findViewById(R.id.lr_profile_wallet);
        imgProfileMembership = findViewById(R.id.img_profile_membership);
        lrProfileMembership = findViewById(R.id.lr_profile_membership);
    }

    @Override
    public void onOrderAdapterSetListener() {
        // Builds a fresh adapter over whatever list ordersList refers to at call time, so a list
        // object assigned to that field after onCreate is picked up.
        MyOrderListAdapter myOrderListAdapter = new MyOrderListAdapter(this, 1, ordersList);
        LayoutManagerUtils.setLinerLayoutManager(this, recyclerViewOrder);
        recyclerViewOrder.setAdapter(myOrderListAdapter);
    }
}
