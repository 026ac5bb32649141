package com.braroro.util;

import android.os.Environment;

/**
 * External storage state.
 */
public class StorageUtils {

    /**
     * Whether external storage is mounted and writable.
     */
    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
