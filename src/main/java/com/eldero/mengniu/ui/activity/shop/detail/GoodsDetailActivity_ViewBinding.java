/*
 * Looks up the goods-detail screen's views in a root view, stores them in the activity's fields
 * and sends clicks on five of them to the activity's onClickSecurity. The constructor does every
 * lookup at once. Utils.findRequiredView throws an exception naming the field or method when an id
 * is missing, and castView throws when a view has the wrong type. The binder also keeps its own
 * reference to each clickable view, which unbind uses to detach the listeners. unbind clears the
 * activity's fields, removes those listeners and may run only once.
 */
package com.eldero.mengniu.ui.activity.shop.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;
import com.eldero.mengniu.view.DragLayout;

public class GoodsDetailActivity_ViewBinding<T extends GoodsDetailActivity> implements Unbinder {
  protected T target;

  private View addshopcarView;

  private View buyView;

  private View gotoshopcarView;

  private View saveView;

  private View shareView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // contentDl and saveIb are fields only; they get no click listener, so the binder keeps
    // nothing for them.
    target.contentDl = Utils.findRequiredViewAsType(source, R.id.goods_detail_content_draglayout, "field 'contentDl'", DragLayout.class);
    target.saveIb = Utils.findRequiredViewAsType(source, R.id.goods_detail_save_imageview, "field 'saveIb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.goods_detail_addshopcar_button, "field 'addshopcarBtn' and method 'onClickSecurity'");
    target.addshopcarBtn = Utils.castView(view, R.id.goods_detail_addshopcar_button, "field 'addshopcarBtn'", Button.class);
    addshopcarView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the main thread has moved past the first one, so a double tap reaches onClickSecurity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_detail_buy_button, "field 'buyBtn' and method 'onClickSecurity'");
    target.buyBtn = Utils.castView(view, R.id.goods_detail_buy_button, "field 'buyBtn'", Button.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_detail_gotoshopcar_linearlayout, "field 'gotoshopcar' and method 'onClickSecurity'");
    // gotoshopcar and save are declared as plain View, so no cast is needed.
    target.gotoshopcar = view;
    gotoshopcarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_detail_save_linearlayout, "field 'save' and method 'onClickSecurity'");
    target.save = view;
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    // The share view has no field on the activity; shareView is its only reference and is kept so
    // that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.goods_detail_share_linearlayout, "method 'onClickSecurity'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at its end, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.contentDl = null;
    target.saveIb = null;
    target.addshopcarBtn = null;
    target.buyBtn = null;
    target.gotoshopcar = null;
    target.save = null;

    // Each listener captures the activity, so removing them stops the views from keeping the
    // finished activity reachable.
    addshopcarView.setOnClickListener(null);
    addshopcarView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    gotoshopcarView.setOnClickListener(null);
    gotoshopcarView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
