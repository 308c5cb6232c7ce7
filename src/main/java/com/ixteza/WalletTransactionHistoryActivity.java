/*
 * Shows the wallet transaction history. onCreate sets mMainActivity, inflates the layout and sets
 * up the progress bar on the list. Each onResume registers this activity as the listener and calls
 * bindViews. onAdapterSetListener then either builds the list from walletList with sticky section
 * headers or shows the empty-state layout.
 */
package com.ixteza;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.adapter.WalletHistoryListAdapter;
import com.ixteza.library.WalletTransactionHistoryBaseActivity;
import com.ixteza.library.utils.LayoutManagerUtils;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class WalletTransactionHistoryActivity extends WalletTransactionHistoryBaseActivity implements WalletTransactionHistoryBaseActivity.AdapterSetListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Assigned before super.onCreate, so it is already set when the base class's onCreate
            // runs.
            mMainActivity = WalletTransactionHistoryActivity.this;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wallet_history);
            setIDs();
            ThemeUtils.setImageColor((ImageView) findViewById(R.id.img_wallet_history), ThemeUtils.getDividerColor());
            // Runs after setIDs, because it needs the recycler view.
            ProgressUtils.initProgressbar(mMainActivity, recyclerViewWalletHistory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        recyclerViewWalletHistory = findViewById(R.id.recycler_view_wallet_history);
        lrWalletAddMoney = findViewById(R.id.lr_wallet_add_money);
        textInputWalletMoney = findViewById(R.id.text_input_wallet_money);
        etWalletMoney = findViewById(R.id.et_wallet_money);
        tvWalletMoney = findViewById(R.id.tv_wallet_money);
        imgWalletNoData = findViewById(R.id.img_wallet_no_data);
        llWalletNoDataFound = findViewById(R.id.ll_wallet_no_data_found);
    }

    @Override
    public void onAdapterSetListener() {
        // No try surrounds this method, so a null walletList throws to the caller.
        if (walletList.size() > 0) {
            llWalletNoDataFound.setVisibility(View.GONE);
            recyclerViewWalletHistory.setVisibility(View.VISIBLE);

            final WalletHistoryListAdapter adapter = new WalletHistoryListAdapter(this, walletList);
            LayoutManagerUtils.setLinerLayoutManager(this, recyclerViewWalletHistory);
            recyclerViewWalletHistory.setAdapter(adapter);

            // Older sticky-header decorations are removed so they don't stack when this method
            // runs again. The loop walks backwards because removing an index shifts later ones
            // down: with two sticky decorations, a forward loop removes index 0, the second moves
            // to 0, and i=1 then misses it.
            for (int i = recyclerViewWalletHistory.getItemDecorationCount() - 1; i >= 0; i--) {
                if (recyclerViewWalletHistory.getItemDecorationAt(i) instanceof StickyRecyclerHeadersDecoration) {
                    recyclerViewWalletHistory.removeItemDecorationAt(i);
                }
            }
            // Built from the adapter just created, so the headers match the current list.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
            recyclerViewWalletHistory.addItemDecoration(headersDecor);
            // Cached headers are cleared only on onChanged, that is after notifyDataSetChanged;
            // range updates don't invalidate them.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });
        } else {
            // The empty-state image is tinted each time the list turns out empty.
            ThemeUtils.setImageColor(imgWalletNoData, ContextCompat.getColor(mMainActivity, R.color.colorSmokeBlack));
            llWalletNoDataFound.setVisibility(View.VISIBLE);
            recyclerViewWalletHistory.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both are reset on every resume, so the history is fetched and bound again each time the
        // screen returns to the front.
        adapterSetListener = this;
        bindViews();
    }
}
