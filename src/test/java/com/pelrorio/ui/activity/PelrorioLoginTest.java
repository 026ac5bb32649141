/*
 * Robolectric tests that drive the login screens end to end against the backend held by the
 * LocalBackend rule. Helpers build an activity through setup and set its fields or agreement box.
 * They click with the main looper idled, so posted work has run before the assertions. Results are
 * read back through LoginUtils (stored id and token) and through Robolectric shadows for toasts,
 * activity results and started intents. Some are also read by plain HTTP reads of the backend's
 * update_info endpoint. Tests that log in twice call UserDataCleaner.clear in between, so the
 * second login has to be resolved by the backend rather than by local state.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.braroro.constant.NetConstant;
import com.pelrorio.retrofit.ApiClient;
import com.pelrorio.util.LoginUtils;
import com.pelrorio.util.UserDataCleaner;
import com.qimacode.signmaster.LocalBackend;
import com.qimacode.signmaster.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import api.UserService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class PelrorioLoginTest {
    @Rule
    public LocalBackend backend = new LocalBackend();
    /**
     * JUnit makes a new instance for each test, so this is looked up after Robolectric has set up
     * the application for that test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private String text(int res) {
        return app.getString(res);
    }

    /**
     * performClick runs the handler, but work it posts to the main looper waits until the looper
     * is idled. Idling here lets toasts, finish calls and started intents show up before the
     * caller asserts.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns right after the click without waiting for the network, so callers that need the
     * outcome hand isFinishing to LocalBackend.waitFor.
     */
    private UserLogInActivity phoneLogin(String phone) {
        UserLogInActivity a = Robolectric.buildActivity(UserLogInActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        click(a.findViewById(R.id.btn_login));
        return a;
    }

    /**
     * Nothing is clicked here, so each test picks the login button and first sets the agreement
     * box to the state it needs.
     */
    private AccreditLoginActivity accredit(boolean agree) {
        AccreditLoginActivity a = Robolectric.buildActivity(AccreditLoginActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(agree);
        return a;
    }

    @Test
    public void qqLoginSavesTheUserRegistersPushUpdatesTheProfileAndCloses() throws Exception {
        AccreditLoginActivity a = accredit(true);
        click(a.findViewById(R.id.qq_login));
        LocalBackend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // Id 2 is the id this test expects the backend to give the account created by the qq_login
        // button.
        int id = LoginUtils.getUserId(app);
        assertEquals(2, id);
        // Push registration is checked only through the log tag, with the user id appended to the
        // alias, e.g. "registerPush ArtSignPro2".
        assertTrue(ShadowLog.getLogsForTag("XGPushManager").stream().anyMatch(l -> l.msg.equals("registerPush ArtSignPro" + id)));
        String info = backend.server.baseUrl() + "api/user/update_info?user_id=" + id + "&token=" + LoginUtils.getToken(app);
        // The profile update can land after the screen closes, so the backend's stored profile is
        // read again until the nickname appears; read returns the raw JSON body.
        LocalBackend.waitFor(() -> read(info).contains("\"nickname\":\"QQ用户"));
    }

    @Test
    public void marketLoginSavesTheUserAndTheSameDeviceReachesTheSameUser() {
        AccreditLoginActivity a = accredit(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.market_login).getVisibility());
        click(a.findViewById(R.id.market_login));
        LocalBackend.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        int id = LoginUtils.getUserId(app);
        String info = backend.server.baseUrl() + "api/user/update_info?user_id=" + id + "&token=" + LoginUtils.getToken(app);
        // The backend records which login type created this account, and this test expects it to
        // be the market type.
        assertTrue(read(info).contains("\"login_type\":\"huawei\""));
        // Clearing local data drops the stored id and token, so the same id after the second
        // market login shows the backend matched the device to the existing user.
        UserDataCleaner.clear(app);
        AccreditLoginActivity b = accredit(true);
        click(b.findViewById(R.id.market_login));
        LocalBackend.waitFor(b::isFinishing);
        assertEquals(id, LoginUtils.getUserId(app));
    }

    /**
     * Reads the whole body as UTF-8 and turns IOException into AssertionError, so it can be called
     * inside the condition passed to waitFor, and a failed read fails the test.
     */
    private static String read(String url) {
        try {
            return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loginButtonsNeedTheAgreementAndWechatMustBeInstalled() {
        AccreditLoginActivity a = accredit(false);
        // All three login buttons are tried with the box unticked.
        for (int id : new int[]{R.id.qq_login, R.id.wechat_login, R.id.market_login}) {
            // The toast is reset before each click, so a must_agree toast left by the previous
            // button cannot satisfy the next assertion.
            ShadowToast.reset();
            click(a.findViewById(id));
            assertEquals(text(R.string.must_agree), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(LoginUtils.isLoggedIn(app));
        assertFalse(a.isFinishing());
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        // Once the box is ticked, the WeChat button gets past the agreement check and is refused
        // with no_wechat on the Robolectric device.
        click(a.findViewById(R.id.wechat_login));
        assertEquals(text(R.string.no_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimeoutIsRetriedTwiceThenTheNetworkToastShows() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Every attempt is counted and fails with a timeout before anything is sent. The expected
        // 3 calls are the first attempt plus two retries.
        OkHttpClient timingOut = new OkHttpClient.Builder().addInterceptor(chain -> {
            calls.incrementAndGet();
            throw new SocketTimeoutException("timeout");
        }).build();
        // The replacement keeps the configured server URL and Gson. Its callback executor posts to
        // the main looper, so the failure callbacks only run when that looper is idled, which
        // waitFor's polling depends on.
        ReflectionHelpers.setStaticField(ApiClient.class, "retrofit", new Retrofit.Builder()
                .baseUrl(NetConstant.getServerUrl(app)).client(timingOut)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new android.os.Handler(Looper.getMainLooper())::post).build());
        try {
            AccreditLoginActivity a = accredit(true);
            click(a.findViewById(R.id.qq_login));
            LocalBackend.waitFor(() -> text(R.string.network_not_available).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(3, calls.get());
            assertFalse(LoginUtils.isLoggedIn(app));
            assertFalse(a.isFinishing());
        } finally {
            // The static field is set back to null whether or not the assertions pass, so the
            // failing client is not left in place for later tests.
            ReflectionHelpers.setStaticField(ApiClient.class, "retrofit", null);
        }
    }

    @Test
    public void phoneAndPrivacyLinksOpenScreensAndComingBackLoggedInCloses() {
        // The controller is kept so this screen can be paused and resumed around a login made on
        // another screen, as when a user returns from it.
        ActivityController<AccreditLoginActivity> c = Robolectric.buildActivity(AccreditLoginActivity.class).setup();
        AccreditLoginActivity a = c.get();
        click(a.findViewById(R.id.tv_privacy));
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        c.pause();
        phoneLogin("13800000000");
        LocalBackend.waitFor(() -> LoginUtils.isLoggedIn(app));
        c.resume();
        // On resume the screen sees the stored login and finishes by itself.
        assertTrue(a.isFinishing());

        // The phone login link works even with the agreement unticked.
        AccreditLoginActivity b = accredit(false);
        click(b.findViewById(R.id.tv_phone_login));
        ShadowActivity.IntentForResult phone = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(UserLogInActivity.class.getName(), phone.intent.getComponent().getClassName());
        // Request code 100 is how the result of the phone login screen comes back to this screen.
        assertEquals(100, phone.requestCode);
    }

    @Test
    public void phoneLoginRefusesAnEmptyPhoneThenSavesTheUserAndCloses() {
        // A single space is refused as an empty number, and the screen stays open.
        UserLogInActivity a = phoneLogin(" ");
        assertEquals(text(R.string.phone_login_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        UserLogInActivity b = phoneLogin("13800000000");
        LocalBackend.waitFor(b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        // For this number the backend gives user 1 with token seed-token-1.
        assertEquals(1, LoginUtils.getUserId(app));
        assertEquals("seed-token-1", LoginUtils.getToken(app));
    }

    @Test
    public void theBackendKeepsOneUserPerLoginAndRefusesAnUnknownOne() throws Exception {
        // The same number is logged in twice with local data cleared in between. The unchanged id
        // and token show the backend keeps a single user per phone.
        LocalBackend.waitFor(phoneLogin("13700000000")::isFinishing);
        int id = LoginUtils.getUserId(app);
        String token = LoginUtils.getToken(app);
        UserDataCleaner.clear(app);
        LocalBackend.waitFor(phoneLogin("13700000000")::isFinishing);
        assertEquals(id, LoginUtils.getUserId(app));
        assertEquals(token, LoginUtils.getToken(app));

        // A valid token paired with a user id the backend does not know is refused with HTTP 400
        // and the backend's error text in the body.
        Map<String, Object> unknown = new HashMap<>();
        unknown.put("user_id", 999);
        unknown.put("token", token);
        // execute runs the call on the test thread, so no looper idling is needed to read the
        // response.
        retrofit2.Response<?> answer = ApiClient.create(UserService.class).updateUserInfo(unknown).execute();
        assertEquals(400, answer.code());
        assertTrue(answer.errorBody().string().contains("用户不存在"));
    }

    @Test
    public void checkLoginRunsTheListenerOrOpensTheLoginScreenFor100() {
        // A plain Activity host, so whatever gets started can only come from
        // LoginUtils.checkLogin.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] ran = {false};
        // While logged out, the listener is skipped and the authorization screen is started for
        // result with request code 100.
        LoginUtils.checkLogin(host, () -> ran[0] = true);
        assertFalse(ran[0]);
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(AccreditLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
        LocalBackend.waitFor(phoneLogin("13800000000")::isFinishing);
        // After the phone login the listener runs at once, and nothing more is started for result.
        LoginUtils.checkLogin(host, () -> ran[0] = true);
        assertTrue(ran[0]);
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }
}
