package com.braroro.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Analytics events, sent to MobclickAgent under the constant's name.
 */
public class UmengUtils {

    public enum EventEnum {
        ClickIcon,
        ClickMenuMySign, ClickUser, ClickMenuGift, ClickMenuQuestion, ClickMenuAboutUs, ClickMenuPraise,
        ClickCommentDialogNo, ClickCommentDialogGood, GetCouponsByPraise,
        ClickPayMethodItem, ClickCustomPayMethodListItem, CouponItemClick,
        ClickCustomDetailBack, ClickCustomActionCancel, ClickCustomActionConfirm, ClickCustomModify,
        ClickCustomRecord, ClickModifyRecordBack, ClickCommitModify, ClickCommitRecord,
        ClickImitateMore, ClickImitateMoreSize, ClickImitateMoreColor,
        ClickNameAd, ClickDownNameApk, ClickCancelNameApk,
        UmengOrderShareWX, UmengOrderCircle, UmengOrderShareQQ
    }

    public static void onEvent(Context context, EventEnum event) {
        MobclickAgent.onEvent(context, event.name());
    }

    public static void onEvent(Context context, EventEnum event, Map<String, String> params) {
        MobclickAgent.onEvent(context, event.name(), params);
    }

    public static void onEventWithParams(Context context, EventEnum event, Map<String, String> params) {
        onEvent(context, event, params);
    }

    public static void recordEvent(Context context, EventEnum event) {
        onEvent(context, event);
    }
}
