package com.braroro.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qimacode.signmaster.R;

/**
 * Starts screens of this app, other apps and the app market.
 */
public class ActivityLauncher {

    public static void launch(Context context, Class<?> cls) {
        launch(context, new Intent(context, cls));
    }

    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the installed app, or its market page when it is not installed.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openMarket(context, packageName);
        } else {
            launch(context, intent);
        }
    }

    /**
     * Opens the market page of the package.
     */
    public static void goToMarket(Activity activity, String packageName) {
        openMarket(activity, packageName);
    }

    private static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            launch(context, intent);
        } catch (ActivityNotFoundException e) {
            MessageUtils.showToast(context, R.string.tip_no_market);
        }
    }
}
