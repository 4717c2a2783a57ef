/*
 * Stores boolean and string values in the private "MingPrefs" SharedPreferences file. Each method
 * opens the file on first use and caches it in one static field shared by all four. Writes use
 * commit, which saves to disk synchronously on the calling thread.
 */
package com.galnero.mingcha.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    private static SharedPreferences prefs;

    /**
     * The boxed Boolean arguments are unboxed, so a null value or default here or in
     * getBooleanPref throws NullPointerException.
     */
    public static void putBooleanPref(Context context, String key, Boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("MingPrefs", Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanPref(Context context, String key, Boolean defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("MingPrefs", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defValue);
    }

    public static String getStringPref(Context context, String key, String defValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("MingPrefs", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defValue);
    }

    public static void putStringPref(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("MingPrefs", Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).commit();
    }
}
