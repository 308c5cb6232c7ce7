/*
 * Demo screen that reads the store JSON saved in preferences and shows the first custom page's
 * first slider in a ViewPager. Each slide that has at least one attribute becomes a HomeSlider in
 * the shared static list, with title, description and button fields filled from its attributes.
 * setPageAdapter binds that list to a new SliderAdapter and shows the page indicator when there is
 * more than one slide. The page animation follows the slider id from the stored data. Menu items
 * rebuild the adapter with another slider type chosen by the item title.
 */
package com.ixteza.library;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ixteza.library.adapter.SliderAdapter;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.CirclePageIndicator;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.helper.SliderAnimation;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class SlidertestActivity extends AppCompatActivity implements Constants {
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    /**
     * Static, so it outlives this activity. It is cleared only when new slides are present, so
     * otherwise earlier entries stay.
     */
    public static List<StoreDTO.HomeSlider> homeSlidersList = new ArrayList<>();
    /**
     * The theme is applied before super.onCreate so the layout inflated below uses it.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        StoreSharedPreference.init(this);
        ThemeUtils.changeToTheme(this, StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_test);
        setIDs();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Gson gson = new Gson();
        String storeDTO = StoreSharedPreference.getString("pref_store_dto", "");
        StoreDTO dto = gson.fromJson(storeDTO, StoreDTO.class);
        // A missing preference gives "", Gson returns null for it, and the screen stays empty
        // without an adapter.
        if (dto == null) return;
        // Assumes at least one custom page holding at least one slider. An empty list throws here,
        // outside any try block.
        final StoreDTO.SliderDTO sliderDTO = dto.getmCustomData().getCustomPagesDTO().get(0).getmListStoreSlider().get(0);
        final StoreDTO.SliderDTO.SlidDTO sliderData = sliderDTO.getmCustomData();
        List<StoreDTO.SliderDTO.SlidDTO.SlideDTO> slideDTOList = sliderData.getmListSlide();

        if (slideDTOList!=null && slideDTOList.size() > 0) {
            homeSlidersList.clear();
            for(StoreDTO.SliderDTO.SlidDTO.SlideDTO slideDTO : slideDTOList){
                StoreDTO.HomeSlider homeSlider = new StoreDTO.HomeSlider(slideDTO.getMediaFileDTO());
                homeSlider.setmSliderColor(slideDTO.getColor());
                List<StoreDTO.SliderDTO.SlidDTO.SlideDTO.SliderAttributeDTO> sliderAttributeDTOs = slideDTO.getSliderAttributeDTO();
                // Only slides with attributes are added. For example, three slides where one has
                // no attributes give two pages.
                if (sliderAttributeDTOs != null && sliderAttributeDTOs.size() > 0) {
                    for (StoreDTO.SliderDTO.SlidDTO.SlideDTO.SliderAttributeDTO attribute : sliderAttributeDTOs) {
                        // Attribute types other than the three below are ignored. Empty text,
                        // color or link values are stored as "" so the adapter sees no null from
                        // these setters.
                        switch (attribute.getmAttributeType()) {
                            case "title-text":
                                homeSlider.setmTitleText(!TextUtils.isEmpty(attribute.getmAttributeText()) ? attribute.getmAttributeText() : "");
                                homeSlider.setmTitleColor(!TextUtils.isEmpty(attribute.getmAttributeColor()) ? attribute.getmAttributeColor() : "");
                                homeSlider.setmTitleLink(!TextUtils.isEmpty(attribute.getmAttributeLink()) ? attribute.getmAttributeLink() : "");
                                break;
                            case "description-text":
                                homeSlider.setmSubTitleText(!TextUtils.isEmpty(attribute.getmAttributeText()) ? attribute.getmAttributeText() : "");
                                homeSlider.setmSubTitleColor(!TextUtils.isEmpty(attribute.getmAttributeColor()) ? attribute.getmAttributeColor() : "");
                                homeSlider.setmSubTitleLink(!TextUtils.isEmpty(attribute.getmAttributeLink()) ? attribute.getmAttributeLink() : "");
                                break;
                            case "btn-text":
                                homeSlider.setmButtonText(!TextUtils.isEmpty(attribute.getmAttributeText()) ? attribute.getmAttributeText() : "");
                                homeSlider.setmButtonColor(!TextUtils.isEmpty(attribute.getmAttributeColor()) ? attribute.getmAttributeColor() : "");
                                homeSlider.setmButtonLink(!TextUtils.isEmpty(attribute.getmAttributeLink()) ? attribute.getmAttributeLink() : "");
                                break;
                        }
                    }
                    homeSlidersList.add(homeSlider);
                }
            }
            // The adapter always starts with "premium-cars", while the page transformer below
            // follows the slider's own id.
            setPageAdapter("premium-cars");

            mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override public void transformPage(@NonNull View page, float position) {
                    // This runs for every page on each scroll. Ids that have no animation call, or
                    // no case at all, leave pages with the default paging.
                    switch (sliderData.getSliderIdDTO().getSliderId()) {
                        case "standard-3d":
                            break;
                        case "premium-fullscreen-menu":
                            SliderAnimation.AccordationSliderAnimation(page,position);
                            break;
                        case "premium-travel":
                            SliderAnimation.CubInSliderAnimation(page,position);
                            break;
                        case "premium-cars":
                            SliderAnimation.DepthPageSliderAnimation(page,position);
                            break;
                        case "premium-adventure":
                            break;
                        case "premium-exploration":
                            SliderAnimation.ScaleSliderAnimation(page,position);
                            break;
                        case "merry-christmas-red":
                            break;
                        case "merry-christmas-white":
                            break;
                        case "hero-image":
                            break;
                        case "carousel-highlight":
                            SliderAnimation.DrawFromBackSliderAnimation(page,position);
                            break;
                        case "carousel-media":
                            break;
                    }
                }
            });
        }
    }

    private void setIDs() {
        mViewPager = (ViewPager) findViewById(R.id.pager_images);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_pager);

    }

    /**
     * Builds a new adapter from the shared list each time, so a menu choice changes only the type
     * given to the adapter. The indicator color comes from the stored preference and falls back to
     * colorAccent.
     */
    private void setPageAdapter(String sliderIdType){
        try {

            if (homeSlidersList.size() > 0) {
                final String[] sliderImages;
                sliderImages = new String[homeSlidersList.size()];
                final int slideSize = homeSlidersList.size();
                SliderAdapter mAdapter = new SliderAdapter(this, homeSlidersList, sliderIdType);
                mViewPager.setAdapter(mAdapter);
                // With a single slide there is nothing to page between, so the indicator is
                // hidden.
                if (slideSize > 1) {
                    mIndicator.setVisibility(View.VISIBLE);
                    mIndicator.setViewPager(mViewPager);
                    mIndicator.setFillColor(StoreSharedPreference.getInt("pref_color_text_string", getResources().getColor(R.color.colorAccent)));
                } else
                    mIndicator.setVisibility(View.GONE);
            }
        }catch(Exception e) {e.printStackTrace();}
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_slider_test, menu);
        return true;
    }

    /**
     * Matches on the item title rather than its id, so titles must equal these strings exactly.
     * The page transformer is left unchanged, and any unmatched item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getTitle().toString()) {
            case "standard-3d":
                setPageAdapter("standard-3d");
                return true;
            case "premium-fullscreen-menu":
                setPageAdapter("premium-fullscreen-menu");
                return true;
            case "premium-travel":
                setPageAdapter("premium-travel");
                return true;
            case "premium-cars":
                setPageAdapter("premium-cars");
                return true;
            case "premium-adventure":
                setPageAdapter("premium-adventure");
                return true;
            case "premium-exploration":
                setPageAdapter("premium-exploration");
                return true;
            case "merry-christmas-red":
                setPageAdapter("merry-christmas-red");
                return true;
            case "merry-christmas-white":
                setPageAdapter("merry-christmas-white");
                return true;
            case "hero-image":
                setPageAdapter("hero-image");
                return true;
            case "carousel-highlight":
                setPageAdapter("carousel-highlight");
                return true;
            case "carousel-media":
                setPageAdapter("carousel-media");
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
