package com.braroro.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braroro.util.PreferenceUtils;
import com.qimacode.signmaster.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.time.Year;

public class SplashActivityTest extends MediaTestSupport {

    /**
     * A push value of word characters only is wrapped as a JSON object, so ImitateActivity becomes
     * {"open":"ImitateActivity"}; null, the empty string or {} fail the match and are passed
     * unchanged. The helper then waits the full two seconds and returns the started class name.
     */
    private String opens(String extra, String push) {
        Intent in = new Intent().putExtra("intent_activity", extra)
                .putExtra("xg_custom_content", push == null || !push.matches("\\w+") ? push : "{\"open\":\"" + push + "\"}");
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void countsLaunchShowsCopyrightAndOpensMainScreenAfterTwoSeconds() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The count is stored in preferences, so the second launch later in this test reads 2.
        assertEquals(1, PreferenceUtils.getInt(a, "launch_time"));
        String copyright = ((TextView) a.findViewById(R.id.tv_copyright)).getText().toString();
        assertTrue(copyright, copyright.contains("2015—" + Year.now().getValue()));
        // At 1900 ms nothing has started; the next 100 ms reach the two-second mark and start the
        // main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SignShowActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(2, PreferenceUtils.getInt(a, "launch_time"));
    }

    @Test
    public void extraFirstThenPushThenDefault() {
        String i = ImitateActivity.class.getName(), s = SignShowActivity.class.getName();
        // A known extra wins over the push; an unknown extra falls through to the push; an
        // unknown, missing, empty or field-less push falls to the main screen.
        assertEquals(i, opens("ImitateActivity", "SignShowActivity"));
        assertEquals(s, opens("SignShowActivity", "ImitateActivity"));
        assertEquals(i, opens(null, "ImitateActivity"));
        assertEquals(i, opens("Other", "ImitateActivity"));
        assertEquals(s, opens(null, "Unknown"));
        assertEquals(s, opens("Other", null));
        assertEquals(s, opens(null, "")); // empty content
        assertEquals(s, opens(null, "{}"));
    }

    @Test
    public void handsItsExtrasToTheImitateScreen() throws Exception {
        // Writes a 36 by 28 PNG into the app's files directory and passes it as a file URL for the
        // font path.
        String font = "file://" + png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "w.png"));
        Intent in = new Intent().putExtra("intent_activity", "ImitateActivity")
                .putExtra("font_path", font).putExtra("intent_name", "王小明");
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class, in).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        a = Robolectric.buildActivity(ImitateActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        // Registers a gallery output stream so the save has somewhere to write; tap then clicks
        // save, idles the looper and returns the last toast.
        media();
        assertEquals(a.getString(R.string.save_success), tap(R.id.btn_save_image));
    }
}
