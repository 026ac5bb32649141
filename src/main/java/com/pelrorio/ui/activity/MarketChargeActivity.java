/*
 * Hosts MarketChargeFragment under a market-charge title. The shared title-plus-container layout
 * supplies titleView and containerView, and initContent places a fresh fragment into that
 * container. Pause and resume are reported to UmengUtils.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.pelrorio.ui.fragment.MarketChargeFragment;
import com.pelrorio.util.UmengUtils;
import com.qimacode.signmaster.R;

public class MarketChargeActivity extends BaseActivity {

  @BindView(R.id.tv_title)
  TextView titleView;
  @BindView(R.id.vg_container)
  View containerView;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_title_fragment;
  }

  @Override
  protected void setTitleText() {
    titleView.setText(R.string.market_charge);
  }

  @Override
  protected void initContent() {
    // A new fragment instance is created every time initContent runs, and the container view's id
    // is used as the target.
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    MarketChargeFragment chargeFragment = MarketChargeFragment.newInstance();
    ft.replace(containerView.getId(), chargeFragment);
    ft.commit();
  }

  @Override
  protected void onPause() {
    super.onPause();
    UmengUtils.onActivityPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    UmengUtils.onActivityResume(this);
  }
}
