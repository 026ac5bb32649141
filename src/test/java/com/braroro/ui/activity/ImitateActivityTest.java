/*
 * Tests of ImitateActivity, started with name "Z", a font image path and an ad flag: tracing on
 * the SignaturePad, restart, save and exit, the name app download, the control panel and the pen
 * color and size. The flag decides whether name_ad shows, and LocalBackend serves the apk that the
 * download writes under the app root dir.
 */
package com.braroro.ui.activity;

import static android.view.View.*;
import static com.qimacode.signmaster.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.braroro.constant.AppConstant;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.qimacode.signmaster.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.nio.file.*;

public class ImitateActivityTest extends MediaTestSupport {
    @Rule
    public LocalBackend backend = new LocalBackend();

    private void start(String fontPath, boolean ad) {
        a = Robolectric.buildActivity(ImitateActivity.class, new Intent().putExtra("intent_name", "Z")
                .putExtra("font_path", fontPath).putExtra("INTENT_SHOW_AD_FLG", ad)).setup().get();
    }

    @Test
    public void tracesSavesAndGetsTheNameApp() throws Exception {
        // The font image lives in filesDir; the sign view takes the whole display height.
        start("file://" + png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "zs.png")), true);
        assertEquals(a.getResources().getDisplayMetrics().heightPixels, v(iv_sign).getLayoutParams().height);
        var pad = (SignaturePad) v(signature_pad);
        // Actions 0, 2 and 1 are down, move and up, at x 10, 50 and 30, giving a stroke with
        // distinct points; restart must clear it.
        for (int action : new int[]{0, 2, 1}) { // down, move, up
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + 20 * action, 50, 0));
        }
        assertFalse(pad.isEmpty());
        tap(fab_restart);
        assertTrue(pad.isEmpty());
        var gallery = media();
        assertEquals(a.getString(R.string.save_success), tap(btn_save_image));
        assertTrue(gallery.size() > 0);

        tap(name_ad);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LocalBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        var open = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive /external_files/apk/name.apk",
                open.getType() + " " + open.getData().getPath());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/backend/name.apk")),
                Files.readAllBytes(Paths.get(AppConstant.getAppRootDir(a), "apk/name.apk")));
        tap(fab_exit);
        assertTrue(a.isFinishing());
    }

    @Test
    public void panelPenAdFlagAndSaveFailure() {
        start("file:///", false);
        assertEquals(GONE, v(name_ad).getVisibility());
        assertEquals(a.getString(R.string.save_fail), tap(btn_save_image));
        // Traced by index: fab_more shows the panel at 0, 2, 4 and 6 and hides it at 1; choosing
        // blue at 3, the big size at 5 and tapping the panel at 7 each close it.
        int[] taps = {fab_more, fab_more, fab_more, iv_paint_color_blue, fab_more, iv_paint_size_big, fab_more, rl_control};
        for (int i = 0; i < taps.length; i++) {
            tap(taps[i]);
            assertEquals(i % 2 == 0 ? VISIBLE : GONE, v(rl_control).getVisibility());
        }
        // The pen settings are read from the pad's private fields by reflection.
        assertEquals(a.getColor(R.color.paint_blue), ReflectionHelpers.<Paint>getField(v(signature_pad), "mPaint").getColor());
        assertEquals(21, (int) ReflectionHelpers.<Integer>getField(v(signature_pad), "mMaxWidth"));
    }
}
