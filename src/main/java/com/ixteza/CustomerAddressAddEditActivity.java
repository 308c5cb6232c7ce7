/*
 * Sets up the add/edit address form. After inflating the layout it binds the toolbar back and save
 * buttons, the title, and ten text fields, each with its matching TextInputLayout wrapper, then
 * passes them to the base class's initializeView, which handles the form itself. Only the back
 * button's behaviour is wired in this class. setIDs must run before initializeView, because that
 * call reads the fields setIDs fills.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.CustomerAddressAddEditBaseActivity;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class CustomerAddressAddEditActivity extends CustomerAddressAddEditBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_new_edit_customer);
            setIDs();
            // The argument order must match the base class's initializeView signature. Many
            // arguments share a type, so swapping two would still compile but would bind the wrong
            // fields.
            initializeView(lrSave, etCustomerFirstName, etCustomerLastName, etCustomerEmail, etCustomerAddressLine1, etCustomerAddressLine2, etCustomerCity, etCustomerState, etCustomerCountry, etCustomerZipcode, etCustomerPhone, tvToolbarTitle, textInputFirstName, textInputLastName, textInputEmail, textInputPhone, textInputAddressLine1, textInputAddressLine2, textInputCity, textInputState, textInputCountry, textInputZipCode, tvCustomerAdd, cardViewCustomerAdd);
            // Back runs from the ripple's completion callback rather than from a plain click
            // listener.
            lrBack.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns into the base class's fields. Each EditText and its TextInputLayout wrapper are
     * looked up by ids that share the same suffix.
     */
    private void setIDs() {
        lrBack = (LayoutRipple) findViewById(R.id.lr_toolbar_custom_back);
        lrSave = (LayoutRipple) findViewById(R.id.lr_toolbar_custom_save);
        tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_custom_name);
        etCustomerFirstName = (EditText) findViewById(R.id.et_customer_address_first_name);
        etCustomerLastName = (EditText) findViewById(R.id.et_customer_address_last_name);
        etCustomerEmail = (EditText) findViewById(R.id.et_customer_address_email);
        etCustomerAddressLine1 = (EditText) findViewById(R.id.et_customer_address_line1);
        etCustomerAddressLine2 = (EditText) findViewById(R.id.et_customer_address_line2);
        etCustomerCity = (EditText) findViewById(R.id.et_customer_address_city);
        etCustomerState = (EditText) findViewById(R.id.et_customer_address_state);
        etCustomerCountry = (EditText) findViewById(R.id.et_customer_address_country);
        etCustomerZipcode = (EditText) findViewById(R.id.et_customer_address_zipcode);
        etCustomerPhone = (EditText) findViewById(R.id.et_customer_address_phone);
        textInputFirstName = (TextInputLayout) findViewById(R.id.text_input_customer_address_first_name);
        textInputLastName = (TextInputLayout) findViewById(R.id.text_input_customer_address_last_name);
        textInputEmail = (TextInputLayout) findViewById(R.id.text_input_customer_address_email);
        textInputPhone = (TextInputLayout) findViewById(R.id.text_input_customer_address_phone);
        textInputAddressLine1 = (TextInputLayout) findViewById(R.id.text_input_customer_address_line1);
        textInputAddressLine2 = (TextInputLayout) findViewById(R.id.text_input_customer_address_line2);
        textInputCity = (TextInputLayout) findViewById(R.id.text_input_customer_address_city);
        textInputState = (TextInputLayout) findViewById(R.id.text_input_customer_address_state);
        textInputCountry = (TextInputLayout) findViewById(R.id.text_input_customer_address_country);
        textInputZipCode = (TextInputLayout) findViewById(R.id.text_input_customer_address_zipcode);
        tvToolbarActionText = (TextView) findViewById(R.id.tv_toolbar_action_text);
    }


}
