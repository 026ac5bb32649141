/*
 * Screen sizes for the pelrorio tree; braroro's ScreenUtils does the work.
 */
package com.pelrorio.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return com.braroro.util.ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return com.braroro.util.ScreenUtils.getScreenHeight(context);
    }
}
