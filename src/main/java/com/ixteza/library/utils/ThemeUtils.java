/*
 * Caches a context and two attribute arrays in init, then serves theme colors from them. It also
 * applies the chosen theme and a darkened stored accent color to an activity's status bar, derives
 * lighter, darker and contrasting colors, tints ImageViews and builds bold or colored
 * SpannableStrings. init must run before any getter that reads sContext, Theme1 or
 * typedArrayAppGeneral. A theme name must be set through changeToTheme or setTheme before
 * onActivityCreateSetTheme switches on it. The accent color stored under pref_color_accent_string
 * feeds the status bar and, through colorGet, the drawer arrow contrast and status bar icon style.
 */
package com.ixteza.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.ixteza.library.MainBaseActivity;
import com.ixteza.library.R;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.views.TextView;

public class ThemeUtils implements Constants {

    /**
     * Theme name last passed to changeToTheme or setTheme; it stays null until then, and switching
     * on a null String throws NullPointerException.
     */
    private static String selectedTheme;
    /**
     * Context given to init, used for fallback resource colors and by getAccentColor; it is held
     * statically for the life of the process.
     */
    private static Context sContext;
    /**
     * Values of the AppGeneralAttar styleable resolved against the init context's theme, indexed
     * with the generated R.styleable.AppGeneralAttar_* constants.
     */
    public static TypedArray typedArrayAppGeneral;
    /**
     * Resolved from the Theme1 style; its indexes follow the order of the attribute array built in
     * init, not any styleable constants.
     */
    public static TypedArray Theme1;


    /**
     * init the object
     *
     * @param context
     */
    public static void init(Context context) {
        sContext = context;

        typedArrayAppGeneral = sContext.obtainStyledAttributes(R.styleable.AppGeneralAttar);

        // Order matters: index 0 is listDividerColor, 1 ViewDividerColor, 2 appTextColorTertiary,
        // 3 appTextColorSecondary and 4 appTextColorPrimary, and the getters read Theme1 by these
        // plain numbers.
        int[] value = {
                R.attr.listDividerColor,
                R.attr.ViewDividerColor,
                R.attr.appTextColorTertiary,
                R.attr.appTextColorSecondary,
                R.attr.appTextColorPrimary
        };

        // Neither array is recycled, because the getters keep reading them after init returns.
        Theme1 = sContext.obtainStyledAttributes(R.style.Theme1, value);
    }

    /**
     * Stores the name so later onActivityCreateSetTheme calls reuse it, then applies it to this
     * activity at once.
     */
    public static void changeToTheme(Activity activity, String theme) {
        selectedTheme = theme;
        onActivityCreateSetTheme(activity);
    }


