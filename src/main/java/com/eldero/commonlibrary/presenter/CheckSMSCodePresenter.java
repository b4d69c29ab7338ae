/*
 * Checks an SMS verification code with the server after validating the inputs locally.
 * checkSMSCode first asks the attached PhoneNumberInputPresenter to validate the number, then
 * rejects an empty code with a toast, and only then stores the listener and sends the subclass's
 * request. A response treated as successful is checked again on its own code, and the listener is
 * told only of a passing check. Both setters must run before checkSMSCode, which reads them
 * without null checks.
 */
package com.eldero.commonlibrary.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.eldero.commonlibrary.net.okhttp.RequestStates.ResultCode;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.toast.CustomToast;

public abstract class CheckSMSCodePresenter extends BaseHttpPresenter implements BaseHttpPresenter.IRequest{
    private PhoneNumberInputPresenter mPhoneNumberInputPresenter;
    private EditText mEtVerCode;
    private OnCheckSMSCodeSuccessListener mCheckSMSCodeListener;

    public CheckSMSCodePresenter(Context context){
        super(context,null);
    }

    public void setEtVerCode(EditText etVerCode){
        mEtVerCode=etVerCode;
    }

    public void setPhoneNumberInputPresenter(PhoneNumberInputPresenter phoneNumberInputPresenter){
        mPhoneNumberInputPresenter=phoneNumberInputPresenter;
    }

    public void checkSMSCode(OnCheckSMSCodeSuccessListener onCheckSMSCodeListener){
        // The phone number presenter decides validity, so any message about the number comes from
        // it.
        if(!mPhoneNumberInputPresenter.isPhoneNumberOk()){
            return;
        }
        if(isVerCodeEmpty()) {
            return;
        }

        // The listener is replaced on each accepted call, so only the latest caller is notified.
        mCheckSMSCodeListener=onCheckSMSCodeListener;
        requestCheckVerCode();
    }

    private boolean isVerCodeEmpty(){
        boolean isEmpty=TextUtils.isEmpty(getInputVerCode());
        if(isEmpty){
            CustomToast.showToast(context,"请填写验证码");
        }
        return isEmpty;
    }

    private String getInputVerCode(){
        return mEtVerCode.getText().toString().trim();
    }

    private void requestCheckVerCode(){
        sendRequest(getRequestURL(),getRequestParams());
    }

    @Override
    public void onRequestSuccessful(Result result) {
        onCheckVerCodeResponse(result);
    }

    private void onCheckVerCodeResponse(Result result){
        if(result==null){
            CustomToast.showToast(context,"验证码验证失败");
            return;
        }
        // Only 200, a successful check, counts as a valid code; anything else shows the server
        // message.
        if(result.getrCode() !=ResultCode.SUCCESS){
            CustomToast.showToast(context,result.getrMessage());
            return;
        }

        if(mCheckSMSCodeListener!=null){
            mCheckSMSCodeListener.onCheckSMSCodeSuccess();
        }
    }

    public interface OnCheckSMSCodeSuccessListener{
        void onCheckSMSCodeSuccess();
    }

}
