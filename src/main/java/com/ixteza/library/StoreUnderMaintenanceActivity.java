/*
 * Shows the store-under-maintenance screen, applying the saved theme before super.onCreate so the
 * window uses it, then setting a toolbar titled with the maintenance message.
 */
package com.ixteza.library;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;

public class StoreUnderMaintenanceActivity extends AppCompatActivity implements Constants {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any error during setup is only printed, so the screen keeps whatever was reached.
        try {
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_under_maintenance);
            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.message_under_maintenance), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
