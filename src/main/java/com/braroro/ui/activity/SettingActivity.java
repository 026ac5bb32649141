/*
 * Settings screen that shows the app's version name in a formatted string and sets the title. It
 * routes three clicks: the icon to the inherited onIconClick, back to finish, and the service
 * policy text to PolicyActivity with a fixed web address in INTENT_WEBVIEW_URL. Analytics sessions
 * are reported on resume and pause.
 */
package com.braroro.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroro.util.AppInfoUtils;
import com.qimacode.signmaster.R;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {

    private TextView versionText;
    private TextView titleText;
    private ImageView backButton;

    @Override
    protected void readIntentExtras() {
    }

    @Override
    protected void setupWindow() {
    }

    @Override
    protected void initViews() {
        versionText = findViewById(R.id.version_tv);
        titleText = findViewById(R.id.title_tv);
        backButton = findViewById(R.id.title_back);

        View iconView = findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);

        try {
            // The version string resource is filled with versionName through AppInfoUtils.format;
            // if the package lookup throws, the text keeps whatever the layout set.
            versionText.setText(AppInfoUtils.format(getString(R.string.version), AppInfoUtils.getPackageInfo(context).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        titleText.setText(R.string.setting_title);

        backButton.setOnClickListener(this);

        View servicePolicyView = findViewById(R.id.tv_service_policy);
        servicePolicyView.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon:
                onIconClick(context);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_service_policy:
                Intent intent = new Intent(context, PolicyActivity.class);
                // The query parameters are part of the fixed address passed on; PolicyActivity
                // itself adds only its title.
                intent.putExtra("INTENT_WEBVIEW_URL",
                        "https://www.signapp.example/web/policy/?download=false&header_footer=false");
                openIntent(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause report below so each analytics session is opened and closed.
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

}
