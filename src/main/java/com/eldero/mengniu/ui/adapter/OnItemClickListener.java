package com.eldero.mengniu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 类名：OnItemClickListener
 * 描述： 列表子条目点击监听对象。
 */
public interface OnItemClickListener<T> {
    /**
     * Normal click event.
     */
    void onItemClick(ViewGroup parent, View view, T object, int position);

    /**
     * Long click event.
     */
    boolean onItemLongClick(ViewGroup parent, View view, T object, int position);
}
