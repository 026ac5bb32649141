/*
 * Tests the goods purchase screen and the market services behind it against the local backend. A
 * purchase loads the package and its models, prices the order from model price, count and mail,
 * asks for login through a screen started for result, creates a charge and starts the pay screen
 * with it, then reacts to the pay result. A model without mail ends with no pay screen started and
 * no new charge. ChargeRequest is also driven directly to check refused creates and retried status
 * queries.
 */
package com.pelrorio.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrorio.model.MarketChargeDetailEntity;
import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.model.MarketPackageDetailResponse;
import com.pelrorio.retrofit.ApiClient;
import com.pelrorio.retrofit.ParamsBuilder;
import com.pelrorio.util.LoginUtils;
import com.qimacode.signmaster.LocalBackend;
import com.qimacode.signmaster.R;
import com.qimacode.signmaster.wxapi.WXPayEntryActivity;

import api.UserService;
import service.MarketChargeService;
import service.MarketPackageService;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketGoodsActivityTest {
    @Rule public LocalBackend backend = new LocalBackend();

    /** Logs the phone's user in as the phone login does. */
    static void login(String phone) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        LoginUtils.saveUserInfo(app, ApiClient.create(UserService.class).accreditLogin(
                ParamsBuilder.buildLoginParams(app, "phone", phone)).execute().body().getResult(), "phone");
    }

    /**
     * Starts from the parameters ParamsBuilder.create gives for the app and adds one key.
     */
    private static Map<String, Object> params(String key, int value) {
        Map<String, Object> p = ParamsBuilder.create(RuntimeEnvironment.getApplication());
        p.put(key, value);
        return p;
    }

    /**
     * Goods 1 with count 2; model 1 exists in the backend data and model 9 does not.
     */
    private static Map<String, Object> charge(int model) {
        Map<String, Object> p = params("goods_id", 1);
        p.put("model_id", model);
        p.put("count", 2);
        return p;
    }

    @Test
    public void backendAnswersPackageAndCharges() throws IOException {
        MarketPackageDetailResponse.ResultEntity d = ApiClient.create(MarketPackageService.class)
                .getPackageDetail(params("goods_id", 1)).execute().body().getResult();
        assertEquals("艺术签名套餐", d.getPackageX().getName());
        // Sizes are non-negative, so a product of 1 means each image list holds exactly one entry.
        assertEquals(1, d.getGroup_images().size() * d.getGift_images().size());
        assertEquals(800, d.getAvailable_models().get(0).getMail().getPrice());
        assertNull(d.getAvailable_models().get(1).getMail());
        assertEquals("支付宝", d.getPay_methods().get(1).getName());

        MarketChargeService s = ApiClient.create(MarketChargeService.class);
        // Before login the create fails with error 1003 in the error body; after login an unknown
        // model gives 1002.
        assertTrue(s.createCharge(charge(1)).execute().errorBody().string().contains("1003"));
        login("13800000000");
        assertTrue(s.createCharge(charge(9)).execute().errorBody().string().contains("1002"));
        MarketChargeEntity c = s.createCharge(charge(1)).execute().body().getResult().getMarket_charge();
        // Price 3200 is model 1's 1200 times count 2 plus mail 800.
        assertEquals("3200 created", c.getPrice() + " " + c.getStatusX());
        assertEquals(c.getId(), s.getCharge(params("charge_id", c.getId())).execute().body().getResult().getMarket_charge().getId());
        List<MarketChargeDetailEntity> list = s.getCharges(params("page", 1)).execute().body().getResult().getMarket_charges();
        // Two charges: the seeded one plus the one just created, the seeded one first.
        assertEquals(2, list.size());
        assertEquals("实体签名印章", list.get(0).getModel().getName());
    }

    @Test
    public void purchaseLogsInCreatesChargeAndPays() throws IOException {
        // Only created, not started, so the buy button can be checked disabled and gray before any
        // data loads.
        ActivityController<MarketGoodsActivity> ac = Robolectric.buildActivity(MarketGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketGoodsActivity.class).putExtra("IntentGoodsId", 1)).create();
        MarketGoodsActivity a = ac.get();
        TextView buy = a.findViewById(R.id.tv_buy);
        assertEquals("购买", buy.getText().toString());
        assertFalse(buy.isEnabled());
        assertEquals(a.getColor(R.color.gray1), ((ColorDrawable) buy.getBackground()).getColor());
        // Finishing the lifecycle starts the load that fills the models.
        ac.start().postCreate(null).resume().visible();
        RadioGroup models = a.findViewById(R.id.rg_models);
        LocalBackend.waitFor(() -> models.getChildCount() == 2);
        assertEquals("艺术签名套餐", ((TextView) a.findViewById(R.id.tv_package_name)).getText().toString());
        TextView price = a.findViewById(R.id.tv_price);
        // Count 1: 1200 plus mail 800 is 2000, shown as 20.00.
        assertEquals("20.00", price.getText().toString()); // 1200 + mail 800
        assertTrue(buy.isEnabled());
        assertEquals(a.getColor(R.color.orange5), ((ColorDrawable) buy.getBackground()).getColor());
        a.findViewById(R.id.tv_plus).performClick();
        // Count 2: 2 times 1200 plus 800 is 3200, shown as 32.00.
        assertEquals("32.00", price.getText().toString());
        models.getChildAt(1).performClick();
        assertEquals("64.00", price.getText().toString()); // 3200 x 2, no mail
        models.getChildAt(0).performClick(); // with mail: a charge, not the market's pay
        assertEquals("32.00", price.getText().toString());
        ((RadioGroup) a.findViewById(R.id.rg_pay_methods)).getChildAt(1).performClick();
        ((EditText) a.findViewById(R.id.et_buyer_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_extra)).setText("加急");

        // Without a login, buy starts the login screen for result with request code 100; an OK
        // result then disables buy while the charge is created and the pay screen is started.
        buy.performClick();
        IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AccreditLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
        login("13800000000");
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertFalse(buy.isEnabled());
        LocalBackend.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WXPayEntryActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(MarketGoodsActivity.REQUEST_PAY, pay.requestCode);
        MarketChargeEntity c = pay.intent.getParcelableExtra("charge");
        // The parceled charge carries the price, created status, count 2, pay method 2 from the
        // second radio button, the buyer name and the extra note.
        assertEquals("3200 created 2 2 张三 加急", c.getPrice() + " " + c.getStatusX() + " " + c.getCount()
                + " " + c.getPay_method() + " " + c.getSign_name() + " " + c.getExtra());

        // Running the pay screen yields its own result, which the goods screen reports as payment
        // not completed; an OK result with pay_result success instead shows the status query toast
        // and opens the charges screen.
        WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, pay.intent).setup().get();
        shadowOf(a).receiveResult(pay.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals("正在查询订单状态", ShadowToast.getTextOfLatestToast());
        assertEquals(MarketChargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aModelWithoutMailGoesThroughTheMarketPayAndEndsUnpaid() throws IOException {
        login("13800000000");
        MarketGoodsActivity a = Robolectric.buildActivity(MarketGoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MarketGoodsActivity.class).putExtra("IntentGoodsId", 1)).setup().get();
        RadioGroup models = a.findViewById(R.id.rg_models);
        LocalBackend.waitFor(() -> models.getChildCount() == 2);
        models.getChildAt(1).performClick();
        ((EditText) a.findViewById(R.id.et_buyer_name)).setText("张三");
        TextView buy = a.findViewById(R.id.tv_buy);
        buy.performClick();
        // Buy is disabled while the request runs and enabled again once the looper is idle, with
        // no pay screen started.
        assertFalse(buy.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(buy.isEnabled());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(1, ApiClient.create(MarketChargeService.class).getCharges(params("page", 1))
                .execute().body().getResult().getMarket_charges().size()); // the seed's one
    }

    @Test
    public void groupIdMakesBuyABackButton() {
        MarketGoodsActivity a = Robolectric.buildActivity(MarketGoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MarketGoodsActivity.class)
                .putExtra("IntentGoodsId", 1).putExtra("IntentGroupId", 6)).setup().get();
        TextView buy = a.findViewById(R.id.tv_buy);
        assertEquals("返回", buy.getText().toString());
        // Buy is enabled only after the package loads; with a group id its click finishes the
        // screen.
        LocalBackend.waitFor(buy::isEnabled);
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ends ButterKnife's click debounce
        assertTrue(a.isFinishing());
    }

    @Test
    public void chargeRequestFailuresAndStatusRetries() throws IOException {
        login("13800000000");
        MarketGoodsActivity a = Robolectric.buildActivity(MarketGoodsActivity.class).setup().get();
        TextView buy = a.findViewById(R.id.tv_buy);
        // An unknown model makes the create fail; the toast shows the backend's message and buy is
        // enabled again.
        a.new ChargeRequest(a, charge(9), MarketGoodsActivity.ChargeRequest.STATUS_CREATE).execute();
        LocalBackend.waitFor(buy::isEnabled); // a refused create lets the user buy again
        assertTrue(ShadowToast.showedToast("型号不存在"));

        // Buy is disabled by hand so the test can see when the retries stop.
        buy.setEnabled(false);
        MarketGoodsActivity.ChargeRequest get =
                a.new ChargeRequest(a, params("charge_id", 1), MarketGoodsActivity.ChargeRequest.STATUS_GET);
        for (int i = 0; i < 2; i++) { // a timed-out status query is sent again twice; its answer opens the charges
            // onFailure is called directly with a null call; each of the first two timeouts
            // resends the query, and its answer opens the charges screen.
            get.onFailure(null, new SocketTimeoutException());
            LocalBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(MarketChargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(buy.isEnabled());
        // A third timeout is not resent; buy is enabled again instead.
        get.onFailure(null, new SocketTimeoutException());
        assertTrue(buy.isEnabled());
    }
}
