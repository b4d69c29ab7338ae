/*
 * Validates the phone number typed in an EditText, showing a toast for an empty or malformed
 * entry, and can pre-fill the field with the mobile number cached in BaseUserInfo.
 */
package com.eldero.commonlibrary.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.eldero.commonlibrary.constance.Regular;
import com.eldero.commonlibrary.data.BaseUserInfo;
import com.eldero.commonlibrary.ui.toast.CustomToast;
import com.eldero.commonlibrary.util.StringUtil;

public class PhoneNumberInputPresenter {

    private Context context;
    private EditText mEtPhoneNumber;

    public PhoneNumberInputPresenter(Context context) {
        this.context = context;
    }

    public void setEtPhoneNumber(EditText etPhoneNumber) {
        this.mEtPhoneNumber = etPhoneNumber;
    }

    public void showPhoneNumberCache() {
        // Leaves the field untouched when no field is set or no number is cached.
        if (mEtPhoneNumber != null && !TextUtils.isEmpty(BaseUserInfo.getInstance().getMobile())) {
            mEtPhoneNumber.setText(BaseUserInfo.getInstance().getMobile());
        }
    }

    public boolean isPhoneNumberOk() {
        if (StringUtil.isEmpty(getPhoneNumber())) {
            CustomToast.showToast(context, "请输入手机号码");
            return false;
        }

        // matches() requires the whole trimmed text to fit the pattern, not just part of it.
        boolean phoneNumberOK = Regular.REGULAR_PHONE_NUMBER.matcher(getPhoneNumber()).matches();
        if(!phoneNumberOK){
            CustomToast.showToast(context, "手机号码格式不正确，请重新输入");
        }
        return phoneNumberOK;
    }

    /**
     * Requires setEtPhoneNumber to have been called first; surrounding spaces are dropped.
     */
    public String getPhoneNumber() {
        return mEtPhoneNumber.getText().toString().trim();
    }

}
