/*
 * Builds the pages of a swipeable home-screen slider, one page for each HomeSlider entry, using a
 * layout chosen by the slider type string given at construction. instantiateItem inflates that
 * layout into the shared itemView field. setData then fills the image, title, subtitle and button
 * from the entry and leaves the button and subtitle views in fields for instantiateItem to finish
 * wiring. Many fields are overwritten for every page, so each page's build must finish before the
 * next begins, and setData must run only after itemView is inflated. A tap on the page, or on the
 * button once its ripple finishes, sends the button link through SliderRegex and opens a product
 * list, a product, manufacturer, category or collection screen, or a web view.
 */
package com.ixteza.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.SplashBaseActivity;
import com.ixteza.library.WebViewActivity;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.StoreDTO.HomeSlider;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.helper.SliderRegex;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view fields describe the page built most recently, not the page on screen. Click listeners
 * capture only the position and read the entry from homeSlidersList when the tap happens.
 */
public class SliderAdapter extends PagerAdapter implements Constants {
    /**
     * Inner Variables
     */
    private View itemView;
    /**
     * Fetched again from the activity at the start of each instantiateItem and setData call.
     */
    private LayoutInflater inflater;
    /**
     * llProductImages is looked up only for blend-mode pages, where it is hidden once the
     * background video is prepared.
     */
    private LinearLayout llNoImageLayout, llProductImages;
    /**
     * Set by setData for the current page; carousel-media overwrites its text afterwards, so
     * setData has to run first.
     */
    private TextView tvSliderSubTitle;
    /**
     * Found by setData and given the ripple listener after the switch, so every branch must call
     * setData. If a layout has no such view, the listener call throws and the outer catch adds an
     * empty page instead.
     */
    private LayoutRipple lrSliderButton;
    /**
     * Assigned only by the carousel-media and blend-mode branches.
     */
    private VideoView videoView;

    private Activity mActivity;
    private FragmentActivity mFragmentActivity;
    /**
     * Written by setData for the page being built. Two branches read the title and subtitle flags
     * right after setData to hide their wrapper layouts; the year flag is used only by
     * merry-christmas-white.
     */
    private boolean isTitleVisible, isSubTitleVisible, isButtonVisible, isYearVisible;
    /**
     * buttonColor is reset to white for each page, may be overridden by a branch, then replaced by
     * the entry's own valid button colour; setBorder strokes with it. subTitleColor replaces a
     * subtitle or year colour of "true", and only merry-christmas-red changes it, with no reset.
     */
    private String buttonColor = "#ffffff", subTitleColor = "#ffffff";
    /**
     * Once any branch sets this, it stays true, so later pages of every type get a button border.
     */
    private boolean isBorderSet = false;

    /**
     * Static, so shared by all adapter instances. setData sets isAdapterSet to true. This class
     * only reads isImageAvailable.
     */
    public static boolean isAdapterSet, isImageAvailable;

    /**
     * Chooses the page layout; an unknown value falls to the hero-image layout. A null value makes
     * the string switch throw, and every page becomes the empty fallback page.
     */
    private String sliderType;

    /**
     * Replaced by the constructor's list reference, so changes to that list show up in taps. A
     * null list makes getCount throw.
     */
    private List<HomeSlider> homeSlidersList = new ArrayList<>();

    /**
     * The activity is cast to FragmentActivity, so a plain Activity throws ClassCastException
     * here. The fragment manager is needed for the product-list and category-list taps.
     */
    public SliderAdapter(Activity mActivity, List<HomeSlider> homeSlidersList, String sliderType) {
        this.mActivity = mActivity;
        mFragmentActivity = (FragmentActivity) mActivity;
        this.homeSlidersList = homeSlidersList;
        this.sliderType = sliderType;
    }

