/*
 * Account screen that shows the stored phone number and a logout button. The phone is read once in
 * initData and displayed in initContent. Logout clears the login through UserInfoUtils, shows a
 * toast and closes the screen. onResume and onPause report the page to the Umeng analytics agent.
 */
package com.braroro.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.braroro.util.MessageUtils;
import com.braroro.util.UserInfoUtils;
import com.qimacode.signmaster.R;
import com.umeng.analytics.MobclickAgent;

public class UserInfoActivity extends BaseActivity {
    private String phone;
    private TextView phoneView;
    private View logoutButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initData() {
        // Read once, so the label is not refreshed while this screen stays open.
        phone = UserInfoUtils.getPhone(context);
    }

    @Override
    protected void initTitleBar() {
        ((TextView) findViewById(R.id.tv_left_title)).setText(R.string.my_account);
        View leftImg = findViewById(R.id.iv_left);
        View rightImg = findViewById(R.id.iv_right);
        showView(leftImg);
        hideView(rightImg);
        setOnClickListeners(leftImg);
    }

    @Override
    protected void initViews() {
        phoneView = findViewById(R.id.tv_phone);
        logoutButton = findViewById(R.id.btn_user_logout);
        setOnClickListeners(logoutButton);
    }

    @Override
    protected void initContent() {
        phoneView.setText(phone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng expects onResume and onPause to be paired on every screen for its session
        // tracking.
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_user_logout:
                //点击退出账户
                UserInfoUtils.logout(context);
                MessageUtils.showTextToast(context, "\u9000\u51fa\u8d26\u6237");
                finish();
                break;
            default:
                // Any other id is left to BaseActivity's handler.
                super.onClick(v);
        }
    }
}
