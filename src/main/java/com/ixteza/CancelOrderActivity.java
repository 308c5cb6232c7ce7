/*
 * Builds the cancel-order screen by inflating its layout, binding five inherited view fields in
 * setIDs and passing them to the base class's initializeView. Any exception thrown during layout
 * or binding is printed, not rethrown.
 */
package com.ixteza;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixteza.library.CancelOrderBaseActivity;

public class CancelOrderActivity extends CancelOrderBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.activity_cancel_order);

            setIDs();
            // The fields stay null until setIDs assigns them, so initializeView has to be called
            // second.
            initializeView(spinnerReturnOrderReason, lrConfirm, etNote, textInputNote, tvConfirm);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setIDs() {

        spinnerReturnOrderReason = findViewById(R.id.spinner_cancel_order_reason);
        lrConfirm = findViewById(R.id.lr_cancel_order_confirm);
        etNote = findViewById(R.id.et_cancel_order_note);
        textInputNote = findViewById(R.id.text_input_cancel_order_note);
        tvConfirm = findViewById(R.id.tv_cancel_order_confirm);

    }

}
