/*
 * Shows a product variant's details with up to two tabs, description and specification. bindViews,
 * run from initializeView, reads the variant from the product_data intent extra into the static
 * productData. It decides which tabs exist from SplashBaseActivity's addon list and display
 * settings, then builds the pager adapter, whose count, fragments and tab titles all read the two
 * visibility flags and tabTitles. It also fills the name, variation lines, prices and first image.
 * onDestroy swaps productData for an empty variant.
 */
package com.ixteza.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.LayoutViewUtils;
import com.ixteza.library.utils.SocketAsyncInterfaceUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.ToolbarViewUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.TextView;

import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

public abstract class ProductDetailDescriptionBaseActivity extends AppCompatActivity implements Constants {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ImageView imgBack, imgProductImage;

    public TextView tvProductName, tvProductVariant, tvProductSellPrice, tvProductListPrice, tvProductDiscount;

    /**
     * Static and shared across instances; bindViews sets it from the intent and onDestroy resets
     * it.
     */
    public static ProductDTO.ProductVariants productData;

    /**
     * getItem returns these objects as they are rather than creating new ones, so the subclass
     * assigns them before initializeView.
     */
    public Fragment ProductDescriptionFragmentClass, ProductSpecificationFragmentClass;

    /**
     * Both are decided once in bindViews, and getCount, getItem and the tab titles depend on them
     * staying the same afterwards.
     */
    private boolean isDetailDescriptionVisible, isSpecificationVisible;

    /**
     * Titles by tab position: description first when shown, then specification; unused slots stay
     * null.
     */
    private String[] tabTitles = new String[2];

    private Activity mActivity;

    @Override
    public void setContentView(int layoutResID) {

        // mActivity is set here, so setContentView must come before initializeView.
        mActivity = ProductDetailDescriptionBaseActivity.this;

        StoreSharedPreference.init(mActivity);

        ThemeUtils.changeToTheme(mActivity, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));

