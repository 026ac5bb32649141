package com.braroro.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.braroro.domain.TPushCustomContent;
import com.braroro.util.AppInfoUtils;
import com.braroro.util.PreferenceUtils;
import com.google.gson.Gson;
import com.qimacode.signmaster.R;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.Calendar;

public class SplashActivity extends BaseActivity {
    /**
     * These two names are the only values matched, both against the "intent_activity" extra and
     * against the push content's "open" field.
     */
    private static final String SIGN_SHOW_ACTIVITY_NAME = "SignShowActivity";
    private static final String IMITATE_ACTIVITY_NAME = "ImitateActivity";

    private String targetActivity;
    private Intent launchIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void readIntentExtras() {
        targetActivity = getIntent().getStringExtra("intent_activity");
    }

    @Override
    protected void initData() {
        int launchTimes = PreferenceUtils.getInt(this, "launch_time");
        // Adds one per splash start, for example a stored 3 becomes 4.
        PreferenceUtils.putInt(context, "launch_time", launchTimes + 1);//更新sp中程序启动的次数

        // Every extra of the launch intent is copied so the target receives it. No component is
        // set yet, and refreshContent treats that as meaning no target has been chosen.
        launchIntent = new Intent().putExtras(getIntent());
    }

    @Override
    protected void initViews() {

        TextView tvCopyRight = findViewById(R.id.tv_copyright);

        Calendar calendar = Calendar.getInstance();
        // The end year comes from the device clock at display time.
        tvCopyRight.setText(AppInfoUtils.concat("Copyright © 2015—" + calendar.get(Calendar.YEAR) +
                "  Northwind Labs Ltd. All Rights Reserved"));
    }

    @Override
    protected void initContent() {
        // An unknown name leaves the component unset, so refreshContent falls back to the push
        // content or to the default.
        if (!TextUtils.isEmpty(targetActivity)) {
            switch (targetActivity) {
                case SIGN_SHOW_ACTIVITY_NAME:
                    launchIntent.setClass(context, SignShowActivity.class);
                    break;
                case IMITATE_ACTIVITY_NAME:
                    launchIntent.setClass(context, ImitateActivity.class);
                    break;
            }
        }
    }

    @Override
    protected void refreshContent() {
        // The push SDK returns a non-null click result when the activity was started by tapping a
        // notification.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        // 只有在尚未指定目标页面时才使用推送内容或默认页面
        if (click != null && launchIntent.getComponent() == null) {
            String customContent = click.getCustomContent();
            TPushCustomContent tPushContent = new Gson().fromJson(customContent, TPushCustomContent.class);
            String activityName = tPushContent == null || tPushContent.getOpen() == null
                    ? "" : tPushContent.getOpen();
            // Empty content, a missing "open" and unknown values fall back to SignShowActivity, so
            // the component is always set after this block.
            switch (activityName) {
                case SIGN_SHOW_ACTIVITY_NAME:
                    launchIntent.setClass(context, SignShowActivity.class);
                    break;
                case IMITATE_ACTIVITY_NAME:
                    launchIntent.setClass(context, ImitateActivity.class);
                    break;
                default:
                    launchIntent.setClass(context, SignShowActivity.class);
            }
        } else if (launchIntent.getComponent() == null) {
            launchIntent.setClass(context, SignShowActivity.class);
        }

        // The handler posts to the main thread's looper. launchIntent has a component by this
        // point on every branch above.
        new Handler().postDelayed(new DelayedStartRunnable(launchIntent), 2000);
    }

    private class DelayedStartRunnable implements Runnable {
        private Intent launchIntent;

        private DelayedStartRunnable(Intent launchIntent) {
            this.launchIntent = launchIntent;
        }

        @Override
        public void run() {
            // Finishing right after the launch removes the splash from the back stack.
            openIntent(launchIntent);
            finish();
        }
    }
}
