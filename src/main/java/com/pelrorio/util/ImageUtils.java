/*
 * Image helpers of the pelrorio tree; braroro's ImageUtils does the work.
 */
package com.pelrorio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

public class ImageUtils {

    public static Bitmap getBitmapFromView(View view) {
        return com.braroro.util.ImageUtils.getBitmap(view);
    }

    /**
     * Saves the bitmap as a PNG named fileName; the returned file does not exist when saving
     * failed.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap, String fileName) {
        return new File(com.braroro.util.ImageUtils.saveBitmap(context, bitmap, fileName));
    }
}
