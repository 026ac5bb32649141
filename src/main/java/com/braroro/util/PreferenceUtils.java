package com.braroro.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values kept in the default shared preferences.
 */
public class PreferenceUtils {

    /**
     * 0 when the key is not set.
     */
    public static int getInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
