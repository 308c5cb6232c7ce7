/*
 * Shows the about-us screen by inflating its layout, binding the inherited web view, then passing
 * it to the base class's initializeView.
 */
package com.ixteza;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.ixteza.library.AboutUsBaseActivity;

public class AboutUsActivity extends AboutUsBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_about_us);

            // setIDs must come first, or webViewAboutUs would still be unset when passed on.
            setIDs();

            initializeView(webViewAboutUs);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setIDs() {

        webViewAboutUs = findViewById(R.id.web_view_about_us);

    }

}
