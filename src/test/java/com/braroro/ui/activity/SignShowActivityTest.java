/*
 * Drives the main signature screen under Robolectric through its drawer, comment dialog, back
 * handling and launch intents, and checks the screens it opens: login and user info, settings with
 * its policy page, a designer web page, the question list and an ad page. One activity controller
 * is built and set up when the test instance is made, so each test starts on a freshly set-up
 * screen. Pausing and resuming that controller makes the screen reread state that its child
 * screens saved. Robolectric runs no frame loop, so clicks go through a helper that advances the
 * main looper and pumps the drawer's computeScroll until drawer animations end. Web load errors
 * are injected by calling the web view's client directly.
 */
package com.braroro.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qimacode.signmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignShowActivityTest {
    /**
     * The controller is kept, not just the activity, so tests can pause, resume or deliver a new
     * intent to this same screen; JUnit builds a new instance per test, so no screen state carries
     * over between tests.
     */
    private final ActivityController<SignShowActivity> c = Robolectric.buildActivity(SignShowActivity.class).setup();
    private final SignShowActivity a = c.get();

    /** Robolectric draws no frames; each frame would call computeScroll, which moves the drawer. */
    private void settle() {
        // Twenty rounds of 50 ms advance the main looper by one second in all, with a
        // computeScroll after each step as a drawn frame would give, so the drawer's animation can
        // finish.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            a.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    /**
     * Returns and consumes the next started intent, which is null when the click started nothing;
     * because it is consumed, a later call sees only activities started after this one.
     */
    private Intent click(int id) {
        a.findViewById(id).performClick();
        settle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Compares class names of the started component, so a click that starts nothing fails here
     * with a NullPointerException rather than an assertion message.
     */
    private void assertOpens(Class<?> screen, int id) {
        assertEquals(screen.getName(), click(id).getComponent().getClassName());
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void menuOpensDrawerWhoseEntriesOpenTheirScreens() {
        assertEquals("艺术签名", text(a.findViewById(R.id.tv_main_title)));
        click(R.id.iv_menu);
        assertTrue(drawerOpen());
        // Choosing a drawer entry also closes the drawer, as the check that follows shows.
        assertOpens(UserSignListActivity.class, R.id.menu_my_sign);
        assertFalse(drawerOpen());
        assertOpens(UserCouponListActivity.class, R.id.menu_my_coupons);
        // The question entry passes its page address in the INTENT_WEBVIEW_URL extra; building
        // QuestionsActivity from that intent checks that the receiving screen accepts it and sets
        // its own title.
        Intent qa = click(R.id.menu_qa);
        assertEquals("http://www.faq.example/web/question/", qa.getStringExtra("INTENT_WEBVIEW_URL"));
        QuestionsActivity q = Robolectric.buildActivity(QuestionsActivity.class, qa).setup().get();
        assertEquals("常见问题", text(q.findViewById(R.id.tv_title)));
        // With no launchable app for that package, the gift entry starts a store details intent;
        // once the package manager is given a launcher activity for it, the same click starts that
        // activity instead.
        assertEquals("market://details?id=com.pelrorio.namechild", click(R.id.menu_gift).getDataString());
        ComponentName other = new ComponentName("com.pelrorio.namechild", "Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(other, launcher);
        assertEquals(other, click(R.id.menu_gift).getComponent());
    }

    @Test
    public void drawerShowsLoginAndLogoutOnReturn() {
        // The drawer header shows the logged-out label until a phone is saved.
        assertEquals("点击登录", text(a.findViewById(R.id.user_phone)));
        UserLogInActivity l = Robolectric.buildActivity(UserLogInActivity.class, click(R.id.menu_user)).setup().get();
        // With the phone field empty the login button only shows a toast and the screen stays
        // open; after a number is entered the same click finishes it.
        l.findViewById(R.id.btn_phone_login).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(l.isFinishing());
        ((EditText) l.findViewById(R.id.et_phone)).setText("13800000000");
        l.findViewById(R.id.btn_phone_login).performClick();
        assertTrue(l.isFinishing());
        // Pause and resume make the main screen refill its drawer header from the saved login, so
        // the phone appears only after this step.
        c.pause().resume();
        assertEquals("13800000000", text(a.findViewById(R.id.user_phone)));

        // Once logged in, the same drawer entry opens the user info screen instead of login;
        // logging out there restores the logged-out label after the next resume.
        UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class, click(R.id.menu_user)).setup().get();
        assertEquals("13800000000", text(u.findViewById(R.id.tv_phone)));
        u.findViewById(R.id.btn_user_logout).performClick();
        assertTrue(u.isFinishing());
        c.pause().resume();
        assertEquals("点击登录", text(a.findViewById(R.id.user_phone)));
    }

    @Test
    public void commentDialogClosesThenBackClosesDialogDrawerScreen() {
        View dialog = a.findViewById(R.id.comment_view_container), mask = a.findViewById(R.id.comment_dialog_mask);
        assertEquals(View.GONE, dialog.getVisibility());
        dialog.setVisibility(View.VISIBLE);
        mask.setVisibility(View.VISIBLE);
        // A single ACTION_DOWN at (1, 1) on the mask is enough to hide the dialog; no ACTION_UP is
        // sent.
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, dialog.getVisibility());
        dialog.setVisibility(View.VISIBLE);
        click(R.id.no_comment_layout);
        assertEquals(View.GONE, dialog.getVisibility());
        dialog.setVisibility(View.VISIBLE);
        // The good-comment choice opens this app's store page and also hides the dialog.
        assertEquals("market://details?id=com.qimacode.signmaster", click(R.id.good_comment_layout).getDataString());
        assertEquals(View.GONE, dialog.getVisibility());

        dialog.setVisibility(View.VISIBLE);
        click(R.id.iv_menu);
        // Back is handled in layers: the first press hides the visible dialog while the drawer
        // stays open, the second closes the drawer, and only the third finishes the activity.
        a.onBackPressed();
        assertEquals(View.GONE, dialog.getVisibility());
        assertTrue(drawerOpen());
        a.onBackPressed();
        // The drawer closes by animation, so it must settle before its state is checked.
        settle();
        assertFalse(drawerOpen());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void paySuccessTipAndMainPageFromIntents() {
        // A second screen built with the pay-success extra shows its toast during setup; the rest
        // of the test goes back to the shared screen.
        Robolectric.buildActivity(SignShowActivity.class, new Intent().putExtra("INTENT_FROM_PAY_SUCCESS", true)).setup();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_menu);
        // A new intent asking for main page index 2 switches the title to that page and closes the
        // open drawer.
        c.newIntent(new Intent().putExtra("INTENT_IS_NEED_OPEN_MAIN_PAGE", true).putExtra("INTENT_MAIN_PAGE_INDEX", 2));
        settle();
        assertEquals("定制签名", text(a.findViewById(R.id.tv_main_title)));
        assertFalse(drawerOpen());
    }

    /**
     * Fakes a failed load: the proxy answers getUrl with the given address and every other call
     * with mainFrame, which serves isForMainFrame, and the error carries code -2 and an offline
     * description.
     */
    private static void fail(WebView wv, String url, boolean mainFrame) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
        shadowOf(wv).getWebViewClient().onReceivedError(wv, request, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        });
    }

    @Test
    public void aboutShowsVersionRecordsIconAndOpensPolicy() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, click(R.id.menu_setting)).setup().get();
        assertEquals("关于我们", text(s.findViewById(R.id.title_tv)));
        assertEquals("版本号：5.4.3", text(s.findViewById(R.id.version_tv)));
        s.findViewById(R.id.iv_icon).performClick();
        // The icon click is checked through log lines under the MobclickAgent tag, read back with
        // ShadowLog.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onEvent ClickIcon")));
        s.findViewById(R.id.tv_service_policy).performClick();
        Intent in = shadowOf(s).getNextStartedActivity();
        String url = "https://www.signapp.example/web/policy/?download=false&header_footer=false";
        assertEquals(url, in.getStringExtra("INTENT_WEBVIEW_URL"));

        PolicyActivity p = Robolectric.buildActivity(PolicyActivity.class, in).setup().get();
        WebView wv = p.findViewById(R.id.web_view);
        assertEquals("服务条款", text(p.findViewById(R.id.tv_title)));
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        // A failed sub-resource leaves the error view hidden; only the main-frame failure that
        // follows shows it.
        fail(wv, url + "img.png", false);
        assertEquals(View.GONE, p.findViewById(R.id.ll_web_error).getVisibility());
        fail(wv, url, true);
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_web_error).getVisibility());
    }

    @Test
    public void designerPageRunsScriptsAndRetriesCurrentUrl() {
        Intent in = new Intent().putExtra("INTENT_WEBVIEW_URL", "http://d.example/");
        DesignerIntroActivity d = Robolectric.buildActivity(DesignerIntroActivity.class, in).setup().get();
        WebView wv = d.findViewById(R.id.web_view);
        String next = "http://d.example/2";
        assertEquals("设计师介绍", text(d.findViewById(R.id.tv_title)));
        assertEquals("http://d.example/", shadowOf(wv).getLastLoadedUrl());
        // Starting and finishing a second address makes it the page's current one; on finish the
        // loading bar hides and the hideDownload script is loaded, so it becomes the last loaded
        // URL.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, next, null);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, next);
        assertEquals(View.GONE, d.findViewById(R.id.pb_web_loading).getVisibility());
        assertEquals("javascript:hideDownload()", shadowOf(wv).getLastLoadedUrl());
        fail(wv, next, true);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_web_error).getVisibility());
        // Retry shows the web view again and reloads the address that failed, not the one the
        // intent gave.
        d.findViewById(R.id.btn_web_retry).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.web_view).getVisibility());
        assertEquals(next, shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void faqListsEachQuestionWithItsAnswer() {
        ProblemsActivity f = Robolectric.buildActivity(ProblemsActivity.class).setup().get();
        assertEquals("常见问题", text(f.findViewById(R.id.title_tv)));
        RecyclerView rv = f.findViewById(R.id.rv_question);
        // With no frames drawn, an exact 4000 by 4000 measure and layout is what makes the list
        // bind its rows, here all five.
        int size = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 4000, 4000);
        assertEquals(5, rv.getChildCount());
        // Index 4 is the fifth and last question, about where saved images are kept.
        View last = rv.getChildAt(4);
        assertEquals("签名图片保存在哪里？", text(last.findViewById(R.id.tv_question)));
        assertEquals("保存的签名图片在手机相册中。", text(last.findViewById(R.id.tv_answer)));
    }

    @Test
    public void adPageIsAPlainPageThatClosesByBack() {
        AdvertisementMainActivity ad = Robolectric.buildActivity(AdvertisementMainActivity.class).setup().get();
        // The title comes from the string resource, and the left icon finishes the page.
        assertEquals(ad.getString(R.string.title_advertisement), text(ad.findViewById(R.id.tv_title)));
        ad.findViewById(R.id.iv_left).performClick();
        assertTrue(ad.isFinishing());
    }
}
