package com.braroro.manager;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * Shares images through the Umeng share SDK. The sharing activity hears the outcome when it is a
 * UMShareListener.
 */
public class ShareManager {
    private static ShareManager instance;

    private ShareManager() {
    }

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Sets up the share SDK; call before sharing from the activity.
     */
    public void init(Activity activity) {
        UMShareAPI.get(activity);
    }

    /**
     * Shares the image file at path to the platform.
     */
    public void shareImage(Activity activity, SHARE_MEDIA media, String path) {
        UMShareListener listener = activity instanceof UMShareListener ? (UMShareListener) activity : null;
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(new UMImage(activity, new File(path)))
                .setCallback(listener)
                .share();
    }
}
