/*
 * Base presenter for a paged list screen. It wires the view's swipe-refresh layout, RecyclerView
 * and adapter, then loads pages through the inherited HTTP calls. start reloads from page zero,
 * the adapter's load-more callback fetches the following page while hasMore is true, and each
 * successful response goes to the subclass's dealWithResult. isLoading is guarded by synchronizing
 * on the presenter and keeps a refresh and a load-more from overlapping until onRequestDone clears
 * it. nextPage counts the pages received, and addData uses it to choose between replacing and
 * appending the adapter's data.
 */
package com.eldero.commonlibrary.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldero.commonlibrary.constance.Constant;
import com.eldero.commonlibrary.net.okhttp.IRequestCallBack;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.AbsListContract;
import com.eldero.commonlibrary.util.StringUtil;
import com.google.gson.internal.$Gson$Preconditions;

import java.util.List;

public abstract class BaseAbsListViewPresenter extends BaseHttpPresenter implements BaseHttpPresenter.IRequest, AbsListContract.IPresenter {
    protected AbsListContract.IView iView;
    /**
     * Zero-based index of the page whose response is awaited. start resets it to 0, and a
     * successful response for the list URL increments it.
     */
    protected int nextPage=0;
    protected boolean isLoading = false;//防止多次下拉刷新，分页加载
    /**
     * Set only by addData. It is true when the last page filled a whole Constant.PAGE_SIZE, so a
     * short page stops further requests.
     */
    protected boolean hasMore=false;

    public BaseAbsListViewPresenter(Context context,@Nullable IRequestCallBack iRequestCallBack) {
        super(context,iRequestCallBack);
    }

