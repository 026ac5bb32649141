/*
 * Stand-in for the market's billing and sign-in SDK, which is not part of this build. It reports
 * itself available; a sign-in answers at once with an open id digested from the device's
 * ANDROID_ID, so the same device reaches the same account; a payment ends unpaid: its pay screen
 * closes on the next main-loop turn (onDismiss, no charge).
 */
package payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.pelrorio.util.ConfigUtils;
import com.pelrorio.util.ThirdPartyCallbacks;

import java.util.Map;

public class PaymentManager {
    private static final PaymentManager INSTANCE = new PaymentManager();

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(Context context) {
        return true;
    }

    /**
     * The login_type the market's accounts log in with.
     */
    public String getLoginType() {
        return "huawei";
    }

    public void pay(Activity activity, ThirdPartyCallbacks.ChargeStatusListener listener, Map<String, Object> params) {
        new Handler(Looper.getMainLooper()).post(listener::onDismiss);
    }

    public void login(Context context, ThirdPartyCallbacks.LoginResultListener listener) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onResult(new ThirdPartyCallbacks.LoginResult(ConfigUtils.encode(getLoginType() + ":" + device)));
    }
}
