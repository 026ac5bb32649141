/*
 * Web screen that only supplies the user Q&A title resource.
 */
package com.braroro.ui.activity;

import com.qimacode.signmaster.R;

public class QuestionsActivity extends BaseWebActivity {
    @Override
    protected int getTitleResId() {
        return R.string.user_qa;
    }
}
