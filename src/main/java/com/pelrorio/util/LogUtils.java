/*
 * Log lines of the pelrorio tree: the message parts are joined by spaces into one line under the
 * tag.
 */
package com.pelrorio.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    public static void debug(Context context, String tag, Object... message) {
        Log.d(tag, TextUtils.join(" ", message));
    }

    public static void warn(Context context, String tag, Object... message) {
        Log.w(tag, TextUtils.join(" ", message));
    }

    public static void error(Context context, String tag, Object... message) {
        Log.e(tag, TextUtils.join(" ", message));
    }
}
