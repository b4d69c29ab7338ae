/*
 * Splits a generic list screen into a presenter, started through BasePresenter and initialised
 * with its view, and a view that hands over the refresh layout, the RecyclerView pieces, a click
 * listener and the empty, loading and load-more state views.
 */
package com.eldero.commonlibrary.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.listener.SimpleClickListener;

/**
 * 抽象的列表，负责划分列表View与Presenter的各个模块
 */
public interface AbsListContract {

    interface IPresenter extends BasePresenter {
        void init(IView view);
    }

    interface IView extends BaseView<IPresenter> {

        void setLoadingIndicator(boolean active);

        SimpleClickListener getSimpleClickListener();

        View getEmptyView();

        <S extends SwipeRefreshLayout> S getSwipeRefreshLayout();

        <L extends RecyclerView.LayoutManager> L getLayoutManager();

        <R extends RecyclerView> R getRecyclerView();

        <A extends RecyclerView.Adapter> A getAdapter();

        View getLoadingView();

        View getLoadMoreCompleteView();

        View getLoadMoreFailedView();

    }

}
