/*
 * Stand-in for the Umeng share SDK's ShareAction: a share reports onStart and then onResult when
 * the target app (WeChat "com.tencent.mm", QQ "com.tencent.mobileqq") is installed, else onError;
 * the answers are posted on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA media = platform;
        final UMShareListener callback = listener;
        final boolean installed = UMShareAPI.isInstalled(activity, media);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onStart(media);
                if (installed) {
                    callback.onResult(media);
                } else {
                    callback.onError(media, new IllegalStateException("未安装分享目标应用: " + media));
                }
            }
        });
    }
}
