/*
 * Wires LoginActivity's views. Each of the six fields is looked up by id, and the four clickable
 * ones (sign up, forgot password, sign in, back) get a debouncing listener that routes to
 * onClickSecurity. The clickable views are also kept here so unbind can detach their listeners.
 * unbind nulls the activity's fields and throws IllegalStateException when called twice.
 */
package com.eldero.mengniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eldero.mengniu.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can remove the click listeners.
     */
    private View signUpView;
    private View forgetPwdView;
    private View singinView;
    private View ivLoginBackView;


    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails at bind time with the quoted description when the layout lacks
        // the id, rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.sign_up, "field 'sign_up' and method 'onClickSecurity'");
        target.sign_up = Utils.castView(view, R.id.sign_up, "field 'sign_up'", TextView.class);
        signUpView = view;
        // The debouncing listener suppresses clicks that arrive in quick succession, so a double
        // tap on sign in reaches onClickSecurity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSecurity(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_pwd, "field 'forget_pwd' and method 'onClickSecurity'");
        target.forget_pwd = Utils.castView(view, R.id.forget_pwd, "field 'forget_pwd'", TextView.class);
        forgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSecurity(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.singin, "field 'singin' and method 'onClickSecurity'");
        target.singin = Utils.castView(view, R.id.singin, "field 'singin'", Button.class);
        singinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSecurity(p0);
            }
        });
        // The two input fields get no listeners, so no view needs storing for them.
        target.et_login_account = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'et_login_account'", EditText.class);
        target.et_login_password = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'et_login_password'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_login_back, "field 'iv_login_back' and method 'onClickSecurity'");
        target.iv_login_back = Utils.castView(view, R.id.iv_login_back, "field 'iv_login_back'", ImageView.class);
        ivLoginBackView = view;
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
        // Read into a local so the already-cleared check happens before anything is nulled.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.sign_up = null;
        target.forget_pwd = null;
        target.singin = null;
        target.et_login_account = null;
        target.et_login_password = null;
        target.iv_login_back = null;
        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity after unbinding.
        signUpView.setOnClickListener(null);
        signUpView = null;
        forgetPwdView.setOnClickListener(null);
        forgetPwdView = null;
        singinView.setOnClickListener(null);
        singinView = null;
        ivLoginBackView.setOnClickListener(null);
        ivLoginBackView = null;
        this.target = null;
    }
}
