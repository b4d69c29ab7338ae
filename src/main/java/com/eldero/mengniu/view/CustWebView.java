package com.eldero.mengniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the goods description page on the lower page of a DragLayout. Pages fit the width
 * and links open in the view itself. Once the page is scrolled to its top, a downward drag is
 * handed back to the parent, so the DragLayout can pull the upper page back.
 */
public class CustWebView extends WebView {

    private float lastY;

    public CustWebView(Context context) {
        super(context);
        init();
    }

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() > lastY && !canScrollVertically(-1)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastY = ev.getY();
                break;
        }
        return handled;
    }
}
