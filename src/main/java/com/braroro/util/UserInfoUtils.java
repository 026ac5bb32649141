/*
 * Keeps the logged-in user's phone number under one key in the default shared preferences. A
 * non-empty stored phone is what counts as logged in, and logout removes the key.
 */
package com.braroro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The logged-in user: a phone number kept in the default shared preferences.
 */
public class UserInfoUtils {
    private static final String KEY_PHONE = "user_phone";

    public static boolean isLoggedIn(Context context) {
        // A saved empty string also counts as logged out.
        return !TextUtils.isEmpty(getPhone(context));
    }

    /**
     * "" when nobody is logged in.
     */
    public static String getPhone(Context context) {
        return prefs(context).getString(KEY_PHONE, "");
    }

    public static void savePhone(Context context, String phone) {
        // apply writes to disk in the background, but the next getPhone sees the new value at
        // once.
        prefs(context).edit().putString(KEY_PHONE, phone).apply();
    }

    public static void logout(Context context) {
        prefs(context).edit().remove(KEY_PHONE).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
