/*
 * Binds the get-quote form's views and hands them to the inherited base activity: the submit
 * button, its ripple wrapper, and five labelled input layouts with their edit texts. onCreate
 * inflates the layout, looks up every view with setIDs, and only then calls initializeView, so the
 * base class receives the real views rather than null fields.
 */
package com.ixteza;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.GetQuoteBaseActivity;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

public class GetQuoteActivity extends GetQuoteBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_get_quotes);
            // Must run after setContentView, because findViewById searches the inflated layout,
            // and before initializeView, whose field arguments are read at call time.
            setIDs();
            initializeView(tvSubmit,
                    lrSubmit,
                    textInputName,
                    textInputEmail,
                    textInputPhone,
                    textInputSubject,
                    textInputDesc,
                    etName,
                    etEmail,
                    etPhone,
                    etSubject,
                    etDesc);
        } catch (Exception e) {
            // Any failure during setup is only printed, and the activity stays open with whatever
            // was set up before the exception.
            e.printStackTrace();
        }
    }

    public void setIDs() {
        tvSubmit = (TextView) findViewById(R.id.tv_get_quote_submit);
        lrSubmit = (LayoutRipple) findViewById(R.id.lr_get_quote_submit);
        textInputName = (TextInputLayout) findViewById(R.id.text_input_get_quote_name);
        textInputEmail = (TextInputLayout) findViewById(R.id.text_input_get_quote_email);
        textInputPhone = (TextInputLayout) findViewById(R.id.text_input_get_quote_phone);
        textInputSubject = (TextInputLayout) findViewById(R.id.text_input_get_quote_subject);
        textInputDesc = (TextInputLayout) findViewById(R.id.text_input_get_quote_desc);
        etName = (TextInputEditText) findViewById(R.id.et_get_quote_name);
        etEmail = (TextInputEditText) findViewById(R.id.et_get_quote_email);
        etPhone = (TextInputEditText) findViewById(R.id.et_get_quote_phone);
        etSubject = (TextInputEditText) findViewById(R.id.et_get_quote_subject);
        etDesc = (TextInputEditText) findViewById(R.id.et_get_quote_desc);
    }
}
