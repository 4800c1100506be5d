package com.mirevo.android.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirevo.android.constants.AppConstants;

/**
 * Keeps the logged-in session and the opened ticket id in the app's shared preferences.
 */
public class Pref {

    /**
     * Every key shares one private file, so CommonUtils.clearAllPref wipes the session and
     * everything else at once.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(AppConstants.SHARED_PREF, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setValue(Context context, String key, String value) {
        // apply() writes to disk in the background; getValue sees the new value at once.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Flags are kept as text, so getValue reads them back as "true" or "false".
     */
    public static void setValue(Context context, String key, boolean value) {
        // true is stored as "true", which BaseActivity reads back with Boolean.parseBoolean.
        setValue(context, key, String.valueOf(value));
    }
}
