/*
 * A RelativeLayout wrapping a WebView and a ProgressBar inflated from my_webview, with the bar
 * tracking page loads. The two- and three-argument constructors inflate and configure the WebView;
 * the one-argument constructor only stores the context, leaving contentWv null. The WebViewClient
 * shows the bar on page start according to isShowLoddingBar and hides it on finish, and the
 * WebChromeClient feeds load progress into it.
 */
package com.eldero.mengniu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.mengniu.R;

public class MyWebView extends RelativeLayout {
	protected WebView contentWv;
	protected ProgressBar loddingBar;
	private View root;
	private boolean isShowLoddingBar = true;
	private Context context;

	public MyWebView(Context context) {
		super(context);
		this.context = context;
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// inflate attaches the layout to this view and returns this, so the lookups below search
		// the new children.
		root = this.inflate(context, R.layout.my_webview, this);
		contentWv = (WebView) root.findViewById(R.id.my_wv_content_webview);
		loddingBar = (ProgressBar) root
				.findViewById(R.id.my_wv_lodding_progressbar);
		configWebView();
	}

	private void configWebView() {
		WebSettings settings = contentWv.getSettings();

		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(true);

		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		settings.setBlockNetworkImage(false);

		contentWv.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (loddingBar != null) {
					if (isShowLoddingBar) {
						loddingBar.setVisibility(View.VISIBLE);
					} else {
						loddingBar.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (loddingBar != null) {
					loddingBar.setVisibility(View.GONE);
				}
			}
		});
		contentWv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (loddingBar != null) {
					// newProgress is a percentage from 0 to 100.
					loddingBar.setProgress(newProgress);
				}
			}
		});

	}

	/**
	 * Only changes the current visibility; isShowLoddingBar is not updated, so the next
	 * onPageStarted still applies that field.
	 */
	protected void setLoddingBarStatus(boolean isShowLoddingBar) {
		loddingBar.setVisibility(isShowLoddingBar ? View.VISIBLE : View.GONE);
	}

	protected WebSettings getWebSettings() {
		return contentWv.getSettings();
	}

	public WebView getContentWv() {
		return contentWv;
	}

	public ProgressBar getLoddingBar() {
		return loddingBar;
	}

	/**
	 * Child views are removed before WebView.destroy; the WebView must not be used afterwards.
	 */
	public void destroy() {
		if (contentWv != null) {
			contentWv.removeAllViews();
			contentWv.destroy();
		}
	}

	public void loadUrl(String url) {
		// The null check covers instances made with the one-argument constructor, where init never
		// ran.
		if (contentWv != null) {
			contentWv.loadUrl(url);
		}
	}

	public boolean canGoBack() {
		return contentWv.canGoBack();
	}

	public void goBack() {
		contentWv.goBack();
	}

}
