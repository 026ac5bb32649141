/*
 * Log off: removes the stored user (login and address) of the pelrorio tree.
 */
package com.pelrorio.util;

import android.content.Context;

public class UserDataCleaner {

    public static void clear(Context context) {
        context.getSharedPreferences(LoginUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
