package com.eldero.mengniu.ui.activity;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.view.MyWebView;

/**
 * Shows a web or asset page given by the "url" extra under the "title" extra; back steps back
 * through the page history before closing the screen.
 */
public class WebViewActivity extends BaseNewActivity {

    private MyWebView wv_webview;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText(getIntent().getStringExtra("title"));
    }

    @Override
    public void initView() {
        wv_webview = (MyWebView) findView(this, R.id.wv_webview);
    }

    @Override
    public void afterInitView() {
        wv_webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the screen only when none is left.
        if (wv_webview.canGoBack()) {
            wv_webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the web view once the activity is going away. It is not used after this.
        wv_webview.destroy();
    }
}
