/*
 * Base of the pelrorio screens. onCreate runs the hooks in a fixed order: initParams,
 * readIntentExtras, initData, setContentView(getLayoutId()), ButterKnife.bind, setTitleText,
 * initViews, initContent and refreshViews. onResume runs onResetState and checkLoggedIn. Every
 * hook is empty here, so a screen overrides only the steps it needs.
 */
package com.pelrorio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.pelrorio.util.UmengUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Simple name of the screen resumed last; analytics events carry it as the page.
     */
    public static String pageTag;

    protected Context context;
    protected Activity activity;
    protected boolean isMainPage;
    protected boolean stateFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        initParams();
        readIntentExtras();
        initData();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setTitleText();
        initViews();
        initContent();
        refreshViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageTag = getClass().getSimpleName();
        onResetState();
        checkLoggedIn();
    }

    protected abstract int getLayoutId();

    protected void initParams() {
    }

    protected void readIntentExtras() {
    }

    protected void initData() {
    }

    protected void setTitleText() {
    }

    protected void initViews() {
    }

    protected void initContent() {
    }

    protected void refreshViews() {
    }

    protected void checkLoggedIn() {
    }

    protected void onResetState() {
    }

    /**
     * Routes the taps of the given views to onClick.
     */
    protected void setOnClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    protected void launch(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void launchForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    protected void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Records a tap on the app icon of the current page.
     */
    protected void handleIconClick(Context context) {
        UmengUtils.onPageEvent(context, pageTag, UmengUtils.EventEnum.ClickIcon);
    }

    @Override
    public void onClick(View v) {
    }
}
