/*
 * Stand-in for the WeChat pay result screen: billing is not rebuilt, so it always answers unpaid
 * (RESULT_OK with "pay_result" = "fail") and closes at once.
 */
package com.qimacode.signmaster.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
