/*
 * Stand-in for the Tencent XG push SDK's XGPushManager: no push service; an activity opened from a
 * push is one whose intent carries the String extra EXTRA_CUSTOM_CONTENT, and registering logs.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XGPushManager {
    /** The intent extra holding a tapped push's custom content. */
    public static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";

    /** The tapped push that opened the activity, or null when it was not opened from a push. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        String content = intent == null ? null : intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        return content == null ? null : new XGPushClickedResult(content);
    }

    public static void registerPush(Context context, String account) {
        Log.i("XGPushManager", "registerPush " + account);
    }
}
