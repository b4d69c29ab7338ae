/*
 * Follows the same flow as the email code button but is gated on the phone number presenter: a
 * valid number disables the button, starts the seconds countdown on it and sends the HTTP request.
 * A successful response is handed to the listener together with its Result. Subclasses supply the
 * idle label and the background for each state; setBtnSMSCode and setPhoneNumberInputPresenter
 * must precede ready().
 */
package com.eldero.commonlibrary.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.eldero.commonlibrary.constance.Constant;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.util.StringUtil;

public abstract class GetSMSCodePresenter extends BaseHttpPresenter implements BaseHttpPresenter.IRequest {

    private TextView mBtnSMSCode;
    private PhoneNumberInputPresenter mPhoneNumberInputPresenter;

    private CountDownTimer mCountDownTimer = new CountDownTimer(Constant.VER_CODE_COUNT_DOWN_TIME, Constant.VER_CODE_COUNT_DOWN_INTERVAL) {
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, e.g. 12999 ms shows 12秒.
            mBtnSMSCode.setText(millisUntilFinished / 1000 + "秒");
        }

        public void onFinish() {
            setBtnEnabled(true);
            mCountDownTimer.cancel();
        }
    };

    /**
     * Runs as a field initializer after the base constructor; an empty value is replaced by 验证码 in
     * the constructor body.
     */
    private String BTN_VER_CODE_TEXT = getSMSCodeNotice();

    public abstract int getBackgroundResID(boolean enabled);

    public abstract String getSMSCodeNotice();

    private OnGetSMSCodeSuccessListener mGetSMSCodeListener;

    public interface OnGetSMSCodeSuccessListener {
        void onGetSMSCodeSuccess(Result r);
    }

    public GetSMSCodePresenter(Context context) {
        super(context, null);
        if (StringUtil.isEmpty(BTN_VER_CODE_TEXT)) {
            BTN_VER_CODE_TEXT = "验证码";
        }
    }

    public void setBtnSMSCode(TextView btnSMSCode) {
        this.mBtnSMSCode = btnSMSCode;
    }

    public void setPhoneNumberInputPresenter(PhoneNumberInputPresenter phoneNumberInputPresenter) {
        this.mPhoneNumberInputPresenter = phoneNumberInputPresenter;
    }

    public void setGetSMSCodeListener(OnGetSMSCodeSuccessListener listener) {
        this.mGetSMSCodeListener = listener;
    }

    public void ready() {
        if (mBtnSMSCode != null && mPhoneNumberInputPresenter != null) {
            mBtnSMSCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSMSCode();
                }
            });
        }
    }

    private void getSMSCode() {
        // An invalid number has already raised a toast there, so nothing else happens here.
        if (mPhoneNumberInputPresenter.isPhoneNumberOk()) {
            setBtnEnabled(false);
            mCountDownTimer.start();
            requestGetSMSCode();
        }
    }

    private void setBtnEnabled(boolean enabled) {
        mBtnSMSCode.setText(enabled ? BTN_VER_CODE_TEXT : "");
        mBtnSMSCode.setEnabled(enabled);
        mBtnSMSCode.setBackgroundResource(getBackgroundResID(enabled));
    }

    private void requestGetSMSCode() {
        // The URL and parameters are fetched from getRequestURL and getRequestParams on each click
        // rather than stored.
        sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onRequestSuccessful(Result r) {
        onGetSMSCodeResponse(r);
    }

    private void onGetSMSCodeResponse(Result r){
        if (mGetSMSCodeListener != null) {
            mGetSMSCodeListener.onGetSMSCodeSuccess(r);
        }
    }

    /**
     * Cancelling stops further ticks and skips onFinish, so the timer does not re-enable the
     * button afterwards.
     */
    public void stop() {
        mCountDownTimer.cancel();
    }

}
