/*
 * Binds MarketChargeActivity's titleView and containerView from a view tree and nulls them again
 * on unbind. The base binding is set up first and released last.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.qimacode.signmaster.R;

public class MarketChargeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MarketChargeActivity target;

  @UiThread
  public MarketChargeActivity_ViewBinding(MarketChargeActivity target) {
    // Without an explicit root, the window's decor view is searched for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketChargeActivity_ViewBinding(MarketChargeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.containerView = Utils.findRequiredView(source, R.id.vg_container, "field 'containerView'");
  }

  @Override
  public void unbind() {
    MarketChargeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.containerView = null;

    super.unbind();
  }
}
