/*
 * Holds the app's WeChat API; the Application creates and registers it at start.
 */
package com.pelrorio.provider;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WechatHolder {
    public static IWXAPI wxApi;
}
