/*
 * Shows the form for returning an order: a reason spinner, a note field, a pick-up address section
 * and a confirm button. onCreate inflates the layout, finds the views, sets the activity class
 * used to choose an address and passes everything to the base class's initializeView, which holds
 * the form's behaviour.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.OrderReturnBaseActivity;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class OrderReturnActivity extends OrderReturnBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_return_order);
            setIDs();
            // Must be assigned before initializeView, so the base class already knows which screen
            // to open when the user picks an address.
            CustomerAddressListClass = CustomerAddressListActivity.class;
            initializeView(spinnerReturnOrderReason, lrConfirm, lrSelectPickAddress, etNote, textInputNote, llPickedAddress, tvPickAddress, tvUserName, tvConfirm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the base-class view fields. The note field and its TextInputLayout wrapper are looked
     * up separately because both are handed to the base class.
     */
    public void setIDs() {
        spinnerReturnOrderReason = (Spinner) findViewById(R.id.spinner_return_order_reason);
        lrConfirm = (LayoutRipple) findViewById(R.id.lr_return_order_confirm);
        lrSelectPickAddress = (LayoutRipple) findViewById(R.id.lr_return_order_pick_address);
        llPickedAddress = (LinearLayout) findViewById(R.id.ll_return_order_pick_address);
        etNote = (TextInputEditText) findViewById(R.id.et_return_order_note);
        textInputNote = (TextInputLayout) findViewById(R.id.text_input_return_order_note);
        tvPickAddress = (TextView) findViewById(R.id.tv_return_order_pick_address);
        tvUserName = (TextView) findViewById(R.id.tv_return_order_user_name);
        tvConfirm = (TextView) findViewById(R.id.tv_return_order_confirm);
    }
}
