package com.eldero.widget.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldero.widget.adapter.Action;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pull down runs the refresh action, scrolling to the
 * last item runs the load-more action until showNoMore is called.
 */
public class ReRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private Action refreshAction;
    private Action loadMoreAction;
    /**
     * True from the load-more call until rows arrive, the data changes, or dismissSwipeRefresh or
     * showNoMore runs. It blocks repeated calls while a page is pending.
     */
    private boolean loadingMore = false;
    /**
     * True after showNoMore. Load-more stays off until a refresh, a new adapter or a full data
     * change.
     */
    private boolean noMore = false;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A full change (clear, new header) starts the paging over.
            loadingMore = false;
            noMore = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Inserted rows end the pending load. An adapter that uses notifyDataSetChanged lands
            // in onChanged and also clears noMore.
            loadingMore = false;
        }
    };

    public ReRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        // Pull-to-refresh stays off until setRefreshAction gives an action.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts paging over, so load-more works again after it.
                noMore = false;
                loadingMore = false;
                if (refreshAction != null) {
                    refreshAction.onAction();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // A layout that shows the last row reports a scroll of 0, so a first page that
                // does not fill the list still asks for the next one.
                if (dy < 0 || loadMoreAction == null || loadingMore || noMore || swipeRefreshLayout.isRefreshing()) {
                    return;
                }
                // GridLayoutManager extends LinearLayoutManager and passes this test. A staggered
                // grid never triggers load-more.
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm instanceof LinearLayoutManager && lm.getItemCount() > 0
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    // Set before the action runs, so scrolls during the action do not call it
                    // again.
                    loadingMore = true;
                    loadMoreAction.onAction();
                }
            }
        });
    }

    /**
     * SwipeRefreshLayout takes all the space offered instead of its content's size, so when the
     * height is not fixed the list is measured first and its height is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a layout manager the list is not measured first, and the given spec is used as
        // is.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && recyclerView.getLayoutManager() != null) {
            recyclerView.measure(widthMeasureSpec, heightMeasureSpec);
            // Example: AT_MOST 800 with a list that measures 300 makes the layout exactly 300
            // high.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            // The old adapter's changes no longer reset the paging flags.
            old.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // A new adapter starts paging over.
        loadingMore = false;
        noMore = false;
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Animates item changes with the default animator.
     */
    public void setItemAnimator() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Setting an action also turns on pull-to-refresh.
     */
    public void setRefreshAction(Action action) {
        refreshAction = action;
        swipeRefreshLayout.setEnabled(action != null);
    }

    public void setLoadMoreAction(Action action) {
        loadMoreAction = action;
    }

    public void showSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Ends the refresh spinner and any pending load-more, e.g. after a page arrived or failed.
     */
    public void dismissSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        // Also lets load-more run again after a failed page.
        loadingMore = false;
    }

    /**
     * No more pages: load-more stays off until the next refresh or a full data change.
     */
    public void showNoMore() {
        noMore = true;
        loadingMore = false;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
