package com.braroro.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braroro.ui.adapter.ItemListAdapter;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qimacode.signmaster.R;

/**
 * A list screen: a RecyclerView inside a SwipyRefreshLayout, with a header view above it and an
 * empty view, a loading view and a retry view (button btn_retry) in its place. The screen's own
 * layout holds these views. Pulling down loads firstPage; refreshContent runs at every resume.
 */
public abstract class BasePageLoadActivity<T> extends BaseActivity {
    protected int firstPage = 0;

    protected RecyclerView contentView;
    protected SwipyRefreshLayout swipeRefreshLayout;
    protected View headerView;
    protected View emptyView;

    private View loadingView;
    private View retryView;

    protected abstract ItemListAdapter<T> getAdapter();

    protected abstract void loadPage(int page);

    @Override
    protected void initViews() {
        needLoadData = true;

        swipeRefreshLayout = findViewById(R.id.swipy_refresh_layout);
        contentView = findViewById(R.id.rcv_page_list);
        headerView = findViewById(R.id.fl_page_header);
        emptyView = findViewById(R.id.ll_page_empty);
        loadingView = findViewById(R.id.ll_page_loading);
        retryView = findViewById(R.id.ll_page_retry);

        contentView.setLayoutManager(new LinearLayoutManager(context));
        contentView.setAdapter(getAdapter());
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadPage(firstPage);
            }
        });
        setOnClickListeners(findViewById(R.id.btn_retry));
    }

    /**
     * Shows or hides the loading view; showing it hides the empty and retry views.
     */
    protected void showLoading(boolean show) {
        if (show) {
            emptyView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the list with the empty view and its tip.
     */
    protected void showEmptyTip(String tip) {
        ((TextView) emptyView.findViewById(R.id.tv_no_data)).setText(tip);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    protected void showList() {
        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the retry view in place of the list, or hides it.
     */
    protected void showRetry(boolean show) {
        if (show) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }
        retryView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
