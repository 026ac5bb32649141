package com.braroro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.braroro.util.UmengUtils;

/**
 * Base of the support-library screens. onCreate runs the hooks in this order: setupWindow,
 * readIntentExtras, initData, setContentView(getLayoutId()), initTitleBar, initViews,
 * initListeners, initContent; onPostLayout runs once the decor view has been laid out.
 * refreshContent runs at the first onResume and at every later one while needLoadData is set.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    protected Activity activity;
    /**
     * When set, refreshContent runs at every onResume, not only the first.
     */
    protected boolean needLoadData;

    private boolean contentRefreshed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setupWindow();
        readIntentExtras();
        initData();
        setContentView(getLayoutId());
        initTitleBar();
        initViews();
        initListeners();
        initContent();
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onPostLayout();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!contentRefreshed || needLoadData) {
            contentRefreshed = true;
            refreshContent();
        }
    }

    protected abstract int getLayoutId();

    /**
     * Window flags and features, before the content view is set.
     */
    protected void setupWindow() {
    }

    protected void readIntentExtras() {
    }

    /**
     * Data that needs no views; runs before setContentView.
     */
    protected void initData() {
    }

    protected void initTitleBar() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    /**
     * Fills the views once they exist.
     */
    protected void initContent() {
    }

    protected void onPostLayout() {
    }

    protected void refreshContent() {
    }

    @Override
    public void onClick(View v) {
    }

    protected void setOnClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    protected void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    protected void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    protected void openIntent(Intent intent) {
        startActivity(intent);
    }

    protected void openActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * Records a tap on the app icon.
     */
    protected void onIconClick(Context context) {
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickIcon);
    }
}
