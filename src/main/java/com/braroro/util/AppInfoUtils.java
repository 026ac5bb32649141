package com.braroro.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Text building and facts about the installed app.
 */
public class AppInfoUtils {

    /**
     * Joins the parts' string values, e.g. {"¥", "5.00"} gives "¥5.00".
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String joinText(Object... parts) {
        return concat(parts);
    }

    /**
     * A file name from its parts, e.g. {"sharing", ".png"} gives "sharing.png".
     */
    public static String buildFileName(Object... parts) {
        return concat(parts);
    }

    /**
     * A plain label followed by its value, e.g. "版本号：" and "5.4.3".
     */
    public static String format(String label, String value) {
        return concat(label, value);
    }

    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * Fen as yuan with two decimals: 500 gives "5.00".
     */
    public static String formatPrice(int fen) {
        return String.format(Locale.US, "%d.%02d", fen / 100, fen % 100);
    }

    /**
     * The text in colorRes, with the last occurrence of smallPart at sizePx.
     */
    public static CharSequence buildStyledText(Context context, String text, String smallPart, int sizePx, int colorRes) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = text.lastIndexOf(smallPart);
        if (start >= 0) {
            styled.setSpan(new AbsoluteSizeSpan(sizePx), start, start + smallPart.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styled;
    }
}
