package com.ixteza.library;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows Contact Us form.
 * <p>
 * Here, it contains the Contact Us details and Send Inquiry functionality.
 * <p>
 * Functions provided in this activity are
 * <p>
 * 1. Initialize the webView and populate contactus details in the view.
 * <p>
 * 2. Use ripplelayout in send inquiry.
 */
public abstract class ContactUsBaseActivity extends AppCompatActivity implements Constants, SocketAsyncInterfaceUtils.SuccessListener {

    /**
     * The activity that Send Inquiry opens, supplied by the subclass.
     */
    private Class GetQuoteActivity;
    private WebView webViewContactUs;
    private LinearLayout llSendInquiryLayout;
    private LayoutRipple lrSendInquiry;
    private TextView tvSendInquiry;

    /**
     * Bind the view
     *
     * @param view set through var in child activity
     */
    @Override
    public void setContentView(int view) {
        // Preferences are initialised and the theme applied before super.setContentView inflates
        // the layout.
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(view);
    }

    /**
     * Initialize the view
     *
     * @param GetQuoteActivity       to initialize sendActivity when click the view for a webView.
     * @param webViewContactUs       to initialize the webview in contactus page.
     * @param llSendInquiryLayout    sets linearlayout variable for sendinquiry.
     * @param lrSendInquiry          sets layoutripple variable for sendinquiry.
     * @param tvSendInquiry          sets textview variable for sendinquiry.
     */
    public void initializeView(Class GetQuoteActivity, WebView webViewContactUs, LinearLayout llSendInquiryLayout, LayoutRipple lrSendInquiry, TextView tvSendInquiry) {
        this.GetQuoteActivity = GetQuoteActivity;
        this.webViewContactUs = webViewContactUs;
        this.llSendInquiryLayout = llSendInquiryLayout;
        this.lrSendInquiry = lrSendInquiry;
        this.tvSendInquiry = tvSendInquiry;

        bindViews();
    }

    /**
     * Bind the initialized views
     * <p>
     * 1. Set theme colors and toolbar. 2. API Call Async Tasks. 3. Set up the webView.
     */
    private void bindViews() {

        try {
            // The socket is connected before the content request below is sent.
            SocketAsyncInterfaceUtils.connectSocket();
            // The progress bar is anchored on the web view and hidden when content arrives.
            ProgressUtils.initProgressbar(this, webViewContactUs);

            setThemeColor();
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, "", false);

            // The reply arrives asynchronously in onSuccessListener. The web view setup below does
            // not wait for it.
            callSocketAsyncUtils();

            // JavaScript is enabled so scripts in the returned store HTML can run.
            webViewContactUs.getSettings().setJavaScriptEnabled(true);
            webViewContactUs.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the color from defined colors for buttons and layouts
     * <p>
     * 1. Set Sendinquiry layout background to the accent color from theme settings.
     * <p>
     * 2. Set Sendinquiry TextView text color to the text color from theme settings.
     */
    private void setThemeColor() {
        try {
            lrSendInquiry.setBackgroundColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tvSendInquiry.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1. For initialize interface to network call
     * <p>
     * 2. Request the contact-us web content of the store.
     * <p>
     * 3. sets the values using GetSocketAsyncUtils.
     */
    private void callSocketAsyncUtils() {
        try {
            // Re-initialised with the application context before reading the user and store ids.
            StoreSharedPreference.init(getApplicationContext());
            JSONObject objRoot = new JSONObject();
            JSONObject objAuth = new JSONObject();
            // Auth here carries only the user id, unlike the chat screen, which sends a full
            // AuthDTO.
            objAuth.put("userId", StoreSharedPreference.getString("id", ""));
            objRoot.put("auth", objAuth);

            JSONObject objContent = new JSONObject();
            objContent.put("type", "contact-us");
            objContent.put("store", StoreSharedPreference.getString("pref_store_id", ""));
            objRoot.put("content", objContent);

            // Passing this as the listener routes the result to onSuccessListener.
            SocketAsyncInterfaceUtils.init(this, this, "webContentByStore:get", "", false, false, "", objRoot, null);
            SocketAsyncInterfaceUtils.setProgressbar(webViewContactUs, this, false);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean isSuccess, final String response, final String eventName, String eventAction, boolean isLazyLoading, boolean isInternetError) {
        try {
            // The result is delivered off the main thread, and WebView calls must run on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On failure the progress bar is hidden. On failure or any other event, the
                    // inquiry button stays hidden.
                    if (eventName.equals("webContentByStore:get") && !isSuccess) {
                        ProgressUtils.setProgressbar(false);
                    }
                    if (eventName.equals("webContentByStore:get") && isSuccess) {
                        ProgressUtils.setProgressbar(false);

                        try {
                            JSONObject objRoot = new JSONObject(response);
                            String source = objRoot.getString("html");
                            // The server URL is the base, so relative links and images in the HTML
                            // resolve against it. It is empty when unset.
                            webViewContactUs.loadDataWithBaseURL(StoreSharedPreference.getString("pref_server_url", ""), source, "text/html", "utf-8", null);

                            // Send Inquiry appears only after the content has loaded. Its listener
                            // is set again on each successful response.
                            llSendInquiryLayout.setVisibility(View.VISIBLE);
                            lrSendInquiry.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                                @Override
                                public void onComplete(LayoutRipple rippleView) {
                                    // The title extra gives the opened screen its heading.
                                    Intent intent1 = new Intent(getApplicationContext(), GetQuoteActivity);
                                    intent1.putExtra("title", getString(R.string.label_send_inquiry));
                                    startActivity(intent1);
                                    Utils.setActivityTransitionAnimation(ContactUsBaseActivity.this);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
