// Stand-in for the unserved BaseQuickAdapter library (com.chad.library): only what this app calls.
package com.chad.library.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are laid out as: data items (or the empty view when there is no data), footer views, then
 * the load-more view while load-more is open and at least one page of data is shown. Binding the
 * load-more view asks the listener for the next page once, until new data or loadComplete().
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_DATA = 0;
    private static final int TYPE_EXTRA = 1;

    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private final List<View> footerViews = new ArrayList<>();
    private View loadingView;
    private View loadMoreFailedView;
    private RequestLoadMoreListener loadMoreListener;
    private int pageSize;
    private boolean loadMoreOpen;
    private boolean loadMoreRequested;
    private boolean animationOpen;
    private int lastAnimatedPosition = -1;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        // A fresh list starts paging over, so load-more opens again if it was ever opened.
        loadMoreOpen = pageSize > 0;
        loadMoreRequested = false;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        // Redraws every row, where the library notifies only the inserted range.
        data.addAll(newData);
        loadMoreRequested = false;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        footerViews.clear();
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void openLoadMore(int pageSize) {
        this.pageSize = pageSize;
        loadMoreOpen = true;
        loadMoreRequested = false;
        notifyDataSetChanged();
    }

    /**
     * Hides the load-more view and stops asking for pages until openLoadMore or setNewData.
     */
    public void loadComplete() {
        loadMoreOpen = false;
        loadMoreRequested = false;
        notifyDataSetChanged();
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Kept for a failed page load; no caller reports a failure yet, so it is never shown.
     */
    public void setLoadMoreFailedView(View loadMoreFailedView) {
        this.loadMoreFailedView = loadMoreFailedView;
    }

    /**
     * Items fade in the first time they are bound.
     */
    public void openLoadAnimation() {
        animationOpen = true;
    }

    private boolean showEmpty() {
        return data.isEmpty() && emptyView != null;
    }

    private boolean showLoadMore() {
        return loadMoreOpen && loadMoreListener != null && data.size() >= pageSize && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return (showEmpty() ? 1 : data.size()) + footerViews.size() + (showLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return !showEmpty() && position < data.size() ? TYPE_DATA : TYPE_EXTRA;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The app only uses BaseViewHolder itself as K.
        if (viewType == TYPE_DATA) {
            return (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        }
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return (K) new BaseViewHolder(container);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == TYPE_DATA) {
            convert(holder, data.get(position));
            holder.itemView.animate().cancel();
            holder.itemView.setAlpha(1f);
            if (animationOpen && position > lastAnimatedPosition) {
                lastAnimatedPosition = position;
                holder.itemView.setAlpha(0f);
                holder.itemView.animate().alpha(1f).setDuration(300).start();
            }
            return;
        }
        FrameLayout container = (FrameLayout) holder.itemView;
        int extra = position - (showEmpty() ? 0 : data.size());
        View view;
        if (showEmpty() && extra == 0) {
            view = emptyView;
        } else {
            if (showEmpty()) extra--;
            if (extra < footerViews.size()) {
                view = footerViews.get(extra);
            } else {
                if (loadingView == null) loadingView = new ProgressBar(container.getContext());
                view = loadingView;
            }
        }
        container.getLayoutParams().height = view == emptyView
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (view.getParent() != container) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            container.removeAllViews();
            container.addView(view);
        }
        if (view == loadingView && !loadMoreRequested) {
            loadMoreRequested = true;
            loadMoreListener.onLoadMoreRequested();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // In a grid the empty, footer and load-more rows take the whole width.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_DATA ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
