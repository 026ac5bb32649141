/*
 * Shows the logged-in user's coupons in a paged list in one of two modes, chosen by the
 * INTENT_COUPON_FILTER extra. With no filter, each coupon gets its type's colour, and a tap
 * returns to SignShowActivity on the page that fits that type. With a filter, universal coupons
 * and coupons whose spend method matches are marked available and the rest are greyed. Tapping an
 * available coupon finishes with RESULT_OK and the coupon as JSON. refreshContent loads the list
 * only when the user is logged in, while initContent fetches the coupon introduction text. The
 * renderer, the click listener and the callbacks all read the shared coupons and filterMethod
 * fields.
 */
package com.braroro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroro.constant.AppConstant;
import com.braroro.constant.NetConstant;
import com.braroro.model.CouponIntroduceResponse;
import com.braroro.model.UserCouponListResponse;
import com.braroro.ui.adapter.ItemListAdapter;
import com.braroro.ui.adapter.ViewHolder;
import com.braroro.util.AppInfoUtils;
import com.braroro.util.HttpManager;
import com.braroro.util.UmengUtils;
import com.braroro.util.UserInfoUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qimacode.signmaster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCouponListActivity extends BasePageLoadActivity<UserCouponListResponse.ResultBean> {
    /**
     * Replaced as a whole by each successful response and handed to the adapter.
     */
    private List<UserCouponListResponse.ResultBean> coupons = new ArrayList<>();
    /**
     * Null or empty means browse mode, and any other value is a spend method to filter by.
     */
    private String filterMethod;

    /**
     * The renderer reads filterMethod at render time, so it picks up the value set in
     * readIntentExtras.
     */
    private ItemListAdapter<UserCouponListResponse.ResultBean> couponAdapter = new ItemListAdapter<>(coupons,
            new ItemListAdapter.ItemRenderer<UserCouponListResponse.ResultBean>() {
                @Override
                public void render(UserCouponListResponse.ResultBean item, ViewHolder holder, int position, int layoutRes) {
                    String type = item.getType().getSpend_method();//优惠券的使用类型
                    boolean available = false;//优惠券是否可用（适用于筛选）
                    // Red is kept for universal coupons and for any unrecognised type. For
                    // example, with a custom-sign filter an expert coupon turns gray4 with the
                    // grey expert background, a custom coupon turns blue3, and a universal one
                    // stays red and available.
                    int color = R.color.coupon_red;//优惠券相关颜色

                    // Without a filter every coupon uses its own colour, and available stays
                    // false. The click handler checks filterMethod before it reads that tag.
                    if (TextUtils.isEmpty(filterMethod)) {
                        if (isSameSpendMethod(AppConstant.COUPON_SPEND_TYPE.METHOD_UNIVERSAL.getSpendMethod(), type)) {
                            //通用券
                            holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_universal);
                        } else if (isSameSpendMethod(AppConstant.COUPON_SPEND_TYPE.METHOD_CUSTOM_SIGN.getSpendMethod(), type)) {
                            //定制签名
                            color = R.color.blue3;
                            holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_custom_sign);
                        } else if (isSameSpendMethod(AppConstant.COUPON_SPEND_TYPE.METHOD_EXPERT_SIGN.getSpendMethod(), type)) {
                            //专家签名
                            color = R.color.coupon_green;
                            holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_expert_sign);
                        }
                    } else {
                        // In filter mode a universal coupon is available whatever the filter is.
                        if (isSameSpendMethod(AppConstant.COUPON_SPEND_TYPE.METHOD_UNIVERSAL.getSpendMethod(), type)) {
                            //通用券
                            available = true;
                            holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_universal);
                        } else if (!isSameSpendMethod(filterMethod, type)) {
                            //不可用的
                            color = R.color.gray4;
                            if (isSameSpendMethod(AppConstant.COUPON_SPEND_TYPE.METHOD_CUSTOM_SIGN.getSpendMethod(),
                                    type)) {
                                holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_custom_sign_gray);
                            } else if (isSameSpendMethod(AppConstant.COUPON_SPEND_TYPE.METHOD_EXPERT_SIGN.getSpendMethod
                                    (), type)) {
                                holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_expert_sign_gray);
                            }
                        } else {
                            //可用
                            available = true;
                            // A matching filter that is neither custom nor expert keeps the red
                            // colour, and no background is set for it in this branch.
                            if (isSameSpendMethod(AppConstant.COUPON_SPEND_TYPE.METHOD_CUSTOM_SIGN.getSpendMethod(),
                                    type)) {
                                color = R.color.blue3;
                                holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_custom_sign);
                            } else if (isSameSpendMethod(AppConstant.COUPON_SPEND_TYPE.METHOD_EXPERT_SIGN
                                    .getSpendMethod(), type)) {
                                color = R.color.coupon_green;
                                holder.setImageResource(R.id.img_coupon_bg, R.drawable.bg_coupon_expert_sign);
                            }
                        }
                    }

                    // The amount is formatted and prefixed with "¥", and the chosen colour is used
                    // for both the price and the consume label.
                    String price = AppInfoUtils.concat("¥", AppInfoUtils.formatPrice(item.getType().getAmount()));
                    holder.setText(R.id.tv_coupon_price,
                            AppInfoUtils.buildStyledText(context, price, "00",
                                    getResources().getDimensionPixelSize(R.dimen.ts_normal), color));
                    holder.setTextColor(R.id.tv_consume, ContextCompat.getColor(context, color));//设置消费按钮

                    // Both tags go on the item view, so the shared listener reads them from the
                    // view that was clicked.
                    holder.getItemView().setTag(R.id.tag_coupon_item, item);
                    holder.getItemView().setTag(R.id.tag_coupon_is_available, available);
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserCouponListResponse.ResultBean userCoupon = (UserCouponListResponse.ResultBean) v.getTag(R
                                    .id.tag_coupon_item);
                            // The mode is checked again at click time. A tap on an unavailable
                            // coupon in filter mode does nothing besides the event below.
                            if (!TextUtils.isEmpty(filterMethod)) {
                                //筛选模式下返回选中的优惠券
                                if ((Boolean) v.getTag(R.id.tag_coupon_is_available)) {
                                    //如果优惠券可用
                                    Intent i = new Intent();
                                    // The caller receives the whole coupon serialized with Gson
                                    // under INTENT_COUPON_RESULT.
                                    i.putExtra("INTENT_COUPON_RESULT", new Gson().toJson(userCoupon));
                                    setResult(RESULT_OK, i);
                                    finish();
                                }
                            } else {
                                //跳转到主页面
                                finish();
                                // This activity finishes before the main screen is opened.
                                // Custom-sign coupons map to page 2, and every other type,
                                // universal included, maps to page 1.
                                String spendMethod = userCoupon.getType().getSpend_method();
                                Intent i = new Intent(context, SignShowActivity.class);
                                i.putExtra("INTENT_IS_NEED_OPEN_MAIN_PAGE", true);
                                if (isSameSpendMethod(spendMethod,
                                        AppConstant.COUPON_SPEND_TYPE.METHOD_CUSTOM_SIGN.getSpendMethod())) {
                                    i.putExtra("INTENT_MAIN_PAGE_INDEX", 2);
                                } else {
                                    i.putExtra("INTENT_MAIN_PAGE_INDEX", 1);
                                }
                                openIntent(i);
                            }
                            // The click event with the coupon id is logged for every tap, in both
                            // modes.
                            HashMap<String, String> eventParam = new HashMap<>();
                            eventParam.put("coupon_id", AppInfoUtils.concat(userCoupon.getId()));
                            UmengUtils.onEventWithParams(context, UmengUtils.EventEnum.CouponItemClick, eventParam);
                        }
                    });
                }

                @Override
                public int getLayoutRes(int position) {
                    return R.layout.item_user_coupon;
                }
            });

    private TextView couponDescView;

    @Override
    protected void readIntentExtras() {
        // Null when the caller sent no filter, which selects browse mode.
        filterMethod = getIntent().getStringExtra("INTENT_COUPON_FILTER");
    }

    @Override
    protected ItemListAdapter<UserCouponListResponse.ResultBean> getAdapter() {
        return couponAdapter;
    }

    @Override
    protected void refreshContent() {
        // Both paths toggle the root and no-login views, so the correct panel shows again after a
        // login on another screen.
        if (UserInfoUtils.isLoggedIn(context)) {
            showContent();
            loadPage(firstPage);
        } else {
            showNotLoggedIn();
        }
    }

    private void showContent() {
        findViewById(R.id.ll_root).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_no_login).setVisibility(View.GONE);
    }

    private void showNotLoggedIn() {
        findViewById(R.id.ll_root).setVisibility(View.GONE);
        findViewById(R.id.rl_no_login).setVisibility(View.VISIBLE);
        // The login button is wired only when this panel is shown, and onClick opens the login
        // screen for it.
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void loadPage(int page) {
        // The spinner shows only while the list is empty. Later reloads over existing data rely on
        // the swipe indicator instead.
        if (coupons != null && coupons.size() == 0)
            showLoading(true);

        HttpManager.getInstance().request(context, NetConstant.URL.GET_USER_COUPON_LIST.getUrl(context),
                NetConstant.getUserCouponListParams(context),
                new CouponListCallback(activity));
    }

    @Override
    protected void initTitleBar() {
        setOnClickListeners(findViewById(R.id.iv_left));
        ((TextView) findViewById(R.id.tv_left_title)).setText(R.string.title_user_coupons);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray7));
        // Only pull-from-top refresh is enabled.
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        couponDescView = findViewById(R.id.tv_coupon_desc);
        headerView.setVisibility(View.GONE);

        ((ImageView) emptyView.findViewById(R.id.img_no_data)).setImageResource(R.drawable.icon_no_coupon);
    }

    @Override
    protected void initContent() {
        // The introduction text is requested once per initContent, separately from the list
        // request.
        HttpManager.getInstance().request(context, NetConstant.URL.GET_COUPON_INTRODUCE.getUrl(context),
                NetConstant.getCouponIntroduceParams(context),
                new CouponIntroduceCallback(activity));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_login:
                openActivity(context, UserLogInActivity.class);
                break;
            case R.id.btn_retry:
                // Retry reloads the list through the same request as a normal load.
                loadPage(0);
                break;
        }
    }

    private class CouponListCallback extends HttpManager.ResponseCallback<UserCouponListResponse> {
        public CouponListCallback(Activity activity) {
            super(activity, UserCouponListResponse.class);
        }

        @Override
        public void onSuccess(UserCouponListResponse response) {
            // Both indicators stop before the null check, so they clear even when the response is
            // null.
            showLoading(false);
            swipeRefreshLayout.setRefreshing(false);
            if (response != null) {
                // The adapter is given the same list object that the field now refers to.
                coupons = response.getResult();
                couponAdapter.setData(coupons);
                // A zero-size result shows the empty tip instead of the list.
                if (coupons.size() == 0) {
                    showEmptyTip(getString(R.string.tip_no_coupon));
                } else {
                    showList();//显示列表
                }
            }
        }

        @Override
        public void onFailure(HttpException e) {
            super.onFailure(e);
            // On failure the retry view is shown and the current list is left as it was.
            showRetry(true);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private class CouponIntroduceCallback extends HttpManager.ResponseCallback<CouponIntroduceResponse> {
        public CouponIntroduceCallback(Activity activity) {
            super(activity, CouponIntroduceResponse.class);
        }

        @Override
        public void onSuccess(CouponIntroduceResponse response) {
            // This also hides the list spinner, so whichever request finishes first clears it.
            showLoading(false);
            if (response != null) {
                // Shows the server's text on how to get coupons.
                couponDescView.setText(response.getResult().getGet_method());
            }
        }

        @Override
        public void onFailure(HttpException e) {
            super.onFailure(e);
        }
    }

    /**
     * Compares without throwing on null, and two nulls count as equal.
     */
    private boolean isSameSpendMethod(String s1, String s2) {
        return TextUtils.equals(s1, s2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_coupon_list;
    }
}
