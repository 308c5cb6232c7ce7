/*
 * Shows the gift card menu entry as an under-maintenance screen, with a toolbar titled from the
 * gift card label. Preferences are initialised first because the stored theme type is read from
 * them, defaulting to the slide navigation theme. That theme is applied before super.onCreate and
 * setContentView.
 */
package com.ixteza;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;

public class GiftCardActivity extends AppCompatActivity implements Constants {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(GiftCardActivity.this);
        ThemeUtils.changeToTheme(GiftCardActivity.this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_maintenance);
        ToolbarViewUtils.SetToolBar(GiftCardActivity.this,
                null,
                View.GONE,
                View.VISIBLE,
                View.GONE,
                View.GONE,
                View.GONE,
                getString(R.string.label_menu_gift_card),
                false);
    }
}
