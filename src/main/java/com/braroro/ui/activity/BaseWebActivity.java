package com.braroro.ui.activity;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qimacode.signmaster.R;

/**
 * Shows the page of the INTENT_WEBVIEW_URL extra under a title bar with the screen's title.
 * While it loads a progress bar shows; a failed load shows an error view whose retry button
 * loads currentUrl again.
 */
public abstract class BaseWebActivity extends BaseActivity {
    /**
     * The page to load on retry.
     */
    protected String currentUrl;

    private WebView webView;
    private View progressView;
    private View errorView;

    protected abstract int getTitleResId();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_support;
    }

    @Override
    protected void readIntentExtras() {
        currentUrl = getIntent().getStringExtra("INTENT_WEBVIEW_URL");
    }

    @Override
    protected void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleResId());
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        setOnClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.web_view);
        progressView = findViewById(R.id.pb_web_loading);
        errorView = findViewById(R.id.ll_web_error);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(createWebViewClient());
        setOnClickListeners(findViewById(R.id.btn_web_retry));
    }

    @Override
    protected void initContent() {
        if (currentUrl != null) {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * The default client hides the progress when a page finishes and shows the error view when
     * the main page fails.
     */
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    showErrorView();
                }
            }
        };
    }

    protected void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    protected void showErrorView() {
        progressView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_web_retry:
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                webView.loadUrl(currentUrl);
                break;
        }
    }
}
