/*
 * Reads the trimmed email from an attached EditText and validates it against
 * Regular.REGULAR_EMAIL, showing a format toast when it does not match.
 */
package com.eldero.commonlibrary.presenter;

import android.content.Context;
import android.widget.EditText;

import com.eldero.commonlibrary.constance.Regular;
import com.eldero.commonlibrary.ui.toast.CustomToast;

public class EmailInputPresenter {
    private Context context;
    private EditText mEtEmail;

    public EmailInputPresenter(Context context) {
        this.context=context;
    }

    public void setEtEmail(EditText etEmail){
        mEtEmail=etEmail;
    }

    public boolean isEmailOk(){
        // An empty field goes through the same pattern with no separate empty message. setEtEmail
        // must run first, because getEmail reads the field directly.
        boolean isOk = Regular.REGULAR_EMAIL.matcher(getEmail()).matches();
        if(!isOk){
            CustomToast.showToast(context,"邮箱格式不正确，请重新输入");
        }
        return isOk;
    }

    public String getEmail(){
        return mEtEmail.getText().toString().trim();
    }
}
