/*
 * A base list-screen fragment that creates and owns a BaseAbsListViewPresenter, which hands result
 * handling, request URL and request params back to this fragment's subclass. init inflates through
 * the parent class and then initialises the presenter with this fragment as both view and request
 * source. Refresh, paging and data-append calls all go to that presenter. The recycler and swipe
 * views are looked up in root by fixed ids on first use. The default getters for views, adapter,
 * layout manager and click listener return null, and subclasses override the ones they need.
 */
package com.eldero.commonlibrary.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.eldero.commonlibrary.R;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.BaseAbsListViewPresenter;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.AbsListContract;
import com.google.gson.JsonObject;

import java.util.List;

import static com.google.gson.internal.$Gson$Preconditions.checkNotNull;

public abstract class BaseAbsListViewFragment extends BaseFragment implements BaseHttpPresenter.IRequest, AbsListContract.IView {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private BaseAbsListViewPresenter presenter;

    @Override
    protected View init(int layoutId) {
        super.init(layoutId);
        // super.init has set root by now, so the presenter can be created and initialised with a
        // fragment whose layout already exists.
        getHttpPresenter().init(this);
        return root;
    }

    public abstract void dealWithResult(Result result);

    /**
     * checkNotNull throws NullPointerException if no presenter was created or set yet, for example
     * when init was never called.
     */
    public void onRefreshAction(){
        checkNotNull(presenter).start();
    }

    public int getNextPage() {
        return checkNotNull(presenter).getNextPage();
    }

    public void addData(List<? extends Object> newData){
        checkNotNull(presenter).addData(newData);
    }

    @Override
    public RecyclerView getRecyclerView() {
        // The lookup runs once and its result is cached; root must already be inflated, or this
        // throws.
        if (recyclerView == null) recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        if (swipeRefreshLayout == null) swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);
        return swipeRefreshLayout;
    }

    @Override
    public BaseAbsListViewPresenter getHttpPresenter() {
        // Created once and reused. The anonymous subclass bridges the presenter's abstract
        // callbacks back to this fragment's abstract or overridable methods.
        if(presenter == null) presenter=  new BaseAbsListViewPresenter(getContext(),this) {
            @Override
            public void dealWithResult(Result result) {
                BaseAbsListViewFragment.this.dealWithResult(result);
            }

            @Override
            public String getRequestURL() {
                return BaseAbsListViewFragment.this.getRequestURL();
            }

            @Override
            public JsonObject getRequestParams() {
                return BaseAbsListViewFragment.this.getRequestParams();
            }
        };
        return presenter;
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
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
    public BaseQuickAdapter<?, BaseViewHolder> getAdapter() {
        return null;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    @Override
    public SimpleClickListener getSimpleClickListener() {
        return null;
    }

    @Override
    public void setLoadingIndicator(final boolean active) {

        // Only the cached field is read here, so the call does nothing until getSwipeRefreshLayout
        // has run at least once.
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(active);

    }

    @Override
    public void setPresenter(AbsListContract.IPresenter presenter) {
        // A null argument throws. A presenter that is not a BaseAbsListViewPresenter is ignored,
        // and the current one is kept.
        if (checkNotNull(presenter) instanceof BaseAbsListViewPresenter) this.presenter = (BaseAbsListViewPresenter) presenter;
    }
}
