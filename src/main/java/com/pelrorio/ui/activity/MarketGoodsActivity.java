/*
 * Product detail and purchase screen. MarketGoodsFragment reports the chosen model, count,
 * insurance flag, payment method, buyer name and extra text back through the listener methods; the
 * activity keeps them, shows the total price and enables the buy button. A purchase first goes
 * through LoginUtils.checkLogin, whose onLogin callback builds the order parameters and either
 * starts PaymentManager or sends a ChargeRequest. When a charge is created, a ChargePollRunnable
 * is posted after 3000 ms to fetch it, and the fetched marketCharge is shown through
 * ChargeNavigator. buyView's enabled state is shared by all these steps and is off while a
 * purchase is in flight.
 */
package com.pelrorio.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelrorio.model.MarketChargeEntity;
import com.pelrorio.model.MarketProductChargeResponse;
import com.pelrorio.model.ModelEntity;
import com.pelrorio.model.PayMethodBean;
import com.pelrorio.retrofit.ApiClient;
import com.pelrorio.retrofit.BaseCallback;
import com.pelrorio.retrofit.ParamsBuilder;
import com.pelrorio.ui.fragment.MarketGoodsFragment;
import com.pelrorio.util.ChargeNavigator;
import com.pelrorio.util.ConfigUtils;
import com.pelrorio.util.LoginUtils;
import com.pelrorio.util.ThirdPartyCallbacks;
import com.pelrorio.util.ToastUtils;
import com.pelrorio.util.UmengUtils;
import com.qimacode.signmaster.R;
import payment.PaymentManager;
import service.MarketChargeService;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

