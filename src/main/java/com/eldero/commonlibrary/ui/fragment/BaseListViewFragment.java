/*
 * List fragment whose RecyclerView uses a vertical LinearLayoutManager, made on first request and
 * reused afterwards.
 */
package com.eldero.commonlibrary.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class BaseListViewFragment extends BaseAbsListViewFragment {

    /**
     * Null until getLayoutManager first runs.
     */
    RecyclerView.LayoutManager layoutManager;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) layoutManager = new LinearLayoutManager(getContext());
        return layoutManager;
    }
}
