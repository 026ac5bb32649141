/*
 * Turns a request kind into a full URL and a form-params map. URL.getUrl prefixes its path with
 * getServerUrl, and each param builder starts from buildBaseParams and adds its own keys to that
 * fresh HashMap. The detail, suggestion and record builders chain, so suggestion and record params
 * hold phone, order_id and one JSON string. getServerUrl reads the setting at each call, so a
 * changed server_url applies to the next URL built.
 */
package com.braroro.constant;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.braroro.util.UserInfoUtils;
import com.qimacode.signmaster.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's address, its request paths and the params of each request. Every param set
 * carries the logged-in user's phone.
 */
public class NetConstant {

    /**
     * Paths have no leading slash because the base URL always ends in "/"; a base of "x/" with
     * GET_USER_SIGN_LIST gives "x/api/custom_sign/list".
     */
    public enum URL {
        PAY_CHANNEL_LIST_URL("api/pay/channels"),
        GET_COUPON_INTRODUCE("api/coupon/introduce"),
        GET_USER_COUPON_LIST("api/coupon/list"),
        GET_CREATE_COUPON("api/coupon/create"),
        GET_USER_SIGN_LIST("api/custom_sign/list"),
        GET_CUSTOM_SIGN_DETAIL("api/custom_sign/detail"),
        GET_CUSTOM_SIGN_SUGGESTIONS_URL("api/custom_sign/modify"),
        GET_CUSTOM_SIGN_RECORD_URL("api/custom_sign/record");

        private final String path;

        URL(String path) {
            this.path = path;
        }

        /**
         * The URL is built at each call, not cached, so it follows the current server_url setting.
         */
        public String getUrl(Context context) {
            return getServerUrl(context) + path;
        }
    }

    /**
     * The base URL, ending with "/": the "server_url" setting of the default shared preferences,
     * else R.string.server_url. Both code trees use it.
     */
    public static String getServerUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("server_url", null);
        // A missing or empty setting falls back to the bundled resource.
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.server_url);
        }
        // "/" is added only when absent, so a base already ending in "/" is not doubled before the
        // path.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The params every request carries: the user's phone.
     */
    public static Map<String, String> buildBaseParams(Context context) {
        // A new map per call, so a builder's added keys never reach another request's params.
        Map<String, String> params = new HashMap<>();
        params.put("phone", UserInfoUtils.getPhone(context));
        return params;
    }

    public static Map<String, String> getCouponIntroduceParams(Context context) {
        return buildBaseParams(context);
    }

    public static Map<String, String> getUserCouponListParams(Context context) {
        return buildBaseParams(context);
    }

    public static Map<String, String> getCreateCouponParams(Context context, String couponType) {
        Map<String, String> params = buildBaseParams(context);
        params.put("coupon_type", couponType);
        return params;
    }

    public static Map<String, String> buildDetailParams(Context context, long orderId) {
        Map<String, String> params = buildBaseParams(context);
        // The order id is sent as its decimal text, e.g. 42 becomes "42".
        params.put("order_id", String.valueOf(orderId));
        return params;
    }

    /**
     * suggestionsJson: [{"script_id":11,"suggestion":".."}].
     */
    public static Map<String, String> buildSuggestionParams(Context context, long orderId, String suggestionsJson) {
        // Starts from the detail params, so the map holds phone, order_id and suggestions.
        Map<String, String> params = buildDetailParams(context, orderId);
        // The JSON string is sent as one form value; it is not checked or parsed here.
        params.put("suggestions", suggestionsJson);
        return params;
    }

    /**
     * recordJson: [{"script_id":11}].
     */
    public static Map<String, String> buildRecordParams(Context context, long orderId, String recordJson) {
        Map<String, String> params = buildDetailParams(context, orderId);
        params.put("records", recordJson);
        return params;
    }
}
