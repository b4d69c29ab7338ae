/*
 * Validates and reads the account typed into an attached EditText, showing a toast for each
 * rejected input, and can prefill that field from the account cached in the BaseUserInfo
 * singleton. Call setEtAccount before getAccount or isAccountOk, because both read the field
 * without a null check.
 */
package com.eldero.commonlibrary.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.eldero.commonlibrary.constance.Regular;
import com.eldero.commonlibrary.data.BaseUserInfo;
import com.eldero.commonlibrary.ui.toast.CustomToast;

public class AccountInputPresenter {
    private Context context;
    private EditText mEtAccount;
    public AccountInputPresenter(Context context) {
        this.context=context;
    }

    public void setEtAccount(EditText etAccount){
        mEtAccount=etAccount;
    }

    public void showAccountCache(){
        // The field is prefilled only when one is attached and the cached account is non-empty, so
        // an empty cache leaves any existing text as it is.
        if(mEtAccount!=null&&!TextUtils.isEmpty(BaseUserInfo.getInstance().getAccount())){
            mEtAccount.setText(BaseUserInfo.getInstance().getAccount());
        }
    }

    public boolean isAccountOk(){
        String account =getAccount();
        // The empty check runs before the pattern match, so an empty field gets its own message
        // rather than the format message.
        if(TextUtils.isEmpty(account)){
            CustomToast.showToast(context,"账号不能为空");
            return false;
        }
        boolean isOk = Regular.REGULAR_ACCOUNT.matcher(account).matches();
        if(!isOk){
            CustomToast.showToast(context,"账号只能包含字母、数字和下划线并且长度在3~12位之间");
        }
        return isOk;
    }

    public String getAccount(){
        return mEtAccount.getText().toString().trim();
    }
}
