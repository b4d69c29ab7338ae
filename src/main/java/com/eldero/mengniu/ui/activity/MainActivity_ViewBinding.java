/*
 * Wires MainActivity's five bottom-tab views. Each view gets a debouncing click listener that
 * forwards to onClickSecurity, and the same views, cast to MyRadioButton, fill target.menuList in
 * a fixed order. unbind reverses this by clearing the listeners and every reference, and it throws
 * if called a second time.
 */
package com.eldero.mengniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;
import com.eldero.mengniu.view.MyRadioButton;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set to null by unbind and checked there, so it marks whether the bindings are still live.
   */
  protected T target;

  /**
   * Each view is kept so unbind can remove its listener.
   */
  private View viewMainPage;

  private View viewMall;

  private View viewPersonCenter;

  private View viewShopCart;

  private View viewGainMoney;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source; the text names the binding in that error.
    view = Utils.findRequiredView(source, R.id.rb_main_page, "method 'onClickSecurity'");
    viewMainPage = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so rapid taps reach onClickSecurity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_mall, "method 'onClickSecurity'");
    viewMall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_person_center, "method 'onClickSecurity'");
    viewPersonCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_shop_cart, "method 'onClickSecurity'");
    viewShopCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_gain_money, "method 'onClickSecurity'");
    viewGainMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });

    // This order, not the listener order above, defines the menuList indexes: main, mall, cart,
    // person center, earning.
    target.menuList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.rb_main_page, "field 'menuList'", MyRadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_mall, "field 'menuList'", MyRadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_shop_cart, "field 'menuList'", MyRadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_person_center, "field 'menuList'", MyRadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.rb_gain_money, "field 'menuList'", MyRadioButton.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's list is cleared first, then each listener is detached so the views no longer
    // call back into the activity.
    target.menuList = null;

    viewMainPage.setOnClickListener(null);
    viewMainPage = null;
    viewMall.setOnClickListener(null);
    viewMall = null;
    viewPersonCenter.setOnClickListener(null);
    viewPersonCenter = null;
    viewShopCart.setOnClickListener(null);
    viewShopCart = null;
    viewGainMoney.setOnClickListener(null);
    viewGainMoney = null;

    this.target = null;
  }
}
