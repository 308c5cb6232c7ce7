/*
 * Provides an abstract change-password screen that a subclass supplies views to through
 * initializeView, after setContentView has applied the stored theme. Setup connects the socket,
 * sets the toolbar and wires the change button. A tap requires all three fields to pass the
 * required-data check and the new and confirm passwords to match before it shows a progress dialog
 * and sends a "customer:changePassword" request. The reply in onSuccessListener hides the dialog,
 * toasts the server's message or a retry message, and closes the screen only on status 200.
 */
package com.ixteza.library;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import org.json.JSONObject;

public abstract class ChangePasswordBaseActivity extends AppCompatActivity implements Constants,
        SocketAsyncInterfaceUtils.SuccessListener {
    private LayoutRipple lrChange;
    private TextInputLayout textInputOldPassword, textInputNewPassword, textInputConfirmPassword;
    private TextInputEditText etOldPassword, etNewPassword, etConfirmPassword;
    /**
     * Set in setContentView, so it is null until the subclass calls that method.
     */
    private Activity mActivity;

    @Override
    public void setContentView(int layoutResID) {
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    public void initializeView(TextInputLayout textInputOldPassword, TextInputLayout textInputNewPassword, TextInputLayout textInputConfirmPassword, TextInputEditText etOldPassword, TextInputEditText etNewPassword, TextInputEditText etConfirmPassword, LayoutRipple lrChange) {
        this.textInputOldPassword = textInputOldPassword;
        this.textInputNewPassword = textInputNewPassword;
        this.textInputConfirmPassword = textInputConfirmPassword;
        this.etOldPassword = etOldPassword;
        this.etNewPassword = etNewPassword;
        this.etConfirmPassword = etConfirmPassword;
        this.lrChange = lrChange;
        bindViews();
    }

    private void bindViews() {
        try {
            // The socket is connected during setup so it is available before the first change
            // request is sent.
            SocketAsyncInterfaceUtils.connectSocket();
            ToolbarViewUtils.SetToolBar(ChangePasswordBaseActivity.this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_change_password), false);

            lrChange.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    if (validateData()) {
                        // Comparison is exact and case-sensitive. On a mismatch the error is
                        // placed on the new-password layout, not the confirm layout, and no
                        // request is sent.
                        if (etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                            // The progress dialog is shown before sending. Either status hides it
                            // below, but a thrown request leaves it visible.
                            Utils.SetProgressDialog(ChangePasswordBaseActivity.this, null, View.VISIBLE);
                            callSocketAsyncUtils();
                        } else {
                            textInputNewPassword.setError(getString(R.string.label_change_password_not_match));
                            LogToastUtils.ShowToast(getString(R.string.label_change_password_not_match), Toast.LENGTH_SHORT);
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The && chain stops at the first field that fails, so fields after it are not checked on that
     * tap.
     */
    private boolean validateData() {
        return (Utils.validateForRequriedData(etOldPassword, textInputOldPassword) && Utils.validateForRequriedData(etNewPassword, textInputNewPassword) && Utils.validateForRequriedData(etConfirmPassword, textInputConfirmPassword));
    }

    private void callSocketAsyncUtils() {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject json = new JSONObject();

            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            json.put("auth", auth);

            // Passwords are read as plain text at send time, so edits made after tapping are not
            // included.
            json.put("password", etOldPassword.getText().toString());
            json.put("newPassword", etNewPassword.getText().toString());
            // The same stored "id" goes out twice, as auth.userId and as customerId.
            json.put("customerId", StoreSharedPreference.getString("id", ""));

            // The event name passed here must match the one tested in onSuccessListener, or the
            // reply is ignored.
            SocketAsyncInterfaceUtils.init(this, this, "customer:changePassword", "", false, false, "", json, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String Json, final String Eventname, final String eventAction, boolean isLazyLoading, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replies for any other event are dropped, leaving the progress dialog as it
                    // was.
                    if (Eventname.equals("customer:changePassword")) {
                        if (status) {
                            Utils.SetProgressDialog(ChangePasswordBaseActivity.this, null, View.GONE);

                            try {
                                JSONObject jsonObject = new JSONObject(Json);

                                // Both "status" and "message" are required; if either is missing,
                                // the JSON parser throws, the exception is caught, and no toast
                                // appears. For example, status 200 toasts the message and closes
                                // the screen, while status 400 toasts it and stays open.
                                int response_code = jsonObject.getInt("status");
                                String message = jsonObject.getString("message");

                                LogToastUtils.ShowToast(message, Toast.LENGTH_SHORT);

                                switch (response_code) {
                                    // There is no break, but this is the only case, so nothing
                                    // falls through.
                                    case 200: {

                                        finish();
                                        Utils.setActivityBackAnimation(ChangePasswordBaseActivity.this);

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A false status means the request itself failed, so a generic retry
                            // message replaces the server message.
                            Utils.SetProgressDialog(ChangePasswordBaseActivity.this, null, View.GONE);
                            LogToastUtils.ShowToast(getString(R.string.message_please_try_again), Toast.LENGTH_SHORT);
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
