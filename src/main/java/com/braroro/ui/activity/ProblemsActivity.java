/*
 * Help screen made of a title bar with a back button and a vertical RecyclerView filled by
 * QuestionAdapter. The list is found in initViews and gets its layout manager and adapter in
 * initContent. Analytics sessions are reported in onResume and onPause.
 */
package com.braroro.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braroro.ui.adapter.QuestionAdapter;
import com.qimacode.signmaster.R;
import com.umeng.analytics.MobclickAgent;

public class ProblemsActivity extends BaseActivity {

    private RecyclerView questionList;

    @Override
    protected void initTitleBar() {
        TextView titleText = findViewById(R.id.title_tv);
        titleText.setText(R.string.problems);
        View backButton = findViewById(R.id.title_back);
        // onClick below finishes on this id and ignores every other one.
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        questionList = findViewById(R.id.rv_question);
    }

    @Override
    protected void initContent() {
        // A RecyclerView lays out no items without a layout manager, so it is set together with
        // the adapter.
        questionList.setLayoutManager(new LinearLayoutManager(context));
        questionList.setAdapter(new QuestionAdapter(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problems;
    }


}
