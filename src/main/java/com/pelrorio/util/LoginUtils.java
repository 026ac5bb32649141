/*
 * The logged-in user of the pelrorio tree (id, token, open id, login type) and the user's
 * delivery address, kept in the shared preferences file PREFS_NAME. A user counts as logged in
 * with a positive id and a token.
 */
package com.pelrorio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelrorio.model.AccreditLoginResponse;
import com.pelrorio.ui.activity.AccreditLoginActivity;

public class LoginUtils {
    /**
     * UserDataCleaner empties this file on log off.
     */
    static final String PREFS_NAME = "pelrorio_user";
    /**
     * Request code of the login screen that checkLogin opens.
     */
    public static final int REQUEST_LOGIN = 100;

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_CONTACT = "contact";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ADDRESS = "address";

    public interface LoginListener {
        void onLogin();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn(Context context) {
        return getUserId(context) > 0 && !TextUtils.isEmpty(getToken(context));
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    public static int getUserId(Context context) {
        return prefs(context).getInt(KEY_USER_ID, 0);
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static void saveUserInfo(Context context, AccreditLoginResponse.ResultBean result, String loginType) {
        AccreditLoginResponse.InfoBean info = result.getInfo();
        prefs(context).edit()
                .putInt(KEY_USER_ID, info.getId())
                .putString(KEY_TOKEN, info.getToken())
                .putString(KEY_OPEN_ID, info.getOpen_id())
                .putString(KEY_LOGIN_TYPE, loginType)
                .apply();
    }

    public static String getContact(Context context) {
        return prefs(context).getString(KEY_CONTACT, null);
    }

    public static String getPhone(Context context) {
        return prefs(context).getString(KEY_PHONE, null);
    }

    public static String getAddress(Context context) {
        return prefs(context).getString(KEY_ADDRESS, null);
    }

    public static void saveAddress(Context context, String contact, String phone, String address) {
        prefs(context).edit()
                .putString(KEY_CONTACT, contact)
                .putString(KEY_PHONE, phone)
                .putString(KEY_ADDRESS, address)
                .apply();
    }

    /**
     * Runs listener.onLogin when a user is logged in; otherwise opens the login screen, whose
     * answer reaches the activity's onActivityResult with request code 100.
     */
    public static void checkLogin(Activity activity, LoginListener listener) {
        if (isLoggedIn(activity)) {
            listener.onLogin();
        } else {
            activity.startActivityForResult(new Intent(activity, AccreditLoginActivity.class), REQUEST_LOGIN);
        }
    }
}
