package com.braroro.ui.activity;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.CloseGuard;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.util.Map;

/** Android's part for the braroro media screen tests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaTestSupport.FileImageDecoder.class)
public abstract class MediaTestSupport {
    protected Activity a;

    // SDK 35 decodes files by nCreate(FileDescriptor, long, ...), which the legacy shadow lacks: read
    // them as streams. Closing a ParcelFileDescriptor would need --add-opens java.base/java.io.
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long n, boolean anim, ImageDecoder.Source s) {
            return nCreate(new FileInputStream(fd), null, anim, s);
        }

        @Implementation
        protected static ImageDecoder createFromAssetFileDescriptor(AssetFileDescriptor fd, boolean anim, ImageDecoder.Source s) {
            ReflectionHelpers.<CloseGuard>getField(fd.getParcelFileDescriptor(), "mGuard").close();
            return nCreate(fd.getFileDescriptor(), 0, anim, s);
        }
    }

    @After
    public void resetFileProvider() { // static roots, but new directories in each test
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    View v(int id) {
        return a.findViewById(id);
    }

    String tap(int id) { // 0: only idle; answers the last toast
        if (id != 0) v(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    ByteArrayOutputStream media() { // the image that the gallery receives
        ShadowContentResolver.registerProviderInternal("media", null); // not Robolectric's, on SQLite
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Shadows.shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), out);
        return out;
    }

    static String png(File file) throws IOException { // as a camera or crop app writes
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(36, 28, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
