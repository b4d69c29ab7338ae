/*
 * Connects the forgotten-password layout to ForgetPwdActivity. The constructor finds the four
 * input fields and two buttons by id, stores them in the activity's fields and sends clicks on
 * both buttons to onClickSecurity. A missing id or a view of the wrong type makes the lookup
 * throw. Both clickable views are also kept here so that unbind can remove their listeners. unbind
 * clears every field it set and may be called only once.
 */
package com.eldero.mengniu.ui.activity.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;
import com.eldero.widget.textview.LineEditText;

public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  protected T target;

  private View getCodeView;

  private View confirmView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lt_telphone = Utils.findRequiredViewAsType(source, R.id.lt_telphone, "field 'lt_telphone'", LineEditText.class);
    target.lt_code = Utils.findRequiredViewAsType(source, R.id.lt_code, "field 'lt_code'", LineEditText.class);
    view = Utils.findRequiredView(source, R.id.but_get_code, "field 'but_get_code' and method 'onClickSecurity'");
    target.but_get_code = Utils.castView(view, R.id.but_get_code, "field 'but_get_code'", Button.class);
    getCodeView = view;
    // A repeat click that arrives before the main thread has handled the first is dropped, so
    // onClickSecurity is not called twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    target.lt_new_pwd = Utils.findRequiredViewAsType(source, R.id.lt_new_pwd, "field 'lt_new_pwd'", LineEditText.class);
    target.lt_confrim_pwd = Utils.findRequiredViewAsType(source, R.id.lt_confrim_pwd, "field 'lt_confrim_pwd'", LineEditText.class);
    view = Utils.findRequiredView(source, R.id.but_confirm, "field 'but_confirm' and method 'onClickSecurity'");
    target.but_confirm = Utils.castView(view, R.id.but_confirm, "field 'but_confirm'", Button.class);
    confirmView = view;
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
    // target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.lt_telphone = null;
    target.lt_code = null;
    target.but_get_code = null;
    target.lt_new_pwd = null;
    target.lt_confrim_pwd = null;
    target.but_confirm = null;

    // Each listener captures the activity, so removing them drops the views' hold on it.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
