/*
 * Web screen that only supplies the policy title resource.
 */
package com.braroro.ui.activity;

import com.qimacode.signmaster.R;

public class PolicyActivity extends BaseWebActivity {

    @Override
    protected int getTitleResId() {
        return R.string.title_policy;
    }
}
