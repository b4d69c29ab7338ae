/*
 * Connects the sign-up layout to SignUpActivity. The constructor finds the agreement link, four
 * text inputs, two buttons and the checkbox by id and stores them in the activity's fields. Only
 * the agreement link gets a click listener here, routed to onClickSecurity; the activity wires the
 * two buttons itself. A missing id or a wrong view type makes the lookup throw. unbind clears
 * every field, removes the one listener and may run only once.
 */
package com.eldero.mengniu.ui.activity.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;
import com.eldero.widget.textview.LineEditText;

public class SignUpActivity_ViewBinding<T extends SignUpActivity> implements Unbinder {
  protected T target;

  private View agreementView;

  @UiThread
  public SignUpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'user_agreement' and method 'onClickSecurity'");
    target.user_agreement = Utils.castView(view, R.id.user_agreement, "field 'user_agreement'", TextView.class);
    agreementView = view;
    // A repeat click that arrives before the main thread has handled the first is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    target.et_telphone = Utils.findRequiredViewAsType(source, R.id.et_telphone, "field 'et_telphone'", LineEditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", LineEditText.class);
    target.but_signup_getcode = Utils.findRequiredViewAsType(source, R.id.but_signup_getcode, "field 'but_signup_getcode'", Button.class);
    target.et_new_pwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", LineEditText.class);
    target.et_confrim_pwd = Utils.findRequiredViewAsType(source, R.id.et_confrim_pwd, "field 'et_confrim_pwd'", LineEditText.class);
    target.cb_isagree = Utils.findRequiredViewAsType(source, R.id.cb_isagree, "field 'cb_isagree'", CheckBox.class);
    // but_signup_getcode and but_signup are only stored; their clicks come through listeners the
    // activity sets in bindListener.
    target.but_signup = Utils.findRequiredViewAsType(source, R.id.but_signup, "field 'but_signup'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.user_agreement = null;
    target.et_telphone = null;
    target.et_code = null;
    target.but_signup_getcode = null;
    target.et_new_pwd = null;
    target.et_confrim_pwd = null;
    target.cb_isagree = null;
    target.but_signup = null;

    // Removing the listener drops its captured reference to the activity.
    agreementView.setOnClickListener(null);
    agreementView = null;

    this.target = null;
  }
}
