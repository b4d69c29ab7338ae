// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): only what this app calls.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

/**
 * A banner of pages, one shown at a time: each page is a child view made by a Holder. It turns to
 * the next page on a timer (startTurning), a horizontal fling turns it by hand (unless
 * setManualPageable(false)), and a row of indicator dots is drawn centred at the bottom.
 */
public class ConvenientBanner<T> extends FrameLayout {
    private Drawable[] indicators;
    private int current;
    private boolean manualPageable = true;
    private long autoTurningTime;
    private final GestureDetector gestureDetector;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) {
                showPage((current + 1) % getChildCount());
            }
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                int count = getChildCount();
                showPage((current + (velocityX < 0 ? 1 : count - 1)) % count);
                return true;
            }
        });
    }

    /**
     * Replaces the pages: one page per item of datas, made by a new holder from holderCreator.
     * The first page is shown.
     */
    public ConvenientBanner setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        // All pages are built at once and switched between VISIBLE and GONE, where the library
        // pages through a ViewPager.
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            Holder<T> holder = holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), i, datas.get(i));
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        current = 0;
        invalidate();
        return this;
    }

    /**
     * Drawables of the indicator dots: [0] for the other pages, [1] for the page shown.
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        indicators = new Drawable[] {ContextCompat.getDrawable(getContext(), pageIndicatorId[0]),
                ContextCompat.getDrawable(getContext(), pageIndicatorId[1])};
        invalidate();
        return this;
    }

    /** Whether a fling turns the page. */
    public void setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
    }

    /**
     * Turns to the next page every autoTurningTime ms, after the last page back to the first.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        removeCallbacks(turnTask);
        this.autoTurningTime = autoTurningTime;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        removeCallbacks(turnTask);
    }

    private void showPage(int index) {
        getChildAt(current).setVisibility(GONE);
        current = index;
        getChildAt(current).setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (manualPageable && getChildCount() > 1) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (indicators == null || count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int gap = (int) (6 * density);
        int size = indicators[0].getIntrinsicWidth() > 0 ? indicators[0].getIntrinsicWidth() : (int) (8 * density);
        int left = (getWidth() - count * size - (count - 1) * gap) / 2;
        int bottom = getHeight() - (int) (10 * density);
        for (int i = 0; i < count; i++) {
            Drawable dot = indicators[i == current ? 1 : 0];
            dot.setBounds(left, bottom - size, left + size, bottom);
            dot.draw(canvas);
            left += size + gap;
        }
    }
}
