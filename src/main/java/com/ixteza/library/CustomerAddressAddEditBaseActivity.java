/*
 * Runs a screen where a customer adds a new address or edits an existing one, and sends it to the
 * server over a socket only after its pin code is confirmed deliverable. A subclass sets its
 * layout through setContentView, which applies the stored theme first. It then hands its views to
 * initializeView, which stores them and calls bindViews to read the intent mode, prefill the form
 * and attach the save handler. Saving validates the form and either sends the address directly or
 * first sends a pin-code check. Responses arrive in onSuccessListener, which stores the confirmed
 * pin code and shipping charge, keeps the address in the local guest database and, for logged-in
 * users, chains the add or update request. The fields typeCheck, isCallApi, isDeliveryAvailable
 * and customerAddressPassData carry state from the click handler to those responses.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixteza.library.database.GuestUserDataBase;
import com.ixteza.library.dto.CustomerDTO;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.dto.GuestUserDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

/**
 * Subclasses must call initializeView after setting their layout; until then every view field is
 * null. The class is also its own socket listener, so every request it starts reports back to
 * onSuccessListener.
 */
public abstract class CustomerAddressAddEditBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    public TextView tvToolbarActionText,tvToolbarTitle,tvCustomerAdd;
    public CardView cardViewCustomerAdd;
    public LayoutRipple lrBack,lrSave;
    /**
     * customerAddressData is the address received in edit mode. customerAddressPassData is rebuilt
     * from the form on each valid save and is read again when a pin-code response chains the add
     * or update request.
     */
    public CustomerDataPassDTO.CustomerAddress customerAddressData,customerAddressPassData;
    public TextInputLayout textInputFirstName,textInputLastName,textInputEmail,
            textInputPhone,textInputAddressLine1,textInputAddressLine2,textInputCity,
            textInputState,textInputCountry,textInputZipCode;
    /**
     * Empty in add mode and the edit label in edit mode; it stays null when the intent type
     * matches neither case.
     */
    private String strToolbarActivityType;
    private String strToolbarTitle;
    private Activity mActivity;
    /**
     * Either "EditAddress", "AddAddress" or "" after a failed intent read. Any other value matches
     * no case, so the save button does nothing.
     */
    private String typeCheck;
    private String customerID;
    /**
     * Set to true at the start of each edit-mode save, and set by customer:check-availability
     * responses.
     */
    private boolean isMobileAvailable,isEmailAvailable;
    /**
     * isCallApi mirrors the stored login flag. isDeliveryAvailable changes only when a pin-code
     * response arrives. isDataValidated is set to true only after a guest address is added
     * locally, and is reset to false whenever a save fails validation or has to wait on a pin-code
     * check.
     */
    private boolean isCallApi, isDeliveryAvailable, isDataValidated;
    public EditText etCustomerFirstName, etCustomerLastName, etCustomerEmail, etCustomerAddressLine1,
            etCustomerAddressLine2, etCustomerCity, etCustomerState,etCustomerCountry, etCustomerZipcode,
            etCustomerPhone;
    /**
     * Holds the last address serialized for the guest database. The same JSON is passed as both
     * address strings of the guest record.
     */
    private String billingAddress;

    @Override
    public void setContentView(int layoutResID) {
        mActivity = this;
        // Preferences must be ready before the theme name is read on the next line.
        StoreSharedPreference.init(mActivity);
        // The theme is applied before super.setContentView inflates the layout, so the inflated
        // views pick it up.
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }
    public void initializeView(LayoutRipple lrSave, EditText etCustomerFirstName, EditText etCustomerLastName,
                               EditText etCustomerEmail, EditText etCustomerAddressLine1, EditText etCustomerAddressLine2,
                               EditText etCustomerCity, EditText etCustomerState, EditText etCustomerCountry,
                               EditText etCustomerZipcode, EditText etCustomerPhone, TextView tvToolbarTitle,
                               TextInputLayout textInputFirstName, TextInputLayout textInputLastName,
                               TextInputLayout textInputEmail, TextInputLayout textInputPhone,
                               TextInputLayout textInputAddressLine1, TextInputLayout textInputAddressLine2,
                               TextInputLayout textInputCity, TextInputLayout textInputState,
                               TextInputLayout textInputCountry, TextInputLayout textInputZipCode,
                               TextView tvCustomerAdd, CardView cardViewCustomerAdd) {
        this.lrSave = lrSave;
        this.etCustomerFirstName = etCustomerFirstName;
        this.etCustomerLastName = etCustomerLastName;
        this.etCustomerEmail = etCustomerEmail;
        this.etCustomerAddressLine1 = etCustomerAddressLine1;
        this.etCustomerAddressLine2 = etCustomerAddressLine2;
        this.etCustomerCity = etCustomerCity;
        this.etCustomerState = etCustomerState;
        this.etCustomerCountry = etCustomerCountry;
        this.etCustomerZipcode = etCustomerZipcode;
        this.etCustomerPhone = etCustomerPhone;
        this.tvToolbarTitle = tvToolbarTitle;
        this.textInputFirstName = textInputFirstName;
        this.textInputLastName = textInputLastName;
        this.textInputEmail = textInputEmail;
        this.textInputPhone = textInputPhone;
        this.textInputAddressLine1 = textInputAddressLine1;
        this.textInputAddressLine2 = textInputAddressLine2;
        this.textInputCity = textInputCity;
        this.textInputState = textInputState;
        this.textInputCountry = textInputCountry;
        this.textInputZipCode = textInputZipCode;
        this.tvCustomerAdd = tvCustomerAdd;
        this.cardViewCustomerAdd = cardViewCustomerAdd;

        // Runs only after every field above is assigned, because bindViews reads them.
        bindViews();
    }
    protected void bindViews() {
        try {
            // Runs before the intent is read. Any failure here is caught inside setThemeColor, so
            // the rest of the setup still runs.
            setThemeColor();

            strToolbarTitle = getString(R.string.title_activity_new_edit_address);

            Intent intent = getIntent();
            try {
                // With no extras this throws, and so does a missing "type" key, because switching
                // on a null string fails. Both cases land in the catch below.
                typeCheck = intent.getExtras().getString("type");
                // Only a logged-in user gets the address add or update request; a guest's address
                // is kept only in the local database.
                isCallApi = StoreSharedPreference.getBoolean("LoginStatus", false);
                switch (typeCheck) {
                    case "EditAddress":
                        strToolbarTitle = getString(R.string.title_activity_new_edit_address);
                        strToolbarActivityType = getString(R.string.label_edit);

                        customerAddressData = (CustomerDataPassDTO.CustomerAddress) intent.getExtras().getSerializable("customer_address_data");
                        if (customerAddressData != null) {
                            // Fills the form from the passed address. The zip field may be
                            // replaced just below by a stored pin code.
                            setData( customerAddressData.getmCustomerFirstName(), customerAddressData.getmCustomerLastName(), customerAddressData.getmCustomerEmail(),
                                    customerAddressData.getmCustomerAddress1(), customerAddressData.getmCustomerAddress2(), customerAddressData.getmCustomerCity(),
                                    customerAddressData.getmCustomerState(), customerAddressData.getmCustomerCountry(), customerAddressData.getmCustomerZip(),
                                    customerAddressData.getmCustomerAddressPhone().getmCustomerAddressNumber());
                        }
                        break;
                    case "AddAddress":
                        strToolbarTitle = getString(R.string.title_activity_new_edit_address);
                        strToolbarActivityType = "";

                        // This value is replaced by the stored user id on every save click.
                        customerID = intent.getExtras().getString("customer_id");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An empty type matches no case in the save switch, so a screen opened with a bad
                // intent ignores the save button.
                typeCheck = "";
            }
            Utils.setNewEditToolbarTitle(strToolbarTitle, strToolbarActivityType, tvToolbarTitle);


            // Prefills the zip with the last pin code confirmed by the server. In edit mode this
            // overrides the zip just loaded from the address, so the form starts on an already
            // checked code: for example, a stored address zip of 400001 shows the stored pin code
            // 560001 instead.
            if(!(StoreSharedPreference.getString("pref_pin_code","").equals(""))){
                etCustomerZipcode.setText(StoreSharedPreference.getString("pref_pin_code",""));
            }

            lrSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {


                    Utils.hideSoftKeyboard(mActivity);

                    // Reinitialized with the application context before reading the user id, which
                    // becomes the owner of the address built below.
                    StoreSharedPreference.init(getApplicationContext());
                    customerID = StoreSharedPreference.getString("id", "");

                    switch (typeCheck) {
                        case "EditAddress":
                            isEmailAvailable = true;
                            isMobileAvailable = true;

                            // On failure, isDataValidate has already stopped at the first field
                            // that failed.
                            if (isDataValidate()) {
                                CustomerDTO.CustomerAddressPhone customerAddressPhone = new CustomerDTO.CustomerAddressPhone(etCustomerPhone.getText().toString(), "mobile");

                                // Keeps the original id and the active and deleted flags from the
                                // received address, so an update does not change them. The zip is
                                // trimmed so that it matches the stored pin code in the comparison
                                // below.
                                customerAddressPassData = new CustomerDataPassDTO.CustomerAddress(customerAddressData.get_id(),StoreSharedPreference.getString("id",""),"residential",
                                        etCustomerAddressLine1.getText().toString(), etCustomerAddressLine2.getText().toString(), etCustomerCity.getText().toString(),
                                        etCustomerState.getText().toString(), etCustomerCountry.getText().toString(), etCustomerZipcode.getText().toString().trim(),customerAddressData.ismIsCustomerActive(),customerAddressData.ismIsCustomerDeleted(),
                                        etCustomerEmail.getText().toString(), etCustomerFirstName.getText().toString(), etCustomerLastName.getText().toString(),customerAddressPhone);

                                // The first save always takes the pin-code branch, because
                                // isDeliveryAvailable starts false. Its response then sends the
                                // address request itself. Once delivery is confirmed, later saves
                                // by a logged-in user go straight to the address request while
                                // the zip field still matches the confirmed pin code. Otherwise
                                // the pin code is checked again.
                                // Guests always take the pin-code branch: the address is kept
                                // only through setAddUpdateData when the pin-code response arrives.
                                if(isDeliveryAvailable && isCallApi && etCustomerZipcode.getText().toString().trim().equals(StoreSharedPreference.getString("pref_pin_code",""))){

                                    Gson gsonCustomerUpdate = new Gson();
                                    String customerUpdateData = gsonCustomerUpdate.toJson(customerAddressPassData);


                                    callSocketAsyncUtils("", "", customerUpdateData, "address", ":update");

                                }else{

                                    // Delivery not confirmed yet: check the pin code first
                                    callSocketAsyncUtils("pinCode", etCustomerZipcode.getText().toString(), "", "logistic:get:by-pincode", "");
                                    isDataValidated = false;
                                }

                                // The dialog is shown on both branches. It is hidden when a
                                // pin-code response needs no address request, or when an
                                // address:add or address:update response arrives.
                                Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                            } else {
                                isDataValidated = false;

                                // Checks first name again and sets the shared required-field
                                // message on it if it is empty.
                                if (!Utils.validateForRequriedData(etCustomerFirstName, textInputFirstName)) {
                                    textInputFirstName.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_field_required));
                                }
                            }
                            break;
                        case "AddAddress":

                            if (isDataValidate()) {

                                CustomerDTO.CustomerAddressPhone customerAddressPhone = new CustomerDTO.CustomerAddressPhone(etCustomerPhone.getText().toString(), "mobile");

                                // A new address has no id of its own; it is created active and not
                                // deleted.
                                customerAddressPassData = new CustomerDataPassDTO.CustomerAddress(StoreSharedPreference.getString("id",""),"residential",
                                        etCustomerAddressLine1.getText().toString(), etCustomerAddressLine2.getText().toString(), etCustomerCity.getText().toString(),
                                        etCustomerState.getText().toString(), etCustomerCountry.getText().toString(), etCustomerZipcode.getText().toString().trim(),true,false,
                                        etCustomerEmail.getText().toString(), etCustomerFirstName.getText().toString(), etCustomerLastName.getText().toString(),customerAddressPhone);

                                // Same rule as the edit branch: the add request goes directly only
                                // when delivery is confirmed, the user is logged in and the zip
                                // still equals the confirmed pin code.
                                if (isDeliveryAvailable && isCallApi && etCustomerZipcode.getText().toString().trim().equals(StoreSharedPreference.getString("pref_pin_code",""))) {
                                    Gson gsonCustomerUpdate = new Gson();
                                    String customerUpdateData = gsonCustomerUpdate.toJson(customerAddressPassData);

                                    callSocketAsyncUtils("", "", customerUpdateData, "address", ":add");

                                } else {

                                    // Delivery not confirmed yet: check the pin code first
                                    callSocketAsyncUtils("pinCode", etCustomerZipcode.getText().toString(), "", "logistic:get:by-pincode", "");
                                    isDataValidated = false;
                                }

                                Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                            } else {
                                isDataValidated = false;

                                // In add mode, the first-name error is set only when first name
                                // itself fails.
                                if (!Utils.validateForRequriedData(etCustomerFirstName, textInputFirstName)) {
                                    textInputFirstName.setError(getString(R.string.error_field_required));
                                }
                            }
                            break;
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setThemeColor() {
        try {
            // Theme 0 colours only the toolbar action text, theme 1 colours the add button card
            // and its label, and any other value changes nothing.
            if (StoreSharedPreference.getInt("pref_app_theme", 0) == 0) {

                int mColorAccent = StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent));
                int mColorText = StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorSmokeBlack));

                // A white accent would match a white toolbar, so the text colour is used instead.
                // For example, with the accent stored as Color.WHITE and the text colour as dark
                // grey, the action text is drawn dark grey.
                mColorAccent = (mColorAccent == Color.WHITE) ? mColorText : mColorAccent;

                tvToolbarActionText.setTextColor(mColorAccent);
            } else if (StoreSharedPreference.getInt("pref_app_theme", 0) == 1) {

                int mColorButton = StoreSharedPreference.getInt("pref_color_button_string", getResources().getColor(R.color.colorAccent));
                int mColorButtonText = StoreSharedPreference.getInt("pref_button_text_color", getResources().getColor(R.color.colorSmokeBlack));

                cardViewCustomerAdd.setCardBackgroundColor(mColorButton);
                tvCustomerAdd.setTextColor(mColorButtonText);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isDataValidate() {

        return Utils.validateForRequriedData(etCustomerFirstName, textInputFirstName) &&
                Utils.validateForRequriedData(etCustomerLastName, textInputLastName) &&
                Utils.validateForRequriedData(etCustomerEmail, textInputEmail) &&
                Utils.validateForRequriedData(etCustomerPhone, textInputPhone) &&
                Utils.validatePhone(etCustomerPhone, textInputPhone) &&
                Utils.validateForRequriedData(etCustomerAddressLine1, textInputAddressLine1) &&
                Utils.validateForRequriedData(etCustomerCity, textInputCity) &&
                Utils.validateForRequriedData(etCustomerState, textInputState) &&
                Utils.validateForRequriedData(etCustomerCountry, textInputCountry) &&
                Utils.validateForRequriedData(etCustomerZipcode, textInputZipCode);
    }
    /**
     * Null values are passed straight to setText; a failure is logged, and the fields set before
     * it keep their new text.
     */
    private void setData(String first_name, String last_name, String email, String address_1, String address_2, String city,
                         String state, String country, String zip_code, String phone) {
        try {
            etCustomerFirstName.setText(first_name);
            etCustomerLastName.setText(last_name);
            etCustomerEmail.setText(email);
            etCustomerAddressLine1.setText(address_1);
            etCustomerAddressLine2.setText(address_2);
            etCustomerCity.setText(city);
            etCustomerState.setText(state);
            etCustomerCountry.setText(country);
            etCustomerZipcode.setText(zip_code);
            etCustomerPhone.setText(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores the address in the local guest database whenever a pin code is confirmed deliverable,
     * for guests and logged-in users alike. Add mode inserts a full guest record; any other mode
     * only replaces the billing address of the record keyed by the stored user id.
     */
    private void setAddUpdateData(String typeCheck,CustomerDataPassDTO.CustomerAddress address) {
        try {

            GuestUserDataBase guestUserDataBase = new GuestUserDataBase(getApplicationContext());
            Gson gsonAddress = new Gson();
            billingAddress = gsonAddress.toJson(address);

            GuestUserDTO dto = new GuestUserDTO(StoreSharedPreference.getString("id", ""),
                    etCustomerFirstName.getText().toString(),
                    etCustomerEmail.getText().toString(),
                    "",billingAddress,billingAddress,
                    StoreSharedPreference.getString("pref_store_id", ""));
            try {

                // Compared against the value passed in, which is always the typeCheck field.
                if (typeCheck.equals("AddAddress")) {

                    guestUserDataBase.addData(dto);
                    isDataValidated = true;
                }else{

                    guestUserDataBase.updateBillingAddress(StoreSharedPreference.getString("id", ""),billingAddress);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the socket payload from the request kind and starts it. The response comes back to
     * onSuccessListener under the combined event name.
     */
    private void callSocketAsyncUtils(final String checkValue, final String value, final String jsonData, final String type, final String api) {
        try {

            JSONObject data = new JSONObject();

            if (api.equals(":check-availability") ) {

                data.put("value", value);
                data.put("field", checkValue);

            }else if(type.equals("logistic:get:by-pincode")){

                // Pin-code checks send {"logistic": {"pincode"}, "shoppingCartId"}, so the server
                // can check delivery for the stored cart.
                data = new JSONObject();
                JSONObject logisticData = new JSONObject();
                logisticData.put("pincode", value);

                data.put("logistic",logisticData);
                data.put("shoppingCartId",StoreSharedPreference.getString("pref_cart_id",""));
            }

            // Pin-code requests pass an empty api, so their name stays "logistic:get:by-pincode";
            // "address" plus ":add" gives "address:add".
            String resourceRequest = type + api;

            // Only the two address requests get the user id under "auth" and the address JSON
            // parsed back into an object. A malformed jsonData throws here and no request is sent.
            switch (resourceRequest) {
                case "address:add":

                    JSONObject userIdData = new JSONObject();
                    userIdData.put("userId", StoreSharedPreference.getString("id",""));

                    data.put("auth",userIdData);
                    data.put("address",new JSONObject(jsonData));
                    break;
                case "address:update":

                    JSONObject userId1 = new JSONObject();
                    userId1.put("userId", StoreSharedPreference.getString("id",""));

                    data.put("auth",userId1);
                    data.put("address",new JSONObject(jsonData));
                    break;
            }

            // Passes this activity as the listener, then executes the request in the background.
            SocketAsyncInterfaceUtils.init(mActivity, this, type, api, false, false, "", data,null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            Utils.hideSoftKeyboard(mActivity);

            // Marks the return so the screen that receives it can tell the user came back from
            // here.
            StoreSharedPreference.putBoolean("back_to_cart", true);

            finish();

            Utils.setActivityBackAnimation(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSuccessListener(final boolean status, final String jsonData, final String responseEventName
            , final String operationType, final boolean isLazyLoading, final boolean isInternetError) {
        try {
            // The response is handled on the main thread, so the view updates below happen there
            // whichever thread delivers the response.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogToastUtils.ShowLog("responseEventName==" + responseEventName);
                        switch (responseEventName) {
                            case "customer:check-availability":
                                JSONObject jsonObject = new JSONObject(jsonData);
                                String fieldName = jsonObject.getString("field");
                                // A false status means the value is taken. The toast and the field
                                // error both name the field, and the matching availability flag is
                                // cleared.
                                if (!status) {

                                    LogToastUtils.ShowToast(fieldName + " " + getString(R.string.already_taken_data), Toast.LENGTH_SHORT);

                                    switch (fieldName) {
                                        case "email":
                                            textInputEmail.setError(fieldName + " " + getString(R.string.already_taken_data));

                                            isEmailAvailable = false;
                                            break;
                                        case "mobile":
                                            textInputPhone.setError(fieldName + " " + getString(R.string.already_taken_data));

                                            isMobileAvailable = false;
                                            break;
                                    }
                                } else {

                                    // A true status clears the field's error and sets its
                                    // availability flag again.
                                    switch (fieldName) {
                                        case "email":
                                            textInputEmail.setErrorEnabled(false);
                                            isEmailAvailable = true;
                                            break;
                                        case "mobile":
                                            textInputPhone.setErrorEnabled(false);
                                            isMobileAvailable = true;
                                            break;
                                    }
                                }
                                break;
                            case "logistic:get:by-pincode":
                                // Hidden here; shown again below when an address request follows.
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                StoreSharedPreference.init(mActivity);
                                final JSONObject jsonzipcodedata = new JSONObject(jsonData);
                                // getBoolean throws when "isAvailable" is missing. The catch below
                                // then skips the rest, and the dialog has already been hidden.
                                isDeliveryAvailable = jsonzipcodedata.getBoolean("isAvailable");
                                 if(isDeliveryAvailable) {

                                    // The stored rate defaults to 1.0. A value that is not a
                                    // number throws here, so the guest data, pin code and shipping
                                    // charge are not saved for this response.
                                    float currency_rate = Float.parseFloat(
                                            StoreSharedPreference.getString("pref_currency_rate", "1.0"));

                                    // Saves the form's address locally before any server request,
                                    // so a guest's address is kept even though no address request
                                    // is sent for guests.
                                    setAddUpdateData(typeCheck, customerAddressPassData);

                                    // The code the server confirmed becomes the new reference for
                                    // the direct-send check in the save handler.
                                    StoreSharedPreference.putString("pref_pin_code",jsonzipcodedata.getString("pincode"));

                                    JSONObject cartData = jsonzipcodedata.getJSONObject("updatedCart");

                                    if (!cartData.isNull("shippingCharges")) {
                                        // The charge is read as a decimal value before the rate
                                        // is applied.
                                        float shippingCharges = (float) (cartData.getDouble("shippingCharges") * currency_rate);
                                        // For example, a charge of 50.0 with a rate of 1.5 is
                                        // stored as 75.0.
                                        StoreSharedPreference.putFloat("pref_shipping_charge", shippingCharges);
                                    } else {
                                        // A null charge is stored as zero, so no stale charge from
                                        // an earlier pin code stays in the preferences.
                                        StoreSharedPreference.putFloat("pref_shipping_charge", 0f);
                                    }

                                     // Chains the request the save handler postponed, using the
                                     // address built at that save. Only logged-in users reach
                                     // this, so a guest screen stays open after the check.
                                     if (isCallApi) {
                                         if (typeCheck.equals("AddAddress")) {

                                             Gson gsonCustomerUpdate = new Gson();
                                             String customerUpdateData = gsonCustomerUpdate.toJson(customerAddressPassData);

                                             callSocketAsyncUtils("", "", customerUpdateData, "address", ":add");

                                         } else {

                                             Gson gsonCustomerUpdate = new Gson();
                                             String customerUpdateData = gsonCustomerUpdate.toJson(customerAddressPassData);

                                             callSocketAsyncUtils("", "", customerUpdateData, "address", ":update");
                                         }
                                         Utils.SetProgressDialog(mActivity, null, View.VISIBLE);
                                     }
                                }else{

                                    // An undeliverable code only marks the zip field;
                                    // isDeliveryAvailable is now false, so the next save checks
                                    // the pin code again.
                                    textInputZipCode.setError(getString(R.string.message_single_product_delivery_not_available));
                                }
                                break;
                            case "address:add":
                            case "address:update":
                                Utils.SetProgressDialog(mActivity, null, View.GONE);
                                // On success the flag tells the screen that receives it to reload
                                // addresses, and this screen closes. On failure it stays open with
                                // the form unchanged and no message.
                                if (status) {
                                    StoreSharedPreference.putBoolean("customer_address_added_data", true);
                                    finish();
                                    Utils.setActivityBackAnimation(mActivity);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the listeners for both address events when the screen goes away.
        SocketAsyncInterfaceUtils.disconnectSocket(false,"address:add");
        SocketAsyncInterfaceUtils.disconnectSocket(false,"address:update");
    }
}
