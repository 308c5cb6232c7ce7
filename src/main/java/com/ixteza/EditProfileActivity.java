/*
 * Sets up the edit-profile screen. After inflating the layout it binds the first and last name
 * inputs with their TextInputLayout wrappers and the save button and label, then hands all six to
 * the base class's initializeView, which handles editing and saving. setIDs must run after
 * setContentView and before initializeView, because it fills the fields that call reads.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.EditProfileBaseActivity;
import com.ixteza.library.views.LayoutRipple;

public class EditProfileActivity extends EditProfileBaseActivity {

    /**
     * Private to this class; the base class sees these views only through initializeView's
     * arguments.
     */
    private LayoutRipple lrSave;
    private TextView tvSave;
    private TextInputEditText etFirstName, etLastName;
    private TextInputLayout textInputFirstName, textInputLastName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_edit_profile);
            setIDs();
            initializeView(textInputFirstName, textInputLastName, etFirstName, etLastName, lrSave, tvSave);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        textInputFirstName = (TextInputLayout) findViewById(R.id.text_input_edit_profile_first_name);
        textInputLastName = (TextInputLayout) findViewById(R.id.text_input_edit_profile_last_name);
        etFirstName = (TextInputEditText) findViewById(R.id.et_edit_profile_first_name);
        etLastName = (TextInputEditText) findViewById(R.id.et_edit_profile_last_name);
        lrSave = (LayoutRipple) findViewById(R.id.lr_edit_profile_save);
        tvSave = (TextView) findViewById(R.id.tv_edit_profile_save);
    }
}
