/*
 * Builds the home-screen image slider from a store JSON response: it parses the response into
 * StoreDTO, saves the raw JSON to shared preferences, and turns the first slider's slides into
 * HomeSlider entries in HomeFragment.homeSlidersList. The list is sorted by priority, shown in a
 * ViewPager with a page indicator, and advanced automatically by a Timer whose ticks are posted
 * back through a Handler. initSliderViews must run first, because setSliderView uses the cached
 * activity, root view, indicator and layout. The result returned is the last parsed StoreDTO,
 * which can come from an earlier call when this one exits early or fails before parsing.
 */
package com.ixteza.component;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ixteza.R;
import com.ixteza.SplashActivity;
import com.ixteza.fragment.HomeFragment;
import com.ixteza.library.adapter.SliderAdapter;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.CirclePageIndicator;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.helper.SliderAnimation;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SliderComponent implements Constants {
    /**
     * Kept between calls: when the sliders module is off, the method returns this previous value
     * (null if nothing was parsed yet) without reading mResponse.
     */
    private static StoreDTO storeData;
    private static CirclePageIndicator mIndicator;
    private static ViewPager mViewPager;
    private static LinearLayout llSliderLayout;
    private static Activity mActivity;
    private static View view;
    /**
     * Holds the running auto-advance timer so the next setSliderView call can cancel it.
     */
    private static Timer sliderTimer;

    public static void initSliderViews(Activity mActivity, View view) {
        SliderComponent.mActivity = mActivity;
        SliderComponent.view = view;
        mIndicator = view.findViewById(R.id.indicator_pager);
        llSliderLayout = view.findViewById(R.id.ll_pager_layout);
    }

    public static StoreDTO setSliderView(String mResponse, NestedScrollView mNestedScrollview) {
        try {
            // Cancelling first stops timers from piling up over repeated calls; without it, each
            // old timer would keep moving the pager.
            if (sliderTimer != null) {
                sliderTimer.cancel();
                sliderTimer = null;
            }

            if (!SplashActivity.moduleStaticList.contains("SLIDERS")) {
                llSliderLayout.setVisibility(View.GONE);
                return storeData;
            }
            Gson gson = new Gson();
            storeData = gson.fromJson(mResponse, StoreDTO.class);
            // The raw response is stored before any slider checks, so it is saved even if the
            // slider is then hidden. A null response is stored as the text "null".
            StoreSharedPreference.putString("pref_store_dto", "" + mResponse);

            // Only the first slider of the first custom page is used. An empty list at either
            // level throws, and the outer catch leaves the layout unchanged.
            StoreDTO.SliderDTO mSliderData = storeData.getmCustomData().getCustomPagesDTO().get(0).getmListStoreSlider().get(0);
            boolean mIsActive = mSliderData.isActive();
            StoreDTO.SliderDTO.SlidDTO mSlidesData = mSliderData.getmCustomData();
            List<StoreDTO.SliderDTO.SlidDTO.SlideDTO> mSliderList = mSlidesData.getmListSlide();
            if (!mIsActive || mSliderList == null || mSliderList.size() <= 0) {
                llSliderLayout.setVisibility(View.GONE);
                return storeData;
            }

            llSliderLayout.setVisibility(View.VISIBLE);
            // The shared list is cleared before refilling, so only this response's slides remain.
            HomeFragment.homeSlidersList.clear();
            for (StoreDTO.SliderDTO.SlidDTO.SlideDTO mSlideData : mSliderList) {
                if (mSlideData.getMediaFileDTO() != null) {
                    mSlideData.getMediaFileDTO().getmMediaFileID();
                }
                StoreDTO.HomeSlider mSlider = new StoreDTO.HomeSlider(mSlideData.getMediaFileDTO());
                mSlider.setmSliderColor(mSlideData.getColor());
                mSlider.setmPriority(mSlideData.getPriority());
                List<StoreDTO.SliderDTO.SlidDTO.SlideDTO.SliderAttributeDTO> mSliderAttributes = mSlideData.getSliderAttributeDTO();
                // Slides without attributes are not shown
                if (mSliderAttributes == null || mSliderAttributes.size() <= 0) {
                    continue;
                }
                for (StoreDTO.SliderDTO.SlidDTO.SlideDTO.SliderAttributeDTO mAttribute : mSliderAttributes) {
                    // Unknown attribute types are skipped. Each field set here becomes "" when the
                    // attribute value is null or empty, so HomeSlider never holds null for these.
                    // "year" and "slide-color" carry no link.
                    switch (mAttribute.getmAttributeType()) {
                        case "title-text":
                            mSlider.setmTitleText(!TextUtils.isEmpty(mAttribute.getmAttributeText()) ? mAttribute.getmAttributeText() : "");
                            mSlider.setmTitleColor(!TextUtils.isEmpty(mAttribute.getmAttributeColor()) ? mAttribute.getmAttributeColor() : "");
                            mSlider.setmTitleLink(!TextUtils.isEmpty(mAttribute.getmAttributeLink()) ? mAttribute.getmAttributeLink() : "");
                            break;
                        case "description-text":
                            mSlider.setmSubTitleText(!TextUtils.isEmpty(mAttribute.getmAttributeText()) ? mAttribute.getmAttributeText() : "");
                            mSlider.setmSubTitleColor(!TextUtils.isEmpty(mAttribute.getmAttributeColor()) ? mAttribute.getmAttributeColor() : "");
                            mSlider.setmSubTitleLink(!TextUtils.isEmpty(mAttribute.getmAttributeLink()) ? mAttribute.getmAttributeLink() : "");
                            break;
                        case "btn-text":
                            mSlider.setmButtonText(!TextUtils.isEmpty(mAttribute.getmAttributeText()) ? mAttribute.getmAttributeText() : "");
                            mSlider.setmButtonColor(!TextUtils.isEmpty(mAttribute.getmAttributeColor()) ? mAttribute.getmAttributeColor() : "");
                            mSlider.setmButtonLink(!TextUtils.isEmpty(mAttribute.getmAttributeLink()) ? mAttribute.getmAttributeLink() : "");
                            break;
                        case "year":
                            mSlider.setmYearText(!TextUtils.isEmpty(mAttribute.getmAttributeText()) ? mAttribute.getmAttributeText() : "");
                            mSlider.setmYearColor(!TextUtils.isEmpty(mAttribute.getmAttributeColor()) ? mAttribute.getmAttributeColor() : "");
                            break;
                        case "video":
                            mSlider.setmVideoText(!TextUtils.isEmpty(mAttribute.getmAttributeText()) ? mAttribute.getmAttributeText() : "");
                            mSlider.setmVideoColor(!TextUtils.isEmpty(mAttribute.getmAttributeColor()) ? mAttribute.getmAttributeColor() : "");
                            mSlider.setmVideoLink(!TextUtils.isEmpty(mAttribute.getmAttributeLink()) ? mAttribute.getmAttributeLink() : "");
                            break;
                        case "slide-color":
                            mSlider.setmSlideColor(!TextUtils.isEmpty(mAttribute.getmAttributeColor()) ? mAttribute.getmAttributeColor() : "");
                            break;
                    }
                }
                HomeFragment.homeSlidersList.add(mSlider);
            }
            // The inner catch hides only the pager when building or animating it fails, leaving
            // the outer layout visible.
            try {
                if (HomeFragment.homeSlidersList.size() > 0) {
                    int sliderCount = HomeFragment.homeSlidersList.size();

                    // Highest priority first
                    Collections.sort(HomeFragment.homeSlidersList, new Comparator<StoreDTO.HomeSlider>() {
                        @Override
                        public int compare(StoreDTO.HomeSlider slider, StoreDTO.HomeSlider t1) {
                            // Example: priorities 2 and 5 give 5 - 2 = 3 > 0 for the pair (2, 5),
                            // so 5 sorts first; equal priorities keep their relative order.
                            return t1.getmPriority() - slider.getmPriority();
                        }
                    });

                    // Both arrays are only allocated to the slide count here; they are not filled
                    // in this method.
                    HomeFragment.homeSliderTitle = new String[sliderCount];
                    HomeFragment.homeSliderSubTitle = new String[sliderCount];
                    final int LAST_PAGE_COUNT = HomeFragment.homeSlidersList.size();

                    // The pager is obtained from Utils using the slide count and the cached root
                    // view, so initSliderViews must have stored that view.
                    mViewPager = Utils.setpagerView(mActivity, view, LAST_PAGE_COUNT);

                    String sliderTypeId = mSlidesData.getSliderIdDTO().getSliderId();
                    SliderAdapter mSliderAdapter = new SliderAdapter(mActivity, HomeFragment.homeSlidersList, sliderTypeId);
                    mViewPager.setAdapter(mSliderAdapter);
                    // A single slide gets no indicator. A stored accent of -1 is treated as unset,
                    // and the text color is used for the fill instead.
                    if (LAST_PAGE_COUNT > 1) {
                        mIndicator.setVisibility(View.VISIBLE);
                        mIndicator.setViewPager(mViewPager);
                        int color = StoreSharedPreference.getInt("pref_color_accent_string", mActivity.getResources().getColor(R.color.colorAccent));
                        int textColor = StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorSmokeBlack));
                        mIndicator.setFillColor(color == -1 ? textColor : color);
                    } else {
                        mIndicator.setVisibility(View.GONE);
                    }
                    // Handler() binds to the Looper of the calling thread, so posting Update
                    // through it moves page changes off the Timer's background thread.
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            // Wraps after the last page. Example with 3 slides: item 2 leads to 3,
                            // which equals LAST_PAGE_COUNT, so the pager returns to 0.
                            int currentIndex = mViewPager.getCurrentItem() + 1;

                            if (currentIndex == LAST_PAGE_COUNT) {
                                currentIndex = 0;
                            }
                            mViewPager.setCurrentItem(currentIndex, true);
                        }
                    };
                    // First fires after 3 s and then every 3 s, so each slide shows a while.
                    Timer timer = new Timer(); // This will create a new Thread
                    sliderTimer = timer;
                    timer.schedule(new TimerTask() { // task to be scheduled
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 3000L, 3000L);
                    mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                        @Override
                        public void transformPage(View page, float position) {
                            // Only the "premium-exploration" slider id gets the scale animation;
                            // any other id leaves pages with the default transition.
                            switch (mSlidesData.getSliderIdDTO().getSliderId()) {
                                case "premium-exploration":
                                    SliderAnimation.ScaleSliderAnimation(page, position);
                                    break;
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                mViewPager.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeData;
    }
}
