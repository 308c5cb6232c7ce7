/*
 * Static Android helpers used across the storefront screens. They cover pixel and screen metrics,
 * the soft keyboard, fragment and activity navigation with slide transitions, and widgets coloured
 * from the accent and text colours kept in StoreSharedPreference. They also validate form fields
 * by writing errors onto a TextInputLayout, toggle shared empty-state and progress overlays, and
 * prepare media files and bitmaps for upload or the gallery. State shared between calls lives in
 * static fields: the cached screen size, the currency-to-locale map built at class load, the
 * empty-state view references reused by both NoDataFoundLayout overloads, the last animated list
 * position and the single login-back receiver. Many methods catch every exception, print it and
 * fall back to a default instead of throwing.
 */
package com.ixteza.library.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.StoreFrontApplication;
import com.ixteza.library.dto.MediaManagerDTO;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.helper.TextDrawable;
import com.ixteza.library.receiver.BackReceiver;
import com.ixteza.library.views.LayoutRipple;
import com.ixteza.library.views.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Currency;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * This class for utilize methods
 */
public class Utils implements Constants {

    /**
     * Zero means not yet measured; the first getScreenHeight or getScreenWidth call fills the
     * value and later calls return it without looking at their context again.
     */
    private static int screenHeight;
    private static int screenWidth;

    /**
     * Ordered by ISO currency code so each Currency appears once; when several locales share a
     * currency, the static block below leaves the last locale it puts for that currency.
     */
    public static SortedMap<Currency, Locale> currencyLocaleMap = new TreeMap<>(new Comparator<Currency>() {
        public int compare(Currency c1, Currency c2) {
            return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
        }
    });

    /**
     * Shared references into the current empty-state layout, rebound on every NoDataFoundLayout
     * call; the size-aware overload reads imgNoData right after the other overload has set it.
     */
    static LinearLayout llNoDataMain, llNoDataImage, llNoDataTitle;
    static LayoutRipple lrNoDataFound;
    static ImageView imgNoData;
    static TextView tvNoDataTitle, tvNoDataSubTitle, tvNoDataRetryText;

