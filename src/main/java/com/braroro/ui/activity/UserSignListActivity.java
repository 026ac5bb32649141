/*
 * Lists the logged-in user's custom sign orders. needLoadData, set in
 * BasePageLoadActivity.initViews, makes refreshContent run at every resume; it loads the list when
 * logged in and otherwise shows a login tip. Pulling down and the retry button call loadPage, and
 * a tap on the empty view opens the login screen while logged out. loadPage posts the phone-only
 * base params to the sign list URL, and SignListCallback swaps the answer's list into the adapter
 * and chooses the empty, list or retry view.
 */
package com.braroro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braroro.constant.NetConstant;
import com.braroro.model.CustomSignDetail;
import com.braroro.model.UserSignListResponse;
import com.braroro.ui.adapter.ItemListAdapter;
import com.braroro.ui.adapter.ViewHolder;
import com.braroro.util.HttpManager;
import com.braroro.util.UserInfoUtils;
import com.lidroid.xutils.exception.HttpException;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qimacode.signmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My signs: the logged-in user's custom sign orders. A tap opens the order's detail.
 */
public class UserSignListActivity extends BasePageLoadActivity<CustomSignDetail.ResultBean> {
    /**
     * Starts empty so the first load shows the loading view; each successful answer replaces this
     * list rather than filling it.
     */
    private List<CustomSignDetail.ResultBean> orders = new ArrayList<>();

    /**
     * Built over the initial empty list; setData later points it at each answer's list, because
     * orders is reassigned.
     */
    private ItemListAdapter<CustomSignDetail.ResultBean> orderAdapter = new ItemListAdapter<>(orders,
            new ItemListAdapter.ItemRenderer<CustomSignDetail.ResultBean>() {
                @Override
                public void render(final CustomSignDetail.ResultBean order, ViewHolder holder, int pos, int layoutRes) {
                    holder.setText(R.id.tv_sign_name, order.getName());
                    holder.setText(R.id.tv_sign_status, order.getStatus());
                    holder.setText(R.id.tv_sign_time, order.getCreate_time());
                    // The listener is set at every bind, so a recycled row opens the order it now
                    // shows.
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, CustomSignDetailActivity.class);
                            // The order id goes as a long extra under this key.
                            intent.putExtra("intent_custom_sign_order_id", order.getId());
                            openIntent(intent);
                        }
                    });
                }

                @Override
                public int getLayoutRes(int pos) {
                    return R.layout.item_user_sign;
                }
            });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_sign_list;
    }

    @Override
    protected ItemListAdapter<CustomSignDetail.ResultBean> getAdapter() {
        return orderAdapter;
    }

    @Override
    protected void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_user_signs);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        setOnClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    protected void initViews() {
        // super must run first: it finds swipeRefreshLayout, headerView and emptyView, which the
        // next lines use.
        super.initViews();
        // Only pulling down refreshes; pulling up at the end does nothing.
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        headerView.setVisibility(View.GONE);
        // The empty view takes taps so a logged-out user can act on the login tip.
        setOnClickListeners(emptyView);
    }

    /**
     * Reloads at every resume, so a login made meanwhile shows the orders.
     */
    @Override
    protected void refreshContent() {
        if (UserInfoUtils.isLoggedIn(context)) {
            loadPage(firstPage);
        } else {
            showEmptyTip(getString(R.string.tip_login_to_see_signs));
        }
    }

    @Override
    protected void loadPage(int page) {
        // The loading view shows only when no orders are shown; a refresh over a filled list keeps
        // the list and the pull spinner in view.
        if (orders.isEmpty()) {
            showLoading(true);
        }
        HttpManager.getInstance().request(context, NetConstant.URL.GET_USER_SIGN_LIST.getUrl(context),
                NetConstant.buildBaseParams(context), new SignListCallback(activity));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_page_empty:
                // When logged in the empty view means there are no orders, so a tap does nothing.
                if (!UserInfoUtils.isLoggedIn(context)) {
                    openActivity(context, UserLogInActivity.class);
                }
                break;
            case R.id.btn_retry:
                loadPage(firstPage);
                break;
        }
    }

    private class SignListCallback extends HttpManager.ResponseCallback<UserSignListResponse> {
        SignListCallback(Activity activity) {
            super(activity, UserSignListResponse.class);
        }

        @Override
        public void onSuccess(UserSignListResponse response) {
            // The spinner is stopped on every answer, whether or not a pull started the load.
            swipeRefreshLayout.setRefreshing(false);
            // A null result becomes an empty list, so the no-sign tip shows instead of isEmpty
            // failing on null.
            orders = response.getResult() == null ? new ArrayList<CustomSignDetail.ResultBean>() : response.getResult();
            orderAdapter.setData(orders);
            if (orders.isEmpty()) {
                showEmptyTip(getString(R.string.tip_no_sign));
            } else {
                showList();
            }
        }

        @Override
        public void onFailure(HttpException e) {
            // The base callback's failure handling runs first; then the retry view replaces the
            // list even if orders were showing.
            super.onFailure(e);
            swipeRefreshLayout.setRefreshing(false);
            showRetry(true);
        }
    }
}
