/*
 * Lets the user buy an e-gift card: a form collects receiver name, email, amount and message, and
 * the floating button validates it, parses the amount, shows a progress dialog and sends a
 * shopping cart update with the gift card attached over the socket helper. The reply comes back
 * through onSuccessListener, which hides the dialog and, on success, writes an e-gift card product
 * into the local cart database. The giftCardDTO field carries the form data from the click to that
 * reply, so it must be set before the request is sent.
 */
package com.ixteza.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixteza.library.database.CartDataBase;
import com.ixteza.library.dto.GiftCardDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.ShoppingCartUpdateDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import org.json.JSONObject;

public class GiftCardBuyActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    /**
     * Kept so the anonymous listeners and the socket callback can pass the activity as a context.
     */
    private Activity mActivity;
    private Toolbar toolbarPin;
    /**
     * Set on each valid click and read again in onSuccessListener to build the cart product; it is
     * null until the first send.
     */
    private GiftCardDTO.GiftCardDataPassDTO giftCardDTO;
    private AppBarLayout appbarView;
    private TextInputEditText etReceiverName, etReceiverEmail, etMessage, etAmount;
    private TextInputLayout textInputReceiverName, textInputReceiverEmail, textInputMessage, textInputAmount;
    private FloatingActionButton fabGiftCardBuy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            mActivity = this;
            StoreSharedPreference.init(mActivity);
            // The stored theme, which defaults to the slide navigation theme, is applied before
            // super.onCreate and setContentView so that the layout inflates with it.
            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_buy_gift_card);
            // Both the main toolbar and the pinned toolbar get the same title and visibility
            // flags; the app bar listener below then shows or hides the pinned one.
            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_gift_card), false);
            ToolbarViewUtils.SetToolBarPin(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.label_menu_gift_card), false);
            SocketAsyncInterfaceUtils.connectSocket();
            // Must run after setContentView and before the listeners below, which dereference the
            // fields it fills.
            setIDs();
            fabGiftCardBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is sent unless every field passes validateData.
                    if (validateData()) {
                        int amount;
                        // Validation only checks that the field is present, so text that is not an
                        // int or is too large, such as 99999999999, throws here; the toast and
                        // early return come before the progress dialog is shown, so no dialog is
                        // left open.
                        try {
                            amount = Integer.parseInt(etAmount.getText().toString());
                        } catch (NumberFormatException e) {
                            LogToastUtils.ShowToast(getString(R.string.message_gift_card_not_buy), Toast.LENGTH_SHORT);
                            return;
                        }
                        Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                        giftCardDTO = new GiftCardDTO.GiftCardDataPassDTO(etReceiverName.getText().toString(),
                                etReceiverEmail.getText().toString(), amount, etMessage.getText().toString());
                        // The request reads giftCardDTO, so the DTO is built first.
                        callSocketAsyncUtils("shoppingCart:updateById");
                    }
                }
            });
            appbarView.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // AppBarLayout reports 0 when fully expanded and more negative values as it
                    // collapses: an offset of -300 shows the pinned toolbar, and -100 hides it.
                    if (verticalOffset <= (-250)) {
                        toolbarPin.setVisibility(View.VISIBLE);
                    } else {
                        toolbarPin.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure during setup is only printed, which leaves the screen partly built.
            e.printStackTrace();
        }
    }

    public void setIDs() {
        textInputReceiverName = findViewById(R.id.text_input_gift_card_receiver_name);
        textInputReceiverEmail = findViewById(R.id.text_input_gift_card_receiver_email);
        textInputAmount = findViewById(R.id.text_input_gift_card_amount);
        textInputMessage = findViewById(R.id.text_input_gift_card_message);
        etReceiverName = findViewById(R.id.et_gift_card_receiver_name);
        etReceiverEmail = findViewById(R.id.et_gift_card_receiver_email);
        etAmount = findViewById(R.id.et_gift_card_amount);
        etMessage = findViewById(R.id.et_gift_card_message);
        fabGiftCardBuy = findViewById(R.id.fab_gift_card_buy);
        appbarView = findViewById(R.id.appbar_buy_gift_card);
        toolbarPin = findViewById(R.id.toolbar_pin);
    }

    private boolean validateData() {
        // Checks run left to right and stop at the first failure, so the email format is tested
        // only once an email is present, and later fields are not flagged until earlier ones pass.
        return Utils.validateForRequriedData(etReceiverName, textInputReceiverName)
                && Utils.validateForRequriedData(etReceiverEmail, textInputReceiverEmail)
                && Utils.validateEmailId(etReceiverEmail, textInputReceiverEmail)
                && Utils.validateForRequriedData(etAmount, textInputAmount)
                && Utils.validateForRequriedData(etMessage, textInputMessage);
    }

    /**
     * call socket.io
     */
    private void callSocketAsyncUtils(String socketEventName) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonObjectData = new JSONObject();
            // Any other event name leaves the payload as an empty object.
            switch (socketEventName) {
                case "shoppingCart:updateById":
                    // A missing user id or cart id defaults to an empty string and is still sent.
                    ShoppingCartUpdateDTO shoppingCartUpdateDTO = new ShoppingCartUpdateDTO(StoreSharedPreference.getString("id", ""),
                            StoreSharedPreference.getString("pref_cart_id", ""), giftCardDTO);
                    // Gson turns the DTO into a JSON string, which is parsed again because the
                    // socket helper takes an org.json JSONObject.
                    String jsonGetEventPass = new Gson().toJson(shoppingCartUpdateDTO);
                    jsonObjectData = new JSONObject(jsonGetEventPass);
                    break;
            }
            LogToastUtils.ShowVeryLongStringLog(socketEventName + "===" + jsonObjectData.toString());
            // The helper is configured through static calls, so init has to come before the task
            // is created and executed, and the task picks up that configuration.
            SocketAsyncInterfaceUtils.init(mActivity, this, socketEventName, "", false, false, "", jsonObjectData, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean response_status, final String response_string, final String response_event_name, String eventAction, final boolean isLazyLoading, boolean isInternetError) {
        try {
            // The work is posted to the UI thread because it touches the progress dialog, the cart
            // and toasts.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (response_event_name) {
                        // Only a reply to the cart update hides the dialog; replies to other
                        // events leave it as it is.
                        case "shoppingCart:updateById":
                            Utils.SetProgressDialog(mActivity, null, View.GONE);
                            break;
                    }

                    if (response_status) {
                        CartDataBase cartDataBase = new CartDataBase(getApplicationContext());
                        // The product is keyed by the e-gift card id string, and its prices come
                        // from the amount stored on the last click.
                        ProductDTO productDTO = new ProductDTO(getString(R.string.label_e_gift_card_id), "1234",
                                getString(R.string.label_e_gift_card), "", "", giftCardDTO.getAmount(), giftCardDTO.getAmount(), 1, "");
                        // If the cart already holds a quantity for that id, the existing row is
                        // updated instead of a second row being added.
                        if (cartDataBase.getAvailableQty(getString(R.string.label_e_gift_card_id)) > 0) {
                            cartDataBase.updateData(productDTO);
                        } else {
                            cartDataBase.addData(productDTO);
                        }

                    } else {
                        // A failed reply shows the same message that is used for an unparsable
                        // amount.
                        LogToastUtils.ShowToast(getString(R.string.message_gift_card_not_buy), Toast.LENGTH_SHORT);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
