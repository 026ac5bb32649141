/*
 * Hosts the market address list as a MarketAddressFragment in the shared title-plus-fragment
 * layout. The intent extras decide whether the list is opened for choosing an address and which
 * charge id it works with. The title bar shows a plus icon that opens EditAddressActivity to add
 * an address.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelrorio.ui.fragment.MarketAddressFragment;
import com.pelrorio.util.UmengUtils;
import com.qimacode.signmaster.R;

public class AddressActivity extends BaseActivity implements MarketAddressFragment.AddressListener {
    /**
     * Boolean extra that puts the fragment in selection mode. It defaults to false when the extra
     * is absent.
     */
    public static final String EXTRA_IS_SELECT = "IntentIsSelect";
    /**
     * Int extra passed to the fragment with the selection flag. It defaults to 0 when the extra is
     * absent.
     */
    public static final String EXTRA_CHARGE_ID = "IntentChargeId";

    @BindView(R.id.iv_right)
    ImageView addView;
    @BindView(R.id.vg_container)
    View containerView;
    @BindView(R.id.tv_title)
    TextView titleView;

    private boolean isSelect;
    private int chargeId;


    @Override
    protected void initContent() {
        // Uses replace rather than add, so the container ends up holding exactly one address
        // fragment. It relies on isSelect and chargeId having already been read from the intent.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MarketAddressFragment fragment = MarketAddressFragment.newInstance(isSelect, chargeId);
        transaction.replace(containerView.getId(), fragment);
        transaction.commit();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        isSelect = getIntent().getBooleanExtra(EXTRA_IS_SELECT, false);
        chargeId = getIntent().getIntExtra(EXTRA_CHARGE_ID, 0);
    }

    @Override
    protected void setTitleText() {
        titleView.setText(R.string.market_address);
        // The right-hand title icon is made visible and shown as a plus, and onAddress handles its
        // click.
        addView.setVisibility(View.VISIBLE);
        addView.setImageResource(R.drawable.icon_plus);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title_fragment;
    }

    @OnClick(R.id.iv_right)
    void onAddress() {
        launch(EditAddressActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResume(this);
    }
}
