/*
 * Shows where a market charge stands: the user's charge list, which holds it with its status.
 */
package com.pelrorio.util;

import android.app.Activity;
import android.content.Intent;

import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.ui.activity.MarketChargeActivity;

public class ChargeNavigator {

    public static void showChargeStatus(Activity activity, MarketChargeEntity charge) {
        activity.startActivity(new Intent(activity, MarketChargeActivity.class));
    }
}
