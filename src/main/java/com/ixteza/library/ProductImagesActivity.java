/*
 * Shows a product's variant images in a full-screen swipeable pager with a dot indicator, opening
 * at the image position given in the launching intent. The images are not passed in the intent but
 * read from the static list on ProductDetailsBaseActivity, so that list must be filled before this
 * screen starts. The product name from the intent titles both the pager adapter and the toolbar.
 */
package com.ixteza.library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixteza.library.adapter.ViewPagerImagesAdapter;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.helper.CirclePageIndicator;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProductImagesActivity extends AppCompatActivity implements Constants {
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;

    public List<MediaFileDTO> variantImages = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        try {

            // Preferences must be set up before the theme name is read, and the theme applied
            // before super.onCreate so this activity's views use it.
            StoreSharedPreference.init(this);
            ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_product_images_list);

            variantImages = ProductDetailsBaseActivity.variantImages;

            SocketAsyncInterfaceUtils.connectSocket();
            // View lookups must happen before the pager setup below uses them.
            setIDs();

            // Stays empty if reading the extras fails, so the toolbar then shows a blank title.
            String productName = "";
            try {
                Intent in = getIntent();
                int productPositionSelected = in.getExtras().getInt("product_selected_position");
                productName = in.getExtras().getString("product_name");

                // With no images, the pager gets no adapter and the indicator is not bound to it.
                if (variantImages.size() > 0) {
                    ViewPagerImagesAdapter mAdapter = new ViewPagerImagesAdapter(this, productName, variantImages, ":get", "pager_product_images_full_screen",0);
                    mViewPager.setAdapter(mAdapter);
                    mIndicator.setViewPager(mViewPager);
                    mIndicator.setFillColor(StoreSharedPreference.getInt("pref_color_button_string", getResources().getColor(R.color.colorAccent)));
                    // Runs after the adapter is set so the requested page exists; position 2 with
                    // three images opens on the last one.
                    mViewPager.setCurrentItem(productPositionSelected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ToolbarViewUtils.SetToolBar(this, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, productName, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIDs() {
        mViewPager = findViewById(R.id.pager_product_images);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_product_images);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling.
        Utils.setActivityBackAnimation(this);
    }
}
