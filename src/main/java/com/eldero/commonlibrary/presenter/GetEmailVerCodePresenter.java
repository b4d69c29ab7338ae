/*
 * Drives a button that requests an email verification code: once the email presenter accepts the
 * input, the button is disabled, a countdown shows the seconds left on it, and an HTTP request is
 * sent through the base presenter. When the request succeeds, the registered listener is told;
 * when the countdown ends, the button is restored. Subclasses supply the idle label and the
 * background for each state, and the button and email presenter must be set before ready() is
 * called.
 */
package com.eldero.commonlibrary.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.eldero.commonlibrary.constance.Constant;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.util.StringUtil;

public abstract class GetEmailVerCodePresenter extends BaseHttpPresenter implements BaseHttpPresenter.IRequest{

    private TextView mBtnVerCode;
    private EmailInputPresenter mEmailInputPresenter;

    /**
     * Each tick writes the whole seconds left, truncated, so 4500 ms shows 4秒; finishing
     * re-enables the button.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(Constant.VER_CODE_COUNT_DOWN_TIME, Constant.VER_CODE_COUNT_DOWN_INTERVAL) {
        public void onTick(long millisUntilFinished) {
            mBtnVerCode.setText(millisUntilFinished / 1000 + "秒");
        }

        public void onFinish() {
            setBtnEnabled(true);
            mCountDownTimer.cancel();
        }
    };

    /**
     * Filled during construction from the subclass; the constructor falls back to 验证码 when
     * StringUtil reports it empty.
     */
    private String BTN_VER_CODE_TEXT = getEmailCodeNotice();
    public abstract String getEmailCodeNotice();
    public abstract int getBackgroundResID(boolean enabled);

    private OnGetEmailVerCodeSuccessListener mGetEmailVerCodeListener;

    /**
     * 获取到邮箱验证码成功的监听
     */
    public interface OnGetEmailVerCodeSuccessListener {
        void onGetEmailVerCodeSuccess();
    }

    public GetEmailVerCodePresenter(Context context) {
        super(context, null);
        if (StringUtil.isEmpty(BTN_VER_CODE_TEXT)) {
            BTN_VER_CODE_TEXT = "验证码";
        }
    }

    public void setBtnVerCode(TextView btnVerCode) {
        this.mBtnVerCode = btnVerCode;
    }

    public void setEmailInputPresenter(EmailInputPresenter emailInputPresenter) {
        this.mEmailInputPresenter = emailInputPresenter;
    }

    public void setGetEmailVerCodeListener(OnGetEmailVerCodeSuccessListener listener) {
        this.mGetEmailVerCodeListener = listener;
    }

    public void ready() {
        // Does nothing unless both collaborators were set, so a later click can rely on them.
        if (mBtnVerCode != null && mEmailInputPresenter != null) {
            mBtnVerCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getVerCode();
                }
            });
        }
    }

    private void getVerCode() {
        if (mEmailInputPresenter.isEmailOk()) {
            getVerCode(mEmailInputPresenter.getEmail());
        }
    }

    private void getVerCode(String email){
        // Disabling first blocks repeat clicks until the countdown finishes; the label stays blank
        // until the first tick.
        setBtnEnabled(false);
        mCountDownTimer.start();
        requestGetEmailVerCode();
    }

    private void setBtnEnabled(boolean enabled) {
        mBtnVerCode.setText(enabled ? BTN_VER_CODE_TEXT : "");
        mBtnVerCode.setEnabled(enabled);
        mBtnVerCode.setBackgroundResource(getBackgroundResID(enabled));
    }

    private void requestGetEmailVerCode(){
        sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onRequestSuccessful(Result r) {
        onGetEmailVerCodeResponse(r);
    }

    private void onGetEmailVerCodeResponse(Result r){
        if (mGetEmailVerCodeListener != null) {
            mGetEmailVerCodeListener.onGetEmailVerCodeSuccess();
        }
    }

    /**
     * Call this when the screen goes away so the timer stops touching the button.
     */
    public void stop() {
        mCountDownTimer.cancel();
    }

}
