/*
 * Runs the sign-in screen that offers phone, WeChat, QQ and app-market login, where the last three
 * work only after the agreement checkbox is ticked. QQ and market logins both end in
 * LoginCallback, which sends the account identity to the server's accredit-login call. On a QQ
 * success it also fetches the QQ profile and forwards it through QqUserInfoListener and
 * UpdateUserInfoCallback, while onLoginSuccess saves the user and closes the screen. The Tencent
 * instance and QQ listener are created lazily on the first QQ click and are shared with
 * onActivityResult, QqLoginListener and LoginCallback. WeChat only sends an authorization request
 * from here, and this class does not handle the reply.
 */
package com.pelrorio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;

import api.UserService;

import butterknife.OnClick;

import com.pelrorio.model.AccreditLoginResponse;
import com.pelrorio.provider.WechatHolder;
import com.pelrorio.retrofit.ApiClient;
import com.pelrorio.retrofit.BaseCallback;
import com.pelrorio.retrofit.ParamsBuilder;
import com.pelrorio.util.ConfigUtils;
import com.pelrorio.util.LogUtils;
import com.pelrorio.util.LoginUtils;
import com.pelrorio.util.ThirdPartyCallbacks;
import com.pelrorio.util.ToastUtils;
import com.pelrorio.util.UmengUtils;
import com.qimacode.signmaster.R;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import payment.PaymentManager;
import retrofit2.Call;

public class AccreditLoginActivity extends BaseActivity {
    private static final String TAG = "AccreditLoginActivity";

    /**
     * Null until the first QQ click. QqLoginListener stores the openid and access token on it, and
     * LoginCallback later reads them back through getQQToken for the profile request.
     */
    private Tencent tencent;
    private QqLoginListener qqListener;
    /**
     * Gate for the WeChat, QQ and market options: while it is unchecked, those clicks only show
     * the must-agree toast.
     */
    private CheckBox agreeCheckBox;

    @Override
    protected void initViews() {
        View phoneView = findViewById(R.id.tv_phone_login);
        View wechatView = findViewById(R.id.wechat_login);
        View qqView = findViewById(R.id.qq_login);
        View marketView = findViewById(R.id.market_login);
        agreeCheckBox = findViewById(com.rey.material.R.id.checkbox);
        // The market option is shown only when PaymentManager reports it available on this device,
        // so onClick can receive market_login only in that case.
        marketView.setVisibility(PaymentManager.getInstance().isAvailable(context) ? View.VISIBLE : View.GONE);
        setOnClickListeners(phoneView, marketView, wechatView, qqView);
    }

    @Override
    protected void onResetState() {
        stateFlag = false;
    }