    /**
     * get a contrasting color for the given color and set the status bar icon style to match
     *
     * @param activity
     * @param color
     * @return
     */
    public static int colorGet(Activity activity, int color) {
        int contrast = Color.BLACK;
        try {
            boolean isColorDark;

            // calculateLuminance gives 0 for black and 1 for white, so 0.5 splits dark from light;
            // pure red 0xFFFF0000 has luminance about 0.2126, counts as dark and gets white.
            if (ColorUtils.calculateLuminance(color) < 0.5) {
                isColorDark = true; // It's a dark color
            } else {
                isColorDark = false; // It's a light color
            }
            if (isColorDark) {
                contrast = Color.WHITE;
            }

            // Change the icons' color of statusbar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View v = activity.getWindow().getDecorView();
                if (isColorDark) {
                    v.setSystemUiVisibility(0);
                } else {
                    v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return contrast;
    }

    /**
     * set the activity theme according to the setting
     *
     * @param activity
     * @param theme    but the action bar and status bar color are coming from StoreSharedPreference setting
     *                 same like we get from dynamic theme configuration
     */
    public static void setTheme(Activity activity, String theme) {

        selectedTheme = theme;
        onActivityCreateSetTheme(activity);

        // onActivityCreateSetTheme has already applied Theme1 for this name, so this call applies
        // it a second time; any other name is left as onActivityCreateSetTheme handled it.
        switch (selectedTheme) {

            case "theme_slide_navigation_view":
                activity.setTheme(R.style.Theme1);
                break;
        }
    }

    /**
     * change theme as per selected
     *
     * @param activity
     */
    public static void onActivityCreateSetTheme(Activity activity) {
        // Initialised here because the accent color read below comes from it.
        StoreSharedPreference.init(activity);
        // Both known names apply Theme1 and the same status bar color; an unknown name changes
        // nothing.
        switch (selectedTheme) {
            case "theme_bottom_navigation_view":
                activity.setTheme(R.style.Theme1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();
                    // setStatusBarColor only takes effect when the window draws the system bar
                    // backgrounds, so the flag is added first.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // With nothing stored the default 0 becomes 0x00141414 after darker's floor of
                    // 20, which has zero alpha.
                    window.setStatusBarColor(getDarkerColor((StoreSharedPreference.getInt("pref_color_accent_string", 0))));

                }
                break;

            case "theme_slide_navigation_view":
                activity.setTheme(R.style.Theme1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getDarkerColor((StoreSharedPreference.getInt("pref_color_accent_string", 0))));

                }
                break;
        }
    }


    /**
     * Listview item divider color
     *
     * @return
     */
    public static int getDividerColor() {
        // Index 0 of Theme1 is listDividerColor; the resource color is used when the style does
        // not define it.
        return Theme1.getColor(0, ContextCompat.getColor(sContext, R.color.colorSmokeBlack));
    }

    /**
     * Grey color according to the theme
     *
     * @return
     */
    public static int getGrayShadeColor() {
        return Theme1.getColor(0, ContextCompat.getColor(sContext, R.color.colorGrayShadd2));

    }

    /**
     * Reads the init context's theme rather than Theme1; this getter and the three below fall back
     * to fixed resource colors when the attribute is unset.
     */
    public static int getPrimaryTextColor() {
        return typedArrayAppGeneral.getColor(R.styleable.AppGeneralAttar_appTextColorPrimary, ContextCompat.getColor(sContext, R.color.colorGrayShade1));
    }


    public static int getListDividerColor() {
        return typedArrayAppGeneral.getColor(R.styleable.AppGeneralAttar_listDividerColor, ContextCompat.getColor(sContext, R.color.colorSmokeBlack));
    }

    public static int getListBackgroundColor() {
        return typedArrayAppGeneral.getColor(R.styleable.AppGeneralAttar_listBackgroundColor, ContextCompat.getColor(sContext, R.color.colorGrayShade));
    }

    public static int getAppBackgroundColor() {
        return typedArrayAppGeneral.getColor(R.styleable.AppGeneralAttar_appBackgroundColor, ContextCompat.getColor(sContext, R.color.colorWhite));
    }

    /**
     * Listview item color
     *
     * @return
     */
    public static int getSecondaryTextColor() {
        int col = 0;
        try {
            // Index 3 is appTextColorSecondary; if reading throws, white is returned instead.
            col = Theme1.getColor(3, ContextCompat.getColor(sContext, R.color.colorSmokeBlack));
        } catch (Exception e) {
            e.printStackTrace();
            col = ContextCompat.getColor(sContext, R.color.colorWhite);
        }
        return col;

    }

    /**
     * change drawer arrow color
     *
     * @param activity
     */
    public static void changeDrawerMenuColor(Activity activity) {
        int color = 0;
        try {
            // colorGet both returns the contrast color and sets the status bar icon style for the
            // action bar color; any exception, such as from a null toggle, is only printed.
            color = colorGet(activity, ThemeUtils.getActionBarColor(activity));
            MainBaseActivity.toggle.getDrawerArrowDrawable().setColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getAccentColor() {
        int color = 0;
        TypedValue typedValue = new TypedValue();
        // A fresh TypedValue's data field is 0, so 0 is passed as the style resource; the array is
        // recycled right after the single read, and 0 is returned when colorAccent is unresolved.
        TypedArray a = sContext.obtainStyledAttributes(typedValue.data,
                new int[]{
                        R.attr.colorAccent
                });
        color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    public static void setImageColor(ImageView imageView, int color) {
        // SRC_ATOP paints the color over the image's non-transparent pixels only, so its outline
        // is kept.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static void RemoveFilter(ImageView imageView) {
        imageView.clearColorFilter();
    }

    public static void ErrorImage(ImageView imageView) {
        imageView.setImageResource(R.mipmap.ic_launcher);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns the launcher icon grayscale.
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(filter);
    }

    public static void setImageColor(ImageView imageView) {
        // Index 4 of Theme1 is appTextColorPrimary.
        int color = Theme1.getColor(4, ContextCompat.getColor(sContext, R.color.colorGrayShade1));
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static void setImageColor(Activity activity, ImageView imageView, int drawable, int color) {
        int col = 0;
        try {
            col = color;
            Drawable drawableImg = activity.getResources().getDrawable(drawable);
            // MULTIPLY multiplies each channel by the color, so white areas take the color and
            // black stays black; the drawable becomes the view's background, not its image.
            drawableImg.setColorFilter(new PorterDuffColorFilter(col, PorterDuff.Mode.MULTIPLY));
            imageView.setBackground(drawableImg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setImagePrimaryColor(Activity activity, ImageView imageView, int drawable) {
        int col = 0;
        try {
            // Same color as setImageColor(ImageView), index 4 appTextColorPrimary, but multiplied
            // into a background drawable.
            col = Theme1.getColor(4, ContextCompat.getColor(sContext, R.color.colorGrayShade1));
            Drawable drawableImg = activity.getResources().getDrawable(drawable);
            drawableImg.setColorFilter(new PorterDuffColorFilter(col, PorterDuff.Mode.MULTIPLY));
            imageView.setBackground(drawableImg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setImageTransperant(Activity activity, ImageView imageView, int drawable) {
        int col = 0;
        try {
            col = 0;
            Drawable drawableImg = activity.getResources().getDrawable(drawable);
            // SRC with color 0 replaces every pixel with fully transparent black, so the
            // background shows nothing.
            drawableImg.setColorFilter(new PorterDuffColorFilter(col, PorterDuff.Mode.SRC));
            imageView.setBackground(drawableImg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static int getSpinnerThemeColor() {
        // Same attribute as getPrimaryTextColor, with colorPrimary as the fallback.
        return typedArrayAppGeneral.getColor(R.styleable.AppGeneralAttar_appTextColorPrimary, ContextCompat.getColor(sContext, R.color.colorPrimary));
    }

    /**
     * Bolds the whole text and empties the view, but returns the span without setting it, so the
     * caller must put it into the view.
     */
    public static SpannableString setTextColor(TextView textView, String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
        textView.setText("");
        return spannableString;
    }

    /**
     * bold text
     *
     * @param entireString
     * @return
     */
    public static SpannableString setTextBold(String entireString) {
        SpannableString spannableString = new SpannableString(entireString);
        // EXCLUSIVE_EXCLUSIVE means text later inserted at either end is not bold.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public static SpannableString setTitleText(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), 0);
        return spannableString;
    }

    /**
     * get the action bar color
     *
     * @param context
     * @return
     */
    public static int getActionBarColor(Activity context) {
        // The stored accent preference doubles as the action bar color; the colorAccent resource
        // is the default when nothing is stored.
        int color = StoreSharedPreference.getInt("pref_color_accent_string", context.getResources().getColor(R.color.colorAccent));
        return color;
    }

    /**
     * get the Lighter color
     *
     * @param color
     * @return
     */
    public static int getLighterColor(int color) {
        // With 0.5 each channel becomes c/2 + 127.5 truncated, so 0xFF000000 gives 0xFF7F7F7F and
        // white stays white.
        return ThemeUtils.lighter(color, 0.5);
    }

    /**
     * get the darker Color
     *
     * @param color
     * @return
     */
    public static int getDarkerColor(int color) {
        // Scales channels to 90 percent with a floor of 20, e.g. 0xFF3366CC becomes 0xFF2D5BB7 (51
        // to 45, 102 to 91, 204 to 183).
        return ThemeUtils.darker(color, 0.9f);
    }

    public static SpannableString setTextColor(final String text, int color) {
        SpannableString valueSpan = new SpannableString(text);
        valueSpan.setSpan(new ForegroundColorSpan(color), 0, valueSpan.length(), 0);
        return valueSpan;
    }

    /**
     * @param color
     * @param fraction 0-1
     * @return
     */
    public static int darken(int color, double fraction) {

        // Alpha is kept; fraction 0.25 turns a channel of 200 into 150, and a fraction above 1
        // clamps every channel to 0.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = darkenColor(red, fraction);
        green = darkenColor(green, fraction);
        blue = darkenColor(blue, fraction);

        return Color.argb(Color.alpha(color), red, green, blue);
    }

    private static int darkenColor(int color, double fraction) {
        return (int) Math.max(color - (color * fraction), 0);
    }

    private static int lightenColor(int color, double fraction) {
        // Multiplicative, so a zero channel stays zero; 100 with 0.5 gives 150 and 200 with 0.5 is
        // capped at 255.
        return (int) Math.min(color + (color * fraction), 255);
    }

    public static int darker(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);

        // The floor of 20 raises very dark channels: 10 times 0.9 is 9, which becomes 20, so
        // near-black input can come out lighter.
        red = (int) Math.max(red * fraction, 20);
        green = (int) Math.max(green * fraction, 20);
        blue = (int) Math.max(blue * fraction, 20);

        return Color.argb(alpha, red, green, blue);
    }


    // blends each channel toward white by the given fraction
    public static int lighter(int color, double fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);

        // Computes c*(1-f) + 255*f truncated; f 0.25 on c 100 gives 75 + 63.75, stored as 138,
        // while f 0 keeps the color and f 1 gives white.
        red = (int) ((red * (1.0 - fraction) / 255.0 + fraction) * 255.0);
        green = (int) ((green * (1.0 - fraction) / 255.0 + fraction) * 255.0);
        blue = (int) ((blue * (1.0 - fraction) / 255.0 + fraction) * 255.0);

        return Color.argb(alpha, red, green, blue);
    }

    private static String ColorLuminance(String hexColorCode, float lum) {

        // validate hex string
        hexColorCode = hexColorCode.replace("[^0 - 9 a - f]", "");
        String rgb = "#";
        String c;

        // Expects the string to begin with six hex digits; a leading '#' or shorter text makes
        // parseInt or substring throw.
        for (int i = 0; i < 3; i++) {
            c = Integer.parseInt(hexColorCode.substring(i * 2, i * 2 + 2), 16) + "";
            c = Integer.parseInt(c) + "";
            c = Integer.toString(Integer.parseInt(c));

            // Each channel is scaled by 1 + lum and clamped to 0..255, e.g. 100 with lum -0.2
            // gives 80.
            c = Math.round(Math.min(Math.max(0, Float.parseFloat(c) + (Float.parseFloat(c) * lum)), 255)) + "";
            c = c.toString();

            rgb += ("00" + c).substring(c.length());
        }

        return rgb;
    }
}
