/*
 * Binds the orderid EditText and the pay button's click handler into a PayForGuestActivity, and
 * unbind removes both again.
 */
package com.eldero.mengniu.ui.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;

public class PayForGuestActivity_ViewBinding<T extends PayForGuestActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the pay button so that unbind can detach its listener.
   */
  private View view2131624194;

  @UiThread
  public PayForGuestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.orderid = Utils.findRequiredViewAsType(source, R.id.orderid, "field 'orderid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pay, "method 'onClickSecurity'");
    view2131624194 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled. This stops rapid taps from firing onClickSecurity twice.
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
    // target is nulled at the end, so a second unbind call throws here instead of clearing the
    // bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderid = null;

    view2131624194.setOnClickListener(null);
    view2131624194 = null;

    this.target = null;
  }
}
