/*
 * Builds its ViewPager in code and feeds it from urls through an inner PagerAdapter that makes one
 * ImageView per page, loads the picture through LoadImageFactory and wires its click to the
 * listener with the page position. Auto-play is a single Runnable, turnPage, that reposts itself
 * on this view's queue. startAutoPlay removes it before posting, so repeated calls do not stack
 * copies, and posts only while attached. A touch down stops the loop and a touch up or cancel
 * starts a fresh full delay.
 */
package com.eldero.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.widget.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: shows one picture per url and turns the page every few seconds while it is
 * attached and not being touched; the last page wraps back to the first.
 */
public class Banner extends FrameLayout {

    /**
     * Milliseconds between page turns, and the wait before the first turn after update, attach or
     * a lifted finger.
     */
    private static final long DELAY_TIME = 3000;

    private final ViewPager viewPager;
    private final List<String> urls = new ArrayList<>();
    private OnBannerClickListener listener;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; startAutoPlay posts only
     * while it is true.
     */
    private boolean attached = false;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 urls there is no other page, so the loop stops without reposting;
            // update, attach or a touch restarts it.
            if (urls.size() > 1) {
                // Wraps with modulo: with 4 urls, page 3 goes to (3 + 1) % 4 = 0, animated back to
                // the first.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size(), true);
                // Reposting from run is what keeps the loop going.
                postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A new ImageView for each page; destroyItem takes it out of the container when
                // the pager drops the page.
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is captured when the page is built; because
                            // getItemPosition returns POSITION_NONE, pages are rebuilt after
                            // update and the captured value follows the current list.
                            listener.OnBannerClick(position);
                        }
                    }
                });
                LoadImageFactory.getInstance().displayImage(urls.get(position), imageView, 0, 0, 0);
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the ImageView returned by instantiateItem, which isViewFromObject
                // matches by identity.
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt after update, since the urls behind them may have changed.
                return POSITION_NONE;
            }
        });
    }

    /**
     * Replaces the pictures, goes back to the first one and restarts the timer.
     */
    public void update(List<String> imageUrls) {
        // Copies into the list the adapter reads, so the caller's list can change later without
        // effect; null leaves the banner empty.
        urls.clear();
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        // The pager learns the new count before the page changes, since it reads the count when
        // laying out its pages.
        viewPager.getAdapter().notifyDataSetChanged();
        // Jumps to the first picture without animation.
        viewPager.setCurrentItem(0, false);
        startAutoPlay();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    private void startAutoPlay() {
        // Removing first means only this call's post stays pending.
        removeCallbacks(turnPage);
        if (attached) {
            postDelayed(turnPage, DELAY_TIME);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // dispatchTouchEvent sees every touch before the pager does, so the timer stops even when
        // the pager consumes the swipe.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first so that a startAutoPlay reached while detached posts nothing.
        attached = false;
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
