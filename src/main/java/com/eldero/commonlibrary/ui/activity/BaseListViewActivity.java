/*
 * Lays out the list vertically by creating one LinearLayoutManager on the first request and
 * returning it on later calls.
 */
package com.eldero.commonlibrary.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class BaseListViewActivity extends BaseAbsListViewActivity {

    RecyclerView.LayoutManager layoutManager;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null){
            layoutManager = new LinearLayoutManager(this);
        }
        return layoutManager;
    }
}
