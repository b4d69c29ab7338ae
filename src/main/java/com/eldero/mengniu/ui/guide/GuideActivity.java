/*
 * Shows one full-screen guide image per drawable in PAGES, paged by a ViewPager. initView inflates
 * every page up front into views. The adapter set in afterInitView only adds and removes those
 * same views, so each page keeps its state while the pager moves. Only the last page shows the
 * start button, whose tap opens MainActivity and finishes the guide.
 */
package com.eldero.mengniu.ui.guide;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * First-launch guide: a few pages in a ViewPager; the button on the last page opens the main
 * screen.
 */
public class GuideActivity extends BaseNewActivity {

    /**
     * The page count follows the length of this array, and the start button always goes on its
     * last entry.
     */
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private ViewPager vp_guide;
    private List<View> views = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        vp_guide = findView(this, R.id.vp_guide);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < PAGES.length; i++) {
            // Inflated with the pager as parent for its layout params but not attached;
            // instantiateItem attaches it.
            View page = inflater.inflate(R.layout.item_guide, vp_guide, false);
            ((ImageView) page.findViewById(R.id.iv_guide)).setImageResource(PAGES[i]);
            if (i == PAGES.length - 1) {
                View start = page.findViewById(R.id.btn_guide_start);
                start.setVisibility(View.VISIBLE);
                // The click is routed to this activity's onClick; bindListener registers nothing
                // further.
                start.setOnClickListener(this);
            }
            views.add(page);
        }
    }

    @Override
    public void afterInitView() {
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The removed view stays in views and is added again when the pager scrolls back
                // to its position.
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_guide_start:
                startActivity(new Intent(this, MainActivity.class));
                // Finishing removes the guide from the back stack, so pressing back in
                // MainActivity does not return to it.
                finish();
                break;
            default:
                break;
        }
    }
}
