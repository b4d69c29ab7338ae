/*
 * Connects MineFragment's view fields to the views under a given root by id and wires the one
 * annotated click handler. The constructor fills each field with a type-checked lookup that throws
 * if the view is missing or of another type. unbind nulls the same fields, detaches the click
 * listener and clears target, so a second unbind throws. The constructor must run before the
 * fragment touches any of its view fields.
 */
package com.eldero.mengniu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the tv_me_pay view so unbind can remove its listener; the fragment has no field for that
   * view.
   */
  private View view2131624658;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_my_order = Utils.findRequiredViewAsType(source, R.id.tv_my_order, "field 'tv_my_order'", TextView.class);
    target.ll_me_order_comment = Utils.findRequiredViewAsType(source, R.id.ll_me_order_comment, "field 'll_me_order_comment'", LinearLayout.class);
    target.ll_me_order_pay = Utils.findRequiredViewAsType(source, R.id.ll_me_order_pay, "field 'll_me_order_pay'", LinearLayout.class);
    target.ll_me_order_success = Utils.findRequiredViewAsType(source, R.id.ll_me_order_success, "field 'll_me_order_success'", LinearLayout.class);
    target.ll_me_order_redceipt = Utils.findRequiredViewAsType(source, R.id.ll_me_order_redceipt, "field 'll_me_order_redceipt'", LinearLayout.class);
    target.tv_me_feedback = Utils.findRequiredViewAsType(source, R.id.tv_me_feedback, "field 'tv_me_feedback'", TextView.class);
    target.ll_me_coupon = Utils.findRequiredViewAsType(source, R.id.ll_me_coupon, "field 'll_me_coupon'", LinearLayout.class);
    target.tv_my_name = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tv_my_name'", TextView.class);
    target.tv_my_point = Utils.findRequiredViewAsType(source, R.id.tv_my_point, "field 'tv_my_point'", TextView.class);
    target.tv_me_collection = Utils.findRequiredViewAsType(source, R.id.tv_me_collection, "field 'tv_me_collection'", TextView.class);
    target.ll_my_about = Utils.findRequiredViewAsType(source, R.id.ll_my_about, "field 'll_my_about'", LinearLayout.class);
    target.tv_my_contact = Utils.findRequiredViewAsType(source, R.id.tv_my_contact, "field 'tv_my_contact'", TextView.class);
    target.btn_my_head = Utils.findRequiredViewAsType(source, R.id.btn_my_head, "field 'btn_my_head'", ImageView.class);
    target.tv_my_settings = Utils.findRequiredViewAsType(source, R.id.tv_my_settings, "field 'tv_my_settings'", TextView.class);
    target.tv_mine_login = Utils.findRequiredViewAsType(source, R.id.tv_mine_login, "field 'tv_mine_login'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // Clicks on tv_me_pay pass through DebouncingOnClickListener, which suppresses rapid repeat
    // clicks, and then into the fragment's shared onClick switch.
    view2131624658 = Utils.findRequiredView(source, R.id.tv_me_pay, "method 'onClick'");
    view2131624658.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after unbind, so a second call throws here
    // instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_my_order = null;
    target.ll_me_order_comment = null;
    target.ll_me_order_pay = null;
    target.ll_me_order_success = null;
    target.ll_me_order_redceipt = null;
    target.tv_me_feedback = null;
    target.ll_me_coupon = null;
    target.tv_my_name = null;
    target.tv_my_point = null;
    target.tv_me_collection = null;
    target.ll_my_about = null;
    target.tv_my_contact = null;
    target.btn_my_head = null;
    target.tv_my_settings = null;
    target.tv_mine_login = null;
    target.tv_version = null;

    // Removing the listener drops the anonymous listener that captured target, so the view no
    // longer keeps the fragment reachable.
    view2131624658.setOnClickListener(null);
    view2131624658 = null;

    this.target = null;
  }
}
