/*
 * A stand-in for the ad page: the ad services it showed are not rebuilt, so it is a plain page
 * with a title bar and a text.
 */
package com.braroro.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.qimacode.signmaster.R;

/**
 * The ad page opened from the main screen: a plain text page.
 */
public class AdvertisementMainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advertisement_main;
    }

    @Override
    protected void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_advertisement);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        setOnClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        }
    }
}
