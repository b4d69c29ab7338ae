package com.eldero.mengniu.view.pull2refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.eldero.commonlibrary.util.PxConvertUtil;

/**
 * Gaps between the data rows of a RefreshRecyclerView, filled with one colour (0 leaves them
 * transparent). Orientation LinearLayoutManager.VERTICAL puts the gap below each row, HORIZONTAL to
 * the right of it, and 3 makes a grid of spanCount columns with gaps between columns and below rows.
 * Header and footer rows of a SimpleBaseAdapter get no gap.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private static final int GRID = 3;

    private final int orientation;
    private final int dividerSize;
    private final int spanCount;
    private final Paint paint = new Paint();

    /**
     * @param dividerHeight the gap in dp
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor, int spanCount) {
        this.orientation = orientation;
        this.dividerSize = PxConvertUtil.dip2px(context, dividerHeight);
        this.spanCount = spanCount;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || isFixed(parent, position)) {
            return;
        }
        if (orientation == GRID) {
            int column = getSpanIndex(view);
            outRect.left = column * dividerSize / spanCount;
            outRect.right = dividerSize - (column + 1) * dividerSize / spanCount;
            outRect.bottom = dividerSize;
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.right = dividerSize;
        } else {
            outRect.bottom = dividerSize;
        }
    }

    /**
     * The column of a grid row, read from the grid's layout params.
     */
    private static int getSpanIndex(View view) {
        Object lp = view.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams) {
            return ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
        }
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            return Math.max(0, ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex());
        }
        return 0;
    }

    private static boolean isFixed(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter instanceof SimpleBaseAdapter && ((SimpleBaseAdapter) adapter).isFixedPosition(position);
    }

    /**
     * Paints the offset areas around every row that has them.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint.getAlpha() == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin + Math.round(child.getTranslationX());
            int top = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
            int right = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            int leftGap = layoutManager.getLeftDecorationWidth(child);
            int rightGap = layoutManager.getRightDecorationWidth(child);
            int bottomGap = layoutManager.getBottomDecorationHeight(child);
            if (leftGap > 0) {
                c.drawRect(left - leftGap, top, left, bottom, paint);
            }
            if (rightGap > 0) {
                c.drawRect(right, top, right + rightGap, bottom, paint);
            }
            if (bottomGap > 0) {
                c.drawRect(left - leftGap, bottom, right + rightGap, bottom + bottomGap, paint);
            }
        }
    }
}
