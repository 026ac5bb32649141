/*
 * Wires a MarketGoodsActivity to its layout. The constructor looks up the title, container, price
 * and buy views under the given root and stores them in the activity's fields. It also attaches a
 * click handler to the buy view that calls the activity's onBuy. unbind reverses all of this and
 * may run only once.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qimacode.signmaster.R;

public class MarketGoodsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MarketGoodsActivity activity;

  private View buyClickView;

  @UiThread
  public MarketGoodsActivity_ViewBinding(MarketGoodsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MarketGoodsActivity_ViewBinding(final MarketGoodsActivity activity, View source) {
    super(activity, source);
    this.activity = activity;

    activity.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    activity.containerView = Utils.findRequiredView(source, R.id.vg_container, "field 'containerView'");
    activity.priceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceView'", TextView.class);
    // The buy view is looked up once as a plain View, so the same instance gets the click listener
    // and, after the cast, fills the activity's buyView field.
    View buyClickView = Utils.findRequiredView(source, R.id.tv_buy, "field 'buyView' and method 'onBuy'");
    activity.buyView = Utils.castView(buyClickView, R.id.tv_buy, "field 'buyView'", TextView.class);
    this.buyClickView = buyClickView;
    buyClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onBuy();
      }
    });
  }

  @Override
  public void unbind() {
    MarketGoodsActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the activity reference first makes a second unbind call hit the exception above
    // instead of nulling the fields twice.
    this.activity = null;

    activity.titleView = null;
    activity.containerView = null;
    activity.priceView = null;
    activity.buyView = null;

    buyClickView.setOnClickListener(null);
    buyClickView = null;

    super.unbind();
  }
}
