/*
 * Robolectric tests for the main pager, the privacy dialog, the settings screen, the signature
 * imitation screen and the charge list. Each screen is built through setup and driven by clicks
 * that idle the main looper. The tests read outcomes from SpUtil preferences (is_market,
 * AGREE_PRIVACY), LoginUtils' stored login and Robolectric shadows for toasts, started intents,
 * log lines and permission requests. The LocalBackend rule supplies the server the charge list
 * loads from.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelrorio.util.LoginUtils;
import com.pelrorio.util.SpUtil;
import com.qimacode.signmaster.LocalBackend;
import com.qimacode.signmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PelrorioScreensTest {
    @Rule
    public LocalBackend backend = new LocalBackend();

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The flag has to be stored before the activity is built, because the page count is checked
     * right after setup; null leaves any earlier value in place.
     */
    private static MainActivity main(Object market) {
        if (market != null) SpUtil.put(RuntimeEnvironment.getApplication(), "is_market", market);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mainPagesFollowTheTabsBothWaysAndTheMarketFlagMustBeExactlyTrue() {
        // Only the boolean true adds the market page: unset and the string "True" both give 4
        // pages, true gives 5.
        assertEquals(4, ((ViewPager) main(null).findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(4, ((ViewPager) main("True").findViewById(R.id.viewPager)).getAdapter().getCount());
        MainActivity a = main(true);
        ViewPager pager = a.findViewById(R.id.viewPager);
        BottomNavigationView nav = a.findViewById(R.id.navigation);
        assertEquals(5, pager.getAdapter().getCount());
        // Tab to page: selecting the market tab moves the pager to index 3 without idling the
        // looper.
        nav.setSelectedItemId(R.id.nav_market);
        assertEquals(3, pager.getCurrentItem());
        nav.setSelectedItemId(R.id.nav_custom_sign);
        // The looper is idled before the page and the introduction text are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_custom_sign_introduction).getVisibility());
        // Page to tab: moving the pager to index 4 selects nav_my_sign in the bottom bar.
        pager.setCurrentItem(4);
        assertEquals(R.id.nav_my_sign, nav.getSelectedItemId());
    }

    @Test
    public void policyDialogAgreesOnlyWithTheBoxTickedAndDisagreeStoresNothing() {
        // backView closes the dialog without storing agreement even with the box ticked, so
        // ticking alone never records consent.
        PolicyDialogActivity b = Robolectric.buildActivity(PolicyDialogActivity.class).setup().get();
        ((com.rey.material.widget.CheckBox) b.findViewById(R.id.checkbox)).setChecked(true);
        click(b.findViewById(R.id.backView));
        assertTrue(b.isFinishing());
        assertNull(SpUtil.getString(b, "AGREE_PRIVACY"));

        PolicyDialogActivity a = Robolectric.buildActivity(PolicyDialogActivity.class).setup().get();
        // The dialog window is 80% of the display width, truncated to int; e.g. a 480 px display
        // gives 384.
        int screen = a.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals((int) (screen * 0.8f), a.getWindow().getAttributes().width);
        assertTrue(shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl().contains("/web/policy/"));
        // functionView saves agreement only with the box ticked. Unticked, it shows must_agree and
        // stays open; ticked, it stores the string "true" and finishes.
        click(a.findViewById(R.id.functionView));
        assertEquals(text(R.string.must_agree), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(SpUtil.getString(a, "AGREE_PRIVACY"));
        ((com.rey.material.widget.CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        click(a.findViewById(R.id.functionView));
        assertTrue(a.isFinishing());
        assertEquals("true", SpUtil.getString(a, "AGREE_PRIVACY"));
    }

    @Test
    public void settingShowsVersionOpensPoliciesRecordsTheIconAndLogsOff() {
        // Stores user id 3 with token "t" as a qq login, so that logoff has a login to remove.
        LoginUtils.saveUserInfo(RuntimeEnvironment.getApplication(), new com.google.gson.Gson().fromJson(
                "{info:{id:3,token:'t'}}", com.pelrorio.model.AccreditLoginResponse.ResultBean.class), "qq");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(text(R.string.setting_title), ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
        // The version label is the version string followed directly by 5.4.3.
        assertEquals(text(R.string.version) + "5.4.3", ((TextView) a.findViewById(R.id.version_tv)).getText().toString());
        click(a.findViewById(R.id.tv_service_policy));
        Intent service = shadowOf(a).getNextStartedActivity();
        assertEquals(com.braroro.ui.activity.PolicyActivity.class.getName(), service.getComponent().getClassName());
        // The service policy opens PolicyActivity with an https URL under /web/about/; the private
        // policy uses a URL under /web/policy/.
        assertTrue(service.getStringExtra("INTENT_WEBVIEW_URL").matches("https://.*/web/about/.*"));
        click(a.findViewById(R.id.tv_private_policy));
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("INTENT_WEBVIEW_URL").contains("/web/policy/"));
        // The icon click is checked only through the MobclickAgent log tag: a ClickIcon event that
        // carries page=SettingActivity. The screen stays open.
        click(a.findViewById(R.id.iv_icon));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(l -> l.msg.startsWith("onEvent ClickIcon") && l.msg.contains("page=SettingActivity")));
        assertFalse(a.isFinishing());
        // Logoff both removes the stored login and closes the screen.
        click(a.findViewById(R.id.logoff));
        assertFalse(LoginUtils.isLoggedIn(a));
        assertTrue(a.isFinishing());
        // A second instance is needed because the first one has already finished.
        SettingActivity b = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(b.findViewById(R.id.title_back));
        assertTrue(b.isFinishing());
    }

    @Test
    public void imitateTogglesThePanelSetsThePenClearsSavesAndExits() {
        // font_path is the image shown as the sample to imitate, and the ad flag makes name_ad
        // visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImitateActivity.class)
                .putExtra("font_path", "file:///font.png").putExtra("INTENT_SHOW_AD_FLG", true);
        ImitateActivity a = Robolectric.buildActivity(ImitateActivity.class, intent).setup().get();
        assertTrue(((SimpleDraweeView) a.findViewById(R.id.iv_sign)).hasController());
        assertEquals(View.VISIBLE, a.findViewById(R.id.name_ad).getVisibility());
        View panel = a.findViewById(R.id.rl_control);
        // fab_more opens the control panel, and choosing a colour closes it again. The pen colour
        // is read through reflection from the pad's mPaint field.
        click(a.findViewById(R.id.fab_more));
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(a.findViewById(R.id.iv_paint_color_blue));
        assertNotEquals(View.VISIBLE, panel.getVisibility());
        SignaturePad pad = a.findViewById(R.id.signature_pad);
        assertEquals(a.getResources().getColor(R.color.paint_blue), ((Paint) ReflectionHelpers.getField(pad, "mPaint")).getColor());
        click(a.findViewById(R.id.fab_more));
        // The bigger size option sets the pad's maximum stroke width to 24 and also closes the
        // panel.
        click(a.findViewById(R.id.iv_paint_size_bigger));
        assertNotEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(24, (int) ReflectionHelpers.getField(pad, "mMaxWidth"));

        // A 9x9 bitmap is enough to make the pad non-empty, so fab_restart can be shown to clear
        // it.
        pad.setSignatureBitmap(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        assertFalse(pad.isEmpty());
        click(a.findViewById(R.id.fab_restart));
        assertTrue(pad.isEmpty());

        File dir = new File(com.braroro.constant.AppConstant.getAppRootDir(a));
        String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Saving first asks for both storage permissions. Granting them (0 is PERMISSION_GRANTED)
        // writes a PNG named with 32 lowercase hex characters into the app root directory and
        // shows save_success.
        click(a.findViewById(R.id.btn_save_image));
        assertArrayEquals(perms, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        a.onRequestPermissionsResult(0, perms, new int[]{0, 0});
        assertEquals(text(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Arrays.stream(dir.list()).anyMatch(n -> n.matches("[0-9a-f]{32}\\.png")));
        // Granted with nothing pending fails, refused tells so.
        a.onRequestPermissionsResult(0, perms, new int[]{0, 0});
        assertEquals(text(R.string.save_fail), ShadowToast.getTextOfLatestToast());
        // -1 is PERMISSION_DENIED, and a refusal shows permission_never_ask_again.
        a.onRequestPermissionsResult(0, perms, new int[]{-1, -1});
        assertEquals(text(R.string.permission_never_ask_again), ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.fab_exit));
        assertTrue(a.isFinishing());
    }

    @Test
    public void chargeListUsesEmptyRecyclerViewForItsEmptyView() {
        // The list has to be an EmptyRecyclerView, since its empty and loading views are what the
        // test watches.
        MarketChargeActivity a = Robolectric.buildActivity(MarketChargeActivity.class).setup().get();
        assertTrue(a.findViewById(R.id.rv_charges) instanceof com.pelrorio.ui.widget.EmptyRecyclerView);
        // Once the load from the backend returns no charges, the empty view shows and the loading
        // view is gone.
        LocalBackend.waitFor(() -> a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.tv_loading).getVisibility());
    }
}
