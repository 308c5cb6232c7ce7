/*
 * Builds image URLs from media records and loads them into views with Picasso. Each SetImageLayout
 * overload picks a media entry, or shows ThemeUtils' error image when there is none or loading
 * throws. setImageUrl and the LoadImage overloads hand a URL from generateCloudinaryUrl to
 * Picasso, which shows the ic_image_loading drawable if the load fails. generateCloudinaryUrl
 * chooses the URL form from the media ID prefix and from which of width and height are zero.
 * LoginSignUpUtils also calls it directly to store cart thumbnails.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cloudinary.Transformation;
import com.cloudinary.Url;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixteza.library.R;
import com.ixteza.library.StoreFrontApplication;
import com.ixteza.library.dto.MediaFileDTO;
import com.ixteza.library.helper.Constants;

import java.util.List;

public class CloudinaryImageSetUtils implements Constants {


    /**
     * Loads only the first media entry and passes 0 as height, so the height argument has no
     * effect. generateCloudinaryUrl then takes its width-only branch; for example, width 400 gives
     * a width-400 fill crop with face gravity. Any exception, such as a null media ID, falls back
     * to the error image.
     */
    public static void SetImageLayout(Activity activity, boolean isProfile, boolean isImages, ImageView singleImageview, List<MediaFileDTO> mList, int width, int height) {
        try {
            if (mList != null && mList.size() > 0) {
                LoadImage(activity,
                        generateCloudinaryUrl(mList.get(0).getmMediaFileID(), mList.get(0).getmMediaStore(),
                                mList.get(0).getmMediaUrl(), width, 0)
                        , singleImageview);
                ThemeUtils.RemoveFilter(singleImageview);
            } else {
                ThemeUtils.ErrorImage(singleImageview);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeUtils.ErrorImage(singleImageview);
        }
    }

    /**
     * Tagging the request with the activity lets Picasso pause or cancel all of that activity's
     * requests by tag. The load is asynchronous, so RemoveFilter runs before the image arrives.
     */
    public static void LoadImage(Activity activity, String url, ImageView imageView) {

        Drawable mDrawable = CloudinaryImageSetUtils.ErrorImage(activity);

        Picasso.get()
                .load(url)
                .error(mDrawable)
                .tag((activity))
                .into(imageView);

        ThemeUtils.RemoveFilter(imageView);
    }


    /**
     * Target variant for callers that need the Bitmap itself. The image is resized to 200 by 200
     * pixels and center-cropped before it reaches the target.
     */
    public static void LoadImage(Activity activity, String url, Target target) {

        Drawable mDrawable = CloudinaryImageSetUtils.ErrorImage(activity);

        Picasso.get()
                .load(url)
                .error(mDrawable)
                .resize(200, 200)
                .centerCrop()
                .tag((activity))
                .into(target);
    }


    /**
     * Works like the first overload but passes both width and height through. The returned value
     * is always null.
     */
    public static Bitmap SetImageLayout(Activity activity, List<MediaFileDTO> mListMedia, ImageView singleImageview, boolean isSoundEnabled, int width, int height) {
        Bitmap logoBitMap = null;
        try {
            if (mListMedia != null && mListMedia.size() > 0) {
                LoadImage(activity,
                        generateCloudinaryUrl(mListMedia.get(0).getmMediaFileID(), mListMedia.get(0).getmMediaStore(),
                                mListMedia.get(0).getmMediaUrl(), width, height)
                        , singleImageview);
                ThemeUtils.RemoveFilter(singleImageview);
            } else {
                ThemeUtils.ErrorImage(singleImageview);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeUtils.ErrorImage(singleImageview);
        }
        return logoBitMap;
    }


    /**
     * With isImages true, each entry is loaded into the same view in list order. Otherwise only
     * the first entry is loaded.
     */
    public static void SetImageLayout(Activity activity, ImageView singleImageview, boolean isImages, List<MediaFileDTO> mListMedia, int width, int height) {
        try {
            if (mListMedia != null && mListMedia.size() > 0) {
                if (isImages) {
                    for (MediaFileDTO mediaDTO :
                            mListMedia) {
                        setImageUrl(activity, singleImageview,
                                mediaDTO.getmMediaFileID(), mediaDTO.getmMediaStore(),
                                mediaDTO.getmMediaUrl(), width, height);
                    }
                } else {
                    setImageUrl(activity, singleImageview,
                            mListMedia.get(0).getmMediaFileID(), mListMedia.get(0).getmMediaStore(),
                            mListMedia.get(0).getmMediaUrl(), width, height);
                }

                ThemeUtils.RemoveFilter(singleImageview);
            } else {
                ThemeUtils.ErrorImage(singleImageview);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeUtils.ErrorImage(singleImageview);
        }
    }

    /**
     * The record is logged as JSON before the null check, so a null record logs "null" and then
     * shows the error image.
     */
    public static void SetImageLayout(Activity activity, ImageView singleImageview, MediaFileDTO mediaFileDTO, int width, int height) {
        try {
            LogToastUtils.ShowLog("mediaFileDTOs==" + new Gson().toJson(mediaFileDTO));
            if (mediaFileDTO != null) {

                setImageUrl(activity, singleImageview,
                        mediaFileDTO.getmMediaFileID(),
                        mediaFileDTO.getmMediaStore(),
                        mediaFileDTO.getmMediaUrl(), width, height);

                ThemeUtils.RemoveFilter(singleImageview);
            } else {
                ThemeUtils.ErrorImage(singleImageview);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ThemeUtils.ErrorImage(singleImageview);
        }
    }

    public static void setImageUrl(Activity activity, ImageView singleImageview, String mediaFileId, String mediaStore, String mediaUrl, int width, int height) {
        LoadImage(activity, generateCloudinaryUrl(mediaFileId, mediaStore, mediaUrl, width, height), singleImageview);
    }


    /**
     * The media kind comes from the ID prefix. "MD-" IDs become a secure Cloudinary URL for the
     * public ID mMediaStore/mMediaFileID. "CD-" IDs fill the {{HEIGHT}} and {{WIDTH}} placeholders
     * of mMediaUrl. Any other ID becomes a Drive thumbnail link. A zero dimension means
     * unconstrained, and a null mMediaFileID throws before any branch.
     */
    public static String generateCloudinaryUrl(String mMediaFileID, String mMediaStore, String mMediaUrl, int Width, int Height) {
        boolean isImage = mMediaFileID.startsWith("MD-");
        boolean isVideo = mMediaFileID.startsWith("CD-");

        // Neither size given: images get a fill crop with face gravity and no size, the template
        // gets 0 for both placeholders, and thumbnails carry no size parameter.
        if (Width == 0 && Height == 0) {
            if (isImage) {
                Url cloudinaryUrl = StoreFrontApplication.getCloudinaryContext().url()
                        .transformation(new Transformation().crop("fill").gravity("face")).secure(true);
                // Every Cloudinary branch swaps the same fixed token in the generated URL for
                // "ixteza".
                return cloudinaryUrl.generate(mMediaStore + "/" + mMediaFileID).replace("n07t21i7", "ixteza");

            } else if (isVideo) {
                return mMediaUrl.replace("{{HEIGHT}}", String.valueOf(Height)).replace("{{WIDTH}}", String.valueOf(Width));
            } else {
                return "https://drive.google.com/thumbnail?id=" + mMediaFileID;
            }

        } else if (Height == 0) {
            if (isImage) {
                Url cloudinaryUrl = StoreFrontApplication.getCloudinaryContext().url()
                        .transformation(new Transformation().width(Width).crop("fill").gravity("face"))
                        .secure(true);
                return cloudinaryUrl.generate(mMediaStore + "/" + mMediaFileID).replace("n07t21i7", "ixteza");
            } else if (isVideo) {
                return mMediaUrl.replace("{{HEIGHT}}", String.valueOf(Height)).replace("{{WIDTH}}", String.valueOf(Width));
            } else {
                return "https://drive.google.com/thumbnail?id=" + mMediaFileID
                        + "&sz=w" + Width;
            }


        } else if (Width == 0) {
            if (isImage) {
                Url cloudinaryUrl = StoreFrontApplication.getCloudinaryContext().url()
                        .transformation(new Transformation().height(Height).crop("fill"))
                        .secure(true);
                return cloudinaryUrl.generate(mMediaStore + "/" + mMediaFileID).replace("n07t21i7", "ixteza");
            } else if (isVideo) {
                return mMediaUrl.replace("{{HEIGHT}}", String.valueOf(Height)).replace("{{WIDTH}}", String.valueOf(Width));
            } else {
                return "https://drive.google.com/thumbnail?id=" + mMediaFileID
                        + "&sz=h" + Height;
            }

        } else {
            if (isImage) {
                Url cloudinaryUrl = StoreFrontApplication.getCloudinaryContext().url()
                        .transformation(new Transformation().height(Height).crop("fill"))
                        .secure(true);
                return cloudinaryUrl.generate(mMediaStore + "/" + mMediaFileID).replace("n07t21i7", "ixteza");
            } else if (isVideo) {
                return mMediaUrl.replace("{{HEIGHT}}", String.valueOf(Height)).replace("{{WIDTH}}", String.valueOf(Width));
            } else {
                return "https://drive.google.com/thumbnail?id=" + mMediaFileID;
            }
        }
    }

    /**
     * This is the drawable Picasso shows when a load fails.
     */
    public static Drawable ErrorImage(Activity activity) {
        return activity.getResources().getDrawable(R.drawable.ic_image_loading);
    }
}
