package com.eldero.mengniu.ui.adapter.shop;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldero.commonlibrary.util.PxConvertUtil;

/**
 * Puts the same margin (in dp) on every side of each cell of a goods grid without a header, so
 * cells are two margins apart.
 */
public class MarginDecorationForHome extends RecyclerView.ItemDecoration {

    /**
     * In dp; converted to pixels on every call.
     */
    private final int margin;

    public MarginDecorationForHome(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, a margin of 5 on a density-2 screen gives about 10px each side, so
        // neighbouring cells sit about 20px apart.
        int px = PxConvertUtil.dip2px(parent.getContext(), margin);
        outRect.set(px, px, px, px);
    }
}
