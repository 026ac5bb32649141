/*
 * Stand-in for the market's billing and sign-in SDK, which is not part of this build. It is never
 * available, a payment ends unpaid (onDismiss, no charge) and a sign-in reports nobody signed in
 * (the listener is not called).
 */
package payment;

import android.app.Activity;
import android.content.Context;

import com.pelrorio.util.ThirdPartyCallbacks;

import java.util.Map;

public class PaymentManager {
    private static final PaymentManager INSTANCE = new PaymentManager();

    public static PaymentManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable(Context context) {
        return false;
    }

    /**
     * The login_type the market's accounts log in with.
     */
    public String getLoginType() {
        return "huawei";
    }

    public void pay(Activity activity, ThirdPartyCallbacks.ChargeStatusListener listener, Map<String, Object> params) {
        listener.onDismiss();
    }

    public void login(Context context, ThirdPartyCallbacks.LoginResultListener listener) {
    }
}
