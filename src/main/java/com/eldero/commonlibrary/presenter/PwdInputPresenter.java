/*
 * Checks a password field, and optionally a confirmation field, for emptiness, length and
 * agreement, reporting the first failure as a toast and returning false.
 */
package com.eldero.commonlibrary.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.eldero.commonlibrary.ui.toast.CustomToast;

public class PwdInputPresenter {

    private Context context;

    private EditText mEtPwd;
    private EditText mEtPwdConfirm;

    public PwdInputPresenter(Context context) {
        this.context = context;
    }

    /**
     * Pass null as etPwdConfirm for a single-entry form; isPwdOk then skips the match check.
     */
    public void setEtPwd(EditText etPwd, EditText etPwdConfirm) {
        this.mEtPwd = etPwd;
        this.mEtPwdConfirm = etPwdConfirm;
    }

    public boolean isPwdOk() {
        String pwd = getPwd();

        if (TextUtils.isEmpty(pwd)) {
            CustomToast.showToast(context, "密码不能为空");
            return false;
        } else if (pwd.length() < 6 || pwd.length() > 16) {
            CustomToast.showToast(context, "密码长度必须在6~16位之间");
            return false;
        }

        if (mEtPwdConfirm == null) {
            //不需要两次输入密码
            return true;
        }

        //需要两次输入密码
        String pwdConfirm = getPwdConfirm();

        //两次输入的密码不一致
        if (!pwd.equals(pwdConfirm)) {
            CustomToast.showToast(context, "两次输入密码不一致，请重新输入");
            return false;
        }

        return true;
    }

    public String getPwd() {
        // Trims, so leading or trailing spaces never count toward the length or the match.
        return mEtPwd.getText().toString().trim();
    }

    public String getPwdConfirm() {
        return mEtPwdConfirm.getText().toString().trim();
    }

}
