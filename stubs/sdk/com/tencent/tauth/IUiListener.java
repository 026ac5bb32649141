/*
 * Stand-in for the Tencent QQ connect SDK's IUiListener: the answer to a QQ login or user info
 * request (onComplete gets a JSONObject).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
