/*
 * Edits the signed-in customer's first and last name. After setContentView applies the theme,
 * initializeView stores the views and binds them: the save button takes its colours from stored
 * preferences, the socket is connected, and both fields are prefilled from stored names. Save
 * validates both fields, serialises the stored user id and the two names to JSON, and sends them
 * as "customer" with a customer:update event. onSuccessListener then runs on the UI thread and
 * either stores the new names and closes the screen or shows a retry toast.
 */
package com.ixteza.library;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixteza.library.dto.CustomerDataPassDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;

import org.json.JSONObject;

public abstract class EditProfileBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    private TextInputLayout textInputFirstName, textInputLastName;
    private TextInputEditText etFirstName, etLastName;
    private LayoutRipple lrSave;
    private Activity mActivity;
    private TextView tvSave;

    @Override
    public void setContentView(int layoutResID) {
        // The theme must be applied before super.setContentView inflates the layout, so the views
        // pick up the stored theme.
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    /**
     * Call after setContentView with all views non-null, because bindViews reads preferences at
     * once and any null view throws into its catch, leaving the save listener unwired.
     */
    public void initializeView(TextInputLayout textInputFirstName, TextInputLayout textInputLastName,
                               TextInputEditText etFirstName, TextInputEditText etLastName,
                               LayoutRipple lrSave, TextView tvSave) {
        this.textInputFirstName = textInputFirstName;
        this.textInputLastName = textInputLastName;
        this.etFirstName = etFirstName;
        this.etLastName = etLastName;
        this.lrSave = lrSave;
        this.tvSave = tvSave;
        bindViews();
    }

    private void bindViews() {
        try {
            // setThemeColor catches its own exceptions, so a colour failure does not stop the
            // socket connection, prefill or save wiring.
            setThemeColor();
            SocketAsyncInterfaceUtils.connectSocket();
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE,
                    View.GONE, View.GONE, View.GONE, getString(R.string.title_activity_edit_profile), false);

            // Both fields default to an empty string when no name has been stored.
            etFirstName.setText(StoreSharedPreference.getString("first_name", ""));
            etLastName.setText(StoreSharedPreference.getString("last_name", ""));

            lrSave.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    // The progress dialog is shown only when both fields pass, and it is hidden in
                    // either branch of onSuccessListener.
                    if (validateData()) {
                        Utils.SetProgressDialog(EditProfileBaseActivity.this, null, View.VISIBLE);
                        Gson gson = new Gson();
                        CustomerDataPassDTO.CustomerRegisterDTO customerRegisterDTO = new
                                CustomerDataPassDTO.CustomerRegisterDTO(StoreSharedPreference.getString("id", ""),
                                etFirstName.getText().toString(), etLastName.getText().toString());
                        String jsonInString = gson.toJson(customerRegisterDTO);
                        callSocketAsyncUtils(jsonInString);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setThemeColor() {
        try {
            // Stored colour ints are read under these keys and fall back to the accent and white
            // resource colours when nothing has been stored.
            lrSave.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvSave.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateData() {
        // The && short-circuits, so when the first name fails, the last name is not checked at
        // all.
        return Utils.validateForRequriedData(etFirstName, textInputFirstName)
                && Utils.validateForRequriedData(etLastName, textInputLastName);
    }

    private void callSocketAsyncUtils(String passData) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject object = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            object.put("auth", auth);
            // The DTO's JSON string is parsed back into an object and nested under "customer"
            // beside the auth block.
            object.put("customer", new JSONObject(passData));

            String imagePath = "";
            // The loading flag is false here, and the progress dialog from the save handler marks
            // the wait until the reply arrives.
            SocketAsyncInterfaceUtils.init(this, this, "customer:update", "", false, false, imagePath, object, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(boolean isSuccess, String responseString, final String responseEventName, final String eventAction, boolean isLazyLoading, boolean isInternetError) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only customer:update is handled. A failed update hides the progress dialog
                    // and leaves the screen open.
                    if (responseEventName.equals("customer:update")) {
                        if (isSuccess) {
                            Utils.SetProgressDialog(EditProfileBaseActivity.this, null, View.GONE);

                            try {
                                LogToastUtils.ShowToast(getString(R.string.label_edit_profile_my_address), Toast.LENGTH_SHORT);
                                // The names are taken from the fields when the reply arrives, and
                                // fullname joins them with one space, so "X" and "Y" are stored as
                                // "X Y".
                                StoreSharedPreference.putString("first_name", etFirstName.getText().toString());
                                StoreSharedPreference.putString("last_name", etLastName.getText().toString());
                                StoreSharedPreference.putString("fullname", etFirstName.getText().toString() + " " + etLastName.getText().toString());
                                finish();
                                Utils.setActivityBackAnimation(EditProfileBaseActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.SetProgressDialog(EditProfileBaseActivity.this, null, View.GONE);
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
