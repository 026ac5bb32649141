/*
 * Stand-in for the Tencent QQ connect SDK's UserInfo: answers the signed-in user's profile (a
 * JSONObject with nickname, gender and figureurl_* pictures) on the main looper, or an error
 * when the token holds no session.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Makes up a fixed profile from the open id alone and makes no network request, unlike the QQ
     * SDK, which fetches the signed-in user's real profile from QQ's servers.
     */
    public void getUserInfo(final IUiListener listener) {
        final String openId = token == null ? null : token.getOpenId();
        final boolean signedIn = openId != null && token.getAccessToken() != null;
        final JSONObject answer = new JSONObject();
        if (signedIn) {
            String picture = "http://qq.stub.invalid/avatar/" + openId + "/";
            try {
                answer.put("ret", 0);
                answer.put("msg", "");
                answer.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
                answer.put("gender", "男");
                answer.put("figureurl", picture + "30.png");
                answer.put("figureurl_1", picture + "50.png");
                answer.put("figureurl_2", picture + "100.png");
                answer.put("figureurl_qq_1", picture + "40.png");
                answer.put("figureurl_qq_2", picture + "100.png");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (signedIn) {
                    listener.onComplete(answer);
                } else {
                    listener.onError(new UiError(100030, "未登录", "no openid or access token"));
                }
            }
        });
    }
}