    @Override
    protected void checkLoggedIn() {
        super.checkLoggedIn();
        // After the base check, an already logged-in user is sent back at once with the same exit
        // animation that onLoginSuccess uses.
        if (LoginUtils.isLoggedIn(context)) {
            finish();
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accredit_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the QQ SDK's returned result to qqListener. Without this forwarding,
        // QqLoginListener's callbacks would not run after the QQ login screen returns.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_login:
                // Phone login sets this screen's result to OK, hands off to UserLogInActivity and
                // closes this screen instead of waiting for a login result here.
                setResult(RESULT_OK);
                launchForResult(UserLogInActivity.class, LoginUtils.REQUEST_LOGIN);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
                break;
            case R.id.wechat_login:
                if (agreeCheckBox.isChecked()) {
                    LogUtils.debug(null, TAG, "wechat login");
                    ToastUtils.show(context, R.string.tip_quick_login);
                    wechatLogin();
                } else {
                    Toast.makeText(context.getApplicationContext(), R.string.must_agree, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qq_login:
                if (agreeCheckBox.isChecked()) {
                    LogUtils.debug(null, TAG, "qq login");
                    ToastUtils.show(context, R.string.tip_quick_login);
                    qqLogin();
                } else {
                    Toast.makeText(context.getApplicationContext(), R.string.must_agree, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.market_login:
                if (agreeCheckBox.isChecked()) {
                    LogUtils.debug(null, TAG, "market login");
                    // The login type is read at click time and captured in the callback, so the
                    // server request carries the same type that the market login ran under.
                    PaymentManager pay = PaymentManager.getInstance();
                    String loginType = pay.getLoginType();
                    pay.login(context, new MarketLoginCallback(loginType));
                } else {
                    Toast.makeText(context.getApplicationContext(), R.string.must_agree, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onClick(v);
        }
    }

    private void qqLogin() {
        // The app ID comes from config on every click but is used only when the Tencent instance
        // is first created. Later clicks reuse the instance and the listener.
        String id = ConfigUtils.getConfigValue(context, "QQ_APPID");
        if (tencent == null) {
            tencent = Tencent.createInstance(id, getApplicationContext());
        }
        if (qqListener == null) {
            qqListener = new QqLoginListener();
        }
        // A login is started whether or not the current session is still valid
        if (!tencent.isSessionValid()) {
            tencent.login(this, "all", qqListener);
            LogUtils.debug(context, TAG, "Not SessionValid");
        } else {
            LogUtils.debug(context, TAG, "SessionValid");
            tencent.login(this, "all", qqListener);
        }
    }

    private void wechatLogin() {
        if (WechatHolder.wxApi.isWXAppInstalled()) {
            // Requests the snsapi_userinfo scope with a fixed state value. If WeChat is not
            // installed, a toast is shown and no request is sent.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "random_session";
            WechatHolder.wxApi.sendReq(req);
        } else {
            ToastUtils.show(context, R.string.no_wechat);
        }
    }

    /**
     * Shared end of a successful server login: shows a toast, stores the returned user under the
     * given login type, registers for push, returns RESULT_OK and closes the screen.
     */
    private void onLoginSuccess(AccreditLoginResponse result, String loginType) {
        ToastUtils.show(activity, R.string.login_success);
        LoginUtils.saveUserInfo(activity, result.getResult(), loginType);
        // The push account is the fixed tag combined with the user id that LoginUtils returns
        // after the save on the line above.
        XGPushManager.registerPush(activity, ConfigUtils.concat("ArtSignPro", LoginUtils.getUserId(activity)));
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPause(this);
    }

    @OnClick(R.id.tv_privacy)
    void onPrivacy() {
        launch(SettingActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResume(this);
    }

    /**
     * Posts login params to the accredit-login endpoint and keeps its own Context so the failure
     * toast can be shown. It also keeps the login type to choose the success path.
     */
    private class LoginCallback extends BaseCallback<AccreditLoginResponse> {
        private final Context context;
        private final String loginType;

        LoginCallback(Activity context, Map<String, Object> params, String loginType) {
            super(context, params);
            this.context = context;
            this.loginType = loginType;
        }

        @Override
        public void execute() {
            ApiClient.create(UserService.class).accreditLogin(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<AccreditLoginResponse> call, @NonNull AccreditLoginResponse result) {
            // Only "qq" and "huawei" lead to onLoginSuccess. For any other login type the response
            // is accepted but nothing further happens, so the screen stays open.
            switch (loginType) {
                case "qq":
                    // Fetch the QQ profile to update the server-side user info
                    UserInfo info = new UserInfo(getApplicationContext(), tencent.getQQToken());
                    // The openid and token for the profile update come from the server's response,
                    // not from the QQ SDK.
                    String openId = result.getResult().getInfo().getOpen_id();
                    String token = result.getResult().getInfo().getToken();
                    info.getUserInfo(new QqUserInfoListener(openId, token, loginType));
                    // Runs right after the profile request is sent and does not wait for it, so
                    // the screen may close before QqUserInfoListener is called.
                    onLoginSuccess(result, loginType);
                    break;
                case "huawei":
                    onLoginSuccess(result, loginType);
                    break;
            }
        }

        @Override
        public void onFailure(Call<AccreditLoginResponse> call, Throwable t) {
            // Retry on timeout while attempts remain
            if (t instanceof SocketTimeoutException) {
                // Each timeout uses up one retry and re-sends the request through execute. For
                // example, with two retries left, the third timeout falls through to the base
                // failure handling and the network toast.
                if (retryCount > 0) {
                    retryCount--;
                    execute();
                    return;
                }
            }
            super.onFailure(call, t);
            ToastUtils.show(context, R.string.network_not_available);
        }
    }

    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // The QQ SDK delivers a JSON object here. A missing "openid", "access_token" or
            // "expires_in" key throws JSONException, which is only printed, so no server login
            // happens and no toast is shown.
            JSONObject jsonObject = (JSONObject) o;
            LogUtils.debug(null, TAG, "qq login complete");
            try {
                // The session must be stored on the Tencent instance before the server call,
                // because LoginCallback's profile request builds its UserInfo from
                // tencent.getQQToken().
                tencent.setOpenId(jsonObject.getString("openid"));
                tencent.setAccessToken(jsonObject.getString("access_token"),
                        jsonObject.getString("expires_in"));

                Map<String, Object> param = ParamsBuilder.buildLoginParams(context, "qq",
                        jsonObject.getString("openid"));
                new LoginCallback(activity, param, "qq").execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // An SDK error is logged, shown to the user as a retry tip and reported with its code,
            // detail and message.
            LogUtils.error(context, TAG, uiError.errorCode, uiError.errorDetail, uiError.errorMessage);
            ToastUtils.showTip(context, R.string.error_retry);
            UmengUtils.reportError(context, ConfigUtils.concat("UserInfo[" + uiError.errorCode +
                    "]:" + uiError.errorDetail + "-" + uiError.errorMessage));
        }

        @Override
        public void onCancel() {
            LogUtils.error(context, TAG, "user cancel");
            // A cancelled QQ login only logs and shows a tip, and leaves the screen open for
            // another try.
            ToastUtils.showTip(context, R.string.tip_login);
        }

        @Override
        public void onWarning(int i) {
            LogUtils.warn(context, TAG, i);
        }
    }

    /**
     * Receives the QQ profile JSON requested after the server login and holds the server-issued
     * openid and token to send along with it.
     */
    private class QqUserInfoListener implements IUiListener {
        private final String openId;
        private final String accessToken;
        private final String loginType;

        private QqUserInfoListener(String openId, String accessToken, String loginType) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.loginType = loginType;
        }

        @Override
        public void onComplete(Object o) {
            JSONObject json = (JSONObject) o;
            LogUtils.debug(null, TAG, json.toString());
            try {
                // Builds update params from the "qq" type, the stored openid and token, and the
                // whole profile JSON, and then sends them with UpdateUserInfoCallback.
                Map<String, Object> param = ParamsBuilder.buildUpdateUserInfoParams(context, "qq", openId,
                        accessToken, json);
                new UpdateUserInfoCallback(context, param).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Profile errors are only logged and reported. The user is not told, because login has
            // already succeeded at this point.
            LogUtils.error(context, TAG, uiError.errorCode, uiError.errorDetail, uiError.errorMessage);
            UmengUtils.reportError(context, ConfigUtils.concat("UserInfo[" + uiError.errorCode +
                    "]:" + uiError.errorDetail + "-" + uiError.errorMessage));
        }

        @Override
        public void onCancel() {
            LogUtils.error(context, TAG, "user cancel");
        }

        @Override
        public void onWarning(int i) {

        }
    }

    /**
     * Sends the QQ profile to the server's update-user-info call. A success is only logged.
     */
    private class UpdateUserInfoCallback extends BaseCallback<AccreditLoginResponse> {
        UpdateUserInfoCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        public void execute() {
            ApiClient.create(UserService.class).updateUserInfo(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<AccreditLoginResponse> call, @NonNull AccreditLoginResponse result) {
            LogUtils.debug(context, TAG, "update user info success");
        }

        @Override
        public void onFailure(Call<AccreditLoginResponse> call, Throwable t) {
            // Retry on timeout while attempts remain
            if (t instanceof SocketTimeoutException) {
                if (retryCount > 0) {
                    retryCount--;
                    execute();
                    return;
                }
            }
            // When retries run out or the error is not a timeout, only the base failure handling
            // runs. Unlike LoginCallback, no network toast is shown.
            super.onFailure(call, t);
        }
    }

    /**
     * Bridges PaymentManager's market login result to the server login. It turns the result into
     * params under the login type captured at click time.
     */
    private class MarketLoginCallback implements ThirdPartyCallbacks.LoginResultListener {
        private final String loginType;

        private MarketLoginCallback(String loginType) {
            this.loginType = loginType;
        }

        @Override
        public void onResult(ThirdPartyCallbacks.LoginResult result) {
            Map<String, Object> param = ParamsBuilder.buildMarketLoginParams(context, loginType, result);
            new LoginCallback(activity, param, loginType).execute();
        }
    }
}
