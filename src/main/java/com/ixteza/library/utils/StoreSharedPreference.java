package com.ixteza.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixteza.library.helper.Constants;

/**
 * This class works as a custom shared preferences.
 */
public class StoreSharedPreference implements Constants {
    private static Context sContext;
    private static boolean isInit;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;


    /**
     * An Initialize Method which takes parameters to assign values to instance variables.
     *
     * @param context the context
     */
    public static void init(Context context) {

        // Only the first call takes effect, and later contexts are ignored. Any put or get before
        // init throws on the null prefs or editor.
        if (isInit) {
            return;
        }

        prefs = context.getSharedPreferences("IxteZaPreferences", Context.MODE_PRIVATE);
        // One editor is shared by all puts. Each put commits immediately, so every call is a
        // synchronous disk write on the caller's thread.
        editor = prefs.edit();
        isInit = true;

    }

    /**
     * It'll Save boolean value to Shared Preference.
     *
     * @param strData to set the key of data.
     * @param value   the value of data.
     */
    public static void putBoolean(String strData, boolean value) {

        editor.putBoolean(strData, value);
        editor.commit();

    }

    /**
     * It'll Save String value to Shared Preference.
     *
     * @param strData to set the key of data.
     * @param value   the value of data.
     */
    public static void putString(String strData, String value) {

        editor.putString(strData, value);
        editor.commit();

    }

/**
 * It'll Save Long value to Shared Preference.
 *
 * @param strData to set the key of data.
 * @param time  the value of time.
 */
    public static void putLong(String strData, long time) {

        editor.putLong(strData, time);
        editor.commit();

    }


    public static void putInt(String strData, int value) {

        editor.putInt(strData, value);
        editor.commit();

    }


    public static void putFloat(String strData, float value) {

        editor.putFloat(strData, value);
        editor.commit();

    }


    /**
     * This method will get the value of any boolean data by passing key of data
     *
     * @param strData      the str data
     * @param defaultValue the default value
     * @return true if value is true
     */
    public static boolean getBoolean(String strData, boolean defaultValue) {

        // Reading a key that was stored with a different type throws ClassCastException rather
        // than returning the default.
        return prefs.getBoolean(strData, defaultValue);

    }


    /**
     * This method will get the value of any String data by passing key of data
     *
     * @param strData      the str data
     * @param defaultValue the default value
     * @return the stored string, or the default value
     */
    public static String getString(String strData, String defaultValue) {

        return prefs.getString(strData, defaultValue);

    }


    public static int getInt(String strData, int defaultValue) {

        return prefs.getInt(strData, defaultValue);

    }


    public static float getFloat(String strData, float defaultValue) {

        return prefs.getFloat(strData, defaultValue);

    }


    public static long getLong(String strData, long defaultValue) {

        return prefs.getLong(strData, defaultValue);

    }

    /**
     * This method will clear all IxteZa preference.
     */
    public static void ClearPreference() {

        // This removes every key in the "IxteZaPreferences" file only. Other preference files
        // are untouched.
        editor.clear().commit();

    }

}
