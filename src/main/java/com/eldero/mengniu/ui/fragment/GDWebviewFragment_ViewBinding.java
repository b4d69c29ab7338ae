/*
 * Binds the single web view field of GDWebviewFragment from the inflated layout and clears it on
 * unbind. unbind can run only once and throws if target has already been cleared.
 */
package com.eldero.mengniu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;
import com.eldero.mengniu.view.CustWebView;

public class GDWebviewFragment_ViewBinding<T extends GDWebviewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GDWebviewFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or if the view found is not a CustWebView.
    target.contentMw = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_content_mywebview, "field 'contentMw'", CustWebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentMw = null;

    this.target = null;
  }
}
