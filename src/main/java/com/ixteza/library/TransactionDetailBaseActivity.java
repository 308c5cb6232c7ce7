/*
 * Fills a transaction detail screen from a WalletDTO passed in the intent extras under
 * transaction_data. Subclasses call setContentView first, which applies the theme and sets
 * mActivity, then assign the view fields and call bindViews. A transaction whose type is order is
 * shown as a payment and any other as a wallet credit.
 */
package com.ixteza.library;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixteza.library.dto.WalletDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.TimeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

public abstract class TransactionDetailBaseActivity extends AppCompatActivity implements Constants {

    public TextView tvTransactionTitle;
    public TextView tvTransactionDate;
    public TextView tvTransactionPrice;
    public TextView tvTransactionStoreName;
    public ImageView imgTransactionDetail;
    public TextView tvTransactionOrderId;
    public TextView tvTransactionTxnId;
    public TextView tvTransactionType;
    public TextView tvTransactionStoreType;
    public WalletDTO walletDTO;
    private Activity mActivity;

    @Override
    public void setContentView(int layoutResID) {

        mActivity = this;

        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

        super.setContentView(layoutResID);
    }

    public void bindViews() {
        try {

            String toolbarTitle = "";
            try{
                // A missing extras bundle or a wrong type throws here and is caught below, which
                // sets the toolbar title to the wallet title; a null DTO leaves the title empty.
                walletDTO = (WalletDTO) getIntent().getExtras().get("transaction_data");
                if (walletDTO != null) {

                    toolbarTitle = walletDTO.getTitle();

                    // Only the exact type order counts as paid, so a null type is shown as a
                    // credit.
                    boolean isPaid = "order".equals(walletDTO.type);

                    tvTransactionTitle.setText(walletDTO.getTitle());

                    tvTransactionDate.setText(TimeUtils.convertW3CTODeviceTimeZone(walletDTO.getCreatedAt(), DateTimeFormat));

                    // Paid amounts get a minus sign, a dark colour and an arrow rotated -90
                    // degrees; credits get a plus sign, green and 90 degrees. With symbol $ a paid
                    // amount reads -$ followed by the formatted amount, and the symbol falls back
                    // to the rupee string resource.
                    String paidPrice = (isPaid ? "-" : "+") + StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));
                    tvTransactionPrice.setText(paidPrice + Utils.PriceFormat(walletDTO.getAmount()));
                    int priceColor = isPaid ? ContextCompat.getColor(mActivity, R.color.colorSmokeBlack) : ContextCompat.getColor(mActivity, R.color.colorGreen);
                    tvTransactionPrice.setTextColor(priceColor);
                    int rotateImage = isPaid ? -90 : 90;
                    imgTransactionDetail.setRotation(rotateImage);
                    ThemeUtils.setImageColor(imgTransactionDetail, ThemeUtils.getDividerColor());

                    tvTransactionStoreName.setText(walletDTO.getStore().getName());
                    tvTransactionTxnId.setText(String.valueOf("Txn ID: " + walletDTO.getTxnId()));

                    // check for order id
                    if (isPaid) {
                        // The order id row is shown, and getOrder read, only for paid
                        // transactions; for credits it keeps the visibility the layout set.
                        tvTransactionOrderId.setVisibility(View.VISIBLE);
                        tvTransactionOrderId.setText(String.valueOf("Order ID: " + walletDTO.getOrder().getOrderId()));
                    }

                    tvTransactionType.setText(isPaid ? "Paid from" : "Wallet");
                    tvTransactionStoreType.setText(isPaid ? "Paid at" : "Using");

                }
            }catch (Exception e){
                e.printStackTrace();
                toolbarTitle = getString(R.string.title_activity_wallet);
            }

            // The toolbar is set even after a binding error, using whatever title was reached.
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, toolbarTitle, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
