/*
 * Shows the confirmation screen after a payment: a bag image, the ordered products, and an order
 * summary with item count, subtotal, shipping and total payable. There are also buttons to track
 * the order, continue shopping or go back. onCreate inflates the layout, finds the views,
 * registers itself as the adapter callback and passes the views and MainActivity as a destination
 * to the base class. When the base class has productList ready, it calls onAdapterSetListener to
 * show the products.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.adapter.ProductCartListAdapter;
import com.ixteza.library.PaymentSuccessBaseActivity;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class PaymentSuccessActivity extends PaymentSuccessBaseActivity implements PaymentSuccessBaseActivity.AdapterSetListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_layout_payment_sucess);
            setIDs();
            // Registered before initializeView so the base class can trigger the product list once
            // its data is loaded.
            adapterSetListener = this;
            initializeView(imgPaymentSuccessBag, lrTrackOrder, lrContinueShopping, lrToolbarBack, scPaymentSuccessMain, recyclerView, tvTotalItems, tvSubTotal, tvShippingCharge, tvTotalPayable, MainActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setIDs() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_checkout_products);
        imgPaymentSuccessBag = (ImageView) findViewById(R.id.img_payment_success_bag);
        lrTrackOrder = (LayoutRipple) findViewById(R.id.lr_payment_success_track_order);
        lrContinueShopping = (LayoutRipple) findViewById(R.id.lr_payment_success_continue_shopping);
        scPaymentSuccessMain = (NestedScrollView) findViewById(R.id.sc_payment_success_main);
        tvContinueShopping = (TextView) findViewById(R.id.tv_payment_success_continue_shopping);
        lrToolbarBack = (LayoutRipple) findViewById(R.id.lr_toolbar_search_back);
        tvTotalItems = (TextView) findViewById(R.id.tv_order_summary_total_items);
        tvSubTotal = (TextView) findViewById(R.id.tv_order_summary_sub_total);
        tvShippingCharge = (TextView) findViewById(R.id.tv_order_summary_shipping_charge);
        tvTotalPayable = (TextView) findViewById(R.id.tv_order_summary_total_payable);
    }

    /**
     * Builds a ProductCartListAdapter with mode 3 over the current productList and attaches it
     * with a linear layout manager. Unlike the other callbacks here, it has no try/catch, so an
     * exception goes to the caller.
     */
    @Override
    public void onAdapterSetListener() {
        ProductCartListAdapter productCartListAdapter = new ProductCartListAdapter(PaymentSuccessActivity.this, productList, 3);
        LayoutManagerUtils.setLinerLayoutManager(PaymentSuccessActivity.this, recyclerView);
        recyclerView.setAdapter(productCartListAdapter);
    }
}