    @Override
    public void init(@NonNull AbsListContract.IView rootView) {
        // A null view is rejected here. The view is stored before the presenter registers itself,
        // so later callbacks can rely on iView.
        iView = $Gson$Preconditions.checkNotNull(rootView);
        iView.setPresenter(this);

        //swipeRefresh
        if (rootView.getSwipeRefreshLayout() != null) {
            rootView.getSwipeRefreshLayout().setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light
                    , android.R.color.holo_orange_light, android.R.color.holo_green_light);
            rootView.getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh goes through start, so it shares the isLoading guard and
                    // restarts paging at page zero.
                    start();
                }
            });
        }

        if (rootView.getRecyclerView() != null) {
            if (rootView.getLayoutManager() != null) {
                rootView.getRecyclerView().setLayoutManager(rootView.getLayoutManager());
                // The item click listener is attached only when a layout manager is also supplied.
                if(rootView.getSimpleClickListener()!=null){
                    rootView.getRecyclerView().addOnItemTouchListener(rootView.getSimpleClickListener());
                }
            }

            if (rootView.getAdapter() != null && rootView.getRecyclerView() != null) {
                //如果是BaseQuickAdapter
                if (rootView.getAdapter() instanceof BaseQuickAdapter) {
                    final BaseQuickAdapter realAdapter = (BaseQuickAdapter) rootView.getAdapter();
                    if (rootView.getEmptyView() != null) {
                        realAdapter.setEmptyView(rootView.getEmptyView());
                    }
                    realAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // The lock and flag drop load-more requests that arrive while a
                            // refresh or another page is in flight. The flag is cleared later by
                            // onRequestDone, or below when there is nothing more to load.
                            synchronized (BaseAbsListViewPresenter.this){
                                if(!isLoading){
                                    isLoading=true;
                                    // The decision is posted to the RecyclerView's queue, so it
                                    // runs after this callback returns and outside the lock.
                                    iView.getRecyclerView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (hasMore) {
                                                startLoading();
                                            } else {
                                                // No request is sent on this branch, so
                                                // onRequestDone will not run; the flag is released
                                                // here instead.
                                                realAdapter.loadComplete();//隐藏loading布局
                                                isLoading = false;
                                                View customLoadMoreCompleteView = iView.getLoadMoreCompleteView();
                                                if (customLoadMoreCompleteView != null) {
                                                    realAdapter.addFooterView(customLoadMoreCompleteView);//更换loading view
                                                }
                                            }
                                        }
                                    });
                                }
                            }

                        }
                    });
                    realAdapter.openLoadAnimation();
                    // Constant.PAGE_SIZE is the same threshold that addData uses to decide
                    // hasMore.
                    realAdapter.openLoadMore(Constant.PAGE_SIZE);
                    View loadingView = iView.getLoadingView();
                    if (loadingView != null) {
                        realAdapter.setLoadingView(loadingView);
                    }
                    View loadMoreFailedView = iView.getLoadMoreFailedView();
                    if (loadMoreFailedView != null) {
                        realAdapter.setLoadMoreFailedView(loadMoreFailedView);
                    }
                }
                rootView.getRecyclerView().setAdapter(rootView.getAdapter());
            }
        }
    }

    /**
     * 填入数据
     * @param newList 数据
     */
    public void addData(List<? extends Object> newList){
        // addData does nothing for other adapter types.
        if (iView.getAdapter() instanceof BaseQuickAdapter) {
            // Example: for a page size of 10, a page of 10 items keeps load-more going, while 7
            // items sets hasMore false, so the next load-more shows the complete footer instead of
            // sending a request.
            if(newList.size()<Constant.PAGE_SIZE){
                hasMore=false;
            }else{
                hasMore=true;
            }

            BaseQuickAdapter realAdapter = (BaseQuickAdapter) iView.getAdapter();
            // Load-more is reopened on every fill, so a refresh after the end of the list can page
            // again.
            realAdapter.openLoadMore(Constant.PAGE_SIZE);
            // Page 0 means a refresh, so the end-of-list footer is removed and the data replaced.
            // Later pages are appended.
            if (nextPage==0) {
                realAdapter.removeAllFooterView();
                realAdapter.setNewData(newList);
            } else {
                realAdapter.addData(newList);
            }
        }
    }

    /**
     * 下一页
     * @return  nextPage
     */
    public int getNextPage() {
        // Returns a one-based page number: 1 while the first page is awaited, and 2 for the one
        // after it.
        return nextPage+1;
    }

    @Override
    public void start() {
        synchronized (this){
            if(!isLoading) {
                isLoading=true;
                nextPage= 0;
                if(iView.getSwipeRefreshLayout()!=null){
                    // The spinner is started through post, so the view change runs on the view's
                    // thread.
                    iView.getSwipeRefreshLayout().post(new Runnable() {
                        @Override
                        public void run() {
                            iView.getSwipeRefreshLayout().setRefreshing(true);
                        }
                    });
                }
                startLoading();
            }
        }
    }

    private void startLoading() {
        // With no URL, no request is sent and success is reported with a null result, so
        // dealWithResult and any callback receive null.
        if (!TextUtils.isEmpty(getRequestURL())) {
            sendRequest(getRequestURL(), getRequestParams());
        } else {
            onRequestSuccessful(null);
        }
    }

    @Override
    public void onAuthorFailed(Result result) {
        super.onAuthorFailed(result);
        onRequestDone();
    }

    /**
     * Runs after every success, failure or auth failure to release isLoading and stop the refresh
     * spinner. The posted check repeats the null test because it runs later.
     */
    protected void onRequestDone(){
        synchronized (this){
            isLoading = false;
            if(iView.getSwipeRefreshLayout()!=null){
                iView.getSwipeRefreshLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        if(iView.getSwipeRefreshLayout()!=null){
                            if(iView.getSwipeRefreshLayout().isRefreshing()){
                                iView.getSwipeRefreshLayout().setRefreshing(false);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        onRequestDone();
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // If dealWithResult throws, the error is printed and loading is still released, but
        // nextPage does not advance, so the same page is requested again.
        try{
            dealWithResult(result);
            onRequestDone();
            // The page advances only for the list's own URL, or when there is no URL, so responses
            // to other requests sent by this presenter do not move paging.
            if(StringUtil.isEmpty(getRequestURL())||(result!=null&&result.getUrl().equalsIgnoreCase(getRequestURL()))){
                nextPage++;
            }
        }catch (Exception e){
            e.printStackTrace();
            onRequestDone();
        }
    }

    /**
     * Receives each successful response, or null when there is no request URL. It runs before
     * nextPage advances, so nextPage still names the page this result belongs to.
     */
    public abstract void dealWithResult(Result result);
}
