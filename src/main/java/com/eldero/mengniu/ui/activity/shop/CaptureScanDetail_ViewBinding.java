/*
 * Butter Knife binding that puts the view with id tv_shop_scan from the source view into
 * CaptureScanDetail's tv_shop_scan field, and clears it again on unbind.
 */
package com.eldero.mengniu.ui.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;

public class CaptureScanDetail_ViewBinding<T extends CaptureScanDetail> implements Unbinder {
  protected T target;

  @UiThread
  public CaptureScanDetail_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_shop_scan = Utils.findRequiredViewAsType(source, R.id.tv_shop_scan, "field 'tv_shop_scan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding: afterwards target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_shop_scan = null;

    this.target = null;
  }
}
