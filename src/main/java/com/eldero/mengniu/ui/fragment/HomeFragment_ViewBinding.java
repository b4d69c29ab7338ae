/*
 * Attaches debounced click listeners to the four home buttons of a HomeFragment, each forwarding
 * to onClickSecurity, and keeps each view in its own field so unbind can detach it. No view fields
 * are set on the fragment, so unbind only removes the four listeners and clears target. It throws
 * if it has already run.
 */
package com.eldero.mengniu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View view2131624455;

  private View view2131624456;

  private View view2131624457;

  private View view2131624458;

  /**
   * Every lookup is required, so home_fragment must contain all four ids or binding throws.
   */
  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_home_milk, "method 'onClickSecurity'");
    view2131624455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClickSecurity can switch on its id.
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_yoghurt, "method 'onClickSecurity'");
    view2131624456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_custome, "method 'onClickSecurity'");
    view2131624457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_interact, "method 'onClickSecurity'");
    view2131624458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so reaching that state here means the bindings
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching each listener drops the reference to the fragment that the view would otherwise
    // hold.
    view2131624455.setOnClickListener(null);
    view2131624455 = null;
    view2131624456.setOnClickListener(null);
    view2131624456 = null;
    view2131624457.setOnClickListener(null);
    view2131624457 = null;
    view2131624458.setOnClickListener(null);
    view2131624458 = null;

    this.target = null;
  }
}
