/*
 * Lets the user choose a payment option from paymentOptionList and pay. onCreate builds the
 * selection adapter, attaches it, preselects the first option and passes the adapter, views and
 * follow-up activity classes to the base class. Taps on options come back through onItemClicked,
 * which moves the single selection and relabels the pay button.
 */
package com.ixteza;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteza.adapter.PaymentSelectionListAdapter;
import com.ixteza.library.PaymentOptionBaseActivity;
import com.ixteza.library.RazorPayActivity;
import com.ixteza.library.adapter.PaymentSelectionBaseListAdapter;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class PaymentOptionActivity extends PaymentOptionBaseActivity implements PaymentSelectionBaseListAdapter.PaymentSelectionBaseViewHolder.ClickListener {
    private PaymentSelectionListAdapter mAdapter;
    private Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_payment_option);
            setIDs();
            mAdapter = new PaymentSelectionListAdapter(mActivity, paymentOptionList, this);
            LayoutManagerUtils.setLinerLayoutManager(mActivity, recycleViewPaymentSelection);
            recycleViewPaymentSelection.setAdapter(mAdapter);
            // Preselects index 0, so one option is always marked before any tap. This assumes the
            // list has at least one entry.
            mAdapter.singleSelection(0);
            // The activity classes are the screens the base class can open during the payment
            // flow.
            initializeView(mAdapter, lrPayNow, tvPaymentTotalAmount, tvPayNow, recycleViewPaymentSelection, LoginCodeVerificationActivity.class, RazorPayActivity.class, AboutUsActivity.class, PaymentSuccessActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        lrPayNow = (LayoutRipple) findViewById(R.id.lr_payment_pay_now);
        tvPaymentTotalAmount = (TextView) findViewById(R.id.tv_payment_total_amount);
        tvPayNow = (TextView) findViewById(R.id.tv_payment_pay_now);
        recycleViewPaymentSelection = (RecyclerView) findViewById(R.id.recycle_view_payment_selection);
        rlPaymentOptionSelection = (RelativeLayout) findViewById(R.id.rl_payment_option_selection);
    }

    /**
     * The id is used as an index into paymentOptionList. For example, if the option at index 1 has
     * the mode "cash-on-delivery", the button reads the confirm-order label; for any other mode it
     * reads the pay-now label.
     */
    @Override
    public void onItemClicked(int id) {
        mAdapter.singleSelection(id);
        tvPayNow.setText(getString(paymentOptionList.get(id).getPaymentOptionMode().equals("cash-on-delivery")?R.string.label_payment_confirm_order:R.string.label_payment_pay_now));
    }
}
