/*
 * Shows images full screen in a pager with a position label, and closes when an image is tapped.
 * onCreate merges both image extras into showPics, gives it to ShowPicPagesAdapter, and registers
 * itself as page listener and tap listener.
 */
package com.eldero.mengniu.comment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eldero.mengniu.R;
import com.eldero.mengniu.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * viewpager 查看较大图片
 */
public class ShowPicActivity extends Activity implements ViewPager.OnPageChangeListener,
        PhotoViewAttacher.OnPhotoTapListener {
    private MyViewPager vp;
    private TextView indexTv;
    private ShowPicPagesAdapter vpAdapter;
    private ArrayList<String> pics = null;
    private List<String> showPics = new ArrayList<String>();
    private String pic;
    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.showpic_pages);

        pics = (ArrayList<String>) getIntent().getSerializableExtra("pics");

        pic = getIntent().getStringExtra("pic");

        index = getIntent().getIntExtra("index", 0);

        // The list comes first and the single pic is appended after it, so three list images plus
        // one pic give four pages.
        if (pics != null && pics.size() > 0) {
            showPics.addAll(pics);
        }
        if (pic != null) {
            showPics.add(pic);
        }

        // With neither extra there is nothing to show, so the screen closes before any view is
        // looked up.
        if (showPics == null || showPics.size() == 0) {
            finish();
            return;
        }

        indexTv = (TextView) findViewById(R.id.showpic_page_index_textview);
        vp = (MyViewPager) findViewById(R.id.viewpager);
        vpAdapter = new ShowPicPagesAdapter(this);
        vpAdapter.setOnClickListener(this);
        vpAdapter.setSource(showPics);
        vp.setAdapter(vpAdapter);
        vp.setOnPageChangeListener(this);
        vp.setCurrentItem(index);
        // Selecting item 0 on a fresh pager fires no onPageSelected, so the label is set by hand;
        // three images show 1/3. A single image leaves the label as laid out.
        if (index == 0 && showPics.size() > 1) {
            onPageSelected(index);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (showPics.size() != 0) {
            // position + 1 is summed as ints before the string joins, so position 2 of 5 reads
            // 3/5.
            indexTv.setText(position + 1 + "/" + showPics.size());
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        this.finish();
    }

    public void onOutsidePhotoTap() {

    }

}
