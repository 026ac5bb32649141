/*
 * Opening and closing of a control panel for the pelrorio tree; braroro's ViewAnimUtils does the
 * work.
 */
package com.pelrorio.util;

import android.view.View;

public class ViewAnimUtils {

    public static void extendViews(View container, View[] buttons, View[] panels) {
        com.braroro.util.ViewAnimUtils.expand(container, buttons, panels);
    }

    public static void shrinkViews(View container, View[] buttons, View[] panels) {
        com.braroro.util.ViewAnimUtils.shrink(container, buttons, panels);
    }
}
