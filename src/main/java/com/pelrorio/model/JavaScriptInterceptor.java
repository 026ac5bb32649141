/*
 * Base for objects exposed to a WebView's JavaScript, declaring save, saveImageFromUrl and share
 * as bridge entry points that subclasses implement. Bridge calls arrive off the UI thread, so each
 * helper wraps its dialog or toast action in a Runnable posted with runOnUiThread. The shared
 * mProgressDialog field is touched only inside those Runnables, which keeps show and dismiss
 * serialized on the UI thread.
 */
package com.pelrorio.model;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.pelrorio.ui.dialog.LoadingDialog;
import com.pelrorio.util.UmengUtils;
import com.pelrorio.util.ToastUtils;

public abstract class JavaScriptInterceptor {

    /**
     * Null means no loading dialog is showing. Show creates it only when null and dismiss clears
     * it, so repeated show calls never stack dialogs.
     */
    private LoadingDialog mProgressDialog;

    @JavascriptInterface
    public abstract void save();

    @JavascriptInterface
    public abstract void saveImageFromUrl(String url);

    @JavascriptInterface
    public abstract void share(String shareData);

    protected void dismissProgressDialog(Activity context) {
        context.runOnUiThread(new DismissProgressDialogRunnable(context));
    }

    protected void showProgressDialog(Activity context) {
        context.runOnUiThread(new ShowProgressDialogRunnable(context));
    }

    protected void showToast(Activity context, int resId) {
        // The string is resolved on the calling thread before posting; only the Toast itself is
        // built on the UI thread.
        context.runOnUiThread(new ShowToastRunnable(context, context.getString(resId)));
    }

    private class DismissProgressDialogRunnable implements Runnable {
        Context mContext;

        DismissProgressDialogRunnable(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            if (mProgressDialog != null) {
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    UmengUtils.reportError(mContext, e);
                }
                mProgressDialog = null;
            }
        }
    }

    private class ShowProgressDialogRunnable implements Runnable {
        Context mContext;

        ShowProgressDialogRunnable(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            if (mProgressDialog == null) {
                mProgressDialog = ToastUtils.createLoadingDialog(mContext, "");
                mProgressDialog.show();
            }
        }
    }

    private class ShowToastRunnable implements Runnable {
        String mInfo;
        Context mContext;

        ShowToastRunnable(Context context, String info) {
            mInfo = info;
            mContext = context;
        }

        @Override
        public void run() {
            Toast.makeText(mContext, mInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
