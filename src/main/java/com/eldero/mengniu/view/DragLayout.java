package com.eldero.mengniu.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically, each as high as the layout: its first child (the top page) and
 * second child (the bottom page). Dragging up once the top page's content is scrolled to its end
 * pulls the bottom page in; dragging down once the bottom page's content is at its top brings the
 * top page back. A release past a fifth of the height, or a fast fling, switches pages.
 */
public class DragLayout extends ViewGroup {

    private static final float SWITCH_RATIO = 0.2f;
    private static final int FLING_DP_PER_SECOND = 400;

    private final ViewDragHelper dragHelper;
    private final float flingVelocity;
    private View topView;
    private View bottomView;
    /**
     * Top of the top page: 0 shows it, minus the height shows the bottom page.
     */
    private int pageTop = 0;
    private boolean bottomShown = false;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        flingVelocity = FLING_DP_PER_SECOND * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = getChildAt(0);
        bottomView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        topView.measure(childWidthSpec, childHeightSpec);
        bottomView.measure(childWidthSpec, childHeightSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * While a drag or settle runs the pages stay where the drag put them; otherwise they sit on the
     * page shown last.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            pageTop = bottomShown ? -height : 0;
        }
        topView.layout(0, pageTop, width, pageTop + height);
        bottomView.layout(0, pageTop + height, width, pageTop + 2 * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        dragHelper.processTouchEvent(ev);
        return true;
    }

    private void trackTouch(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        lastX = ev.getX();
        lastY = ev.getY();
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * True when the page, or a view inside it under the point (page coordinates), can still
     * scroll in the direction (1 = content moves up, -1 = down).
     */
    private static boolean canScrollAt(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x + group.getScrollX();
            float localY = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScrollAt(child, direction, localX - child.getLeft(), localY - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        /**
         * Only a mostly vertical drag towards the other page is taken, and only when the content
         * under the finger cannot scroll that way itself.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            float dx = lastX - downX;
            float dy = lastY - downY;
            if (Math.abs(dy) <= Math.abs(dx)) {
                return false;
            }
            float x = lastX - child.getLeft();
            float y = lastY - child.getTop();
            if (child == topView) {
                return dy < 0 && !canScrollAt(child, 1, x, y);
            }
            return child == bottomView && dy > 0 && !canScrollAt(child, -1, x, y);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int height = getHeight();
            if (child == topView) {
                return Math.max(-height, Math.min(top, 0));
            }
            return Math.max(0, Math.min(top, height));
        }

        /**
         * The page not dragged moves along, so the two stay stacked.
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == topView) {
                pageTop = top;
                bottomView.offsetTopAndBottom(dy);
            } else {
                pageTop = top - getHeight();
                topView.offsetTopAndBottom(dy);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int height = getHeight();
            if (yvel < -flingVelocity) {
                bottomShown = true;
            } else if (yvel > flingVelocity) {
                bottomShown = false;
            } else if (releasedChild == topView) {
                bottomShown = pageTop < -height * SWITCH_RATIO;
            } else {
                bottomShown = pageTop < -height * (1 - SWITCH_RATIO);
            }
            int finalTop = releasedChild == topView ? (bottomShown ? -height : 0) : (bottomShown ? 0 : height);
            if (dragHelper.settleCapturedViewAt(0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        }
    }
}
