/*
 * Feeds the image pager one zoomable PhotoView per URL from setSource, each loaded through
 * LoadImageFactory and wired to the tap listener. Each page view is itself the page key:
 * instantiateItem adds and returns it, isViewFromObject compares by identity, and destroyItem
 * removes it.
 */
package com.eldero.mengniu.comment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowPicPagesAdapter extends PagerAdapter {
    private List<String> list;
    protected Context context;
    protected PhotoViewAttacher.OnPhotoTapListener listener;

    public ShowPicPagesAdapter(Context context) {
        this.context = context;
    }

    public void setSource(List<String> source) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // here.
        this.list = source;
    }

    /**
     * Must be set before pages are created; views already built keep the listener they were given.
     */
    public void setOnClickListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        String url = "";
        if (list != null && list.size() > 0) {
            url = list.get(position);
        }
        ImageView iv = createImageView(url);
        ((ViewPager) container).addView(iv);
        return iv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private ImageView createImageView(String url) {
        PhotoView iv = new PhotoView(context);
        // Uses no rounding and resource 0 as the loading icon.
        displayImage(0, url, iv, 0);
        iv.setOnPhotoTapListener(listener);
        return iv;
    }

    /**
     * 加载新图片
     *
     * @param rounded  圆角像素
     * @param pic      图片链接
     * @param iv       图片控件
     * @param loadIcon 加载中图标
     */
    protected void displayImage(int rounded, String pic, ImageView iv,
                                int loadIcon) {
        LoadImageFactory.getInstance().displayImage(pic, iv, rounded,
                loadIcon, loadIcon);
    }
}
