package com.eldero.mengniu.ui.activity.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.fragment.my.OrderCommentFragment;
import com.eldero.mengniu.ui.fragment.my.OrderCompleteFragment;
import com.eldero.mengniu.ui.fragment.my.OrderPayFragment;
import com.eldero.mengniu.ui.fragment.my.OrderReceiptFragment;
import com.eldero.mengniu.ui.fragment.my.OrderTotalFragment;

/**
 * 我的订单: five tabs (all, to pay, to receive, to comment, done) over a pager of the order list
 * fragments. The int extra "page" (0 to 4, in that order) picks the tab shown first.
 */
public class MyOrderActivity extends BaseNewActivity implements ViewPager.OnPageChangeListener {
    private TextView[] tabs;
    private ViewPager vp_my_order;
    private int page;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_order);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("我的订单");
        // Missing extra opens the first tab. A value outside 0 to 4 leaves selectTab marking no
        // tab.
        page = getIntent().getIntExtra("page", 0);
    }

    @Override
    public void initView() {
        tabs = new TextView[]{
                (TextView) findView(this, R.id.tv_my_order_total),
                (TextView) findView(this, R.id.tv_my_order_pay),
                (TextView) findView(this, R.id.tv_my_order_receipt),
                (TextView) findView(this, R.id.tv_my_order_comment),
                (TextView) findView(this, R.id.tv_my_order_complete)};
        vp_my_order = findView(this, R.id.vp_my_order);
    }

    @Override
    public void afterInitView() {
        // The fragments find their lists through this activity's views, so each page must be a
        // child of the pager before its onActivityCreated runs; FragmentPagerAdapter does that.
        final Fragment[] pages = new Fragment[]{new OrderTotalFragment(), new OrderPayFragment(),
                new OrderReceiptFragment(), new OrderCommentFragment(), new OrderCompleteFragment()};
        vp_my_order.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The same instances are handed out each time; FragmentPagerAdapter asks only for
                // positions its fragment manager does not already hold.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        vp_my_order.setCurrentItem(page);
        // Marked here directly: for page 0 the pager's current item does not change, so no
        // page-selected event would mark the tab.
        selectTab(page);
    }

    @Override
    public void bindListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        vp_my_order.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tab's index in tabs is its pager position, so tabs and pages must stay in the same
        // order. The tab marks then follow from onPageSelected.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].getId() == v.getId()) {
                vp_my_order.setCurrentItem(i);
            }
        }
    }

    /**
     * Marks the tab at the given index as selected and the others as not.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes and tab clicks both end here, which keeps the marked tab in step with the shown
        // page.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
