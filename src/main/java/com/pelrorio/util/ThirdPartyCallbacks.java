/*
 * Callbacks of the market's sign-in and pay SDK (see payment.PaymentManager).
 */
package com.pelrorio.util;

public class ThirdPartyCallbacks {

    public interface LoginResultListener {
        void onResult(LoginResult result);
    }

    /**
     * A market account signed in; its open id logs it in to the app's server.
     */
    public static class LoginResult {
        private final String openId;

        public LoginResult(String openId) {
            this.openId = openId;
        }

        public String getOpenId() {
            return openId;
        }
    }

    public interface ChargeStatusListener {
        /**
         * The pay screen closed without a charge.
         */
        void onDismiss();

        void onChargeCreated(int chargeId);
    }
}
