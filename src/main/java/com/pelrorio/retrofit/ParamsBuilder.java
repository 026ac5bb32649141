/*
 * Builds the form parameters of the pelrorio requests. Every map starts with the base parameters:
 * user_id and token of the logged-in user (left out when nobody is logged in) and app_version.
 */
package com.pelrorio.retrofit;

import android.content.Context;
import android.content.pm.PackageManager;

import com.braroro.util.AppInfoUtils;
import com.pelrorio.util.LoginUtils;
import com.pelrorio.util.ThirdPartyCallbacks;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsBuilder {

    public static Map<String, Object> create(Context context) {
        Map<String, Object> params = new HashMap<>();
        if (LoginUtils.isLoggedIn(context)) {
            params.put("user_id", LoginUtils.getUserId(context));
            params.put("token", LoginUtils.getToken(context));
        }
        try {
            String versionName = AppInfoUtils.getPackageInfo(context).versionName;
            params.put("app_version", versionName == null ? "" : versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("app_version", "");
        }
        return params;
    }

    public static Map<String, Object> buildLoginParams(Context context, String loginType, String openId) {
        Map<String, Object> params = create(context);
        params.put("login_type", loginType);
        params.put("open_id", openId);
        return params;
    }

    /**
     * Adds the QQ profile's nickname and avatar to the login parameters and the access token.
     */
    public static Map<String, Object> buildUpdateUserInfoParams(Context context, String loginType, String openId,
                                                                String accessToken, JSONObject qqProfile) throws JSONException {
        Map<String, Object> params = buildLoginParams(context, loginType, openId);
        params.put("access_token", accessToken);
        params.put("nickname", qqProfile.getString("nickname"));
        params.put("avatar", qqProfile.optString("figureurl_qq_2", ""));
        return params;
    }

    public static Map<String, Object> buildMarketLoginParams(Context context, String loginType,
                                                             ThirdPartyCallbacks.LoginResult result) {
        return buildLoginParams(context, loginType, result.getOpenId());
    }
}
