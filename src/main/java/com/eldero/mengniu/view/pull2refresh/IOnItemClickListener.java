package com.eldero.mengniu.view.pull2refresh;

/**
 * Receives a click on a data row of a RefreshRecyclerView: the row's item and its position in the
 * adapter's data (header views not counted).
 */
public interface IOnItemClickListener<T> {

    void onItemClick(T obj, int position);
}
