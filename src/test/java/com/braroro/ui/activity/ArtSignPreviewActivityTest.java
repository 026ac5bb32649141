/*
 * Robolectric tests of ArtSignPreviewActivity, started with sign content "Z" and a font path. They
 * page through R.array.titles with the banner arrows, edit and share the preview, and run the
 * camera and crop flow behind a permission request. The view helpers v, tap and png and the
 * activity field a come from MediaTestSupport. The controller c is set up in a field initializer,
 * so each test gets a freshly started activity.
 */
package com.braroro.ui.activity;

import static android.app.Activity.*;
import static android.view.View.*;
import static com.qimacode.signmaster.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.*;

import com.qimacode.signmaster.R;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.*;

public class ArtSignPreviewActivityTest extends MediaTestSupport {
    private final ActivityController<ArtSignPreviewActivity> c = Robolectric.buildActivity(ArtSignPreviewActivity.class,
            new Intent().putExtra("sign_content", "Z").putExtra("font_path", "file:///z.png")).setup();
    /**
     * The assignment to a sits inside the shadowOf call, so titles on the next line can already
     * read the activity's resources; moving these fields apart breaks that order.
     */
    private final ShadowActivity sa = shadowOf(a = c.get());
    private final String[] titles = a.getResources().getStringArray(R.array.titles);

    /**
     * tv_desc_title shows the title of the current page, so its text after the tap tells which
     * page is open.
     */
    private String page(int id) { // the title after a tap
        tap(id);
        return ((TextView) v(tv_desc_title)).getText().toString();
    }

    @Test
    public void editsAndShares() throws Exception {
        // One right tap from the start gives titles[1], which shows the preview opens on page 0.
        assertEquals(titles[1], page(button_banner_action_right));
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP, both at (5, 5); the full touch on the edit
        // button must move focus to the content field.
        for (int action = 0; action < 2; action++) { // down, up
            v(button_edit_content).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        assertTrue(v(et_desc_content).isFocused());
        tap(iv_one_paint_sign);
        var next = sa.getNextStartedActivity();
        // Joining the two extras checks both at once: the content travels as intent_name and the
        // font path unchanged.
        assertEquals("Zfile:///z.png", next.getStringExtra("intent_name") + next.getStringExtra("font_path"));

        ((EditText) v(tv_desc_title)).setText(" T ");
        tap(title_share);
        // Running delayed tasks lets the fade finish before the button visibility is read.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks(); // the fade
        assertEquals(INVISIBLE, v(button_edit_title).getVisibility());
        assertEquals(INVISIBLE, v(button_banner_action_take_photo).getVisibility());
        next = sa.getNextStartedActivity();
        assertEquals("T", next.getStringExtra("poetry_title"));
        for (String key : new String[]{"share_img_path", "art_sign_path", "head_img_path"}) {
            // Bytes 1 to 3 of a PNG file are the letters of its signature, so each image path
            // handed to the share screen must name a written PNG.
            assertEquals("PNG", new String(Files.readAllBytes(Paths.get(next.getStringExtra(key))), 1, 3));
        }
        // After pause and resume the edit title button is back at full alpha.
        c.pause().resume();
        assertEquals(1f, v(button_edit_title).getAlpha(), 0f);
    }

    @Test
    public void pageBoundsAndPhotoFlows() throws Exception {
        // Left from page 0 stays on titles[0], and three right taps end on titles[2], so paging
        // stops at both ends.
        assertEquals(titles[0], page(button_banner_action_left));
        page(button_banner_action_right);
        page(button_banner_action_right);
        assertEquals(titles[2], page(button_banner_action_right));

        ShadowEnvironment.setExternalStorageState("mounted"); // as on a device
        tap(button_banner_action_take_photo);
        String[] asked = sa.getLastRequestedPermission().requestedPermissions;
        // Drops the permission request intent so the next check sees only what the result starts.
        sa.clearNextStartedActivities(); // the permission request
        // -1 is a denial for each of the three permissions and starts nothing; new int[3] is all
        // 0, PERMISSION_GRANTED, and then the camera starts with request code 104.
        a.onRequestPermissionsResult(1, asked, new int[]{-1, -1, -1});
        assertNull(sa.getNextStartedActivity());
        shadowOf(a.getApplication()).grantPermissions(asked);
        a.onRequestPermissionsResult(1, asked, new int[3]);
        var camera = sa.getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE104", camera.intent.getAction() + camera.requestCode);
        sa.receiveResult(camera.intent, RESULT_OK, null);
        var crop = sa.getNextStartedActivityForResult();
        assertEquals(102, crop.requestCode);
        // png writes the crop output file before the result arrives, so the OK result below has an
        // image to load.
        png(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
        // A cancelled crop keeps the banner; an OK crop hides it and shows the photo.
        sa.receiveResult(crop.intent, RESULT_CANCELED, null);
        assertEquals(VISIBLE, v(rl_banner_container).getVisibility());
        sa.receiveResult(crop.intent, RESULT_OK, new Intent());
        assertEquals(INVISIBLE, v(rl_banner_container).getVisibility());
        assertEquals(36, ((ImageView) v(iv_local_photo)).getDrawable().getIntrinsicWidth());
        tap(button_banner_action_pick_photo);
        // Picking a photo uses request code 101, apart from camera 104 and crop 102.
        assertEquals(101, sa.getNextStartedActivityForResult().requestCode);
    }
}
