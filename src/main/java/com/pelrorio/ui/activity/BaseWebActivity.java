/*
 * Base of the pelrorio web screens. The title comes from getTitleResId, and the page named by the
 * INTENT_WEBVIEW_URL extra loads in a WebView through createWebViewClient. setUrlExtra runs just
 * before the extra is read, so a screen can supply its own URL; adjustWindowSize runs once the
 * views exist. The footer (functionContainer with backView, functionView and checkbox) stays
 * hidden unless a screen shows it.
 */
package com.pelrorio.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qimacode.signmaster.R;

public abstract class BaseWebActivity extends BaseActivity {
    private static final String INTENT_WEBVIEW_URL = "INTENT_WEBVIEW_URL";

    /**
     * The page loading now, or the one that failed; the retry button reloads it.
     */
    protected String currentUrl;
    private WebView webView;
    private View progressView;
    private View errorView;

    protected abstract int getTitleResId();

    /**
     * Called before the URL extra is read.
     */
    protected void setUrlExtra() {
    }

    /**
     * Called once the views exist, before the page loads.
     */
    protected void adjustWindowSize() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pelrorio_web;
    }

    @Override
    protected void readIntentExtras() {
        setUrlExtra();
        currentUrl = getIntent().getStringExtra(INTENT_WEBVIEW_URL);
    }

    @Override
    protected void setTitleText() {
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleResId());
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.web_view);
        progressView = findViewById(R.id.progress_bar);
        errorView = findViewById(R.id.error_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(createWebViewClient());
        setOnClickListeners(findViewById(R.id.btn_retry));
        adjustWindowSize();
    }

    @Override
    protected void initContent() {
        if (!TextUtils.isEmpty(currentUrl)) {
            webView.loadUrl(currentUrl);
        }
    }

    protected WebViewClient createWebViewClient() {
        return new DefaultWebViewClient();
    }

    protected void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    protected void showErrorView() {
        hideProgress();
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retry) {
            errorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            webView.loadUrl(currentUrl);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Keeps currentUrl, hides the progress when a page finishes and shows the error view when
     * it fails.
     */
    private class DefaultWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                showErrorView();
            }
        }
    }
}
