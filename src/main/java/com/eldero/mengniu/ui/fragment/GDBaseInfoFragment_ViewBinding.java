/*
 * Wires a GDBaseInfoFragment to its inflated layout. The constructor looks up each required child
 * view in source by resource id, casts it to the field's type and stores it on the target. It also
 * attaches debounced click listeners to the milk and evaluate rows, and both forward to the
 * target's onClickSecurity. unbind reverses this by nulling every field it assigned, detaching
 * both listeners and clearing target, so it must follow the constructor and can run only once.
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

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.eldero.mengniu.R;
import com.eldero.mengniu.view.NumberPicker;

public class GDBaseInfoFragment_ViewBinding<T extends GDBaseInfoFragment> implements Unbinder {
  /**
   * Fragment whose fields this binding fills; unbind sets it to null, which marks the binding as
   * spent.
   */
  protected T target;

  /**
   * Keeps the milk row view so unbind can remove the click listener set on it.
   */
  private View view2131624407;

  /**
   * Keeps the evaluate row view, which is bound only for its click listener and is never stored on
   * the fragment.
   */
  private View view2131624421;

  /**
   * Runs on the UI thread; each required lookup throws if source lacks the id, and the quoted text
   * names the field or method in that error, so a layout missing any of these views fails at bind
   * time instead of leaving a null field.
   */
  @UiThread
  public GDBaseInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bannerCb = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_banner_convenientbanner, "field 'bannerCb'", ConvenientBanner.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_name_textview, "field 'nameTv'", TextView.class);
    target.gTv = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_g_textview, "field 'gTv'", TextView.class);
    target.currentpiceTv = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_currentpice_textview, "field 'currentpiceTv'", TextView.class);
    target.originalpiceTv = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_originalpice_textview, "field 'originalpiceTv'", TextView.class);
    target.actLl = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_act_linearlayout, "field 'actLl'", LinearLayout.class);
    target.salesTv = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_sales_textview, "field 'salesTv'", TextView.class);
    target.numberNp = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_number_numberpicker, "field 'numberNp'", NumberPicker.class);
    target.alertTv = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_alert_textview, "field 'alertTv'", TextView.class);
    target.numberLl = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_number_linearlayout, "field 'numberLl'", LinearLayout.class);
    // One lookup serves both the milkLl field and its click handler, which is why the description
    // names both; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.g_d_b_info_milk_linearlayout, "field 'milkLl' and method 'onClickSecurity'");
    target.milkLl = Utils.castView(view, R.id.g_d_b_info_milk_linearlayout, "field 'milkLl'", LinearLayout.class);
    view2131624407 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not call
    // onClickSecurity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both rows call the same handler with the clicked view, so onClickSecurity must branch on
        // its id to tell them apart.
        target.onClickSecurity(p0);
      }
    });
    target.attrTv = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_attr_textview, "field 'attrTv'", TextView.class);
    target.taiduIv = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_taidu_imageview, "field 'taiduIv'", ImageView.class);
    target.kouganIv = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_kougan_imageview, "field 'kouganIv'", ImageView.class);
    target.wuliuIv = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_wuliu_imageview, "field 'wuliuIv'", ImageView.class);
    target.mobanLl = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_moban_linearlayout, "field 'mobanLl'", LinearLayout.class);
    target.mobancontentLl = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_mobancontent_linearlayout, "field 'mobancontentLl'", LinearLayout.class);
    target.cycleTv = Utils.findRequiredViewAsType(source, R.id.g_d_b_info_cycle_textview, "field 'cycleTv'", TextView.class);
    // The evaluate row has no field on the fragment; it is looked up only to receive clicks.
    view = Utils.findRequiredView(source, R.id.g_d_b_info_evaluate_linearlayout, "method 'onClickSecurity'");
    view2131624421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this so that fields and listeners are still
   * released.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call throws
    // instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bannerCb = null;
    target.nameTv = null;
    target.gTv = null;
    target.currentpiceTv = null;
    target.originalpiceTv = null;
    target.actLl = null;
    target.salesTv = null;
    target.numberNp = null;
    target.alertTv = null;
    target.numberLl = null;
    target.milkLl = null;
    target.attrTv = null;
    target.taiduIv = null;
    target.kouganIv = null;
    target.wuliuIv = null;
    target.mobanLl = null;
    target.mobancontentLl = null;
    target.cycleTv = null;

    // Each anonymous listener holds the fragment, so removing the listeners keeps the views from
    // keeping it reachable.
    view2131624407.setOnClickListener(null);
    view2131624407 = null;
    view2131624421.setOnClickListener(null);
    view2131624421 = null;

    this.target = null;
  }
}
