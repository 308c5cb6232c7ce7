/*
 * Themed screen that loads the page named by the "slider_url" extra into a WebView with JavaScript
 * enabled and shows the "title" extra in the toolbar. If reading the extras or loading fails, the
 * toolbar is shown with an empty title instead. callSocketAsyncUtils and onSuccessListener form a
 * separate path: the request asks for the store's about-us content, and the success handler
 * renders the returned html against the stored server url.
 */
package com.ixteza.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;

import org.json.JSONObject;

/*
 *  WebViewActivity shows a web page whose url and title are passed in the launching intent.
 */

public class WebViewActivity extends AppCompatActivity implements Constants , SocketAsyncInterfaceUtils.SuccessListener {


    /**
     * Bound in setIDs and dereferenced without checks in onCreate and in the socket handler.
     */
    private WebView webView;


    /*activity override methods*/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
        // Preferences and the theme are set before super.onCreate and setContentView so the
        // inflated layout uses the stored theme.
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        SocketAsyncInterfaceUtils.connectSocket();
        // Must run before the WebView is used below; otherwise the null field throws into the
        // inner catch.
        setIDs();

            try
            {
              //page url and title come from the launching intent
                Intent intent =getIntent();
                     // getExtras returns null when the intent has no extras, which throws into the
                     // inner catch and leaves the page unloaded.
                     String webUrl=intent.getExtras().getString("slider_url");

                         webView.setVisibility(View.VISIBLE);
                         webView.getSettings().setJavaScriptEnabled(true);
                         // Supplying a WebViewClient keeps link navigation inside this WebView
                         // instead of handing it to another app.
                         webView.setWebViewClient(new WebViewClient(){
                             @Override
                             public void onPageFinished(WebView view, String url) {
                                 super.onPageFinished(view, url);

                             }
                         });
                         webView.loadUrl(webUrl);


                     ToolbarViewUtils.SetToolBar(this,null,
                             View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,intent.getExtras().getString("title"),
                             false);

            }catch (Exception ex)
            {
                ex.printStackTrace();
                // Fallback toolbar with a blank title, so the screen still has its toolbar after a
                // failure.
                ToolbarViewUtils.SetToolBar(this,null,
                        View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE,"",
                        false);
            }


        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /*view binding methods*/
    public void setIDs() {
        webView = (WebView) findViewById(R.id.web_view_about_us);
    }



    /*socket io methods definitions*/
    private void callSocketAsyncUtils() {
        // Builds {"auth":{"userId":<stored id>},"content":{"type":"about-us","store":<stored store
        // id>}} and sends it as webContentByStore:get.
        try{
            StoreSharedPreference.init(getApplicationContext());
            JSONObject jsonRequest = new JSONObject();
            JSONObject jsonAuthObject = new JSONObject();
            jsonAuthObject.put("userId", StoreSharedPreference.getString("id", ""));
            jsonRequest.put("auth", jsonAuthObject);

            JSONObject jsonContactObject = new JSONObject();
            jsonContactObject.put("type", "about-us");
            jsonContactObject.put("store", StoreSharedPreference.getString("pref_store_id", ""));
            jsonRequest.put("content", jsonContactObject);
            // This event name must match the one checked in onSuccessListener, or the reply is
            // ignored.
            SocketAsyncInterfaceUtils.init(this, this, "webContentByStore:get", "", false, false, "", jsonRequest, null);
            // Shows progress over the WebView while the request is pending.
            SocketAsyncInterfaceUtils.setProgressbar(webView,this, false);
            SocketAsyncInterfaceUtils.GetSocketAsyncUtils asyncUtils = new SocketAsyncInterfaceUtils.GetSocketAsyncUtils();
            asyncUtils.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessListener(final boolean status, final String responseString, final String eventName, String eventAction, boolean isLazyLoading, boolean connectFailed) {
        try {

            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    try
                    {
                        if (eventName.equals("webContentByStore:get"))
                        {
                            // Only a successful status renders the content; otherwise the WebView
                            // keeps whatever it already shows.
                            if (status)
                            {
                                JSONObject jsonContactsResponse = new JSONObject(responseString);
                                String htmlText = jsonContactsResponse.getString("html");
                                // Relative links in the html resolve against the stored server
                                // url, and against an empty base when none is stored.
                                webView.loadDataWithBaseURL(StoreSharedPreference.getString("pref_server_url",""), htmlText, "text/html", "utf-8", null);
                            }

                        }

                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
