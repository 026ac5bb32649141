/*
 * Toasts and the loading dialog of the pelrorio tree, shown through braroro's MessageUtils.
 */
package com.pelrorio.util;

import android.content.Context;
import android.text.TextUtils;

import com.braroro.util.MessageUtils;
import com.pelrorio.ui.dialog.LoadingDialog;
import com.qimacode.signmaster.R;

public class ToastUtils {

    public static void show(Context context, int resId) {
        MessageUtils.showToast(context, resId);
    }

    public static void showTip(Context context, int resId) {
        MessageUtils.showToast(context, resId);
    }

    public static void showToast(Context context, int resId) {
        MessageUtils.showToast(context, resId);
    }

    public static void showToastText(Context context, String text) {
        MessageUtils.showToast(context, text);
    }

    /**
     * The resource text, followed by the detail when there is one.
     */
    public static void showMessage(Context context, int resId, String detail) {
        if (TextUtils.isEmpty(detail)) {
            MessageUtils.showToast(context, resId);
        } else {
            MessageUtils.showToast(context, context.getString(resId) + "：" + detail);
        }
    }

    /**
     * Tells the user that a permission refused for good must be granted in the system settings.
     */
    public static void showNeverAskAgainTip(Context context) {
        MessageUtils.showToast(context, R.string.permission_never_ask_again);
    }

    /**
     * A loading dialog with the message, not shown yet.
     */
    public static LoadingDialog createLoadingDialog(Context context, String message) {
        return new LoadingDialog(context, message);
    }
}