    // Fills the currency -> locale map
    static {
        // Runs once at class load, so the map is ready before getCurrencySymbol first reads it.
        for (Locale l : Locale.getAvailableLocales()) {
            try {
                // Currency.getInstance throws for a locale without a country, such as a
                // language-only locale, so those locales are skipped through the catch and the
                // loop goes on.
                Currency c = Currency.getInstance(l);
                currencyLocaleMap.put(c, l);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the system display density, not an activity's, and truncates the result: at density
     * 2.0, 16 dp gives 32 px; at 1.5, 3 dp gives 4.5 which becomes 4.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        // Cached after the first read, so a later change in display size is not picked up by this
        // method.
        if (screenHeight == 0) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        // Measured separately from the height; each dimension is cached the first time it is asked
        // for.
        if (screenWidth == 0) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        return screenWidth;
    }

    //To hide keyboard
    public static void hideSoftKeyboard(Activity activity) {
        // The soft input mode keeps the keyboard from opening again on this window, and the
        // explicit hide closes it if a focused view currently owns it.
        try {
            // Keep the soft keyboard hidden
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Without a focused view there is no window token to hide from, so only the soft input
            // mode is changed.
            if (activity.getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //To show keyboard
    public static void showSoftKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because the input method only shows for a view that can take
        // input focus.
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    //To set new title for ToolsBar
    public static void setNewEditToolbarTitle(String title, String editText, TextView tvToolBarTitle) {
        try {
            // Places the edit label before the title with a single space, for example "Edit" and
            // "Address" give "Edit Address".
            tvToolBarTitle.setText(String.valueOf(editText + " " + title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // To get currency symbol from string format currency code
    public static String getCurrencySymbol(String currencyCode) {
        try {
            // An unknown or null code makes getInstance throw, which the catch turns into an empty
            // string.
            Currency currency = Currency.getInstance(currencyCode);
            // The symbol is rendered for the locale the static map kept for this currency, so it
            // is the local form rather than the default locale's; a currency missing from the map
            // passes a null locale.
            return (currency.getSymbol(currencyLocaleMap.get(currency)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /*To set SwipeRefreshLayout Attribute
     * @parm SwipeRefreshLayout
     * @parm Activity
     * */
    public static void setSwipeRefreshAttribute(SwipeRefreshLayout swipeRefreshLayout, Activity mActivity) {
        try {
            // Both colours fall back to app resources when the preference was never stored.
            int prefAccentColor = StoreSharedPreference.getInt("pref_color_accent_string", ContextCompat.getColor(mActivity, R.color.colorAccent));
            int prefSwipeAccentColor = StoreSharedPreference.getInt("pref_color_text_string", ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));

            // A white accent would not show against the refresh circle, so the stored text colour
            // is used instead.
            swipeRefreshLayout.setColorSchemeColors(prefAccentColor != Color.WHITE ? prefAccentColor : prefSwipeAccentColor);
            swipeRefreshLayout.setNestedScrollingEnabled(true);
            swipeRefreshLayout.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // To add current Fragment to Container code is here
    public static void changeFragment(int layoutId, Fragment fragment, FragmentManager fm, Bundle bundle, String fragment_name) {
        try {
            // Replaces whatever fragment the container holds and records the change on the back
            // stack, so the back button restores the previous fragment.
            FragmentTransaction transaction = fm.beginTransaction();

            // A null bundle leaves any arguments already on the fragment untouched.
            if (bundle != null) {
                fragment.setArguments(bundle);
            }

            transaction.replace(layoutId, fragment);
            transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The fragment_name is the back stack entry name, which callers can use with
            // popBackStack to return to this point.
            transaction.addToBackStack(fragment_name);
            // commit is asynchronous; calling it after the activity saved its state throws
            // IllegalStateException, which the catch only prints.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // To Convert Bitmap to TO Drawable
    public static Drawable ConvertBitmapTODrawable(Activity mActivity, Bitmap bitmap) {
        // Using the activity resources gives the drawable the screen density, so the bitmap is
        // scaled like other drawables.
        return new BitmapDrawable(mActivity.getResources(), bitmap);
    }

    /* To set ViewPager Images
     * @Param Activity
     * @Param Inflated ImageView
     * @Param image Position
     * @Return ViewPager */
    public static ViewPager setpagerView(Activity mActivity, View mView, final int position) {

        ViewPager mViewPager;
        LinearLayout pgPrevious, pgNext;

        // Views are looked up in the inflated view when one is given, otherwise in the activity's
        // content; both layouts must contain the pager and the two scroll buttons.
        if (mView != null) {
            mViewPager = (ViewPager) mView.findViewById(R.id.pager_images);
            pgPrevious = (LinearLayout) mView.findViewById(R.id.ll_pager_scroll_previous);
            pgNext = (LinearLayout) mView.findViewById(R.id.ll_pager_scroll_next);
        } else {
            mViewPager = (ViewPager) mActivity.findViewById(R.id.pager_images);
            pgPrevious = (LinearLayout) mActivity.findViewById(R.id.ll_pager_scroll_previous);
            pgNext = (LinearLayout) mActivity.findViewById(R.id.ll_pager_scroll_next);
        }

        //Set page transformer on view pager
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float v) {

            }
        });

        final ViewPager finalMViewPager = mViewPager;
        // Final copy so the anonymous listeners can capture the pager.
        pgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page with smooth scrolling; ViewPager clamps the index, so
                // pressing previous on the first page stays on page zero.
                finalMViewPager.setCurrentItem(finalMViewPager.getCurrentItem() - 1, true);
            }
        });

        pgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one page; on the last page the clamped index keeps the current
                // page.
                finalMViewPager.setCurrentItem(finalMViewPager.getCurrentItem() + 1, true);
            }
        });

        return mViewPager;
    }

    /* To Set  Selection Animation
     @Params Activity
     @Params Icon ImageView
     @Params tbt LinearLayout
     */
    public static void SelectionAnimation(final Activity mActivity, final ImageView imageViewCheckBox, final LinearLayout llSelectMediaBlurLayout) {
        try {
            if (llSelectMediaBlurLayout != null) {
                llSelectMediaBlurLayout.setVisibility(View.VISIBLE);
            }

            // Both animations are loaded before posting so the delayed runnable can reuse the
            // zoom-in one.
            final Animation animZoomOut = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_out);
            final Animation animZoomIn = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_in);

            // The checkbox first zooms out with its current image, then after 50 ms swaps to the
            // filled check and zooms back in, giving a pop effect.
            imageViewCheckBox.setVisibility(View.VISIBLE);
            imageViewCheckBox.setAnimation(animZoomOut);

            // Handler binds to the calling thread's Looper, so this must run on a thread that has
            // one, in practice the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViewCheckBox.setImageResource(R.drawable.ic_circle_check_fill);
                    imageViewCheckBox.setAnimation(animZoomIn);
                }
            }, 50);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* To Set  Deselection Animation
     @Params Activity
     @Params Icon ImageView
     @Param LinearLayout tbt
     */
    public static void DeselectionAnimation(final Activity mActivity, final ImageView imageViewCheckBox, final LinearLayout llSelectMediaBlurLayout) {
        try {
            // The outline icon and grey tint are applied at once, while the blur overlay is hidden
            // 100 ms later so the icon change is seen first.
            imageViewCheckBox.setImageResource(R.drawable.ic_circle_check);
            ThemeUtils.setImageColor(imageViewCheckBox, ContextCompat.getColor(mActivity, R.color.colorGrayShadd2));

            // Same Looper rule as SelectionAnimation; the null check on the overlay is done when
            // the runnable runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (llSelectMediaBlurLayout != null) {
                        llSelectMediaBlurLayout.setVisibility(View.GONE);
                    }
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* To Set No Data Found Layout Values
     @Params activity
     @Params rootview
     @Params Drawable Icon
     @Param Text 1
     @Param Text 2
     @Param Button Text
     @Param Content View
     @Param argument value */
    public static void NoDataFoundLayout(Activity mActivity, View rootView, int drawableIcon, String strTitle1, String strTitle2,
                                         String strButtonTitle, View listViewID, int isShowingLoader) {
        try {
            // A non-null rootView scopes the lookups to a fragment or inflated layout; otherwise
            // the activity's content view is searched.
            if (rootView != null) {
                llNoDataMain = (LinearLayout) rootView.findViewById(R.id.ll_no_data_found_main);
                llNoDataImage = (LinearLayout) rootView.findViewById(R.id.ll_no_data_image);
                llNoDataTitle = (LinearLayout) rootView.findViewById(R.id.ll_no_data_title);

                imgNoData = (ImageView) rootView.findViewById(R.id.img_no_data_found);
                tvNoDataTitle = (TextView) rootView.findViewById(R.id.tv_no_data_found_title);
                tvNoDataSubTitle = (TextView) rootView.findViewById(R.id.tv_no_data_found_sub_title);
                lrNoDataFound = (LayoutRipple) rootView.findViewById(R.id.lr_no_data_found);
                tvNoDataRetryText = (TextView) rootView.findViewById(R.id.tv_no_data_found_button_text);
            } else {
                llNoDataMain = (LinearLayout) mActivity.findViewById(R.id.ll_no_data_found_main);
                llNoDataImage = (LinearLayout) mActivity.findViewById(R.id.ll_no_data_image);
                llNoDataTitle = (LinearLayout) mActivity.findViewById(R.id.ll_no_data_title);

                imgNoData = (ImageView) mActivity.findViewById(R.id.img_no_data_found);
                tvNoDataTitle = (TextView) mActivity.findViewById(R.id.tv_no_data_found_title);
                tvNoDataSubTitle = (TextView) mActivity.findViewById(R.id.tv_no_data_found_sub_title);
                lrNoDataFound = (LayoutRipple) mActivity.findViewById(R.id.lr_no_data_found);
                tvNoDataRetryText = (TextView) mActivity.findViewById(R.id.tv_no_data_found_button_text);
            }

            // ThemeUtils is initialised with this activity before it tints the image below.
            ThemeUtils.init(mActivity);

            // isShowingLoader acts as a flag: zero shows the empty state and hides the content
            // view; any other value shows the content and hides the empty state.
            if (isShowingLoader == 0) {
                listViewID.setVisibility(View.GONE);
                llNoDataMain.setVisibility(View.VISIBLE);

                // A drawable id of zero means no icon, so the image view is hidden.
                if (drawableIcon != 0) {
                    imgNoData.setVisibility(View.VISIBLE);
                    imgNoData.setImageResource(drawableIcon);
                } else {
                    imgNoData.setVisibility(View.GONE);
                }

                tvNoDataTitle.setText(strTitle1);

                // strTitle2 and strButtonTitle must not be null, because equals is called on them;
                // a null throws and the catch skips the rest of the setup. An empty subtitle
                // leaves the subtitle view as it was.
                if (!strTitle2.equals("")) {
                    tvNoDataSubTitle.setVisibility(View.VISIBLE);
                    tvNoDataSubTitle.setText(strTitle2);
                }

                // The retry button only appears when a label is given and is painted with the
                // stored accent colour and text colour.
                if (!strButtonTitle.equals("")) {
                    lrNoDataFound.setVisibility(View.VISIBLE);
                    tvNoDataRetryText.setVisibility(View.VISIBLE);

                    tvNoDataRetryText.setText(strButtonTitle);

                    int prefAccentColor = StoreSharedPreference.getInt("pref_color_accent_string", ContextCompat.getColor(mActivity, R.color.colorAccent));
                    int prefAccentTextColor = StoreSharedPreference.getInt("pref_color_text_string", ContextCompat.getColor(mActivity, R.color.colorWhite));

                    lrNoDataFound.setBackgroundColor(prefAccentColor);
                    tvNoDataRetryText.setTextColor(prefAccentTextColor);
                }

                // The theme preference defaults to 0 when unset, so the first branch is also taken
                // when no theme was ever stored.
                boolean isDark = StoreSharedPreference.getInt("pref_app_theme", 0) == 0;
                if (isDark) {
                    ThemeUtils.setImageColor(imgNoData, ContextCompat.getColor(mActivity, R.color.colorBlack));

                    llNoDataTitle.setGravity(Gravity.TOP);
                    // The 150 is in raw pixels, so its visual size changes with screen density.
                    llNoDataImage.setPadding(0, 0, 0, 150);
                } else {
                    llNoDataImage.setBackgroundResource(R.drawable.ic_no_data_bg_2);
                }

            } else {
                // Only the two visibilities change here; icon and texts from an earlier call stay
                // in the views.
                listViewID.setVisibility(View.VISIBLE);
                llNoDataMain.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* To Set No Data Found Layout Values
     @Params activity
     @Params Width
     @Params Height
     @Params Drawable Icon
     @Param Text 1
     @Param Text 2
     @Param Button Text
     @Param Content View
     @Param argument value */
    public static void NoDataFoundLayout(Activity mActivity, int width, int height, int drawableIcon, String strTitle1, String strTitle2,
                                         String strButtonTitle, View listViewID, int isShowingLoader) {
        try{
            // A null rootView makes the lookups run on the activity, and this call also fills the
            // static imgNoData used below.
            NoDataFoundLayout(mActivity, null, drawableIcon, strTitle1, strTitle2, strButtonTitle, listViewID, isShowingLoader);

            // Repeats the icon handling so the explicit size can be applied; on a zero id the view
            // stays hidden as before.
            if (drawableIcon != 0) {
                imgNoData.setVisibility(View.VISIBLE);
                imgNoData.setImageResource(drawableIcon);

                // width and height are passed straight to LayoutParams, so they are pixel values
                // or MATCH_PARENT and WRAP_CONTENT, and they replace any margins or gravity the
                // image had.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                imgNoData.setLayoutParams(layoutParams);
            } else {
                imgNoData.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /* To Set Progress Dialog
     @Params activity
     @Params view
     @Params Visibility */
    public static void SetProgressDialog(Activity mActivity, View mView, int value) {

        try {
            LinearLayout progressLayout;
            CardView progressCardView;
            ProgressBar progressBar;

            // Same lookup rule as the other view helpers but reversed in form: a null view means
            // the activity's content.
            if (mView == null) {
                progressLayout = (LinearLayout) mActivity.findViewById(R.id.ll_progress_dialog_layout);
                progressCardView = (CardView) mActivity.findViewById(R.id.card_progress_dialog_layout);
                progressBar = (ProgressBar) mActivity.findViewById(R.id.pb_progress_dialog);
            } else {
                progressLayout = (LinearLayout) mView.findViewById(R.id.ll_progress_dialog_layout);
                progressCardView = (CardView) mView.findViewById(R.id.card_progress_dialog_layout);
                progressBar = (ProgressBar) mView.findViewById(R.id.pb_progress_dialog);
            }

            // To set the color of the ProgressBar
            int prefColorAccent = StoreSharedPreference.getInt("pref_color_accent_string", ContextCompat.getColor(mActivity, R.color.colorAccent));
            int prefColorText = StoreSharedPreference.getInt("pref_color_text_string", ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));

            // A white accent is replaced by the stored text colour so the spinner remains visible.
            int prefProgressColor = prefColorAccent != Color.WHITE ? prefColorAccent : prefColorText;
            // SRC_IN keeps the spinner's shape and replaces its colour with the chosen one.
            progressBar.getIndeterminateDrawable().setColorFilter(
                    prefProgressColor,
                    PorterDuff.Mode.SRC_IN);

            // value is passed as a View visibility constant such as View.VISIBLE or View.GONE, and
            // applies to both the overlay and its card.
            progressLayout.setVisibility(value);
            progressCardView.setVisibility(value);

            final LinearLayout llProgressDialogLayout = progressLayout;
            // Tapping the overlay hides it, letting the user dismiss the spinner before the caller
            // hides it.
            progressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llProgressDialogLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //To validate for edit text input
    public static boolean validateForRequriedData(EditText editText, TextInputLayout textInputLayout) {
        try {
            // Empty means zero characters; text made only of spaces counts as filled.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                textInputLayout.setErrorEnabled(true);
                // The message comes from the application context, so it is available even without
                // an activity.
                textInputLayout.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_field_required));
                // Focus moves to the empty field so the user sees where input is missing.
                editText.requestFocus();
                return false;
            } else {
                textInputLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    //For validation of email
    public static boolean validateEmailId(EditText editText, TextInputLayout textInputLayout) {
        try {
            String pattern = "^[A-Za-z][A-Za-z0-9._]*@[A-Za-z0-9-]+\\.[A-Za-z.]{2,5}$";
            // Leading and trailing spaces are trimmed before matching, and Pattern.matches needs
            // the whole string to match.
            if (!Pattern.matches(pattern, editText.getText().toString().trim())) {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_field_email_validation));
                return false;
            } else {
                textInputLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    //For validation of phone field
    public static boolean validatePhone(EditText editText, TextInputLayout textInputLayout) {
        try {
            // One or more ASCII digits and nothing else, so an empty field, spaces or a leading
            // plus sign fail; the text is not trimmed.
            String pattern = "[0-9]+";
            if (!Pattern.matches(pattern, editText.getText().toString())) {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_field_phone_validation));
                return false;
            } else {
                textInputLayout.setErrorEnabled(false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    //For validation of phone field
    public static boolean validatePhoneNoError(EditText editText, TextInputLayout textInputLayout) {
        try {
            String pattern = "[0-9]+";
            // Same digit-only rule as validatePhone, without touching the error state of the
            // layout.
            if (Pattern.matches(pattern, editText.getText().toString())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    //For validation of Phone number
    public static boolean validatePhoneNumber(EditText editText, TextInputLayout textInputLayout) {
        try {
            // Only the length is checked, 8 to 13 characters inclusive, whatever they are;
            // "12345678" passes, "1234567" fails.
            if (editText.getText().toString().length() >= 8 && editText.getText().toString().length() <= 13) {
                textInputLayout.setErrorEnabled(false);
                return true;
            } else {
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(StoreFrontApplication.getAppContext().getResources().getString(R.string.error_field_phone_validation));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    // To read the Cloudinary URL from the application meta-data
    public static String cloudinaryUrlFromContext(Context context) {
        String url = "";
        try {
            // GET_META_DATA is needed, otherwise the metaData bundle is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The result stays an empty string when the application has no meta-data; when the
            // bundle exists but lacks the key, Bundle.get yields null.
            if (null != info && null != info.metaData) {
                url = (String) info.metaData.get("CLOUDINARY_URL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }
        return url;
    }

    //To change Activity
    public static void changeActivity(Activity mActivity, Class mClass) {
        try {
            mActivity.startActivity(new Intent(mActivity, mClass));
            // The transition must be set right after startActivity so it applies to this launch.
            setActivityTransitionAnimation(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //To change Activity with Intent
    public static void changeActivity(Activity mActivity, Intent intent) {
        try {
            mActivity.startActivity(intent);
            setActivityTransitionAnimation(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // To reset layout Width & Height
    // @Params Activity
    // @Params View Width
    // @Params View Height
    public static void resetLayoutHeightWidth(Activity mActivity, View view, int width, int height) {
        try {
            // width and height are dimension resource ids, not pixel values; getDimension returns
            // pixels for the current density and the cast drops the fraction.
            view.getLayoutParams().width = (int) mActivity.getResources().getDimension(width);
            view.getLayoutParams().height = (int) mActivity.getResources().getDimension(height);
            // requestLayout is needed because editing the existing LayoutParams in place does not
            // trigger a new layout pass.
            view.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //To set Drawable Icon with Image Name & TextColor
    public static void setImageTextDrawable(Activity mActivity, String strImageTextName, ImageView profileView, boolean isProfilePhoto) {
        try {
            int prefColorAccent = StoreSharedPreference.getInt("pref_color_accent_string", ContextCompat.getColor(mActivity, R.color.colorAccent));
            int prefColorText = StoreSharedPreference.getInt("pref_color_text_string", ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));

            // Background follows the accent colour unless it is white, then the stored text
            // colour, matching the progress and refresh widgets.
            int backgroundColor = prefColorAccent != Color.WHITE ? prefColorAccent : prefColorText;
            int textColor = ThemeUtils.getSecondaryTextColor();

            // Builds a round avatar with the text upper-cased in the default typeface on the
            // chosen background.
            TextDrawable drawable = TextDrawable.builder().beginConfig()
                    .textColor(textColor)
                    .useFont(Typeface.DEFAULT)
                    .toUpperCase()
                    .endConfig().buildRound(strImageTextName, backgroundColor);
            profileView.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing preference read or a bad name, leaves a generic
            // account icon instead of an empty image.
            profileView.setImageResource(R.drawable.ic_menu_account);
        }
    }

    //To set Drawable Icon with Image Name & TextColor
    public static void setProfileImageTextDrawable(Activity mActivity, String strImageTextName, ImageView profileView, boolean isProfilePhoto) {
        try {
            int prefColorAccent = StoreSharedPreference.getInt("pref_color_accent_string", ContextCompat.getColor(mActivity, R.color.colorAccent));
            int prefColorText = StoreSharedPreference.getInt("pref_color_text_string", ContextCompat.getColor(mActivity, R.color.colorSmokeBlack));

            // Colours are the reverse of setImageTextDrawable: the accent becomes the letters and
            // the stored text colour the circle.
            int textColor = prefColorAccent;
            int backgroundColor = prefColorText;

            TextDrawable drawable = TextDrawable.builder().beginConfig()
                    .textColor(textColor)
                    .useFont(Typeface.DEFAULT)
                    .toUpperCase()
                    .endConfig().buildRound(strImageTextName, backgroundColor);
            profileView.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            profileView.setImageResource(R.drawable.ic_menu_account);
        }
    }

    // PriceFormat
    /*
     * @param price
     * @return string
     * To format the price string with grouping separators
     * */
    public static String PriceFormat(float price) {
        String formattedPrice = "";
        try {
            // Uses the default locale's symbols; at most two fraction digits and no forced
            // trailing zeros, so 12.5f gives "12.5" and 3f gives "3" in an English locale.
            DecimalFormat formatter = new DecimalFormat("#,##,##,##,###.##");
            formattedPrice = formatter.format(price);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedPrice;

    }

    // To get status bar height
    /* @Params Activity
     @Return Integer Value */
    public static int getStatusBarHeight(Activity activity) {
        try {
            int result = 0;
            // Looks up the platform's own status bar dimension by name; an id of 0 means it is
            // absent and 0 is returned.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // To get tool bar height
    /* @Params Activity
     @Return Integer Value */
    public static int getActionBarHeight(Activity activity) {
        int actionBarHeight = 0;

        try {
            TypedValue tv = new TypedValue();
            // resolveAttribute returns false when the theme has no action bar size, leaving the
            // height at 0; otherwise the complex dimension is converted to pixels.
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return actionBarHeight;
    }

    // To set animation for 1st Layout Enter
    /* @Params View
     @Params Last animated pos
     @Params Animation Lock*/
    private static int lastAnimatedPosition = -1;

    /**
     * lastAnimatedPosition is static and only grows, so across every caller a view is animated
     * only when its position is higher than any animated before; passing Lock_Animation true skips
     * it entirely.
     */
    public static void firstEnterAnimation(View view, int position, boolean Lock_Animation) {

        try {
            final boolean[] animationsLocked = {Lock_Animation};
            if (animationsLocked[0]) {
                return;
            }

            // Each new row slides up 100 px and fades in over 300 ms, delayed by 20 ms per
            // position, so position 5 starts after 100 ms.
            if (position > lastAnimatedPosition) {
                lastAnimatedPosition = position;
                view.setTranslationY(100);
                view.setAlpha(0.f);
                view.animate()
                        .translationY(0).alpha(1.f)
                        .setStartDelay(position * 20)
                        .setInterpolator(new DecelerateInterpolator(2.f))
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animationsLocked[0] = true;
                            }
                        })
                        .start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // To set animation for Activity Changes
    /* @Params Activity */
    public static void setActivityTransitionAnimation(Activity mActivity) {
        try {
            // overridePendingTransition must follow startActivity or finish directly to affect
            // that transition; the left-in and left-out pair is the forward direction.
            mActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // To set animation for Activity Changes
    /* @Params Activity */
    public static void setActivityBackAnimation(Activity mActivity) {
        try {
            // Mirror of the forward transition, used for going back.
            mActivity.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //To validate #Hash from Text
    public static boolean isValidColor(String colorCode) {
        try {
            // Only lowercase hex digits are accepted, so "#fff" and "#a1b2c3" pass while "#FFF"
            // and "fff" fail; a null string throws and returns false.
            final Pattern HEX_PATTERN = Pattern.compile("#([0-9a-f]{3}|[0-9a-f]{6}|[0-9a-f]{8})");
            return HEX_PATTERN.matcher(colorCode).matches();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Get a MIME type from the file extension of the given url
    public static String getMimeType(String url) {
        String type = null;

        // getFileExtensionFromUrl gives an empty string when the url has no extension, and the
        // lookup then finds no type, so the result is null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return type;
    }

    // Redirect To Login Activity
    // @Params Activity
    // @Params Login from Type
    public static void RedirectToLogin(Activity mActivity, int loginType) {
        // The target class is read from the static MainBaseActivity.LoginClass; login_from_type
        // tells the login screen where the request came from.
        Intent mIntent = new Intent(mActivity, MainBaseActivity.LoginClass);
        mIntent.putExtra("login_from_type", loginType);
        changeActivity(mActivity, mIntent);
    }

    /**
     * One static receiver is kept for the whole process, so registering from a second activity
     * does not add another.
     */
    private static BackReceiver loginBackReceiver;

    // To Register Login Back Receiver
    // @Param Activity
    public static void registerLoginBackReceiver(Activity mActivity) {
        // Listens for the local "login_back" action. A single receiver instance is kept until it
        // is unregistered.
        if (loginBackReceiver == null) {
            loginBackReceiver = new BackReceiver();
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(loginBackReceiver, new IntentFilter("login_back"));
        }
    }

    // To Unregister Login Back Receiver
    // @Param Activity
    public static void unregisterLoginBackReceiver(Activity mActivity) {
        if (loginBackReceiver != null) {
            // Clearing the field lets a later registerLoginBackReceiver register a fresh receiver.
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(loginBackReceiver);
            loginBackReceiver = null;
        }
    }

    // Restart the given Activity without animation
    public static void RefreshActivity(Activity mActivity) {
        // Reusing the launching intent restarts the activity with the same extras.
        Intent intent = mActivity.getIntent();
        // The flag and the two zero transitions suppress animation on both the finish and the new
        // start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(0, 0);
    }

    public static void refreshGallery(Activity activity, File imageFile) {
        try {
            // From API 19 a single file is scanned; older versions get a media-mounted broadcast
            // for the whole external storage so the gallery rescans it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(imageFile);
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAndroid5() {
        // True on API 21 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static Uri getOutputMediaFileUri(Context context, File file) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // inside one of its configured paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.ixteza.library.provider", file);
    }

    /**
     * Get URI and <code>File</code> path for a <code>Bitmap</code> object
     */
    public static GetURI getUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compresses the bitmap as JPEG at full quality into an in-memory stream.
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap in the shared image collection with the title "Title" and
        // returns the new item's content URI as a string.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        Log.d("SocketTag", "path==" + path);

        File file = new File(path);
        Log.d("SocketTag", "file==" + file.getAbsolutePath());

        // The same content URI string serves as both the Uri and the path of the result.
        return new GetURI(Uri.parse(path), path);
    }

    /**
     * Plain holder pairing a Uri with its string form, returned by getUri.
     */
    public static class GetURI {
        public Uri uri;
        public String path;

        public GetURI(Uri uri, String path) {
            this.uri = uri;
            this.path = path;
        }
    }

    public static MediaManagerDTO.MediaManagerPassDTO getFileData(Activity mActivity, String strMediaPath, String strFileName) {
        int size = 0;
        MediaManagerDTO.MediaManagerPassDTO mediaManagerDTO = null;
        ByteArrayOutputStream bos = null;
        String encodeValue = null;
        try {
            File file = new File(strMediaPath);
            String path = strMediaPath;
            String[] fileName = path.split("/");
            String fileNames = fileName[fileName.length - 1];

            // Only an existing regular file is read; otherwise no bytes are loaded.
            if (!file.isFile()) {
                mActivity.runOnUiThread(() -> {
                });
            } else {
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    // For a file stream available() gives the remaining byte count, taken here as
                    // the file size and sent in the metadata.
                    size = fileInputStream.available();
                    int minBuffer = Math.min(size, size);
                    LogToastUtils.ShowLog("Buffer Size" + minBuffer);
                    // A zero-length buffer would never reach end of stream
                    byte[] buffer = new byte[Math.max(minBuffer, 1)];
                    LogToastUtils.ShowLog("Buffer " + buffer);


                    bos = new ByteArrayOutputStream();
                    try {
                        // Copies the stream chunk by chunk until read returns -1; each chunk
                        // writes only the bytes actually read.
                        for (int read = 0; (read = fileInputStream.read(buffer)) >= 0; ) {
                            bos.write(buffer, 0, read);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    LogToastUtils.ShowLog("stream Array" + bos.toByteArray());

                    // NO_WRAP keeps the Base64 text on one line; the encoded string is only
                    // logged, while the DTO receives the raw bytes.
                    encodeValue = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
                    LogToastUtils.ShowLog("Base64 imgString " + encodeValue);
                    fileInputStream.close();
                    bos.close();
                } catch (FileNotFoundException e) {
                    LogToastUtils.ShowLog("Buffer" + e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogToastUtils.ShowLog("Buffer" + e.getMessage());
                }
            }
            // The display name comes from strFileName, while the MIME type is derived from the
            // path's extension, so a path without a known extension gives a null type.
            MediaManagerDTO.MediaMetaData mediaMetaData = new MediaManagerDTO.MediaMetaData(strFileName, getMimeType(strMediaPath), "" + size);
            // Uploader is the stored full name, empty when unset, with the fixed role "seller".
            MediaManagerDTO.MediaUploader mediaUploader = new MediaManagerDTO.MediaUploader(StoreSharedPreference.getString("fullname", ""), "seller");
            mediaManagerDTO = new MediaManagerDTO.MediaManagerPassDTO(mediaMetaData, mediaUploader, bos.toByteArray());
            LogToastUtils.ShowVeryLongStringLog("mediaManagerDTO==" + new Gson().toJson(mediaManagerDTO));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when any step inside the outer try throws, otherwise the metadata, uploader and
        // file bytes.
        return mediaManagerDTO;
    }
}
