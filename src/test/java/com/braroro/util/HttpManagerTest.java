/*
 * Runs HttpManager requests against the local backend rule and checks which callback each answer
 * reaches. The call helper turns the asynchronous callback into a return value by storing the
 * response or the exception in a one-element array and polling until it is set. Requests depend on
 * the saved phone, so the order of steps matters.
 */
package com.braroro.util;

import static com.braroro.constant.NetConstant.URL.*;
import static org.junit.Assert.*;

import android.app.Application;

import com.braroro.constant.NetConstant;
import com.braroro.model.*;
import com.lidroid.xutils.exception.HttpException;
import com.qimacode.signmaster.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    @Rule public LocalBackend backend = new LocalBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The unchecked cast lets one callback accept any response class; waitFor polls until either
     * callback has filled the slot.
     */
    private Object call(String url, Map<String, String> params, Class<?> type) {
        Object[] out = new Object[1];
        HttpManager.getInstance().request(app, url, params, new HttpManager.ResponseCallback<Object>(null, (Class<Object>) type) {
            public void onSuccess(Object response) { out[0] = response; }
            public void onFailure(HttpException e) { out[0] = e; }
        });
        LocalBackend.waitFor(() -> out[0] != null);
        return out[0];
    }

    private String error(String url, Map<String, String> params) {
        // Only meant for failing requests: a success would make the cast throw ClassCastException.
        return ((HttpException) call(url, params, NormalActionResponse.class)).getMessage();
    }

    @Test
    public void answersReachOnSuccessAndErrorsOnFailure() {
        UserInfoUtils.savePhone(app, "13800000000");
        Map<String, String> praise = NetConstant.getCreateCouponParams(app, "user_praise");
        // The first coupon request succeeds; repeating it for the same phone fails with the
        // already-claimed message, so these two lines depend on their order.
        assertTrue(call(GET_CREATE_COUPON.getUrl(app), praise, CreateCouponResponse.class) instanceof CreateCouponResponse);
        assertEquals("您已经领取过该优惠券", error(GET_CREATE_COUPON.getUrl(app), praise));
        assertEquals(3, ((UserCouponListResponse) call(GET_USER_COUPON_LIST.getUrl(app),
                NetConstant.getUserCouponListParams(app), UserCouponListResponse.class)).getResult().size());

        assertEquals("订单不存在", error(GET_CUSTOM_SIGN_DETAIL.getUrl(app), NetConstant.buildDetailParams(app, 99)));
        UserInfoUtils.logout(app);
        // After logout the same list request fails with the login-required message.
        assertEquals("请先登录", error(GET_USER_COUPON_LIST.getUrl(app), NetConstant.getUserCouponListParams(app)));
        // A request to port 1 on the loopback address fails to connect, and the failure message is
        // the app's network_not_available text.
        assertEquals(app.getString(R.string.network_not_available), error("http://127.0.0.1:1/", null));
    }
}
