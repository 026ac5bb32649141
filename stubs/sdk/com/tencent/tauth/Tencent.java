/*
 * Stand-in for the Tencent QQ connect SDK's Tencent: a plain QQ sign-in. login answers at once on
 * the main looper with a JSONObject (openid, access_token, expires_in); the openid is stable for
 * the app id on this device, the access token new for each login.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.pelrorio.util.ConfigUtils;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

public class Tencent {
    /** Seconds a session lasts. */
    private static final long EXPIRES_IN = 7776000L;

    private final String appId;
    private final Context context;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", openIdOf(appId));
            answer.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            answer.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(answer);
                }
            }
        });
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn: seconds, as text. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public QQToken getQQToken() {
        return new QQToken(appId, openId, accessToken);
    }

    /** login answers without another screen, so no result carries an answer. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** A digest of the app id and the device's ANDROID_ID: the same on every login here. */
    private String openIdOf(String appId) {
        String device = null;
        if (context != null) {
            device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return ConfigUtils.encode(appId + ":" + device).toUpperCase(Locale.ROOT);
    }
}
