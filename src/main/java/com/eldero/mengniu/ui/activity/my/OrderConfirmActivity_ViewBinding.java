/*
 * Butter Knife view binding for OrderConfirmActivity. The constructor looks up the confirm list,
 * the price text and the confirm button in the source view and stores them in the activity's
 * fields. unbind sets those fields to null again.
 */
package com.eldero.mengniu.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;
import com.eldero.widget.recyclerview.ReRecyclerView;

public class OrderConfirmActivity_ViewBinding<T extends OrderConfirmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderConfirmActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field from the description string.
    target.lv_order_confirm_list = Utils.findRequiredViewAsType(source, R.id.lv_order_confirm_list, "field 'lv_order_confirm_list'", ReRecyclerView.class);
    target.tv_order_confirm_price = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_price, "field 'tv_order_confirm_price'", TextView.class);
    target.tv_order_confirm_btn = Utils.findRequiredViewAsType(source, R.id.tv_order_confirm_btn, "field 'tv_order_confirm_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_order_confirm_list = null;
    target.tv_order_confirm_price = null;
    target.tv_order_confirm_btn = null;

    this.target = null;
  }
}
