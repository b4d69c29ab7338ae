package com.eldero.mengniu.ui.adapter.shop;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldero.commonlibrary.util.PxConvertUtil;

/**
 * Puts the same margin (in dp) on every side of each goods cell of the shop grid, so cells are
 * two margins apart. The first row of the adapter is the list header and stays flush.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    private final int margin;

    public MarginDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int px = PxConvertUtil.dip2px(parent.getContext(), margin);
        outRect.set(px, px, px, px);
    }
}
