/*
 * Tests how EmptyRecyclerView switches a loading view and an error view from its erv_state
 * attribute, its refresh calls and its adapter's item count. create builds the view with the
 * attribute, registers both views and attaches the shared CountAdapter. showBoth makes both views
 * visible before each test, so any GONE seen later was set by the view. Each test changes the
 * count or the state, notifies, and reads both visibilities.
 */
package com.pelrorio.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qimacode.signmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmptyRecyclerViewTest {

    /**
     * JUnit builds a new instance per test, so these views and the adapter never carry state from
     * one test to another.
     */
    private final View loading = new View(RuntimeEnvironment.getApplication());
    private final View empty = new View(RuntimeEnvironment.getApplication());
    private final CountAdapter adapter = new CountAdapter();

    private EmptyRecyclerView create(String initState) {
        EmptyRecyclerView view = new EmptyRecyclerView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.erv_state, initState).build());
        view.setLoadingView(loading);
        view.setErrorView(empty);
        view.setAdapter(adapter);
        return view;
    }

    @Before
    public void showBoth() {
        loading.setVisibility(View.VISIBLE);
        empty.setVisibility(View.VISIBLE);
    }

    @Test
    public void theStateDecidesWhichViewAnEmptyListShows() {
        // In the "normal" state an empty list hides both views; refresh shows only loading, and
        // finishRefresh shows only the error view.
        EmptyRecyclerView view = create("normal");
        adapter.notifyDataSetChanged();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        view.refresh();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        view.finishRefresh();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void itemsHideBothViewsAndRemovingThemBringsTheStateBack() {
        // Two items hide both views even in the finishRefresh state. Dropping back to zero shows
        // the error view again, as that state requires.
        create("finishRefresh");
        adapter.count = 2;
        adapter.notifyItemRangeInserted(0, 2);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        adapter.count = 0;
        adapter.notifyItemRangeRemoved(0, 2);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aReplacedAdapterNoLongerDrivesTheViews() {
        EmptyRecyclerView view = create("refresh");
        // The replacement is also empty in the refresh state. So loading stays GONE after the old
        // adapter notifies only if the view stopped listening to that old adapter.
        view.setAdapter(new CountAdapter());
        loading.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        assertEquals(View.GONE, loading.getVisibility());
    }

    /**
     * Only the item count matters to the view, so the holder wraps a bare View and binding does
     * nothing. Tests set count directly before notifying.
     */
    private static class CountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
