package com.braroro.constant;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;

/**
 * Coupon kinds, the app's directory and the download setting.
 */
public class AppConstant {

    /**
     * Where a coupon can be spent.
     */
    public enum COUPON_SPEND_TYPE {
        METHOD_UNIVERSAL("universal"),
        METHOD_CUSTOM_SIGN("custom_sign"),
        METHOD_EXPERT_SIGN("expert_sign");

        private final String spendMethod;

        COUPON_SPEND_TYPE(String spendMethod) {
            this.spendMethod = spendMethod;
        }

        public String getSpendMethod() {
            return spendMethod;
        }
    }

    /**
     * The symbols of the coupon types the app asks for.
     */
    public static final class COUPON_TYPE_SYMBOL {
        public static final String USER_PRAISE = "user_praise";
    }

    /**
     * The app's own file directory (external files when mounted, else internal), created if
     * missing.
     */
    public static String getAppRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The "download_url" setting of the default shared preferences, else the server's
     * download/name.apk.
     */
    public static String getDownloadUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString("download_url", null);
        return TextUtils.isEmpty(url) ? NetConstant.getServerUrl(context) + "download/name.apk" : url;
    }
}
