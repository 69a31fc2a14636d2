package com.briredor.cyclingworkout;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings as strings in one private preferences file, PREF_NAME.
 */
public class PreferenceConnector {

    public static final String PREF_NAME = "cyclingworkout_prefs";

    /**
     * Stores value under key. commit writes synchronously, so a readString right after sees it.
     */
    public static void writeString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * Returns the string stored under key, or defValue when nothing is stored.
     */
    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
