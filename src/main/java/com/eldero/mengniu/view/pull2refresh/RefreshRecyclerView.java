package com.eldero.mengniu.view.pull2refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.mengniu.R;

/**
 * Paged list: a RecyclerView inside a SwipeRefreshLayout. Pulling down calls onRefresh, scrolling
 * to the last row calls onLoadMore until showNoMoreView; a footer row shows "loading" and "no more",
 * and an optional empty view is shown over the list on request.
 */
public class RefreshRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayout footerView;
    private final LinearLayout footerContent;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private View emptyView;
    private SimpleBaseAdapter adapter;
    private IOnRefreshListener onRefreshListener;
    private boolean loadingMore = false;
    private boolean noMore = false;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateFooter();
        }
    };

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setColorSchemeResources(R.color.toolsbar);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The footer row stays in the list; with its content gone it has no height.
        footerView = new LinearLayout(context);
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        int padding = PxConvertUtil.dip2px(context, 12);
        footerContent.setPadding(padding, padding, padding, padding);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        footerText.setTextColor(getResources().getColor(R.color.text_gray));
        footerText.setTextSize(14);
        footerText.setPadding(padding, 0, 0, 0);
        footerContent.addView(footerProgress);
        footerContent.addView(footerText);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        updateFooter();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy <= 0 || adapter == null || onRefreshListener == null || loadingMore || noMore
                        || swipeRefreshLayout.isRefreshing()) {
                    return;
                }
                // The footer is always the last row, so the last data row is the one before it.
                if (findLastVisiblePosition() >= adapter.getItemCount() - 2) {
                    loadingMore = true;
                    onRefreshListener.onLoadMore();
                }
            }
        });
    }

    private int findLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = RecyclerView.NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * A refresh starts paging over, so load-more is allowed again.
     */
    private void startRefresh() {
        loadingMore = false;
        noMore = false;
        updateFooter();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /**
     * Loading shows the spinner and text, no-more only the text (and only under some rows);
     * otherwise the footer is empty.
     */
    private void updateFooter() {
        boolean hasRows = adapter != null && !adapter.getData().isEmpty();
        if (loadingMore) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText("正在加载…");
            footerContent.setVisibility(View.VISIBLE);
        } else if (noMore && hasRows) {
            footerProgress.setVisibility(View.GONE);
            footerText.setText("没有更多了");
            footerContent.setVisibility(View.VISIBLE);
        } else {
            footerContent.setVisibility(View.GONE);
        }
    }

    public void setOnRefreshListener(IOnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(SimpleBaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(dataObserver);
        adapter.setFooterView(footerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Forwards row clicks of the adapter set with setAdapter.
     */
    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(IOnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Adds a view above the rows of the adapter set with setAdapter.
     */
    public void addHeaderView(View view) {
        adapter.addHeaderView(view);
    }

    /**
     * Shows the refresh spinner and starts a refresh, as a pull-down does.
     */
    public void setRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        startRefresh();
    }

    public void dismissRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the loading footer while a load-more started by scrolling is still running.
     */
    public void showLoadMoreView() {
        if (loadingMore) {
            updateFooter();
        }
    }

    public void dismissLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    /**
     * The last page is loaded: load-more stays off until the next refresh.
     */
    public void showNoMoreView() {
        loadingMore = false;
        noMore = true;
        updateFooter();
    }

    /**
     * The view is centred over the list and hidden until showEmptyView.
     */
    public void setEmptyView(View view) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Does nothing when no empty view was set.
     */
    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
