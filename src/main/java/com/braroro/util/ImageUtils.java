package com.braroro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.braroro.constant.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drawing views to bitmaps and saving bitmaps as PNG files in the app's root directory.
 */
public class ImageUtils {

    /**
     * The view as drawn now, at its laid-out size; null when it has no size yet.
     */
    public static Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getBitmap(View view) {
        return captureView(view);
    }

    /**
     * Writes the bitmap as PNG under fileName in the app's root directory, replacing an older
     * file; returns its absolute path, or "" when there is no bitmap or name or the write fails.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        File file = new File(AppConstant.getAppRootDir(context), fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return "";
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String saveImage(Context context, Bitmap bitmap, String name) {
        return saveBitmap(context, bitmap, name);
    }
}
