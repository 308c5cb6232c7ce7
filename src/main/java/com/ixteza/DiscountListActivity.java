/*
 * Sets up the discount and coupon screen. It binds the coupon entry row, the apply button and
 * label, the code and detail labels and the list of available coupons, passes most of them to the
 * base class's initializeView, and tints the coupon icon with the theme's divider color. mActivity
 * is set before super.onCreate so the reference is already in place during the base class's setup.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.library.DiscountListBaseActivity;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class DiscountListActivity extends DiscountListBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_discount_list);
            setIDs();
            initializeView(llCartCouponCode, lrCartCouponCodeApply, mActivity, tvDiscountApply, tvCartCouponDetails, tvCartDiscountCode, tvCartDiscountRemove, etCartCouponCode, CartBaseActivity);
            ThemeUtils.setImageColor((ImageView) findViewById(R.id.img_cart_optionCoupon), ThemeUtils.getDividerColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClicked(int position, ProductDTO couponDTO) {

    }

    private void setIDs() {
        llCartCouponCode = (LinearLayout) findViewById(R.id.ll_cart_couponCode);
        lrCartCouponCodeApply = (LayoutRipple) findViewById(R.id.lr_cart_option_couponApply);
        tvDiscountApply = (TextView) findViewById(R.id.tv_cart_option_couponApply);
        etCartCouponCode = (EditText) findViewById(R.id.et_cart_couponCode);
        tvCartCouponDetails = (TextView) findViewById(R.id.tv_cart_couponCode_detail);
        tvCartDiscountCode = (TextView) findViewById(R.id.tv_apply_discount_code);
        tvCartDiscountRemove = (TextView) findViewById(R.id.tv_remove_discount_code);
        // The coupon list is assigned to the inherited field only; it is not among the arguments
        // passed to initializeView.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_available_coupons);
    }
}
