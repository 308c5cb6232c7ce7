/*
 * Splash screen. It applies the stored theme before the base class and the layout are created. It
 * then hands the base class the app's activity classes and the splash views through fields and
 * initializeView.
 */
package com.ixteza;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixteza.library.RazorPayActivity;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;

public class SplashActivity extends SplashBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Must be initialised before the getString below reads the stored theme.
            StoreSharedPreference.init(this);
            // Falls back to "theme_slide_navigation_view" when no theme is stored. It runs before
            // super.onCreate and setContentView, because an Android theme must be set before the
            // layout is inflated.
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            setIDs();
            ProductDetailsClass = ProductDetailsActivity.class;
            RazorPayClass = RazorPayActivity.class;
            SingleOrderClass = SingleOrderActivity.class;
            LoginPasswordActivityClass = LoginPasswordActivity.class;
            PaymentOptionClass = PaymentOptionActivity.class;
            // Resets pref_app_theme to 0 on every launch.
            StoreSharedPreference.putInt("pref_app_theme", 0);
            // The class fields above are assigned first, so they are already set when
            // initializeView runs.
            initializeView(imgLauncher, progressSplash, PermissionGetActivity.class, MainActivity.class, PaymentSuccessActivity.class, CategoryDetailActivity.class, CollectionDetailActivity.class, ManufacturerDetailActivity.class, SplashActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setIDs() {
        imgLauncher = findViewById(R.id.img_launcher);
        progressSplash = findViewById(R.id.progress_splash);
    }
}
