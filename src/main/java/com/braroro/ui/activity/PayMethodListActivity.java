/*
 * Lets the user pick a payment method and returns the choice to the caller. The preselected method
 * arrives in the INTENT_PAY_METHOD extra. initData asks the server for the channel list, and
 * ChannelListCallback shows one row per known channel and then highlights the preselected one.
 * Tapping the "wx" or "alipay" row highlights it, logs the choice and finishes with RESULT_OK and
 * the method in the same extra. The tel_fare and qq rows only log and show a toast.
 */
package com.braroro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braroro.constant.NetConstant;
import com.braroro.model.ChannelListResponse;
import com.braroro.util.HttpManager;
import com.braroro.util.MessageUtils;
import com.braroro.util.UmengUtils;
import com.lidroid.xutils.exception.HttpException;
import com.qimacode.signmaster.R;

import java.util.HashMap;
import java.util.List;

public class PayMethodListActivity extends BaseActivity {

    private View alipayIcon;
    private View wxIcon;

    private View wxRow;
    private View alipayRow;
    private View telFareRow;

    private View wxCheck;
    private View alipayCheck;

    /**
     * Current choice: starts as the caller's extra and is overwritten by the wx or alipay row.
     */
    private String payMethod;
    private View qqRow;

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        payMethod = intent.getStringExtra("INTENT_PAY_METHOD");
    }

    @Override
    protected void initViews() {

        wxRow = findViewById(R.id.rl_pay_by_wx);
        alipayRow = findViewById(R.id.rl_pay_by_alipay);
        telFareRow = findViewById(R.id.rl_pay_by_tel_fare);

        alipayIcon = findViewById(R.id.img_pay_method_alipay);
        wxIcon = findViewById(R.id.img_pay_method_wx);

        alipayCheck = findViewById(R.id.img_check_alipay);
        wxCheck = findViewById(R.id.img_check_wx);

        qqRow = findViewById(R.id.rl_pay_by_qq);

        // iv_left is registered separately in initTitleBar; together these are the ids onClick
        // handles.
        setOnClickListeners(wxRow, alipayRow, telFareRow, qqRow);
    }

    @Override
    protected void initTitleBar() {
        ((TextView) findViewById(R.id.tv_left_title)).setText("选择支付方式");
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        setOnClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    public void onClick(View v) {
        // Created per click so each analytics event carries a single method value.
        HashMap<String, String> map = new HashMap<>();

        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                // Back leaves without setResult, so the caller receives RESULT_CANCELED.
                return;
            case R.id.rl_pay_by_wx:
                payMethod = "wx";
                selectPayMethod(payMethod);
                break;
            case R.id.rl_pay_by_alipay:
                payMethod = "alipay";
                selectPayMethod(payMethod);
                break;
            case R.id.rl_pay_by_tel_fare:
                map.put("method", "tel_fare");
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickPayMethodItem, map);
                MessageUtils.showToast(context, "暂时未开通话费支付");
                // These rows return before setResult, so the screen stays open and the current
                // selection is unchanged.
                return;
            case R.id.rl_pay_by_qq:
                map.put("method", "qq_wallet");
                UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickPayMethodItem, map);
                MessageUtils.showToast(context, "暂时未开通QQ支付");
                return;
            default:
                // Any other id falls through to the logging and result below with payMethod
                // unchanged.
                break;
        }

        map.put("method", payMethod);
        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickPayMethodItem, map);

        Intent intent = new Intent();
        // Same key as the incoming extra, so the returned value can be passed back in as the next
        // preselection.
        intent.putExtra("INTENT_PAY_METHOD", payMethod);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    protected void initData() {
        // Sent with no request parameters; the callback is bound to this activity.
        HttpManager.getInstance().get(context, NetConstant.URL.PAY_CHANNEL_LIST_URL.getUrl(context),
                null, new ChannelListCallback(activity));
    }

    /**
     * Keeps the icon and check views of the two methods mutually exclusive; any other string
     * leaves all four views as they are.
     */
    private void selectPayMethod(String payMethod) {
        switch (payMethod) {
            case "wx":
                alipayIcon.setSelected(false);
                wxIcon.setSelected(true);
                alipayCheck.setSelected(false);
                wxCheck.setSelected(true);
                break;
            case "alipay":
                alipayIcon.setSelected(true);
                wxIcon.setSelected(false);
                alipayCheck.setSelected(true);
                wxCheck.setSelected(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_method_list;
    }


    private class ChannelListCallback extends HttpManager.ResponseCallback<ChannelListResponse> {

        public ChannelListCallback(Activity activity) {
            super(activity, ChannelListResponse.class);
        }

        @Override
        public void onSuccess(ChannelListResponse response) {
            // Channel strings map to rows: "wx", "alipay" and "qq" to their own rows and "sms" to
            // the tel-fare row. Unknown strings are ignored, and rows are only made visible, never
            // hidden.
            List<String> result = response.getResult().getChannel_list();
            if (null != result && result.size() > 0) {
                for (String channel : result) {
                    switch (channel) {
                        case "wx":
                            wxRow.setVisibility(View.VISIBLE);
                            break;
                        case "alipay":
                            alipayRow.setVisibility(View.VISIBLE);
                            break;
                        case "sms":
                            telFareRow.setVisibility(View.VISIBLE);
                            break;
                        case "qq":
                            qqRow.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                // Runs after the rows are shown, so the preselected method is highlighted in a
                // visible row.
                selectPayMethod(payMethod);
            } else {
                // An empty or null list is handled like a request failure, showing the same toast
                // with a null exception.
                onFailure(null);
            }
        }

        @Override
        public void onFailure(HttpException e) {
            MessageUtils.showToast(context, "没有合适的支付方式，请重新进入");
        }
    }
}
