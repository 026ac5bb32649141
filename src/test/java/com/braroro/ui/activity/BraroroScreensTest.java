/*
 * Robolectric tests of the coupon, pay method and custom sign screens against LocalBackend, a
 * rule-managed local server. Each test starts logged in as one phone number saved through
 * UserInfoUtils, and tests switch numbers mid-way because the backend gives different numbers
 * different coupon lists. Screens load asynchronously, so assertions first wait with
 * LocalBackend.waitFor on a condition or on the latest toast. The static helpers measure and lay
 * out a RecyclerView so that its rows exist to read and click.
 */
package com.braroro.ui.activity;

import static android.view.View.*;
import static android.view.View.MeasureSpec.*;
import static com.qimacode.signmaster.LocalBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.*;
import android.preference.PreferenceManager;
import android.support.v7.widget.*;
import android.view.View;
import android.widget.*;

import com.braroro.util.UserInfoUtils;
import com.google.gson.*;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.qimacode.signmaster.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BraroroScreensTest {
    /**
     * A new LocalBackend per test instance, served for that test's requests.
     */
    @Rule public LocalBackend backend = new LocalBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        login("13800000000");
    }

    /**
     * Saves only the phone; UserInfoUtils.logout clears it for the logged-out cases.
     */
    private void login(String phone) {
        UserInfoUtils.savePhone(app, phone);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Without measure and layout the layout manager has no child views and findViewByPosition
     * returns null; 480 by 5000 pixels gives full-width rows and room for every row the tests
     * read.
     */
    static View item(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(5000, EXACTLY));
        rv.layout(0, 0, 480, 5000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        // -1 before an adapter is set, so a wait for a row count keeps polling instead of matching
        // early.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(getTextOfLatestToast()));
    }

    /**
     * Pops the next started activity, so a test that also reads its extras peeks first and calls
     * this afterwards.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private Intent detail(long orderId) {
        return new Intent(app, CustomSignDetailActivity.class).putExtra("intent_custom_sign_order_id", orderId);
    }

    /**
     * Logged out, the comment tap still opens the market page but grants nothing; logged in,
     * praise opens it and a coupon is granted, and a second tap says it was already taken. Two
     * toasts in all shows the logged-out tap made none.
     */
    @Test
    public void praiseOpensMarketAndAsksForCoupon() {
        UserInfoUtils.logout(app);
        SignShowActivity a = start(SignShowActivity.class, null);
        String market = "market://details?id=" + app.getPackageName();
        click(a, R.id.good_comment_layout);
        assertEquals(market, shadowOf(a).getNextStartedActivity().getDataString());
        login("13800000000");
        click(a, R.id.menu_praise);
        assertEquals(market, shadowOf(a).getNextStartedActivity().getDataString());
        waitToast("恭喜获得一张优惠券");
        click(a, R.id.good_comment_layout);
        waitToast("您已经领取过该优惠券");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void couponListShowsCouponsAndOpensMainPage() {
        UserInfoUtils.logout(app);
        ActivityController<UserCouponListActivity> c = Robolectric.buildActivity(UserCouponListActivity.class).setup();
        Activity a = c.get();
        // Logged out, the list shows the login prompt and its button opens UserLogInActivity.
        assertEquals(VISIBLE, vis(a, R.id.rl_no_login));
        click(a, R.id.btn_login);
        assertEquals(UserLogInActivity.class.getName(), next(a));

        login("13800000000");
        // Pause and resume reload the list after logging in.
        c.pause().resume();
        View list = a.findViewById(R.id.rcv_page_list);
        waitFor(() -> count(list) == 2 && ((TextView) a.findViewById(R.id.tv_coupon_desc)).length() > 0);
        // Per row: tv_consume text color, background drawable and main page index; coupon 0 leads
        // to page 2 and coupon 1 to page 1.
        int[][] expected = {{R.color.blue3, R.drawable.bg_coupon_custom_sign, 2}, {R.color.coupon_green, R.drawable.bg_coupon_expert_sign, 1}};
        for (int i = 0; i < 2; i++) {
            View coupon = item(list, i);
            assertEquals(i == 0 ? "¥20.00" : "¥10.00", text(coupon, R.id.tv_coupon_price));
            assertEquals(app.getColor(expected[i][0]), ((TextView) coupon.findViewById(R.id.tv_consume)).getCurrentTextColor());
            assertEquals(expected[i][1], shadowOf(((ImageView) coupon.findViewById(R.id.img_coupon_bg)).getDrawable()).getCreatedFromResId());
            coupon.performClick();
            // Peek reads the extra without consuming the intent; next then pops it and checks the
            // target.
            assertEquals(expected[i][2], shadowOf(a).peekNextStartedActivity().getIntExtra("INTENT_MAIN_PAGE_INDEX", 0));
            assertEquals(SignShowActivity.class.getName(), next(a));
        }
    }

    @Test
    public void couponFilterReturnsOnlyUsableCoupons() {
        // With the expert_sign filter the first row cannot be picked and the activity stays; the
        // second returns coupon id 2 as JSON.
        Intent pick = new Intent(app, UserCouponListActivity.class).putExtra("INTENT_COUPON_FILTER", "expert_sign");
        Activity a = start(UserCouponListActivity.class, pick);
        View list = a.findViewById(R.id.rcv_page_list);
        waitFor(() -> count(list) == 2);
        item(list, 0).performClick();
        assertFalse(a.isFinishing());
        item(list, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("INTENT_COUPON_RESULT").startsWith("{\"id\":2,"));

        login("13900000000");
        // putExtra changes the same pick intent, so this start uses the custom_sign filter, where
        // the other number's one coupon is id 3.
        Activity b = start(UserCouponListActivity.class, pick.putExtra("INTENT_COUPON_FILTER", "custom_sign"));
        View list2 = b.findViewById(R.id.rcv_page_list);
        waitFor(() -> count(list2) == 1);
        item(list2, 0).performClick();
        assertTrue(shadowOf(b).getResultIntent().getStringExtra("INTENT_COUPON_RESULT").startsWith("{\"id\":3,"));
    }

    @Test
    public void couponListRetriesAndReloads() {
        String url = backend.server.baseUrl();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // commit writes at once; the "gone/" path makes the load fail, so the retry view shows.
        prefs.putString("server_url", url + "gone/").commit();
        Activity a = start(UserCouponListActivity.class, null);
        waitFor(() -> vis(a, R.id.ll_page_retry) == VISIBLE);

        prefs.putString("server_url", url).commit();
        // The restored URL plus a number with no coupons makes the retry end on the empty page.
        login("13700000000");
        click(a, R.id.btn_retry);
        waitFor(() -> vis(a, R.id.ll_page_empty) == VISIBLE);
        assertEquals("暂无优惠券", ((TextView) a.findViewById(R.id.tv_no_data)).getText().toString());

        login("13900000000");
        // Calls the layout's own refresh listener, read by reflection, as a pull would; the new
        // number's one coupon fills the list.
        ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener>getField(a.findViewById(R.id.swipy_refresh_layout), "mListener").onRefresh(null);
        waitFor(() -> vis(a, R.id.rcv_page_list) == VISIBLE);
        assertEquals(1, count(a.findViewById(R.id.rcv_page_list)));
    }

    @Test
    public void payMethodListShowsChannels() {
        // The "wx" extra preselects WeChat pay; the QQ row is hidden, yet a direct click still
        // gives the not-open toast, and neither that nor the phone-bill row ends the screen.
        Activity a = start(PayMethodListActivity.class,
                new Intent(app, PayMethodListActivity.class).putExtra("INTENT_PAY_METHOD", "wx"));
        waitFor(() -> vis(a, R.id.rl_pay_by_alipay) == VISIBLE);
        assertTrue(a.findViewById(R.id.img_check_wx).isSelected());
        assertEquals(GONE, vis(a, R.id.rl_pay_by_qq));
        click(a, R.id.rl_pay_by_qq);
        assertEquals("暂时未开通QQ支付", getTextOfLatestToast());
        click(a, R.id.rl_pay_by_tel_fare);
        assertEquals("暂时未开通话费支付", getTextOfLatestToast());
        assertFalse(a.isFinishing());
        click(a, R.id.rl_pay_by_alipay);
        assertTrue(a.findViewById(R.id.img_check_alipay).isSelected());
        assertEquals("alipay", shadowOf(a).getResultIntent().getStringExtra("INTENT_PAY_METHOD"));

        // Adding an empty pay_channels array to the backend data leaves no channel, so a fresh
        // screen shows the no-method toast.
        ReflectionHelpers.<JsonObject>getField(backend.server, "data").add("pay_channels", new JsonArray());
        start(PayMethodListActivity.class, null);
        waitToast("没有合适的支付方式，请重新进入");
    }

    @Test
    public void dynamicPayMethodListReturnsPosition() {
        // Index 1 is preselected in the given JSON list; the first entry has no name. Clicking row
        // 0 returns its position, 0, as the INTENT_PAY_METHOD int.
        Activity a = start(DynamicPayMethodListActivity.class, new Intent(app, DynamicPayMethodListActivity.class)
                .putExtra("INTENT_PAY_METHOD_INDEX", 1).putExtra("INTENT_PAY_METHOD_LIST_JSON",
                        "[{\"id\":1,\"symbol\":\"wx\"},{\"id\":2,\"name\":\"支付宝\",\"symbol\":\"alipay\"}]"));
        View list = a.findViewById(R.id.rcv_method_list);
        assertEquals("支付宝", text(item(list, 1), R.id.tv_method_name));
        assertTrue(item(list, 1).findViewById(R.id.img_check_alipay).isSelected());
        assertFalse(item(list, 0).findViewById(R.id.img_check_alipay).isSelected());
        item(list, 0).performClick();
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("INTENT_PAY_METHOD", -1));
    }

    @Test
    public void mySignsOpenOrderDetail() {
        Activity a = start(UserSignListActivity.class, null);
        View list = a.findViewById(R.id.rcv_page_list);
        waitFor(() -> count(list) == 2);
        // Row 1 is the sign of order 8, which its click opens in CustomSignDetailActivity.
        assertEquals("李四", text(item(list, 1), R.id.tv_sign_name));
        item(list, 1).performClick();
        assertEquals(8L, shadowOf(a).peekNextStartedActivity().getLongExtra("intent_custom_sign_order_id", 0));
        assertEquals(CustomSignDetailActivity.class.getName(), next(a));
    }

    @Test
    public void customSignDetailSelectsWithinLimits() {
        Activity a = start(CustomSignDetailActivity.class, detail(7));
        View list = a.findViewById(R.id.rcv_detail);
        // Order 7 gives 13 rows; row 0 spans the whole 480 pixels and row 1 takes half, 240.
        waitFor(() -> count(list) == 13);
        assertEquals(480, item(list, 0).getWidth());
        assertEquals(240, item(list, 1).getWidth());

        // Modify mode tells 6 scripts are left; confirming with none picked only toasts, and
        // picking rows 1 and 2 leaves 6 - 2 = 4 and starts the modify screen with action type 1
        // and scripts 101 and 102.
        click(a, R.id.tv_modify);
        assertEquals("您还可以选择6个手稿来修改", ((TextView) a.findViewById(R.id.tv_modify_tip)).getText().toString());
        click(a, R.id.tv_confirm);
        assertEquals("请选择手稿", getTextOfLatestToast());
        item(list, 1).performClick();
        item(list, 2).performClick();
        click(a, R.id.tv_confirm);
        assertEquals("您还可以选择修改4个手稿", getTextOfLatestToast());
        Intent modify = shadowOf(a).getNextStartedActivity();
        assertEquals(1, modify.getIntExtra("custom_action_type", 0));
        assertTrue(modify.getStringExtra("custom_scripts_json").matches("\\[\\{\"id\":101,\"img\":\"http.*/img/101.png\"},\\{\"id\":102,.*"));

        // In record mode a second pick hits the limit, so only one script can be recorded; cancel
        // hides the edit bar and the row checks.
        click(a, R.id.tv_record);
        item(list, 1).performClick();
        item(list, 2).performClick();
        assertEquals("选择手稿已达上限", getTextOfLatestToast());
        click(a, R.id.tv_cancel);
        assertEquals(GONE, vis(a, R.id.edit_container));
        assertEquals(GONE, item(list, 1).findViewById(R.id.iv_script_check).getVisibility());

        // INTENT_IS_SHOW opens the same order without the footer.
        Activity shown = start(CustomSignDetailActivity.class, detail(7).putExtra("INTENT_IS_SHOW", true));
        assertEquals(GONE, vis(shown, R.id.rl_footer));
    }

    /**
     * Builds one script per suggestion with ids counting up from id; substring(1) drops the
     * leading comma, so at least one suggestion is needed or it throws on the empty string.
     */
    private Activity modify(int action, int id, String... suggestions) {
        String json = "";
        for (int i = 0; i < suggestions.length; i++) json += ",{\"id\":" + (id + i) + ",\"img\":\"x\"}";
        Activity m = start(CustomSignModifyActivity.class, new Intent(app, CustomSignModifyActivity.class)
                .putExtra("intent_custom_sign_order_id", 7L).putExtra("custom_action_type", action)
                .putExtra("custom_scripts_json", "[" + json.substring(1) + "]"));
        for (int i = 0; i < suggestions.length; i++) {
            TextView field = item(m.findViewById(R.id.rcv_modify_suggestion), i).findViewById(R.id.et_custom_suggestion);
            // Suggestion fields show only for action 1, modify; action 2 is recording.
            assertEquals(action == 1 ? VISIBLE : GONE, field.getVisibility());
            field.setText(suggestions[i]);
        }
        // Rebinding row 0 to position 1 must show script 102's text; typing it again must not
        // change script 101, which the detail text checks later.
        if (action == 1 && suggestions.length == 2) { // row 0 recycled for script 2, which is typed again
            RecyclerView list = m.findViewById(R.id.rcv_modify_suggestion);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            list.getAdapter().bindViewHolder(row, 1);
            TextView field = row.itemView.findViewById(R.id.et_custom_suggestion);
            assertEquals(suggestions[1], field.getText().toString());
            field.setText(suggestions[1]);
        }
        click(m, R.id.tv_commit_modify);
        return m;
    }

    @Test
    public void customSignModifySendsRequests() {
        // An empty second suggestion is refused with a toast; both filled submit and open
        // SignShowActivity, recording script 103 finishes the screen, and unknown script 999 keeps
        // it open with an error toast.
        modify(1, 101, "粗一点", "");
        assertEquals("修改建议不能为空", getTextOfLatestToast());
        Activity m = modify(1, 101, "粗一点", "细一点");
        waitToast("提交成功");
        assertEquals(SignShowActivity.class.getName(), next(m));
        Activity r = modify(2, 103, "");
        waitFor(r::isFinishing);
        Activity bad = modify(1, 999, "?");
        waitToast("手稿不存在: 999");
        assertFalse(bad.isFinishing());

        Activity d = start(CustomSignDetailActivity.class, detail(7));
        View list = d.findViewById(R.id.rcv_detail);
        waitFor(() -> count(list) > 0);
        // The order now lists both modifications and the recorded script, and modify says no
        // changes are left.
        assertTrue(text(item(list, 0), R.id.tv_sign_process).matches("(?s).*手稿101：粗一点；手稿102：细一点\n.*录制视频：手稿103"));
        click(d, R.id.tv_modify);
        assertEquals("您的修改次数已经用完2", getTextOfLatestToast());
    }
}
