/*
 * A web page screen built on BaseWebActivity. Its client records the current URL, hides the
 * progress indicator when the page finishes, hides the page's header, footer and download elements
 * through injected JavaScript, and shows the inherited error view on load errors.
 */
package com.braroro.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qimacode.signmaster.R;

public class DesignerIntroActivity extends BaseWebActivity {


    @Override
    protected WebViewClient createWebViewClient() {
        return new IntroWebViewClient();
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_designer_intro;
    }

    class IntroWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Keeps the inherited currentUrl up to date with each page that starts loading.
            currentUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            view.loadUrl("javascript:hideHeaderFooter()");

            // Defines hideDownload in the page through a javascript: URL. It uses jQuery to set
            // the class of every .download element to 'hidden', and must be loaded before the call
            // on the next line.
            String download = "javascript:"
                    + "function hideDownload(){"
                    + "$('.download').each(function(index,element){"
                    + "element.className='hidden'})}";
            view.loadUrl(download);
            view.loadUrl("javascript:hideDownload()");
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            showErrorView();
        }

    }
}
