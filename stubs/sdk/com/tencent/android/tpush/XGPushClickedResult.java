/*
 * Stand-in for the Tencent XG push SDK's XGPushClickedResult: the push notification a user tapped
 * to open the app.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    /** The push's custom content, a JSON text. */
    public String getCustomContent() {
        return customContent;
    }
}
