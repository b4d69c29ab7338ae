/*
 * Builds a RecyclerView list screen on top of BaseActivity by handing refresh, paging and data
 * work to a list presenter. getHttpPresenter creates that presenter on first use as an anonymous
 * subclass that forwards result handling, URL and parameters back to this activity, and init()
 * forces that creation right away. The list and swipe views are looked up inside the content frame
 * on first use and cached. Most view-supplying hooks return null here unless a subclass overrides
 * them.
 */
package com.eldero.commonlibrary.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.BaseAbsListViewPresenter;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.AbsListContract;
import com.google.gson.JsonObject;
import com.google.gson.internal.$Gson$Preconditions;

import java.util.List;

public abstract class BaseAbsListViewActivity extends BaseActivity implements BaseHttpPresenter.IRequest, AbsListContract.IView {

    /**
     * Set either by getHttpPresenter on first call or by setPresenter; the delegating methods
     * below throw NullPointerException while it is still null.
     */
    private BaseAbsListViewPresenter presenter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void init() {
        super.init();
        // getHttpPresenter() creates the presenter on this first call; without it onRefreshAction,
        // getNextPage and addData would throw from their null checks.
        getHttpPresenter().init(this);
    }

    public void onRefreshAction(){
        // checkNotNull returns its argument or throws NullPointerException, so a refresh before
        // init() fails immediately.
        $Gson$Preconditions.checkNotNull(presenter).start();
    }

    public int getNextPage(){
        return $Gson$Preconditions.checkNotNull(presenter).getNextPage();
    }

    public void addData(List<?extends Object> data){
        $Gson$Preconditions.checkNotNull(presenter).addData(data);
    }

    public RecyclerView getRecyclerView() {
        // Searches only inside the android.R.id.content frame; a miss leaves the field null, and
        // the lookup runs again on the next call.
        if (recyclerView == null){
            recyclerView = (RecyclerView) getWindow().getDecorView().findViewById(android.R.id.content).findViewById(com.eldero.commonlibrary.R.id.recycler_view);
        }
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        if (swipeRefreshLayout == null){
            swipeRefreshLayout = (SwipeRefreshLayout) getWindow().getDecorView().findViewById(android.R.id.content).findViewById(com.eldero.commonlibrary.R.id.swipe_container);
        }
        return swipeRefreshLayout;
    }

    @Override
    public BaseAbsListViewPresenter getHttpPresenter() {
        // The anonymous presenter forwards dealWithResult, getRequestURL and getRequestParams to
        // this activity, so subclasses supply them as activity methods; this activity is passed
        // for both constructor arguments.
        if (presenter == null){
            presenter = new BaseAbsListViewPresenter(this, this) {
                @Override
                public void dealWithResult(Result r) {
                    BaseAbsListViewActivity.this.dealWithResult(r);
                }

                @Override
                public String getRequestURL() {
                    return BaseAbsListViewActivity.this.getRequestURL();
                }

                @Override
                public JsonObject getRequestParams() {
                    return BaseAbsListViewActivity.this.getRequestParams();
                }
            };
        }
        return presenter;
    }

    /**
     * Reached through the presenter built in getHttpPresenter; does nothing unless overridden.
     */
    public void dealWithResult(Result r){

    }


    @Override
    public View getEmptyView() {
        return null;
    }

    public View getLoadingView() {
        return null;
    }


    @Override
    public View getLoadMoreFailedView() {
        return null;
    }


    @Override
    public View getLoadMoreCompleteView() {
        return null;
    }

    @Override
    public BaseQuickAdapter<?extends Object,BaseViewHolder> getAdapter() {
        return null;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    public SimpleClickListener getSimpleClickListener() {
        return null;
    }
    /**
     * 用于刷新刷新状态
     *
     * @param active
     */
    public void setLoadingIndicator(final boolean active) {
        // Reads the cached field, so the indicator changes only after getSwipeRefreshLayout has
        // found the view at least once.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(active);
        }
    }

    @Override
    public void setPresenter(AbsListContract.IPresenter presenter) {
        // A null presenter throws; a presenter of any other IPresenter type is ignored and the
        // current one is kept.
        if ($Gson$Preconditions.checkNotNull(presenter) instanceof BaseAbsListViewPresenter){
            this.presenter = (BaseAbsListViewPresenter)presenter;
        }
    }
    //点击标题，滚动到头部
    @Override
    protected void onTitleClicked() {
        super.onTitleClicked();
        // Null when the layout has no recycler_view, in which case a title tap does nothing beyond
        // the base handling.
        if (getRecyclerView() != null) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }
}
