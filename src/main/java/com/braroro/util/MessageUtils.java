package com.braroro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.braroro.ui.dialog.LoadingDialog;
import com.qimacode.signmaster.R;

/**
 * Toasts and dialogs.
 */
public class MessageUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showTextToast(Context context, String message) {
        showToast(context, message);
    }

    /**
     * Shows and returns a loading dialog; the caller dismisses it.
     */
    public static LoadingDialog showLoading(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        dialog.show();
        return dialog;
    }

    /**
     * A confirm dialog: ok and cancel run on the matching button.
     */
    public static void showDialog(Context context, String title, String message,
                                  DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, ok)
                .setNegativeButton(R.string.dialog_cancel, cancel)
                .show();
    }

    public static void showPaySuccessTip(Context context) {
        showToast(context, R.string.tip_pay_success);
    }
}
