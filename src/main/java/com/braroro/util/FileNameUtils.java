package com.braroro.util;

import android.text.TextUtils;

/**
 * File names taken from paths and URI strings.
 */
public class FileNameUtils {

    /**
     * The part after the last '/', e.g. "a.png" for "file:///sdcard/a.png"; "" for an empty path.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
