/*
 * Shows one wallet transaction's details. onCreate inflates the layout, looks up the views into
 * fields inherited from the base class, and then calls bindViews to fill them.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixteza.library.TransactionDetailBaseActivity;

public class TransactionDetailActivity extends TransactionDetailBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_transcation_detail);
            setIDs();
            // Must follow setIDs, because the view fields stay null until they are looked up.
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        // The casts target android.widget.TextView, the class imported here, not the library's own
        // TextView view.
        tvTransactionPrice = (TextView) findViewById(R.id.tv_transaction_detail_price);
        tvTransactionTitle = (TextView) findViewById(R.id.tv_transaction_detail_title);
        tvTransactionDate = (TextView) findViewById(R.id.tv_transaction_detail_date);
        tvTransactionStoreName = (TextView) findViewById(R.id.tv_transaction_detail_store_name);
        tvTransactionTxnId = (TextView) findViewById(R.id.tv_transaction_detail_txn_id);
        tvTransactionOrderId = (TextView) findViewById(R.id.tv_transaction_detail_order_id);
        tvTransactionType = (TextView) findViewById(R.id.tv_transaction_detail_type);
        tvTransactionStoreType = (TextView) findViewById(R.id.tv_transaction_detail_store_type);
        imgTransactionDetail = (ImageView) findViewById(R.id.img_transaction_detail);
    }
}
