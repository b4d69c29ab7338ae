/*
 * A grid variant of the list fragment that creates one GridLayoutManager with the subclass's span
 * count on first request and reuses it afterwards.
 */
package com.eldero.commonlibrary.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class BaseGridViewFragment extends BaseAbsListViewFragment {

    RecyclerView.LayoutManager layoutManager;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) layoutManager = new GridLayoutManager(getContext(), getSpanCount());
        return layoutManager;
    }

    public abstract int getSpanCount();
}
