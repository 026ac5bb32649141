/*
 * A RecyclerView that shows a loading view or an empty view when its adapter holds no items. The
 * constructor reads the starting state from XML attributes, and setAdapter moves a data observer
 * onto the current adapter. Every adapter change, and every call to refresh or finishRefresh,
 * re-runs applyState, which sets the two views' visibility from the state and the item count. The
 * caller supplies the loading and empty views, and both are optional.
 */
package com.pelrorio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrorio.R;

public class EmptyRecyclerView extends RecyclerView {

  private static final String TAG = "EmptyRecyclerView";

  private enum State {
    Normal,
    Refresh,
    FinishRefresh
  }

  private RecyclerView.AdapterDataObserver dataObserver;
  private State state;
  private View loadingView;
  private View errorView;

  public EmptyRecyclerView(Context context) {
    this(context, null);
  }

  public EmptyRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    final TypedArray a =context.obtainStyledAttributes(attrs, R.styleable.EmptyRecyclerView);
    a.getResourceId(R.styleable.EmptyRecyclerView_erv_emptyLayout, 0);
    final int initState = a.getInt(R.styleable.EmptyRecyclerView_erv_state, 0);

    a.recycle();

    dataObserver = new AdapterObserver();

    // Values 0, 1 and 2 map to Normal, Refresh and FinishRefresh in that order, and any other
    // value falls back to Normal.
    switch (initState) {
      case 0:
        this.state = State.Normal;
        break;
      case 1:
        this.state = State.Refresh;
        break;
      case 2:
        this.state = State.FinishRefresh;
        break;
      default:
        this.state = State.Normal;
        break;
    }

  }

  @Override
  public void setAdapter(Adapter adapter) {
    // Unregistering from the previous adapter keeps a replaced adapter from still driving this
    // view's loading and empty views.
    Adapter oldAdapter = getAdapter();
    if (oldAdapter != null) {
      oldAdapter.unregisterAdapterDataObserver(this.dataObserver);
    }
    super.setAdapter(adapter);
    if (adapter != null) {
      adapter.registerAdapterDataObserver(this.dataObserver);
    }
  }

  public void refresh() {
    Log.i(TAG, "refresh");
    state = State.Refresh;
    applyState();
  }

  public void finishRefresh() {
    Log.i(TAG, "finish refresh");
    state = State.FinishRefresh;
    applyState();
  }

  private void applyState() {
    // Both helper views are hidden whenever there is no adapter or it has at least one item, so
    // the state matters only for an empty list. For example, after finishRefresh with 0 items the
    // empty view shows, but once an insert arrives the observer re-runs this and hides it.
    if (getAdapter() == null || getAdapter().getItemCount() != 0) {
      if (loadingView != null) {
        loadingView.setVisibility(GONE);
      }
      if (errorView != null) {
        errorView.setVisibility(GONE);
      }
      Log.i(TAG, "no adapter or not empty");
      return;
    }
    switch (state) {
      case Normal:
        if (errorView != null) {
          errorView.setVisibility(GONE);
          Log.i(TAG, "hide empty view");
        }
        if (loadingView != null) {
          loadingView.setVisibility(GONE);
          Log.i(TAG, "hide loading view");
        }
        break;
      case Refresh:
        if (loadingView != null) {
          loadingView.setVisibility(VISIBLE);
          Log.i(TAG, "show loading view");
        }
        if (errorView != null) {
          errorView.setVisibility(GONE);
          Log.i(TAG, "hide empty view");
        }
        break;
      case FinishRefresh:
        if (loadingView != null) {
          loadingView.setVisibility(GONE);
          Log.i(TAG, "hide loading view");
        }
        if (errorView != null) {
          errorView.setVisibility(VISIBLE);
          Log.i(TAG, "show empty view");
        }
        break;
      default:
        if (loadingView != null) {
          loadingView.setVisibility(GONE);
          Log.i(TAG, "hide loading view");
        }
        if (errorView != null) {
          errorView.setVisibility(GONE);
          Log.i(TAG, "hide empty view");
        }
        break;
    }
  }

  /**
   * Setting a view does not call applyState, so its visibility stays as it is until the next
   * refresh, finishRefresh or adapter notification.
   */
  public void setErrorView(View errorView) {
    this.errorView = errorView;
  }

  public void setLoadingView(View loadingView) {
    this.loadingView = loadingView;
  }

  /**
   * Only full changes, insertions and removals re-apply the state. Item updates and moves use the
   * base class's empty handlers and leave the helper views untouched.
   */
  private class AdapterObserver extends RecyclerView.AdapterDataObserver {

    @Override
    public void onChanged() {
      Log.i(TAG, "on changed");
      applyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      Log.i(TAG, "on item range insert");
      applyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      Log.i(TAG, "on item range removed");
      applyState();
    }
  }

}
