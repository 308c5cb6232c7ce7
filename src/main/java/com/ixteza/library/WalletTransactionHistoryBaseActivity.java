/*
 * Base screen for a wallet page: it themes itself before its layout is inflated, then bindViews
 * loads the wallet over a socket in a fixed chain of wallet:get, then superwallet:get, then
 * wallet-transaction:getAll. Each request is built in callSocketAsyncUtils, and every reply comes
 * back to onSuccessListener, which moves to the next step on the UI thread. The final reply
 * replaces walletList and calls adapterSetListener so the subclass can redraw its list. The
 * add-money ripple sends wallet:credit-add with the typed amount and opens RazorPayActivity with
 * the reply.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixteza.library.dto.AuthDTO;
import com.ixteza.library.dto.WalletDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must assign the public view fields and adapterSetListener before calling bindViews,
 * because the click handler and the socket callbacks dereference them without null checks.
 */
public abstract class WalletTransactionHistoryBaseActivity extends AppCompatActivity implements Constants,
        SocketAsyncInterfaceUtils.SuccessListener {
    /**
     * Set in both setContentView and bindViews, and used as the context for preferences, dialogs,
     * toasts and the socket helper.
     */
    private Activity mActivity;
 	public    Activity  mMainActivity;
 	public LinearLayout llWalletNoDataFound;
 	public ImageView imgWalletNoData;
 	public RecyclerView recyclerViewWalletHistory;
    /**
     * Cleared at the start of bindViews, then replaced as a whole by the docs list from the
     * transaction reply rather than refilled.
     */
    public List<WalletDTO> walletList = new ArrayList<WalletDTO>();
    public LayoutRipple lrWalletAddMoney;
    public TextInputLayout textInputWalletMoney;
    public TextInputEditText etWalletMoney;
    /**
     * Called once the transaction reply has been stored in walletList; if it is unset, the
     * resulting exception is caught and only printed.
     */
    public AdapterSetListener adapterSetListener;
    public TextView tvWalletMoney;


    public interface AdapterSetListener{
        void onAdapterSetListener();
    }

    /**
     * Preferences are initialised and the stored theme applied before super inflates the layout,
     * so the views pick up that theme; "theme_slide_navigation_view" is used when no theme is
     * stored.
     */
    @Override
    public void setContentView(int layoutResID) {
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);

    }


    public void bindViews() {
        try {

            mActivity = this;
            // Clearing here means a repeated bindViews drops the old entries before the new chain
            // starts.
            walletList.clear();

            Utils.SetProgressDialog(mActivity,null,8);
            SocketAsyncInterfaceUtils.connectSocket();
             ToolbarViewUtils.SetToolBar(mActivity,null,
                    View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,getString(R.string.title_activity_wallet),
                    false);

            // Starts the request chain; each later step is triggered from onSuccessListener when
            // the previous reply arrives.
            callSocketAsyncUtils("wallet:get");

            // When the ripple finishes, the keyboard is hidden and the progress dialog shown
            // before the credit request goes out.
            lrWalletAddMoney.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple layoutRipple) {
                    Utils.hideSoftKeyboard(mActivity);
                    Utils.SetProgressDialog(mActivity,null,View.VISIBLE);
                    callSocketAsyncUtils("wallet:credit-add");
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*socket data*/
    private void callSocketAsyncUtils(String eventType) {
        try
        {
            JSONObject jsonRequest = new JSONObject();
            AuthDTO authDTO = new AuthDTO();

            JSONObject jsonAuthObject = new JSONObject(new Gson().toJson(authDTO));
            jsonRequest.put("auth", jsonAuthObject);


            switch(eventType)
            {
                case "wallet:get": {
                    jsonRequest.put("_id", StoreSharedPreference.getString("wallet", ""));
                    break;
                }
                case "wallet:credit-add": {
                    // The amount goes out as the raw field text, not parsed, so an empty field
                    // sends "".
                    jsonRequest.put("credit", etWalletMoney.getText().toString());
                    jsonRequest.put("walletId", StoreSharedPreference.getString("wallet", ""));
                    break;
                }
                case "superwallet:get": {
                    jsonRequest.put("_id", StoreSharedPreference.getString("superWallet", ""));
                    break;
                }
                case "wallet-transaction:getAll": {
                    JSONObject filters = new JSONObject();
                    // These filter values are sent as literals, together with the stored store id.
                    filters.put("start",0);
                    filters.put("page",1);
                    filters.put("limit",-1);
                    filters.put("storeId", StoreSharedPreference.getString("pref_store_id",""));
                    jsonRequest.put("filters", filters);

                    JSONObject walletObject = new JSONObject();
                    walletObject.put("_id",StoreSharedPreference.getString("wallet",""));
                    jsonRequest.put("wallet",walletObject);
                    break;
                }
            }


            // Passing this as the listener routes the reply to onSuccessListener below.
            SocketAsyncInterfaceUtils.init(mActivity,this, eventType, "", false, false, "", jsonRequest,null);
            // Every event except the credit request shows a progress bar over the list; the credit
            // request relies on the dialog shown in the click handler.
            if(!eventType.equals("wallet:credit-add")) {
                SocketAsyncInterfaceUtils.setProgressbar(recyclerViewWalletHistory, mActivity, false);
            }
            // A new task is created for each request.
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils asyncUtils = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            asyncUtils.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The body is posted to the UI thread and branches on eventName; status and connectFailed are
     * not checked, so each branch depends on its own parsing to detect bad replies.
     */
    @Override
    public void onSuccessListener(final boolean status, final String responseString, final String eventName, String eventAction, boolean isLazyLoading, boolean connectFailed)
    {

        try {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (eventName)
                    {
                        case "wallet:get":
                        {
                            try
                            {
                                JSONObject jsonArray=new JSONObject(responseString);
                                // The value must be an integer. If it is 250, the label becomes
                                // the stored currency symbol (or R.string.Rs by default) followed
                                // by Utils.PriceFormat(250). If parsing fails, the superwallet
                                // step is never requested and the chain stops here.
                                int walletAmount=jsonArray.getInt("value");
                                String currencySymbol = StoreSharedPreference.getString("pref_currency_symbol", mActivity.getString(R.string.Rs));
                                tvWalletMoney.setText(String.valueOf(currencySymbol+ Utils.PriceFormat(walletAmount)));
                                callSocketAsyncUtils("superwallet:get");
                            }catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        }
                        case "wallet:credit-add": {
                            try {
                                JSONObject orderDetails = new JSONObject(responseString);
                                // fails before opening the payment screen when the response has no form object
                                orderDetails.getJSONObject("formObject");
                                etWalletMoney.setText("");
                                // The whole raw reply is passed on as the payment details, with a
                                // payment sub-method of 5.
                                Intent intent = new Intent(getApplicationContext(), RazorPayActivity.class);
                                intent.putExtra("payment_details", responseString);
                                intent.putExtra("payment_sub_method", 5);
                                startActivity(intent);
                                Utils.setActivityTransitionAnimation(mActivity);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // Any failure here, including a missing formObject, shows this
                                // toast instead of opening the payment screen.
                                Toast.makeText(mActivity, R.string.error_payment_success, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        case "superwallet:get": {
                            // The reply body is not read here; its arrival only triggers the
                            // transaction request.
                            callSocketAsyncUtils("wallet-transaction:getAll");
                            break;
                        }
                        case "wallet-transaction:getAll": {
                            try
                            {
                                // The progress bar is hidden before parsing, so it goes away even
                                // if parsing then fails.
                                ProgressUtils.setProgressbar(false);
                                Gson gson = new Gson();
                                WalletDTO walletDTO = gson.fromJson(responseString, WalletDTO.class);
                                // Gson leaves docs null when the reply has no docs field, so
                                // walletList can become null here.
                                walletList = walletDTO.docs;
                                adapterSetListener.onAdapterSetListener();

                            }catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            break;
                        }
                    }
                }
            });

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
