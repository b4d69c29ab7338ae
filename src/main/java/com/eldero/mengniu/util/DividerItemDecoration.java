/*
 * Reserves room for the divider in getItemOffsets and then paints it in onDraw; both skip the row
 * at the last adapter position. The drawable is read once from the theme of the given context. The
 * orientation must match the list's LinearLayoutManager orientation, and any value other than
 * VERTICAL is treated as horizontal.
 */
package com.eldero.mengniu.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider (android:listDivider) between the rows of a linear list: below
 * each row of a vertical list, right of each row of a horizontal one. The last row gets none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // obtainStyledAttributes resolves the attribute against the context's theme; recycle
        // releases the TypedArray once the drawable has been taken out.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The rect is cleared first so that an early return leaves no offset at all.
        outRect.set(0, 0, 0, 0);
        // A theme without a list divider gives no drawable, and then no gap either.
        if (divider == null || isLast(view, parent, state)) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = divider.getIntrinsicHeight();
        } else {
            outRect.right = divider.getIntrinsicWidth();
        }
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // With ten items, only the view at adapter position 9 counts as last.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Only the attached children are walked, so dividers are drawn just for rows currently
        // laid out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider starts below the child's bottom margin and follows translationY, so
                // it moves with the row during item animations. For example, bottom 100, margin 4
                // and no translation place it from 104 to 104 plus its intrinsic height.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // The divider spans the list's width minus its left and right padding.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                // Horizontal case: the same rule on the x axis, with the divider spanning the
                // height inside the top and bottom padding.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
