/*
 * Builds a horizontally scrolling row of text tabs, one per page of a ViewPager's adapter, and
 * keeps it in step with the pager. setViewPager registers one page-change listener, rebuilds the
 * inner TabStrip's children and selects the current page. From then on the listener sends scroll
 * progress to TabStrip, which stores position and offset and redraws the underline. It also sends
 * selections to selectTab, which recolours the titles and centres the chosen tab. Tab clicks go
 * the other way and move the pager.
 */
package com.eldero.widget.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable strip with one tab per page of a ViewPager, titled from the adapter's page titles.
 * The current tab is highlighted and underlined; the underline follows the pager as it scrolls.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#e94f4f");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final TabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Kept in a field so the same instance can be removed when another pager is attached; a new
     * listener made on each call could not be found again to unregister.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Fires on every scroll frame; offset grows from 0 toward 1 as the pager moves from
            // position to position + 1, so the underline slides between those two tabs.
            tabStrip.onPageScrolled(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Rebuilds the tabs from the pager's current adapter; call again after its pages change.
     */
    public void setViewPager(ViewPager viewPager) {
        // Attaching the same pager again skips registration, so a call made after the adapter
        // changes adds no second listener but still rebuilds the tabs below.
        if (this.viewPager != viewPager) {
            if (this.viewPager != null) {
                this.viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            viewPager.addOnPageChangeListener(pageChangeListener);
            this.viewPager = viewPager;
        }
        // Tabs are rebuilt from scratch on each call, so a child's index in the strip always
        // equals its adapter page index, which selectTab and TabStrip rely on.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives an empty strip; selectTab then finds no child, queues no
        // scroll and the underline draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = dp(12);
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener captures its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so clicks drive whichever pager is attached
                    // then; the pager's onPageSelected then updates the colours.
                    SmartTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Highlights the page the pager already shows, since attaching fires no onPageSelected for
        // it.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        tabStrip.onPageScrolled(position, 0f);
        // getChildAt returns null for an index outside the strip, for example position 5 with 3
        // tabs, so no scroll is queued.
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll runs after layout; tabs just created in setViewPager have no
            // position or width yet.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: in a 360 px view, a 100 px tab at left 500 scrolls to 500 -
                    // (360 - 100) / 2 = 370; HorizontalScrollView clamps targets outside its
                    // range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private int dp(float value) {
        // Converts density-independent pixels to pixels for this display and truncates; 12 dp at
        // density 2.0 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Row of tabs that draws the underline between the tab at position and the next one, by offset.
     */
    private class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight = dp(2);
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default, so without this call the underline would never
            // be drawn.
            setWillNotDraw(false);
            indicatorPaint.setColor(SELECTED_COLOR);
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            // Only stores state and asks for a redraw; onDraw reads the tab edges from the
            // children, so they reflect the latest layout.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            // Moves both edges linearly toward the next tab: a tab spanning 0 to 100, next
            // spanning 100 to 250, at offset 0.4 gives left 40 and right 160. The last tab has no
            // next, so its underline stays put.
            if (next != null && offset > 0f) {
                left += (next.getLeft() - left) * offset;
                right += (next.getRight() - right) * offset;
            }
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
