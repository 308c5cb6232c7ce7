/*
 * Hosts a CartFragment inside this activity, with the stored theme applied before the activity is
 * created.
 */
package com.ixteza;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixteza.fragment.CartFragment;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;

public class CartActivity extends AppCompatActivity implements Constants {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        try {

            // The preference store is initialised first so the theme key can be read, with
            // "theme_slide_navigation_view" as the default; the theme is applied before
            // super.onCreate and setContentView.
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_cart);

            Bundle cartBundle = new Bundle();
            // The fragment gets cart_type "cart_in_activity" in its arguments; putSerializable
            // accepts it because String is Serializable.
            cartBundle.putSerializable("cart_type", "cart_in_activity");

            CartFragment cartFragment = new CartFragment();

            Utils.changeFragment(R.id.fragment_cart, cartFragment, getSupportFragmentManager(), cartBundle, "");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {

        // finish() closes this activity explicitly after the default back handling.
        super.onBackPressed();
        finish();

    }

}
