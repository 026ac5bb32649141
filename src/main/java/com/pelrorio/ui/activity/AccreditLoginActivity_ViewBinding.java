/*
 * Wires the privacy link on AccreditLoginActivity to its onPrivacy method, after the base class
 * has bound its own views. Binding fails if tv_privacy is absent. unbind removes the listener and
 * drops the references, and a second unbind throws IllegalStateException.
 */
package com.pelrorio.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qimacode.signmaster.R;

public class AccreditLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AccreditLoginActivity target;
    private View privacyView;

    @UiThread
    public AccreditLoginActivity_ViewBinding(AccreditLoginActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AccreditLoginActivity_ViewBinding(AccreditLoginActivity target, View source) {
        super(target, source);
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onPrivacy'");
        this.privacyView = view;
        // The debouncing listener ignores rapid repeat taps, so one tap opens one settings screen.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onPrivacy();
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag: it becomes null on the first unbind, and that makes
        // any later call throw.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        this.privacyView.setOnClickListener(null);
        this.privacyView = null;

        super.unbind();
    }
}
