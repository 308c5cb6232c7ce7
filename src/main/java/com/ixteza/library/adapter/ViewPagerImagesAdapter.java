/*
 * Builds the pages of a ViewPager from a list of media entries, in one of three modes chosen by
 * pagerType: product images, home-slider banners, or full-screen zoomable product images. Every
 * page is inflated from one layout that holds image, zoom, video and slider-text views.
 * instantiateItem shows the views the mode needs and loads images through CloudinaryImageSetUtils.
 * For videos it hands off to setVideoView, which sets the stream, fetches a thumbnail frame in the
 * background and wires the play and pause controls. A page click opens the full-screen image
 * screen or, for sliders, a product page parsed from the button link. In slider mode
 * homeSlidersList is read at the same positions as mImages, so it needs at least as many entries.
 */
package com.ixteza.library.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixteza.library.ProductDetailsBaseActivity;
import com.ixteza.library.ProductImagesActivity;
import com.ixteza.library.R;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.dto.ProductDTO;
import com.ixteza.library.dto.StoreDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.helper.SliderRegex;
import com.ixteza.library.utils.CloudinaryImageSetUtils;
import com.ixteza.library.utils.StoreSharedPreference;
import com.ixteza.library.utils.ThemeUtils;
import com.ixteza.library.utils.Utils;
import com.ixteza.library.views.CustomVideoView;
import com.ixteza.library.views.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewPagerImagesAdapter extends PagerAdapter implements Constants {
    /**
     * The page count comes from this list, so it must be non-null; in slider mode its index also
     * selects the matching homeSlidersList entry.
     */
    private List<MediaFileDTO> mImages = new ArrayList<>();
    /**
     * Used only in slider mode; the product-image constructor leaves it empty.
     */
    private List<StoreDTO.HomeSlider> homeSlidersList = new ArrayList<>();
    private String eventAction;
    private String productName;
    /**
     * Must be "pager_product_images", "pager_home_slider" or "pager_product_images_full_screen".
     * With any other value the page keeps its layout defaults but is still added and clickable.
     * The click listener reads this field when tapped, not when the page was built.
     */
    public String pagerType;
    private Activity mActivity;
    private int IMAGE_LOADING_HEIGHT;
    private LayoutInflater inflater;
    /**
     * Set only by the slider constructor. The cast there throws ClassCastException unless the
     * activity is a FragmentActivity.
     */
    private FragmentActivity mFragmentActivity;
    /**
     * Reassigned by every instantiateItem call, so it holds only the page built last; the same
     * goes for llNoImageLayout, so the load callbacks below use llPageNoImageLayout, their own
     * page's.
     */
    private View itemView;
    public LinearLayout llNoImageLayout;

    // image pager adapter
    public ViewPagerImagesAdapter(Activity mActivity, String productName, List<MediaFileDTO> mImages, String eventAction, String pagerType, int IMAGE_LOADING_HEIGHT) {
        this.mActivity = mActivity;
        this.mImages = mImages;
        this.eventAction = eventAction;
        this.pagerType = pagerType;
        this.IMAGE_LOADING_HEIGHT = IMAGE_LOADING_HEIGHT;
        this.productName = productName;
    }

    // home slider pager adapter
    public ViewPagerImagesAdapter(Activity mActivity, List<MediaFileDTO> mImages, List<StoreDTO.HomeSlider> homeSlidersList, String eventAction, String pagerType, int IMAGE_LOADING_HEIGHT) {
        this.mActivity = mActivity;

        mFragmentActivity = (FragmentActivity) mActivity;
        this.mImages = mImages;
        this.homeSlidersList = homeSlidersList;
        this.eventAction = eventAction;
        this.pagerType = pagerType;
        this.IMAGE_LOADING_HEIGHT = IMAGE_LOADING_HEIGHT;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        try {
            inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Not attached on inflation because the view is added to the container by hand at the
            // end of this method.
            itemView = inflater.inflate(R.layout.item_pager_images, container, false);

            final ImageView imgProduct = itemView.findViewById(R.id.img_single_product_images);
            llNoImageLayout = itemView.findViewById(R.id.ll_no_image_found_main);
            final LinearLayout llPageNoImageLayout = llNoImageLayout;

            //home slider
            final TextView tvSliderTitle = itemView.findViewById(R.id.tv_slider_title);
            final TextView tvSliderSubTitle = itemView.findViewById(R.id.tv_slider_sub_title);
            final TextView tvSliderButton = itemView.findViewById(R.id.tv_slider_button);


            final SubsamplingScaleImageView imgProductZoom = itemView.findViewById(R.id.img_single_product_images_zoom);
            final CustomVideoView videoView = itemView.findViewById(R.id.video_view_pager);

            final FrameLayout videoLayout = itemView.findViewById(R.id.fl_video_view_pager);
            final LinearLayout llVideoViewPager = itemView.findViewById(R.id.ll_video_view_pager);
            final ImageView imgVideoThubnail = itemView.findViewById(R.id.img_video_thubnail);
            final ImageView imgVideoPause = itemView.findViewById(R.id.img_video_pause);

            // Fetched before the mode switch, so a position past the list's end throws here and
            // the outer catch skips building the page.
            final MediaFileDTO mediaFileDTO = mImages.get(position);

            switch (pagerType) {
                case "pager_product_images": {

                    try {
                        if (mImages != null) {

                            // Only "image" and "video" are handled; any other media type leaves
                            // the page's views as the layout set them.
                            if (mediaFileDTO.getmMediaType().equals("image")) {
                                videoLayout.setVisibility(View.GONE);
                                imgProduct.setVisibility(View.VISIBLE);
                                imgProductZoom.setVisibility(View.VISIBLE);

                                // Requested with 500 as the last argument, against 1000 for
                                // full-screen pages and 250 for sliders. A fixed substring of the
                                // generated URL is swapped before loading, as in full-screen mode
                                // but not for slider or video URLs.
                                String productImage = CloudinaryImageSetUtils.generateCloudinaryUrl(mediaFileDTO.getmMediaFileID(), mediaFileDTO.getmMediaStore(), mediaFileDTO.getmMediaUrl(), 0, 500).replace("n07t21i7", "ixteza");
                                CloudinaryImageSetUtils.LoadImage(mActivity, productImage, imgProduct);

                                // The no-image placeholder is hidden as soon as loading starts.
                                // The slider and full-screen modes hide it only when a bitmap
                                // arrives.
                                llNoImageLayout.setVisibility(View.GONE);

                            } else if (mediaFileDTO.getmMediaType().equals("video")) {
                                setVideoView(videoLayout, imgProduct, imgProductZoom, imgVideoPause, imgVideoThubnail, llVideoViewPager, videoView, mediaFileDTO);
                            }
                        } else {
                            ThemeUtils.ErrorImage(imgProduct);
                        }
                    } catch (Exception e) {
                        ThemeUtils.ErrorImage(imgProduct);
                        e.printStackTrace();

                    }
                }
                break;

                case "pager_home_slider": {

                    // Slider pages never play video; media that is not an image falls through to
                    // the slider colour below.
                    videoView.setVisibility(View.GONE);

                    // Read outside the inner try blocks, so a homeSlidersList shorter than mImages
                    // throws here and the outer catch abandons the page.
                    final StoreDTO.HomeSlider homeSlider = homeSlidersList.get(position);

                    try {
                        if (mImages != null) {

                            if (mediaFileDTO.getmMediaType().equals("image")) {

                                String url = CloudinaryImageSetUtils.generateCloudinaryUrl(mediaFileDTO.getmMediaFileID(), mediaFileDTO.getmMediaStore(), mediaFileDTO.getmMediaUrl(), 0, 250);

                                // On success the bitmap becomes imgProduct's background drawable
                                // rather than its image, and the theme filter is removed. Failure
                                // and prepare do nothing, so the no-image placeholder stays
                                // visible when loading fails.
                                Target target = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        llPageNoImageLayout.setVisibility(View.GONE);
                                        imgProduct.setBackground(Utils.ConvertBitmapTODrawable(mActivity, bitmap));
                                        ThemeUtils.RemoveFilter(imgProduct);
                                    }

                                    @Override
                                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }
                                };

                                CloudinaryImageSetUtils.LoadImage(mActivity, url, target);

                            } else {
                                // For example, a colour of "#FF5722" fills the page with that
                                // colour, while "" shows the error image. A string that
                                // Color.parseColor rejects, or a null colour, throws into the
                                // catch below, which also shows the error image.
                                if (!homeSlider.getmSliderColor().equals("")) {
                                    imgProduct.setBackgroundColor(Color.parseColor(homeSlider.getmSliderColor()));
                                } else {
                                    ThemeUtils.ErrorImage(imgProduct);
                                }
                            }
                        }
                    } catch (Exception e) {
                        ThemeUtils.ErrorImage(imgProduct);
                        e.printStackTrace();
                    }

                    try {
                        // The title is shown only for non-empty text. Its colour is applied only
                        // when Utils.isValidColor accepts it; otherwise the view keeps its current
                        // text colour. Any exception hides the title.
                        if (!TextUtils.isEmpty(homeSlider.getmTitleText())) {
                            tvSliderTitle.setVisibility(View.VISIBLE);
                            tvSliderTitle.setText(homeSlider.getmTitleText());
                            if (!TextUtils.isEmpty(homeSlider.getmTitleColor())) {
                                if (Utils.isValidColor(homeSlider.getmTitleColor())) {
                                    int colorCode = Utils.isValidColor(homeSlider.getmTitleColor()) ? Color.parseColor(homeSlider.getmTitleColor()) : Color.WHITE;
                                    tvSliderTitle.setTextColor(colorCode);
                                }
                            }
                        } else {
                            tvSliderTitle.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        tvSliderTitle.setVisibility(View.GONE);
                        e.printStackTrace();
                    }


                    try {
                        // Same rules as the title: empty text hides the view, and a colour is
                        // applied only when Utils.isValidColor accepts it.
                        if (!TextUtils.isEmpty(homeSlider.getmSubTitleText())) {
                            tvSliderSubTitle.setVisibility(View.VISIBLE);
                            tvSliderSubTitle.setText(homeSlider.getmSubTitleText());
                            if (!TextUtils.isEmpty(homeSlider.getmSubTitleColor())) {
                                if (Utils.isValidColor(homeSlider.getmSubTitleColor())) {
                                    int colorCode = Utils.isValidColor(homeSlider.getmSubTitleColor()) ? Color.parseColor(homeSlider.getmSubTitleColor()) : Color.WHITE;
                                    tvSliderSubTitle.setTextColor(colorCode);
                                }
                            }
                        } else {
                            tvSliderSubTitle.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        tvSliderSubTitle.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    try {
                        if (!TextUtils.isEmpty(homeSlider.getmButtonText())) {
                            tvSliderButton.setVisibility(View.VISIBLE);
                            tvSliderButton.setText(homeSlider.getmButtonText());
                            if (!TextUtils.isEmpty(homeSlider.getmButtonColor())) {
                                // Unlike the title and subtitle, a non-empty button colour that
                                // fails Utils.isValidColor falls back to Color.WHITE instead of
                                // leaving the colour unchanged.
                                int colorCode = Utils.isValidColor(homeSlider.getmButtonColor()) ? Color.parseColor(homeSlider.getmButtonColor()) : Color.WHITE;
                                tvSliderButton.setTextColor(colorCode);
                            }
                        } else {
                            tvSliderButton.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        tvSliderButton.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
                break;

                case "pager_product_images_full_screen": {

                    try {
                        if (mImages != null) {

                            if (mediaFileDTO.getmMediaType().equals("image")) {
                                videoLayout.setVisibility(View.GONE);
                                imgProduct.setVisibility(View.VISIBLE);
                                imgProductZoom.setVisibility(View.VISIBLE);

                                String url = CloudinaryImageSetUtils.generateCloudinaryUrl(mediaFileDTO.getmMediaFileID(), mediaFileDTO.getmMediaStore(), mediaFileDTO.getmMediaUrl(), 0, 1000).replace("n07t21i7", "ixteza");

                                // On success the plain image is hidden and the bitmap goes into
                                // the SubsamplingScaleImageView, so the full-screen page can be
                                // pinch-zoomed. On failure the placeholder and both image views
                                // stay as they were.
                                Target target = new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        llPageNoImageLayout.setVisibility(View.GONE);
                                        imgProduct.setVisibility(View.GONE);
                                        imgProductZoom.setVisibility(View.VISIBLE);
                                        imgProductZoom.setImage(ImageSource.bitmap(bitmap));
                                    }

                                    @Override
                                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }
                                };

                                CloudinaryImageSetUtils.LoadImage(mActivity, url, target);

                            } else if (mediaFileDTO.getmMediaType().equals("video")) {
                                setVideoView(videoLayout, imgProduct, imgProductZoom, imgVideoPause, imgVideoThubnail, llVideoViewPager, videoView, mediaFileDTO);
                            }
                        } else {
                            ThemeUtils.ErrorImage(imgProduct);
                        }
                    } catch (Exception e) {
                        ThemeUtils.ErrorImage(imgProduct);
                        e.printStackTrace();
                    }

                }
                break;
            }

            // Attached to the page's root, so a tap anywhere on the page that no child handles
            // triggers it. Exceptions, including a null pagerType, are only logged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        switch (pagerType) {
                            case "pager_product_images": {
                                // Opens the full-screen image screen at the tapped position.
                                // Full-screen pages set no action of their own, so a tap there
                                // does nothing.
                                Intent intent = new Intent(mActivity, ProductImagesActivity.class);
                                intent.putExtra("product_selected_position", position);
                                intent.putExtra("product_name", productName);
                                mActivity.startActivity(intent);
                                Utils.setActivityTransitionAnimation(mActivity);
                            }
                            break;

                            case "pager_home_slider": {
                                StoreDTO.HomeSlider homeSlider = homeSlidersList.get(position);
                                if (!TextUtils.isEmpty(homeSlider.getmButtonLink())) {
                                    // The button link is parsed against the server URL stored in
                                    // preferences, with "" as the default. The "slider_module"
                                    // entry of the result picks where to go; a null module makes
                                    // the switch throw, and the catch skips navigation.
                                    HashMap<String, String> homeSliderHashMap = SliderRegex.getModuleData(StoreSharedPreference.getString("pref_server_url", ""), homeSlider.getmButtonLink());
                                    String moduleType = homeSliderHashMap.get("slider_module");

                                    switch (moduleType) {
                                        case "slider_single_products": {
                                            String moduleId = homeSliderHashMap.get("slider_module_id");

                                            // Only the product id is set; the product detail
                                            // screen receives this otherwise empty DTO as its
                                            // "product_data" extra.
                                            ProductDTO mProductData = new ProductDTO();
                                            mProductData.setmProductId(moduleId);

                                            Intent intent = new Intent(mActivity, ProductDetailsBaseActivity.class);
                                            intent.putExtra("product_data", mProductData);
                                            mActivity.startActivity(intent);
                                            Utils.setActivityTransitionAnimation(mActivity);
                                        }
                                        break;

                                        case "slider_products": {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("product_type", "product_type_product");
                                        }
                                        break;
                                    }

                                }
                            }
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final ImageView finalThumbnail = imgVideoThubnail;
            // Tapping the play overlay starts playback and hides both the thumbnail and the
            // overlay itself.
            llVideoViewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.start();
                    finalThumbnail.setVisibility(View.GONE);
                    llVideoViewPager.setVisibility(View.GONE);
                }
            });

            (container).addView(itemView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the itemView field, which holds the page built by this call unless inflation
        // failed. isViewFromObject and destroyItem treat this view as the page's key object.
        return itemView;
    }

    /**
     * Switches a page to video mode: it shows the video container and play overlay, hides both
     * image views, sets the stream and starts the thumbnail fetch. It then sets looping and links
     * the pause button with the overlay.
     */
    private void setVideoView(FrameLayout videoLayout, ImageView imgProduct, SubsamplingScaleImageView imgProductZoom, final ImageView imgVideoPause, final ImageView imgVideoThubnail, final LinearLayout llVideoViewPager, final CustomVideoView videoView, final MediaFileDTO mediaFileDTO) {
        videoLayout.setVisibility(View.VISIBLE);
        imgProduct.setVisibility(View.GONE);
        imgProductZoom.setVisibility(View.GONE);
        llVideoViewPager.setVisibility(View.VISIBLE);

        // The same URL and arguments are used for the stream and for the thumbnail frame fetched
        // below.
        final String videoUrl = CloudinaryImageSetUtils.generateCloudinaryUrl(mediaFileDTO.getmMediaFileID(), mediaFileDTO.getmMediaStore(), mediaFileDTO.getmMediaUrl(), 0, 250);
        videoView.setVideoURI(Uri.parse(videoUrl));

        // The frame is fetched on a background thread and set on the UI thread; a null frame
        // leaves the thumbnail as it was, and any failure is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap videoThumbnail = retriveVideoFrameFromVideo(CloudinaryImageSetUtils.generateCloudinaryUrl(mediaFileDTO.getmMediaFileID(), mediaFileDTO.getmMediaStore(), mediaFileDTO.getmMediaUrl(), 0, 250));
                    if (videoThumbnail != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imgVideoThubnail.setImageBitmap(videoThumbnail);
                            }
                        });
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).start();

        // Looping is set once the player is prepared, so the video replays until it is paused.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        // The play/pause listener below swaps the overlay and this button, so only one of the two
        // is visible at a time.
        imgVideoPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.pause();
            }
        });


        videoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPlay() {
                llVideoViewPager.setVisibility(View.GONE);
                imgVideoPause.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPause() {
                llVideoViewPager.setVisibility(View.VISIBLE);
                imgVideoPause.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the remote video with an empty header map on API 14 and above, or by path alone below
     * that, and returns one decoded frame. The result can be null if no frame is available. Any
     * exception is logged and rethrown as a Throwable whose message starts with the method name.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // getFrameAtTime takes microseconds, so this asks for the frame nearest 1 µs.
            // OPTION_CLOSEST picks the frame nearest that time, not just the nearest sync frame.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);

        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());

        } finally {
            if (mediaMetadataRetriever != null) {
                // Release runs in finally, so the retriever is freed on both success and failure.
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a FrameLayout; any other root type throws
        // ClassCastException when a page is destroyed.
        container.removeView((FrameLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares by identity, since instantiateItem returns the page view itself as the key
        // object.
        return view == (object);
    }
}
