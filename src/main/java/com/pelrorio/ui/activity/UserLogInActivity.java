/*
 * Phone login: the phone number logs in through UserService.accreditLogin with login_type
 * "phone" and the phone as open id. An empty phone is refused. On success LoginUtils saves the
 * user and the screen closes with RESULT_OK.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.UserService;

import com.pelrorio.model.AccreditLoginResponse;
import com.pelrorio.retrofit.ApiClient;
import com.pelrorio.retrofit.BaseCallback;
import com.pelrorio.retrofit.ParamsBuilder;
import com.pelrorio.util.LoginUtils;
import com.pelrorio.util.ToastUtils;
import com.qimacode.signmaster.R;

import java.util.Map;

import retrofit2.Call;

/**
 * Phone login screen: a tap on the login button sends the trimmed phone to
 * UserService.accreditLogin, and on success it stores the user and closes with RESULT_OK so a
 * caller that opened it for a result learns the outcome.
 */
public class UserLogInActivity extends BaseActivity {
    /**
     * The same constant goes into the request params and into saveUserInfo, so the stored login
     * type always matches the one sent.
     */
    private static final String LOGIN_TYPE = "phone";

    private EditText phoneView;
    private View loginView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void setTitleText() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.phone_login);
    }

    @Override
    protected void initViews() {
        phoneView = findViewById(R.id.et_phone);
        loginView = findViewById(R.id.btn_login);
        // Hands the button to the base activity's setOnClickListeners, and onClick below picks it
        // out by id.
        setOnClickListeners(loginView);
    }

    @Override
    public void onClick(View v) {
        // Only the login button is handled here; any other id falls through to the base activity's
        // handler.
        if (v.getId() == R.id.btn_login) {
            login();
        } else {
            super.onClick(v);
        }
    }

    private void login() {
        // Trimmed first, so a phone of only spaces counts as empty, and " 12345 " is sent as
        // "12345".
        String phone = phoneView.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtils.show(context, R.string.phone_login_empty);
            return;
        }
        // Off until the answer arrives, so one tap sends one request
        loginView.setEnabled(false);
        // The callback keeps the built params and its execute enqueues the request, so nothing is
        // sent before this call.
        new LoginCallback(context, ParamsBuilder.buildLoginParams(context, LOGIN_TYPE, phone)).execute();
    }

    /**
     * Inner class, so it can reach loginView, setResult and finish of this screen; it both starts
     * the request and serves as its Retrofit callback.
     */
    private class LoginCallback extends BaseCallback<AccreditLoginResponse> {

        LoginCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        public void execute() {
            ApiClient.create(UserService.class).accreditLogin(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<AccreditLoginResponse> call, AccreditLoginResponse response) {
            // getResult() is passed as is; saveUserInfo reads its getInfo(), so a response without
            // a result or info would throw here.
            LoginUtils.saveUserInfo(context, response.getResult(), LOGIN_TYPE);
            ToastUtils.show(context, R.string.login_success);
            // RESULT_OK carries no data; the caller reads the saved user from LoginUtils.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(Call<AccreditLoginResponse> call, Throwable t) {
            super.onFailure(call, t);
            // Re-enables the button only on failure so the user can try again; onSuccess leaves it
            // off because the screen finishes.
            loginView.setEnabled(true);
        }
    }
}
