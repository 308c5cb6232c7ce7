/*
 * Builds the change-password screen. After the layout is inflated, it looks up the old, new and
 * confirm input layouts, the three matching text fields and the ripple button, and passes them in
 * that order to the inherited initializeView.
 */
package com.ixteza;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.ChangePasswordBaseActivity;
import com.ixteza.library.views.LayoutRipple;

/**
 * The app's change-password screen, opened from the profile's change-password row.
 */
public class ChangePasswordActivity extends ChangePasswordBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below, because they search the
        // inflated layout and return null before it exists.
        setContentView(R.layout.activity_change_password);
        initializeView((TextInputLayout) findViewById(R.id.text_input_change_password_old), (TextInputLayout) findViewById(R.id.text_input_change_password_new),
                (TextInputLayout) findViewById(R.id.text_input_change_password_confirm), (TextInputEditText) findViewById(R.id.et_change_password_old),
                (TextInputEditText) findViewById(R.id.et_change_password_new), (TextInputEditText) findViewById(R.id.et_change_password_confirm),
                (LayoutRipple) findViewById(R.id.lr_change_password));
    }
}
