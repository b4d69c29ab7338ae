/*
 * Lays out the list as a grid; the layout manager is created once with the column count from
 * getSpanCount and reused on later calls.
 */
package com.eldero.commonlibrary.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 在该抽象类中实现了getLayoutManager,具备了一定的灵活性
 */
public abstract class BaseGridViewActivity extends BaseAbsListViewActivity {

    RecyclerView.LayoutManager layoutManager;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null){
            layoutManager = new GridLayoutManager(this, getSpanCount());
        }
        return layoutManager;
    }

    public abstract int getSpanCount();

}
