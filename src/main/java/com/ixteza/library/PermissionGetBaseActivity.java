/*
 * Permission prompt screen. setContentView applies the stored theme, and initializeView stores the
 * views and target activity class, then colors them and wires the buttons. Next requests
 * write-storage and camera permissions at runtime. When every one is granted,
 * onRequestPermissionsResult stores pref_permission_grant_status, opens the target and finishes.
 * Skip opens the target without requesting anything and without finishing, and any denial leaves
 * the user on this screen.
 */
package com.ixteza.library;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

//Asks the user for permissions and then opens the main activity

public abstract class PermissionGetBaseActivity extends AppCompatActivity implements Constants {

    private RelativeLayout rlPermissionMain;
    private LayoutRipple lrNext, lrSkip;
    private ImageView imgPermission;
    private TextView tvPermissionNext, tvPermissionLabel;

    /**
     * Activity class opened after a full grant or on skip, given through initializeView.
     */
    private Class MainBaseActivity;
    private Activity mActivity;

    //Request code
    private static final int REQUEST_APP_STORAGE_PERMISSION = 300;

    /**
     * Both permissions are requested in one call, and onRequestPermissionsResult needs all of them
     * granted before moving on.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void setContentView(int layoutResID) {
        try {
            // mActivity is set here, so setContentView must come before initializeView, which
            // colors views through it.
            mActivity = PermissionGetBaseActivity.this;

            StoreSharedPreference.init(mActivity);

            ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

            super.setContentView(layoutResID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this after setContentView with the inflated views; binding happens at once.
     */
    public void initializeView(LayoutRipple lrNext,
                               LayoutRipple lrSkip,
                               RelativeLayout rlPermissionMain,
                               TextView tvPermissionNext,
                               TextView tvPermissionLabel,
                               ImageView imgPermission, Class mainBaseActivity) {
        this.lrNext = lrNext;
        this.lrSkip = lrSkip;
        this.rlPermissionMain = rlPermissionMain;
        this.tvPermissionNext = tvPermissionNext;
        this.tvPermissionLabel = tvPermissionLabel;
        this.imgPermission = imgPermission;

        this.MainBaseActivity = mainBaseActivity;

        bindViews();
    }

    private void bindViews() {
        setThemeColor();

        lrNext.setOnRippleCompleteListener(lrNext -> goToSettings());

        // Skip starts the target without finishing this screen and without storing the grant flag,
        // so back returns here.
        lrSkip.setOnRippleCompleteListener(lrNext -> startActivity(new Intent(getApplicationContext(), MainBaseActivity)));
    }

    private void setThemeColor() {
        try {
            int defaultColor = getResources().getColor(R.color.colorAccent);

            // One accent color, from preferences or else colorAccent, fills both the page
            // background and the Next button.
            int colorAccent = StoreSharedPreference.getInt("pref_color_accent_string", defaultColor);
            rlPermissionMain.setBackgroundColor(colorAccent);

            lrNext.setBackgroundColor(colorAccent);

            tvPermissionNext.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));

            tvPermissionLabel.setTextColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorWhite)));

            // ThemeUtils is initialized right before setImageColor uses it. The icon tint falls
            // back to black, unlike the white fallback used for the text.
            ThemeUtils.init(mActivity);

            ThemeUtils.setImageColor(imgPermission, StoreSharedPreference.getInt("pref_color_text_string", Color.BLACK));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestPermissions exists on Activity only from API 23 (M), which is what this annotation
     * marks for lint.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void goToSettings() {
        try {
            requestPermissions(requiredPermissions, REQUEST_APP_STORAGE_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // isGrant starts true only when results exist, so an empty array, which Android gives when
        // the request is interrupted, counts as not granted. For example, results {GRANTED,
        // DENIED} set it false at the second entry.
        boolean isGrant = grantResults.length > 0;
        switch (requestCode) {
            case REQUEST_APP_STORAGE_PERMISSION:
                try {
                    StoreSharedPreference.init(getApplicationContext());
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            isGrant = false;
                            break;
                        }
                    }

                    // Only a full grant stores the flag and moves on; partial or denied results
                    // keep this screen open so Next can be tried again.
                    if (isGrant) {
                        StoreSharedPreference.putBoolean("pref_permission_grant_status", true);
                        startActivity(new Intent(getApplicationContext(), MainBaseActivity));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;

        }
    }
}
