/*
 * The pelrorio name of the loading dialog; the braroro dialog does the work.
 */
package com.pelrorio.ui.dialog;

import android.content.Context;

public class LoadingDialog extends com.braroro.ui.dialog.LoadingDialog {

    public LoadingDialog(Context context, String message) {
        super(context, message);
    }
}
