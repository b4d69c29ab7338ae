package com.eldero.mengniu.ui.adapter.shop;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The shop grid's cell margin (in dp); the first row of the adapter is the list header and stays
 * flush.
 */
public class MarginDecoration extends MarginDecorationForHome {

    public MarginDecoration(int margin) {
        super(margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 is the header. A view with no adapter position gets -1 and still takes the
        // cell margin.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
