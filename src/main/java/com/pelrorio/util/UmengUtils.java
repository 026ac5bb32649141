/*
 * Analytics of the pelrorio tree over MobclickAgent: page visits, events (the event id is the
 * EventEnum name, the page goes in as the "page" parameter) and error reports.
 */
package com.pelrorio.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Every event id sent from here is an EventEnum constant's name(), so renaming a constant changes
 * the id that analytics receives.
 */
public class UmengUtils {

    public enum EventEnum {
        Buy,
        ClickIcon,
        ClickImitateMore,
        ClickImitateMoreColor,
        ClickImitateMoreSize,
        Permission,
        Save
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * Only forwards to onResume, so calling both onResume and onActivityResume for one activity
     * makes two MobclickAgent.onResume calls.
     */
    public static void onActivityResume(Activity activity) {
        onResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        onPause(activity);
    }

    public static void onEvent(Context context, EventEnum event) {
        MobclickAgent.onEvent(context, event.name());
    }

    /**
     * Sends an event whose only parameter is the page; with a null page the parameter map goes out
     * empty.
     */
    public static void onPageEvent(Context context, String page, EventEnum event) {
        onEventWithParams(context, page, event, new HashMap<String, String>());
    }

    public static void onEventWithParams(Context context, String page, EventEnum event, Map<String, String> params) {
        // The copy leaves the caller's map unchanged; a "page" key already in params is replaced
        // when page is non-null and kept when page is null.
        Map<String, String> map = new HashMap<>(params);
        if (page != null) {
            map.put("page", page);
        }
        MobclickAgent.onEvent(context, event.name(), map);
    }

    /**
     * Two overloads: a text report and a Throwable report, each handed straight to MobclickAgent.
     */
    public static void reportError(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }

    public static void reportError(Context context, Throwable error) {
        MobclickAgent.reportError(context, error);
    }
}