    @Override
    public int getCount() {
        // Page index and list index are the same; position n shows homeSlidersList.get(n).
        return homeSlidersList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view. The cast requires that every object returned by
        // instantiateItem is a LinearLayout; the fallback page is one.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The whole page build is inside this try. On any exception an empty page is added to the
        // container and returned in its place.
        try {
            inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final HomeSlider homeSliderData = homeSlidersList.get(position);
            // Reset first so that a grey or half-white value, or an entry colour from the previous
            // page, does not carry over; branches that need another default set it after this line
            // and before setData.
            buttonColor = "#ffffff";

            // Every case inflates into itemView before setData, because setData finds all its
            // views inside itemView.
            switch (sliderType) {
                case "premium-fullscreen-menu":
                    itemView = inflater.inflate(R.layout.item_slider_premium_full_screen_menu, container, false);
                    LinearLayout llSliderTitle = itemView.findViewById(R.id.ll_slider_title);
                    LinearLayout llSliderSubTitle = itemView.findViewById(R.id.ll_slider_sub_title);

                    // setData sets isTitleVisible and isSubTitleVisible, which the next two lines
                    // use to hide the surrounding wrappers as well as the text views.
                    setData(position, homeSliderData);
                    llSliderTitle.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
                    llSliderSubTitle.setVisibility(isSubTitleVisible ? View.VISIBLE : View.GONE);
                    break;
                case "premium-travel":
                    itemView = inflater.inflate(R.layout.item_slider_premium_travel, container, false);
                    // isBorderSet, buttonColor and subTitleColor must be set before setData, which
                    // reads them. isBorderSet and subTitleColor are never reset, so a value set here
                    // stays in force for every later page this adapter builds.
                    isBorderSet = true;

                    setData(position, homeSliderData);
                    break;
                case "premium-cars":
                    itemView = inflater.inflate(R.layout.item_slider_premium_cars, container, false);
                    LinearLayout llSliderTitle2 = itemView.findViewById(R.id.ll_slider_title);
                    LinearLayout llSliderSubTitle2 = itemView.findViewById(R.id.ll_slider_sub_title);

                    setData(position, homeSliderData);
                    llSliderTitle2.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
                    llSliderSubTitle2.setVisibility(isSubTitleVisible ? View.VISIBLE : View.GONE);
                    break;
                case "premium-adventure":
                    itemView = inflater.inflate(R.layout.item_slider_premium_adventure, container, false);
                    isBorderSet = true;
                    buttonColor = "#818181";

                    setData(position, homeSliderData);
                    break;
                case "premium-exploration":
                    itemView = inflater.inflate(R.layout.item_slider_premium_exploration, container, false);
                    View view = itemView.findViewById(R.id.view_slider);
                    isBorderSet = true;

                    setData(position, homeSliderData);
                    // The exploration divider uses the stored text colour preference, or
                    // colorAccent when none is stored.
                    view.setBackgroundColor(StoreSharedPreference.getInt("pref_color_text_string", mActivity.getResources().getColor(R.color.colorAccent)));
                    break;
                case "carousel-highlight":
                    itemView = inflater.inflate(R.layout.item_slider_carousel_highlight, container, false);

                    setData(position, homeSliderData);
                    break;
                case "carousel-media":
                    itemView = inflater.inflate(R.layout.item_slider_carousel_media, container, false);

                    setData(position, homeSliderData);
                    // Looked up only after setData has run against this page's freshly inflated
                    // layout.
                    videoView = itemView.findViewById(R.id.video_view_slider);

                    if (videoView.isPlaying())
                        videoView.stopPlayback();

                    String videoUrl = homeSliderData.getmVideoLink();
                    // An empty or null link hides the video.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        Uri videoUri = Uri.parse(videoUrl);
                        videoView.setVideoURI(videoUri);
                        videoView.start();
                        // A final local is captured because the videoView field is reassigned by
                        // later pages; the listener restarts this page's video on completion, so
                        // it loops.
                        final VideoView loopVideoView = videoView;
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                loopVideoView.start();
                            }
                        });
                    } else
                        videoView.setVisibility(View.GONE);
                    // Replaces the subtitle text that setData set, but keeps setData's visibility;
                    // an entry with no subtitle text still shows no subtitle.
                    tvSliderSubTitle.setText("Now Playing");
                    break;
                case "hero-image":
                    itemView = inflater.inflate(R.layout.item_slider_hero_image, container, false);
                    isBorderSet = true;

                    setData(position, homeSliderData);
                    break;
                case "merry-christmas-red":
                    itemView = inflater.inflate(R.layout.item_slider_christmas_red, container, false);
                    LinearLayout llBlurLayout = itemView.findViewById(R.id.ll_slider_blur_layout);
                    // Grey becomes the "true" fallback for subtitle and year colours on this page
                    // and on all later pages, because nothing resets it.
                    subTitleColor = "#818181";

                    setData(position, homeSliderData);
                    // isImageAvailable is static and not set here, so the dark translucent
                    // backdrop depends on state from outside this adapter.
                    if (isImageAvailable)
                        llBlurLayout.setBackgroundColor(Color.parseColor("#88333333"));
                    break;
                case "merry-christmas-white":
                    itemView = inflater.inflate(R.layout.item_slider_christmas_white, container, false);
                    ImageView imvCornerRightTop = itemView.findViewById(R.id.img_slider_corner_right_top);
                    ImageView imvCornerRightBottom = itemView.findViewById(R.id.img_slider_corner_right_bottom);
                    ImageView imvLeavesRight = itemView.findViewById(R.id.img_slider_leaves_right);

                    TextView tvSliderYear = itemView.findViewById(R.id.tv_slider_year);
                    LinearLayout llBlurLayout2 = itemView.findViewById(R.id.ll_slider_blur_layout);

                    isBorderSet = true;
                    buttonColor = "#818181";

                    setData(position, homeSliderData);

                    // Rotates the right-hand corner and leaf decorations by 90, 270 and 180
                    // degrees.
                    imvCornerRightTop.setRotation(90);
                    imvCornerRightBottom.setRotation(270);
                    imvLeavesRight.setRotation(180);

                    try {
                        // Shows the year only when it has text. A colour of "true" takes
                        // subTitleColor, so it turns grey if a merry-christmas-red page was built
                        // earlier.
                        isYearVisible = !TextUtils.isEmpty(homeSliderData.getmYearText());
                        if (isYearVisible) {
                            tvSliderYear.setVisibility(View.VISIBLE);
                            tvSliderYear.setText(homeSliderData.getmYearText());
                            if (!TextUtils.isEmpty(homeSliderData.getmYearColor()) && Utils.isValidColor(homeSliderData.getmYearColor())) {
                                tvSliderYear.setTextColor(Color.parseColor(!homeSliderData.getmYearColor().equals("true") ? homeSliderData.getmYearColor() : subTitleColor));
                            }
                        } else
                            tvSliderYear.setVisibility(View.GONE);
                    } catch (Exception e) {
                        // Any failure while reading or applying the year hides the year view.
                        tvSliderYear.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                    break;
                case "standard-3d":
                    itemView = inflater.inflate(R.layout.item_slider_standard_3d, container, false);
                    isBorderSet = true;

                    setData(position, homeSliderData);
                    break;
                case "blend-mode":
                    itemView = inflater.inflate(R.layout.item_slider_blend_mode, container, false);
                    isBorderSet = true;
                    // ARGB with alpha 0x80, so 128 of 255, which makes a half-transparent white
                    // border fallback.
                    buttonColor = "#80ffffff";

                    setData(position, homeSliderData);

                    videoView = itemView.findViewById(R.id.video_view_slider);
                    llProductImages = itemView.findViewById(R.id.ll_single_product_images);
                    LinearLayout llBlurLayout3 = itemView.findViewById(R.id.ll_slider_blur_layout);
                    try {
                        if (!TextUtils.isEmpty(homeSliderData.getmSlideColor()) && Utils.isValidColor(homeSliderData.getmSlideColor())) {
                            // The "#" is removed so that "#80" can be added as alpha; for example
                            // "#ff0000" becomes "#80ff0000", a half-transparent red. An
                            // eight-digit colour would give ten digits, parseColor would throw,
                            // and the inner catch would leave the background unchanged.
                            String sliderColor = homeSliderData.getmSlideColor().replace("#", "");
                            llBlurLayout3.setBackgroundColor(!homeSliderData.getmTitleColor().equals("true") ? Color.parseColor("#80" + sliderColor) : Color.WHITE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (videoView.isPlaying())
                        videoView.stopPlayback();

                    // An empty or null link hides the video and leaves the product images visible.
                    String videoUrl2 = homeSliderData.getmVideoLink();
                    if (!TextUtils.isEmpty(videoUrl2)) {
                        Uri videoUri = Uri.parse(videoUrl2);
                        videoView.setVideoURI(videoUri);
                        videoView.requestFocus();
                        videoView.start();
                        // Final copies are captured because the fields are overwritten by later
                        // pages.
                        final VideoView blendVideoView = videoView;
                        final LinearLayout blendProductImages = llProductImages;
                        // The product images stay visible until the video is ready, then are
                        // hidden so the video shows through.
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                blendProductImages.setVisibility(View.GONE);
                            }
                        });
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                blendVideoView.start();
                            }
                        });
                    } else
                        videoView.setVisibility(View.GONE);
                    break;
                default:
                    // Unknown slider types use the hero-image layout and its bordered button.
                    itemView = inflater.inflate(R.layout.item_slider_hero_image, container, false);
                    isBorderSet = true;

                    setData(position, homeSliderData);
                    break;
            }

            // Button taps go through setClickEvent only after the ripple animation finishes, and
            // they use the position captured for this page.
            lrSliderButton.setOnRippleCompleteListener(new LayoutRipple.OnRippleCompleteListener() {
                @Override
                public void onComplete(LayoutRipple rippleView) {
                    setClickEvent(position);
                }
            });

            /**
             * On ClickListener For Item View
             */
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the whole page routes by itself rather than through setClickEvent;
                    // it reads "pref_server_url" where the button reads "pref_domain".
                    try {
                        // The entry is read from the list when the tap happens, so it follows any
                        // change made to the shared list after the page was built.
                        HomeSlider homeSliderDetails = homeSlidersList.get(position);
                        // An empty or null button link makes a page tap do nothing.
                        if (!TextUtils.isEmpty(homeSliderDetails.getmButtonLink())) {
                            String appUrl = StoreSharedPreference.getString("pref_server_url", "");
                            HashMap<String, String> sliderHashMap = SliderRegex.getModuleData(appUrl, homeSliderDetails.getmButtonLink());

                            // If the parsed map has no "slider_module" key, switching on the null
                            // value throws, and the catch opens the web view with the raw link.
                            switch (sliderHashMap.get("slider_module")) {
                                /**
                                 * Products List
                                 */
                                case "slider_products":
                                    // Opens the product list fragment with product type
                                    // "product_type_product" through the stored fragment manager.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("product_type", "product_type_product");

                                    Utils.changeFragment(MainBaseActivity.FragmentLayoutID, MainBaseActivity.ProductListFragment, mFragmentActivity.getSupportFragmentManager(), bundle, "");
                                    break;
                                /**
                                 * Single Product
                                 */
                                case "slider_single_products":
                                    String productId = sliderHashMap.get("slider_module_id");

                                    ProductDTO productData = new ProductDTO();
                                    // The id from the link is stored in both id fields of the DTO
                                    // passed to the details activity.
                                    productData.setmProductId(productId);
                                    productData.setpId(productId);

                                    Intent detailsIntent = new Intent(mActivity, SplashBaseActivity.ProductDetailsClass);
                                    detailsIntent.putExtra("product_data", productData);
                                    mActivity.startActivity(detailsIntent);
                                    Utils.setActivityTransitionAnimation(mActivity);
                                    break;
                                /**
                                 * Category Base List
                                 */
                                case "slider_categories":
                                    Utils.changeFragment(MainBaseActivity.FragmentLayoutID, MainBaseActivity.CategoryBaseListFragment, mFragmentActivity.getSupportFragmentManager(), null, "");
                                    break;
                                /**
                                 * Single Manufacturer
                                 */
                                case "slider_single_manufacturer":
                                    String manufacturerSlug = sliderHashMap.get("slider_module_id");

                                    Intent manufacturerIntent = new Intent(mActivity, SplashBaseActivity.ManufacturerBaseClass);
                                    manufacturerIntent.putExtra("manufacturer_slug", manufacturerSlug);
                                    manufacturerIntent.putExtra("manufacturer_type", "manufacturer_type_slider");
                                    mActivity.startActivity(manufacturerIntent);
                                    Utils.setActivityTransitionAnimation(mActivity);
                                    break;
                                /**
                                 * Single Category
                                 */
                                case "slider_single_category":
                                    String categorySlug = sliderHashMap.get("slider_module_id");
                                    Intent categoryIntent = new Intent(mActivity, SplashBaseActivity.CategoryDetailClass);
                                    categoryIntent.putExtra("category_slug", categorySlug);
                                    categoryIntent.putExtra("category_type", "category_type_slider");
                                    mActivity.startActivity(categoryIntent);
                                    Utils.setActivityTransitionAnimation(mActivity);
                                    break;
                                /**
                                 * Single Collection
                                 */
                                case "slider_single_collections":
                                    String collectionId = sliderHashMap.get("slider_module_id");
                                    Intent detailIntent = new Intent(mActivity, SplashBaseActivity.CollectionDetailClass);
                                    detailIntent.putExtra("collection_id", collectionId);
                                    detailIntent.putExtra("collection_type", "collection_type_slider");
                                    // Collections open through Utils.changeActivity, unlike the
                                    // other cases, which start the activity and then apply the
                                    // transition animation.
                                    Utils.changeActivity(mActivity, detailIntent);
                                    break;
                                default:
                                    Intent intent = new Intent(mActivity, "".getClass());
                                    intent.putExtra("slider_url", homeSliderDetails.getmButtonLink());
                                    mActivity.startActivity(intent);
                                    Utils.setActivityTransitionAnimation(mActivity);
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The fallback uses homeSliderData captured when the page was built, not
                        // the entry read again at tap time.
                        Intent intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("slider_url", homeSliderData.getmButtonLink());
                        mActivity.startActivity(intent);
                        Utils.setActivityTransitionAnimation(mActivity);
                    }
                }
            });

            ((ViewPager) container).addView(itemView);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is a LinearLayout so that the casts in isViewFromObject and destroyItem
            // still hold.
            itemView = new LinearLayout(mActivity);
            ((ViewPager) container).addView(itemView);
        }

        // The returned view is the key object that the pager later passes to isViewFromObject and
        // destroyItem.
        return itemView;
    }

    /**
     * Set All Required Data
     *
     * @param position position
     */
    private void setData(final int position, HomeSlider homeSliderDetails) {
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // All lookups search itemView, so the caller must have inflated this page's layout into it
        // first. lrSliderButton and tvSliderSubTitle are kept in fields for the caller.
        ImageView imvSliderImages = itemView.findViewById(R.id.img_single_product_images);
        llNoImageLayout = itemView.findViewById(R.id.ll_no_image_found_main);

        TextView tvSliderTitle = itemView.findViewById(R.id.tv_slider_title);
        tvSliderSubTitle = itemView.findViewById(R.id.tv_slider_sub_title);
        TextView tvSliderButton = itemView.findViewById(R.id.tv_slider_button);
        lrSliderButton = itemView.findViewById(R.id.lr_slider_button);
        LinearLayout llSliderMain = itemView.findViewById(R.id.ll_slider_main);

        // Static flag, set for every page built, by any adapter instance.
        isAdapterSet = true;

        /**
         * Slider Image
         */
        try {
            // With an image, it is loaded at screen width by 250 dp through
            // CloudinaryImageSetUtils. Without one, the entry's slider colour fills the
            // background, and an empty colour gives white.
            if (homeSlidersList != null && homeSlidersList.get(position).getmImage() != null) {
                MediaFileDTO sliderImages = homeSlidersList.get(position).getmImage();

                int height = Utils.dpToPx(250);
                int width = Utils.getScreenWidth(mActivity);

                CloudinaryImageSetUtils.setImageUrl(mActivity, imvSliderImages, sliderImages.getmMediaFileID(), sliderImages.getmMediaStore(), sliderImages.getmMediaUrl(), width, height);
            } else {
                // A null slider colour throws here, and the catch sets a white background.
                if (!homeSliderDetails.getmSliderColor().equals(""))
                    imvSliderImages.setBackgroundColor(Color.parseColor(homeSliderDetails.getmSliderColor()));
                else
                    imvSliderImages.setBackgroundColor(Color.WHITE);
            }
        } catch (Exception e) {
            // Any failure, such as an unparsable slider colour, leaves a white background.
            imvSliderImages.setBackgroundColor(Color.WHITE);
            e.printStackTrace();
        }

        /**
         * Slider Title
         */
        try {
            // A title colour of "true" means white. When the colour is empty or fails
            // Utils.isValidColor, the text keeps its colour from the layout.
            isTitleVisible = !TextUtils.isEmpty(homeSliderDetails.getmTitleText());
            if (isTitleVisible) {
                tvSliderTitle.setVisibility(View.VISIBLE);
                tvSliderTitle.setText(homeSliderDetails.getmTitleText());
                if (!TextUtils.isEmpty(homeSliderDetails.getmTitleColor()) && Utils.isValidColor(homeSliderDetails.getmTitleColor())) {
                    tvSliderTitle.setTextColor(!homeSliderDetails.getmTitleColor().equals("true") ? Color.parseColor(homeSliderDetails.getmTitleColor()) : Color.WHITE);
                }
            } else
                tvSliderTitle.setVisibility(View.GONE);
        } catch (Exception e) {
            tvSliderTitle.setVisibility(View.GONE);
            e.printStackTrace();
        }

        /**
         * Slider Sub Title
         */
        try {
            // A subtitle colour of "true" means subTitleColor, which is white unless a
            // merry-christmas-red page set it to grey.
            isSubTitleVisible = !TextUtils.isEmpty(homeSliderDetails.getmSubTitleText());
            if (isSubTitleVisible) {
                tvSliderSubTitle.setVisibility(View.VISIBLE);
                tvSliderSubTitle.setText(homeSliderDetails.getmSubTitleText());
                if (!TextUtils.isEmpty(homeSliderDetails.getmSubTitleColor()) && Utils.isValidColor(homeSliderDetails.getmSubTitleColor())) {
                    tvSliderSubTitle.setTextColor(Color.parseColor(!homeSliderDetails.getmSubTitleColor().equals("true") ? homeSliderDetails.getmSubTitleColor() : subTitleColor));
                }
            } else
                tvSliderSubTitle.setVisibility(View.GONE);
        } catch (Exception e) {
            tvSliderSubTitle.setVisibility(View.GONE);
            e.printStackTrace();
        }

        /**
         * Slider Button
         */
        try {
            // The button wrapper and its label are shown or hidden together. Any exception hides
            // both.
            isButtonVisible = !TextUtils.isEmpty(homeSliderDetails.getmButtonText());
            if (isButtonVisible) {
                tvSliderButton.setVisibility(View.VISIBLE);
                lrSliderButton.setVisibility(View.VISIBLE);
                tvSliderButton.setText(homeSliderDetails.getmButtonText());
                if (!TextUtils.isEmpty(homeSliderDetails.getmButtonColor()) && Utils.isValidColor(homeSliderDetails.getmButtonColor())) {
                    // Stored in the field so that setBorder strokes in the same colour as the
                    // text. A colour of "true" means white. An empty or invalid entry colour keeps
                    // the branch's default: white, grey or half-white.
                    buttonColor = !homeSliderDetails.getmButtonColor().equals("true") ? homeSliderDetails.getmButtonColor() : "#ffffff";
                    tvSliderButton.setTextColor(Color.parseColor(buttonColor));
                }
                // Only branches that set isBorderSet get an outline. Because the flag is never
                // cleared, later pages get one too.
                if (isBorderSet)
                    setBorder(lrSliderButton);
            } else {
                tvSliderButton.setVisibility(View.GONE);
                lrSliderButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tvSliderButton.setVisibility(View.GONE);
            lrSliderButton.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try {
            /**
             * CARD VIEW DESIGN
             */
            if (StoreSharedPreference.getInt("pref_app_theme", 0) == 1)
                llSliderMain.setBackgroundResource(R.drawable.drawable_card_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the button background with a new GradientDrawable that has a 2-pixel outline in
     * buttonColor and no fill colour. An unparsable buttonColor throws into setData's button
     * catch, which hides the button.
     */
    private void setBorder(LayoutRipple lrView) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(2, Color.parseColor(buttonColor));

        lrView.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Routes button taps by the module key that SliderRegex extracts from the button link, using
     * the "pref_domain" preference. Unknown modules and any exception open WebViewActivity with
     * the raw link.
     */
    private void setClickEvent(int position) {
        // This read is outside the try, so an out-of-range position throws to the ripple listener
        // instead of opening the web view.
        HomeSlider homeSliderDetails = homeSlidersList.get(position);

        try {
            // An empty or null button link makes a button tap do nothing.
            if (!TextUtils.isEmpty(homeSliderDetails.getmButtonLink())) {
                String appUrl = StoreSharedPreference.getString("pref_domain", "");
                HashMap<String, String> sliderHashMap = SliderRegex.getModuleData(appUrl, homeSliderDetails.getmButtonLink());

                switch (sliderHashMap.get("slider_module")) {
                    /**
                     * Products List
                     */
                    case "slider_products":
                        Bundle bundle = new Bundle();
                        bundle.putString("product_type", "product_type_product");
                        break;
                    /**
                     * Single Product
                     */
                    case "slider_single_products":
                        String productId = sliderHashMap.get("slider_module_id");

                        ProductDTO productData = new ProductDTO();
                        // Only pId is set here; the page-tap path sets both id fields.
                        productData.setpId(productId);
                        Intent detailsIntent = new Intent(mActivity, SplashBaseActivity.ProductDetailsClass);
                        detailsIntent.putExtra("product_data", productData);
                        mActivity.startActivity(detailsIntent);
                        Utils.setActivityTransitionAnimation(mActivity);
                        break;
                    /**
                     * Category Base List
                     */
                    case "slider_categories":
                        Utils.changeFragment(MainBaseActivity.FragmentLayoutID, MainBaseActivity.CategoryBaseListFragment, mFragmentActivity.getSupportFragmentManager(), null, "");
                        break;
                    /**
                     * Single Manufacturer
                     */
                    case "slider_single_manufacturer":
                        String manufacturerSlug = sliderHashMap.get("slider_module_id");

                        Intent manufacturerIntent = new Intent(mActivity, SplashBaseActivity.ManufacturerBaseClass);
                        manufacturerIntent.putExtra("manufacturer_slug", manufacturerSlug);
                        manufacturerIntent.putExtra("manufacturer_type", "manufacturer_type_slider");
                        mActivity.startActivity(manufacturerIntent);
                        Utils.setActivityTransitionAnimation(mActivity);
                        break;
                    /**
                     * Single Category
                     */
                    case "slider_single_category":
                        String categorySlug = sliderHashMap.get("slider_module_id");
                        Intent categoryIntent = new Intent(mActivity, SplashBaseActivity.CategoryDetailClass);
                        categoryIntent.putExtra("category_slug", categorySlug);
                        categoryIntent.putExtra("category_type", "category_type_slider");
                        mActivity.startActivity(categoryIntent);
                        Utils.setActivityTransitionAnimation(mActivity);
                        break;
                    /**
                     * Single Collection
                     */
                    case "slider_single_collections":
                        // Collections open with startActivity and the transition animation, unlike
                        // the page-tap path, which uses Utils.changeActivity.
                        String collectionId = sliderHashMap.get("slider_module_id");
                        Intent detailIntent = new Intent(mActivity, SplashBaseActivity.CollectionDetailClass);
                        detailIntent.putExtra("collection_id", collectionId);
                        detailIntent.putExtra("collection_type", "collection_type_slider");
                        mActivity.startActivity(detailIntent);
                        Utils.setActivityTransitionAnimation(mActivity);
                        break;
                    default:
                        // Links that match no known module open in WebViewActivity.
                        Intent intent = new Intent(mActivity, WebViewActivity.class);
                        intent.putExtra("slider_url", homeSliderDetails.getmButtonLink());
                        mActivity.startActivity(intent);
                        Utils.setActivityTransitionAnimation(mActivity);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception here, including a missing module key that makes the switch throw,
            // opens the raw link in WebViewActivity.
            e.printStackTrace();
            Intent intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("slider_url", homeSliderDetails.getmButtonLink());
            mActivity.startActivity(intent);
            Utils.setActivityTransitionAnimation(mActivity);
        }
    }

    /**
     * REMOVE ITEM FROM VIEW PAGER
     *
     * @param container - ViewPager ViewGroup
     * @param position  int
     * @param object    Object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
