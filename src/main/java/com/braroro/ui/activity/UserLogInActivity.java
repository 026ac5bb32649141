/*
 * A phone-only login: the button handler reads and trims the phone field, then either prompts for
 * input or saves the phone through UserInfoUtils, shows a success toast and closes. No request is
 * sent from this screen.
 */
package com.braroro.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braroro.util.MessageUtils;
import com.braroro.util.UserInfoUtils;
import com.qimacode.signmaster.R;

/**
 * Phone login: an empty phone is refused, any other is saved as the logged-in user and the
 * screen closes.
 */
public class UserLogInActivity extends BaseActivity {
    private EditText phoneEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login_support;
    }

    @Override
    protected void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_user_login);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        setOnClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    protected void initViews() {
        phoneEdit = findViewById(R.id.et_phone);
        setOnClickListeners(findViewById(R.id.btn_phone_login));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_phone_login:
                // Trimming first makes a field of only spaces count as empty, so it is refused.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    MessageUtils.showToast(context, R.string.tip_input_phone);
                    // Returning here keeps the screen open so the user can type a phone.
                    return;
                }
                UserInfoUtils.savePhone(context, phone);
                MessageUtils.showToast(context, R.string.login_success);
                // Closing returns to the caller; UserSignListActivity reloads at its next resume
                // and so sees the new login.
                finish();
                break;
        }
    }
}
