package com.eldero.mengniu.view.pull2refresh;

/**
 * Paging callbacks of a RefreshRecyclerView: onRefresh for a pull-down or setRefreshing, onLoadMore
 * when the list is scrolled to its last row.
 */
public interface IOnRefreshListener {

    void onRefresh();

    void onLoadMore();
}
