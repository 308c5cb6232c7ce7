/*
 * Displays the store's about-us HTML in a WebView. setContentView applies the saved theme before
 * inflation. The subclass then passes its WebView to initializeView, which connects the socket,
 * sets up the progress bar and toolbar, enables JavaScript and sends a request carrying the user
 * id and store id from the preferences. The reply comes back through onSuccessListener. That
 * method switches to the UI thread, hides the progress bar and loads the reply's html field into
 * the WebView.
 */
package com.ixteza.library;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ixteza.library.utils.ProgressUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;

import org.json.JSONObject;

/**
 * Shows the store's "about-us" page, fetched with webContentByStore:get. The subclass sets the
 * layout, assigns webViewAboutUs and passes it to initializeView.
 */
public abstract class AboutUsBaseActivity extends AppCompatActivity implements SocketAsyncInterfaceUtils.SuccessListener {

    public WebView webViewAboutUs;

    /**
     * The stored theme is applied before the layout is inflated.
     */
    @Override
    public void setContentView(int layoutResID) {
        // init must come before getString so that the preferences are readable.
        // "theme_slide_navigation_view" is used when no theme_type was saved.
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.setContentView(layoutResID);
    }

    public void initializeView(WebView webViewAboutUs) {
        this.webViewAboutUs = webViewAboutUs;
        bindViews();
    }

    private void bindViews() {
        try {
            // Each setup step runs in one try block, so an exception stops the steps after it,
            // including the request, and only prints the trace.
            SocketAsyncInterfaceUtils.connectSocket();
            ProgressUtils.initProgressbar(this, webViewAboutUs);
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, "", false);
            webViewAboutUs.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewAboutUs.setWebViewClient(new WebViewClient());
            callSocketAsyncUtils();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callSocketAsyncUtils() {
        try {
            JSONObject request = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("userId", StoreSharedPreference.getString("id", ""));
            request.put("auth", auth);
            JSONObject content = new JSONObject();
            content.put("type", "about-us");
            content.put("store", StoreSharedPreference.getString("pref_store_id", ""));
            request.put("content", content);
            // This activity is passed as the listener, so the reply arrives in onSuccessListener
            // under the event name "webContentByStore:get".
            SocketAsyncInterfaceUtils.init(this, this, "webContentByStore:get", "", false, false, "", request, null);
            SocketAsyncInterfaceUtils.setProgressbar(webViewAboutUs, this, false);
            new SocketAsyncInterfaceUtils.GetSocketAsyncUtils().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page's HTML is shown against the server url, so its relative links resolve there.
     */
    @Override
    public void onSuccessListener(boolean isSuccess, String response, String eventName, String eventAction, boolean isLazyLoading, boolean isInternetError) {
        // The WebView is touched only inside runOnUiThread. A failed reply, or a reply for any
        // other event, leaves the progress bar and page as they are.
        runOnUiThread(() -> {
            try {
                if (eventName.equals("webContentByStore:get") && isSuccess) {
                    ProgressUtils.setProgressbar(false);
                    String html = new JSONObject(response).getString("html");
                    webViewAboutUs.loadDataWithBaseURL(StoreSharedPreference.getString("pref_server_url", ""), html, "text/html", "utf-8", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
