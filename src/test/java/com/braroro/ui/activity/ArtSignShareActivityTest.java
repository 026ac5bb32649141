/*
 * Tests of ArtSignShareActivity, started with share, head and sign images that png writes into the
 * app's external files dir, title "T" and content "C". Sharing depends on which sharing apps the
 * shadow package manager has installed and on the storage permission; saving is checked against
 * media() and against an empty share path.
 */
package com.braroro.ui.activity;

import static com.qimacode.signmaster.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.*;

import com.qimacode.signmaster.R;

import org.junit.Test;
import org.robolectric.*;

import java.io.*;

public class ArtSignShareActivityTest extends MediaTestSupport {
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private final File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);

    /**
     * Each name in apps is installed as a package, so a test chooses which share targets exist.
     */
    private void start(String path, String... apps) throws Exception {
        a = Robolectric.buildActivity(ArtSignShareActivity.class, new Intent().putExtra("share_img_path", path)
                .putExtra("head_img_path", png(new File(dir, "h.png"))).putExtra("art_sign_path", png(new File(dir, "a.png")))
                .putExtra("poetry_title", "T").putExtra("poetry_content", "C")).setup().get();
        for (String name : apps) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            shadowOf(a.getPackageManager()).installPackage(app);
        }
    }

    @Test
    public void showsSharesAndSaves() throws Exception {
        // Storage is granted before start, so the taps below share without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        start(png(new File(dir, "s.png")), "com.tencent.mm", "com.tencent.mobileqq");
        assertNotNull(((ImageView) v(iv_img)).getDrawable());
        assertNotNull(((ImageView) v(iv_sign)).getDrawable());
        assertEquals("TC", ((TextView) v(tv_desc_title)).getText() + "" + ((TextView) v(tv_desc_content)).getText());
        for (int id : new int[]{ll_share_wechat, ll_share_moments, ll_share_qq}) {
            assertEquals("分享成功", tap(id));
        }
        // The media list is taken before saving and must hold an entry after it.
        var gallery = media();
        assertEquals(a.getString(R.string.save_success), tap(ll_save_img));
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void permissionAndFailures() throws Exception {
        start(png(new File(dir, "s.png")), "com.tencent.mobileqq");
        // Without storage permission the first tap asks for it and shows no toast.
        assertNull(tap(ll_share_qq)); // asks first
        a.onRequestPermissionsResult(0, STORAGE, new int[]{-1, -1});
        // Both permissions denied (-1): the asked-for share is reported as failed.
        assertEquals("分享失败", tap(0)); // refused: no share
        tap(ll_share_qq);
        shadowOf(a.getApplication()).grantPermissions(STORAGE);
        // new int[2] is all 0, PERMISSION_GRANTED, so the QQ share that waited for the permission
        // runs now.
        a.onRequestPermissionsResult(0, STORAGE, new int[2]);
        assertEquals("分享成功", tap(0)); // the tap replayed
        // Only QQ is installed in this test, so the WeChat share fails.
        assertEquals("分享失败", tap(ll_share_wechat)); // WeChat is not installed
        // An empty share path leaves nothing to save, so saving reports failure.
        start("");
        assertEquals(a.getString(R.string.save_fail), tap(ll_save_img));
    }
}