public class MarketGoodsActivity extends BaseActivity implements
    MarketGoodsFragment.OnGoodsSelectedListener, LoginUtils.LoginListener {

  /**
   * Intent extra keys read in readIntentExtras. Missing values default to 0, which the checks
   * below treat as absent.
   */
  public final static String INTENT_GOODS_ID = "IntentGoodsId";
  public final static String INTENT_GROUP_ID = "IntentGroupId";
  public final static String INTENT_USER_SIGN_ID = "IntentUserSignId";

  @BindView(R.id.tv_title)
  TextView titleView;
  @BindView(R.id.vg_container)
  View containerView;
  @BindView(R.id.tv_price)
  TextView priceView;
  @BindView(R.id.tv_buy)
  TextView buyView;

  private int goodsId;
  private int groupId;
  private int userSignId;

  private String extra;
  private String buyerName;
  private ModelEntity selectedModel;
  private int count;
  /**
   * Default used until the fragment reports a selection.
   */
  private boolean insure = true;
  private PayMethodBean payMethod;

  /**
   * Request code matched in onActivityResult for a result that carries "pay_result".
   */
  public final static int REQUEST_PAY = 1;
  private final static String TAG = "MarketGoodsActivity";

  private MarketChargeEntity marketCharge;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_market_goods;
  }

  @Override
  protected void initViews() {
    // A positive groupId turns the button into a back button (see onBuy); otherwise a positive
    // goodsId makes it a buy button, and with neither the layout's label stays. This relies on
    // readIntentExtras having run first.
    if (groupId > 0) {
      buyView.setText(R.string.back);
    } else if (goodsId > 0) {
      buyView.setText(R.string.buy);
    }
  }

  @Override
  protected void initData() {
    count = 1;
  }

  @Override
  protected void setTitleText() {
    titleView.setText("产品详情");
  }

  @Override
  protected void readIntentExtras() {
    super.readIntentExtras();
    goodsId = getIntent().getIntExtra(INTENT_GOODS_ID, 0);
    groupId = getIntent().getIntExtra(INTENT_GROUP_ID, 0);
    userSignId = getIntent().getIntExtra(INTENT_USER_SIGN_ID, 0);
  }

  @Override
  protected void initContent() {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    MarketGoodsFragment fragment = MarketGoodsFragment.newInstance(goodsId, groupId, userSignId);
    ft.replace(containerView.getId(), fragment);
    ft.commit();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (Activity.RESULT_OK == resultCode) {
      switch (requestCode) {
        case REQUEST_PAY:
          // Only a non-empty "pay_result" produces a message: "success" shows the status of the
          // stored marketCharge, and any other value shows the failure tip. Only a paid charge
          // leaves the button disabled.
          Bundle bundle = data.getExtras();
          buyView.setEnabled(true);
          if (bundle != null) {
            String result = bundle.getString("pay_result");
            if (!TextUtils.isEmpty(result)) {
              if ("success".equals(result)) {
                buyView.setEnabled(false);
                ToastUtils.showToastText(context, getString(R.string.check_charge_status));
                ChargeNavigator.showChargeStatus(activity, marketCharge);
              } else {
                ToastUtils.showMessage(context, R.string.pay_failed_tip, null);
              }
            }
          }
          break;
        case LoginUtils.REQUEST_LOGIN:
          // The login request resumes the purchase if the user is now logged in; otherwise it asks
          // them to log in.
          if (LoginUtils.isLogin(context)) {
            onLogin();
          } else {
            ToastUtils.showToast(context, R.string.request_login_to_buy);
          }
          break;
        default:
          super.onActivityResult(requestCode, resultCode, data);
          break;
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @OnClick(R.id.tv_buy)
  void onBuy() {
    // In group mode the button just closes the screen.
    if (groupId > 0) {
      finish();
    } else {
      LoginUtils.checkLogin(activity, this);
      // The Buy event is logged on every tap, whatever the login check leads to.
      UmengUtils.onPageEvent(context, "MarketGoodsActivity", UmengUtils.EventEnum.Buy);
    }
  }

  @Override
  public void onLogin() {
    MarketGoodsFragment fragment = (MarketGoodsFragment) getSupportFragmentManager().findFragmentById(containerView.getId());
    // Nothing happens unless the fragment is present and reports valid input.
    if (fragment != null && fragment.isInputValid()) {
      Map<String, Object> params = ParamsBuilder.create(context);
      if (payMethod != null) {
        params.put("pay_method_id", payMethod.getId());
      }
      params.put("goods_id", goodsId);
      // selectedModel is dereferenced here; refreshViews enables the buy button only once
      // onSelectionChanged has set it.
      params.put("model_id", selectedModel.getId());
      params.put("count", count);
      params.put("insure", insure);
      // Optional text fields are sent as empty strings rather than null.
      params.put("extra", extra == null ? "" : extra);
      params.put("name", buyerName == null ? "" : buyerName);
      params.put("contact", LoginUtils.getContact(context) == null ? "" : LoginUtils.getContact(context));
      params.put("phone", LoginUtils.getPhone(context) == null ? "" : LoginUtils.getPhone(context));
      params.put("address", LoginUtils.getAddress(context) == null ? "" : LoginUtils.getAddress(context));
      if (userSignId > 0) {
        params.put("user_sign_id", userSignId);
      }
      // PaymentManager is used only when the model has no mail entry and the manager reports
      // itself available; otherwise a STATUS_CREATE ChargeRequest is built.
      if (selectedModel.getMail() == null && PaymentManager.getInstance().isAvailable(context)) {
        PaymentManager.getInstance().pay(activity, new ChargeStatusCallback(), params);
      } else {
         new ChargeRequest(context, params, ChargeRequest.STATUS_CREATE).execute();
      }
      // Stays disabled until the flow reports back through onDismiss, onChargeCreated,
      // onActivityResult or a failed request.
      buyView.setEnabled(false);
    }
  }

  @Override
  public void onSelectionChanged(ModelEntity model, int count, boolean insure, PayMethodBean payMethod) {
    this.selectedModel = model;
    this.count = count;
    this.insure = insure;
    this.payMethod = payMethod;

    // Total is the unit price times count, plus the mail price if any. For example, price 1200,
    // count 2 and mail 800 give 3200, which formatPrice turns into display text.
    int price = model.getPrice() * count;
    if (model.getMail() != null) {
      price += model.getMail().getPrice();
    }
    priceView.setText(ConfigUtils.formatPrice(price));
    // Refreshing enables the buy button now that a model is set.
    refreshViews();
  }

  @Override
  public void setBuyerName(String buyerName) {
    this.buyerName = buyerName;
  }

  @Override
  public void setExtra(String extra) {
    this.extra = extra;
  }

  @Override
  protected void refreshViews() {
    super.refreshViews();
    // Gray and disabled until a model is chosen, then orange and enabled.
    buyView.setEnabled(selectedModel != null);
    buyView.setBackgroundResource(selectedModel == null
        ? R.color.gray1 : R.color.orange5);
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

  /**
   * A single callback for both creating and fetching a charge; status picks the behavior in each
   * method.
   */
  class ChargeRequest extends BaseCallback<MarketProductChargeResponse> {

    static final String STATUS_CREATE = "StatusCreate";
    static final String STATUS_GET = "StatusGet";

    private String status;

    ChargeRequest(Context context, Map<String, Object> params, String status) {
      super(context, params);
      this.status = status;
      // Fetches get 2 retries, so a status query is sent at most three times. The create status
      // gets a negative count, which the retry condition never allows.
      retryCount = STATUS_CREATE.equals(status) ? -100 : 2;
    }

    @Override
    protected void onSuccess(Call<MarketProductChargeResponse> call, @NonNull MarketProductChargeResponse response) {
      // Stored before branching so ChargeNavigator and later onActivityResult see the latest
      // charge.
      marketCharge = response.getResult().getMarket_charge();
      switch (status) {
        case STATUS_CREATE:
          Intent intent = new Intent();
          String packageName = getPackageName();
          ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
          intent.setComponent(componentName);
          intent.putExtra("charge", marketCharge);
          startActivityForResult(intent, REQUEST_PAY);
          break;
        case STATUS_GET:
          ChargeNavigator.showChargeStatus(activity, marketCharge);
          break;
      }
    }

    @Override
    public void onFailure(Call<MarketProductChargeResponse> call, Throwable throwable) {
      // Status queries that time out are retried while retries remain
      if (STATUS_GET.equals(status) && throwable instanceof SocketTimeoutException && retryCount > 0) {
        retryCount--;
        execute();
      } else {
        super.onFailure(call, throwable);
        // Any failure that is not retried re-enables the buy button so the user can try again.
        buyView.setEnabled(true);
      }
    }

    @Override
    public void execute() {
      switch (status) {
        case STATUS_CREATE:
          ApiClient.create(MarketChargeService.class).createCharge(params).enqueue(this);
          break;
        case STATUS_GET:
          // Sends the query with the params built by ChargePollRunnable, and this object receives
          // the response.
          ApiClient.create(MarketChargeService.class).getCharge(params).enqueue(this);
          break;
      }
    }
  }

  /**
   * Deferred fetch of one charge by id, posted from onChargeCreated.
   */
  class ChargePollRunnable implements Runnable {
    private int chargeId;

    ChargePollRunnable(int chargeId) {
      this.chargeId = chargeId;
    }

    @Override
    public void run() {
      // Runs after the delay, so the base params are built at that moment.
      Map<String, Object> params = ParamsBuilder.create(context);
      params.put("charge_id", chargeId);
      new ChargeRequest(context, params, ChargeRequest.STATUS_GET).execute();
    }
  }

  /**
   * Receives the outcome of PaymentManager.pay.
   */
  private class ChargeStatusCallback implements ThirdPartyCallbacks.ChargeStatusListener {

    @Override
    public void onDismiss() {
      // Closing the payment UI without a charge lets the user press buy again.
      buyView.setEnabled(true);
    }

    @Override
    public void onChargeCreated(int chargeId) {
      ToastUtils.showToastText(context, getString(R.string.check_charge_status));
      // new Handler() binds to the current thread's looper, and the fetch starts 3000 ms later.
      new Handler().postDelayed(
          new ChargePollRunnable(chargeId),
          3000
      );
      buyView.setEnabled(true);
    }
  }
}
