/*
 * Backs an inquiry form. initializeView takes the five input fields with their layouts and the
 * submit button, and then bindViews fills the toolbar title and subject from intent extras and
 * wires submit. Submitting validates each field in turn, shows a progress dialog and sends an
 * inquiryDetail:add request through SocketAsyncInterfaceUtils, with this activity as the listener.
 * onSuccessListener hides the dialog and either closes the screen with a success toast or asks the
 * user to try again.
 */
package com.ixteza.library;

import android.app.Activity;
import android.content.Intent;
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
import com.ixteza.library.views.TextView;

import org.json.JSONObject;

public abstract class GetQuoteBaseActivity extends AppCompatActivity  implements Constants, SocketAsyncInterfaceUtils.SuccessListener {
    private Activity mActivity;
    public TextInputEditText etName, etEmail, etPhone, etSubject, etDesc;
    public LayoutRipple lrSubmit;
    public TextInputLayout textInputName, textInputEmail, textInputPhone, textInputSubject, textInputDesc;
    public TextView tvSubmit;

    @Override
    public void setContentView(int layoutResID) {
        mActivity = this;
        StoreSharedPreference.init(mActivity);
        String themeName = StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view");
        ThemeUtils.changeToTheme(mActivity, themeName);

        super.setContentView(layoutResID);
    }

    public void initializeView(TextView tvSubmit,
                               LayoutRipple lrSubmit,
                               TextInputLayout textInputName,
                               TextInputLayout textInputEmail,
                               TextInputLayout textInputPhone,
                               TextInputLayout textInputSubject,
                               TextInputLayout textInputDesc,
                               TextInputEditText etName,
                               TextInputEditText etEmail,
                               TextInputEditText etPhone,
                               TextInputEditText etSubject,
                               TextInputEditText etDesc
    ) {
        this.tvSubmit = tvSubmit;
        this.lrSubmit = lrSubmit;
        this.textInputName = textInputName;
        this.textInputEmail = textInputEmail;
        this.textInputPhone = textInputPhone;
        this.textInputSubject = textInputSubject;
        this.textInputDesc = textInputDesc;

        this.etName = etName;
        this.etEmail = etEmail;
        this.etPhone = etPhone;
        this.etSubject = etSubject;
        this.etDesc = etDesc;

        // Runs after every field is stored, since bindViews and the submit listener read them.
        bindViews();
    }

    private void bindViews() {
        try {
            String title = "";
            // With no extras, getExtras() returns null and throws here; the catch restores the
            // default title and the subject stays unchanged.
            try {
                title = getString(R.string.title_activity_get_quotes);
                Intent intent = getIntent();
                // A title extra overrides the default, and product_name prefills the subject.
                title = intent.getExtras().getString("title", title);
                String productName = intent.getExtras().getString("product_name", "");
                etSubject.setText(productName + "");
            } catch (Exception e) {
                e.printStackTrace();
                title = getString(R.string.title_activity_get_quotes);
            }

            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, title, false);

            setThemeColor();

            lrSubmit.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple lrview) {
                    if (validateData()) {
                        // 0 is the value of View.VISIBLE; onSuccessListener calls the same method
                        // with View.GONE once the reply for this event arrives.
                        Utils.SetProgressDialog(mActivity, null, 0);
                        callSocketAsyncUtils("inquiryDetail:add");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setThemeColor() {
        try {
            lrSubmit.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvSubmit.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validateData() {
        // Stops at the first failing check, so later fields are not checked; email is checked for
        // presence before format.
        return Utils.validateForRequriedData(etName, textInputName)
                && Utils.validateForRequriedData(etEmail, textInputEmail)
                && Utils.validateEmailId(etEmail, textInputEmail)
                && Utils.validateForRequriedData(etPhone, textInputPhone)
                && Utils.validateForRequriedData(etSubject, textInputSubject)
                && Utils.validateForRequriedData(etDesc, textInputDesc);
    }

    private void callSocketAsyncUtils(String eventName) {
        try {
            StoreSharedPreference.init(getApplicationContext());
            JSONObject request = new JSONObject();
            JSONObject auth = new JSONObject();
            // userId comes from the stored id preference and is an empty string when none is
            // stored.
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            request.put("auth", auth);

            // Only inquiryDetail:add adds a body; any other event name sends just the auth object.
            switch (eventName) {
                case "inquiryDetail:add":
                    JSONObject inquiryDetail = new JSONObject();
                    inquiryDetail.put("name", etName.getText().toString());
                    inquiryDetail.put("email", etEmail.getText().toString());
                    inquiryDetail.put("phone", etPhone.getText().toString());
                    inquiryDetail.put("subject", etSubject.getText().toString());
                    inquiryDetail.put("description", etDesc.getText().toString());
                    // The request becomes {auth:{userId}, inquiryDetail:{name, email, phone,
                    // subject, description}}, with each value taken as typed.
                    request.put("inquiryDetail", inquiryDetail);
                    break;
            }


            // Passing this makes the activity the listener whose onSuccessListener receives the
            // reply.
            SocketAsyncInterfaceUtils.init(mActivity, this, eventName, "", false, false, "", request, null);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean responseStatus, String responseMessage, final String responseEventName, String eventAction, boolean isLazyLoading, boolean isInternetError) {
        try {
            // Posted with runOnUiThread so the dialog, toasts and finish run on the UI thread
            // whichever thread delivers the callback.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Replies for other event names are ignored, and the progress dialog is left
                    // as it is.
                    if (responseEventName.equals("inquiryDetail:add")) {
                        Utils.SetProgressDialog(mActivity, null, View.GONE);
                        if (responseStatus) {
                            LogToastUtils.ShowToast(getString(R.string.message_get_quote_success), Toast.LENGTH_SHORT);
                            // Closes only on success; on failure the form stays filled so the user
                            // can send it again.
                            finish();
                            Utils.setActivityBackAnimation(mActivity);
                        } else {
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
