/*
 * Small text helpers of the pelrorio tree (joining and prices as braroro's AppInfoUtils does them)
 * and the app's manifest meta-data.
 */
package com.pelrorio.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.braroro.util.AppInfoUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class ConfigUtils {

    /**
     * Joins the text of the parts, e.g. ("ArtSignPro", 3) gives "ArtSignPro3".
     */
    public static String concat(Object... parts) {
        return AppInfoUtils.concat(parts);
    }

    /**
     * A file-name-safe digest of the text: its MD5 as 32 lower-case hex digits.
     */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A price in fen as yuan with two decimals, e.g. 3200 gives "32.00".
     */
    public static String formatPrice(int fen) {
        return AppInfoUtils.formatPrice(fen);
    }

    /**
     * The text of an application meta-data entry of the manifest, or null when it is missing.
     * A numeric value (aapt stores "1105000000" as a number) comes back as its digits.
     */
    public static String getConfigValue(Context context, String metaDataKey) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(metaDataKey);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
