package com.pelrorio.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qimacode.signmaster.R;

public class AccreditLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private com.pelrorio.ui.activity.AccreditLoginActivity target;
    private android.view.View privacyView;

    @UiThread
    public AccreditLoginActivity_ViewBinding(com.pelrorio.ui.activity.AccreditLoginActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AccreditLoginActivity_ViewBinding(com.pelrorio.ui.activity.AccreditLoginActivity target, android.view.View view) {
        super(target, view);
        this.target = target;
        View view1;
        view1 = Utils.findRequiredView(view, R.id.tv_privacy, "method 'onPrivacy'");
        {
            this.privacyView = view1;
            view1.setOnClickListener(new DebouncingOnClickListener() {

                @Override
                public void doClick(View v) {
                    target.onPrivacy();
                }
            });
        }
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        this.privacyView.setOnClickListener(null);
        this.privacyView = null;

        super.unbind();
    }
}