        super.setContentView(layoutResID);
    }

    public void initializeView(ViewPager viewPager, TabLayout tabLayout,
                               ImageView imgBack,
                               ImageView imgProductImage,
                               TextView tvProductName, TextView tvProductVariant, TextView tvProductSellPrice, TextView tvProductListPrice, TextView tvProductDiscount) {

        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.imgBack = imgBack;
        this.imgProductImage = imgProductImage;
        this.tvProductName = tvProductName;
        this.tvProductVariant = tvProductVariant;
        this.tvProductSellPrice = tvProductSellPrice;
        this.tvProductListPrice = tvProductListPrice;
        this.tvProductDiscount = tvProductDiscount;

        bindViews();
    }

    private void bindViews() {
        try {
            SocketAsyncInterfaceUtils.connectSocket();

            setThemeColor();

            ToolbarViewUtils.SetToolBar(mActivity, null, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.title_product_details_description_screen), false);
            //getting product data from the intent
            try {
                // Casts the "product_data" extra to ProductVariants; a failure is caught and
                // productData keeps its previous static value.
                productData = (ProductDTO.ProductVariants) getIntent().getExtras().get("product_data");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //product description tab is shown only if the addon is enabled, the description is not empty and the display setting allows it
            isDetailDescriptionVisible = (SplashBaseActivity.addonStaticList.contains("DETAIL_DESCRIPTION") && !productData.getmProductDetailDescription().equals("")) && SplashBaseActivity.displaySettingDTO.showProductDescription;

            //checks product specification contains data or not
            try {
                // The specification tab needs the PRODUCT_ATTRIBUTES addon and a non-empty name on
                // the first group parsed from the variant's JSON group list. A parse error or an
                // empty list leaves it false.
                if (SplashBaseActivity.addonStaticList.contains("PRODUCT_ATTRIBUTES")) {
                    // The anonymous TypeToken keeps the generic element type, so Gson builds
                    // ProductGroup objects rather than maps.
                    List<ProductDTO.ProductGroup> productGroupList = new Gson().fromJson(productData.getmListProductGroups(), new TypeToken<Collection<ProductDTO.ProductGroup>>() {
                    }.getType());

                    if (productGroupList.size() > 0 && productGroupList.get(0).getmProductGroupName() != null && !productGroupList.get(0).getmProductGroupName().equals("")) {
                        isSpecificationVisible = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: with description hidden and specification shown, tabTitles is
            // {specification, null} and getCount is 1; with both shown, both slots are filled in
            // that order.
            if (isDetailDescriptionVisible) {
                tabTitles[0] = getResources().getString(R.string.title_single_product_description);
                if (isSpecificationVisible) {
                    tabTitles[1] = getResources().getString(R.string.title_single_product_specification);
                }
            } else if (isSpecificationVisible) {
                tabTitles[0] = getResources().getString(R.string.title_single_product_specification);
            }

            // The adapter is built after the flags and titles are set, because getCount and
            // getTabView read them.
            ProductDetailViewPagerAdapter productDetailViewPagerAdapter = new ProductDetailViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(productDetailViewPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            // setupWithViewPager creates one tab per adapter page, and each tab then gets a custom
            // view titled from tabTitles.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(productDetailViewPagerAdapter.getTabView(i));
            }

            tvProductName.setText(productData.getmProductVariantName());

            String variationString = "";
            try {

                // Example: {"Size|M","Color|Red"} gives "Size : M\nColor : Red". An entry without
                // '|' throws on index 1, and the catch leaves the variant text unset.
                for (int i = 0; i < productData.getmProductVariation().length; i++) {

                    // split takes a regex in which | means alternation, so Pattern.quote makes it
                    // split on the literal bar.
                    String data = productData.getmProductVariation()[i];

                    //each variation is "name|value"
                    variationString = variationString + data.split(Pattern.quote("|"))[0] + " : " + data.split(Pattern.quote("|"))[1];

                    // Every entry except the last is followed by a newline.
                    if (i != productData.getmProductVariation().length - 1) {
                        variationString = variationString + "\n";
                    }

                }
                tvProductVariant.setText(variationString);

            } catch (Exception e) {
                e.printStackTrace();
            }

            setThemeColor();

            // The three price views are hidden or shown together from showProductPrice, and
            // setPriceDetails fills them only when they are shown.
            if (!SplashBaseActivity.displaySettingDTO.showProductPrice) {
                tvProductDiscount.setVisibility(View.GONE);
                tvProductSellPrice.setVisibility(View.GONE);
                tvProductListPrice.setVisibility(View.GONE);
            } else {
                tvProductDiscount.setVisibility(View.VISIBLE);
                tvProductSellPrice.setVisibility(View.VISIBLE);
                tvProductListPrice.setVisibility(View.VISIBLE);


                LayoutViewUtils.setPriceDetails(mActivity, productData.getmProductSalePrice(), productData.getmProductListPrice(), tvProductSellPrice, tvProductListPrice, tvProductDiscount);
            }

            try {
                MediaFileDTO mediaFileData = null;

                // Prefers the first product image, then the first cover image; with neither, the
                // image view keeps its layout default.
                if (productData.getmProductImages() != null && productData.getmProductImages().size() > 0) {
                    mediaFileData = productData.getmProductImages().get(0);
                } else if (productData.getmProductCoverImages() != null && productData.getmProductCoverImages().size() > 0) {
                    mediaFileData = productData.getmProductCoverImages().get(0);
                }

                if (mediaFileData != null) {
                    CloudinaryImageSetUtils.setImageUrl(mActivity, imgProductImage, mediaFileData.getmMediaFileID(), mediaFileData.getmMediaStore(), mediaFileData.getmMediaUrl(), 0, 200);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.setActivityBackAnimation(mActivity);
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The indicator and selected tab text use the preference accent color, while unselected tab
     * text uses the theme's primary text color.
     */
    private void setThemeColor() {
        try {
            ThemeUtils.init(getApplicationContext());
            tabLayout.setSelectedTabIndicatorColor(StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
            tabLayout.setTabTextColors(ThemeUtils.getPrimaryTextColor(), StoreSharedPreference.getInt("pref_color_accent_string", getResources().getColor(R.color.colorAccent)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //fragment pager adapter class
    private class ProductDetailViewPagerAdapter extends FragmentPagerAdapter {


        public ProductDetailViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

        }

        @Override
        public int getCount() {
            //one tab for each of description and specification that is visible
            return (isDetailDescriptionVisible ? 1 : 0) + (isSpecificationVisible ? 1 : 0);
        }

        /**
         * Position 0 is the description when it is visible and the specification otherwise.
         * Position 1 exists only when both are visible, so it is always the specification.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment selectedFragment = null;
            try {
                switch (position) {
                    case 0:
                        try {
                            if (isDetailDescriptionVisible) {
                                selectedFragment = ProductDescriptionFragmentClass;
                            } else {
                                selectedFragment = ProductSpecificationFragmentClass;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 1:
                        try {
                            selectedFragment = ProductSpecificationFragmentClass;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return selectedFragment;
        }

        /**
         * Inflates item_tab_layout with no parent and titles it from tabTitles, so the position
         * must be below getCount.
         */
        public View getTabView(int position) {
            View tabView = LayoutInflater.from(mActivity).inflate(R.layout.item_tab_layout, null);

            TextView tabTextView = (TextView) tabView.findViewById(R.id.tv_tab_name);
            tabTextView.setText(tabTitles[position]);

            return tabView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static to an empty variant rather than null when the screen is
        // destroyed.
        productData = new ProductDTO.ProductVariants();
    }
}
