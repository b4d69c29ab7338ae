/*
 * Lets a user reset a forgotten password: the user requests an SMS code for a phone number, then
 * submits the phone number, the code and the new password twice. Button clicks reach
 * onClickSecurity, which trims the input and asks LoginPresenter to validate it; only valid input
 * shows the loading indicator and sends the request through the presenter. Responses come back in
 * onRequestSuccessful, which tells the two calls apart by their URL. A successful code request
 * starts a 60-second countdown that keeps the get-code button unclickable. A successful reset
 * opens the login screen with the phone number passed along.
 */
package com.eldero.mengniu.ui.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.R;
import com.eldero.mengniu.presenter.LoginPresenter;
import com.eldero.mengniu.ui.activity.LoginActivity;
import com.eldero.widget.textview.LineEditText;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * 内容简述：忘记密码
 */

public class ForgetPwdActivity extends BaseNewActivity {

    @BindView(R.id.lt_telphone)
    LineEditText lt_telphone;
    @BindView(R.id.lt_code)
    LineEditText lt_code;
    @BindView(R.id.but_get_code)
    Button but_get_code;
    @BindView(R.id.lt_new_pwd)
    LineEditText lt_new_pwd;
    @BindView(R.id.lt_confrim_pwd)
    LineEditText lt_confrim_pwd;
    @BindView(R.id.but_confirm)
    Button but_confirm;
    private TimeCount time;
    private String smsUUID = "";

    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // The layout is set here, before init runs, instead of in setContentLayout, which is left
        // empty.
        init();
    }

    @Override
    public void setContentLayout() {
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    protected void init() {
        super.init();
        // The screen title comes from the "type" extra of the launching intent.
        setTitleText(getIntent().getStringExtra("type"));

        // Counts down 60000 ms with a tick every 1000 ms; it starts only after the server confirms
        // that a code was sent.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        loginPresenter = new LoginPresenter(this);

    }

    @Override
    public void initView() {

    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
    }


    @OnClick({R.id.but_get_code, R.id.but_confirm})
    @Override
    public void onClickSecurity(View v) {
        super.onClickSecurity(v);
        switch (v.getId()) {
            case R.id.but_get_code:
                String phone = lt_telphone.getText().toString().trim();
                // The loading indicator and the request happen only when the presenter accepts the
                // phone number.
                if (loginPresenter.checkCodeParams(phone)) {
                    displayLoading();
                    loginPresenter.toGetCodeOfForgotPwd(phone);
                }

                break;
            case R.id.but_confirm:
                String telphone = lt_telphone.getText().toString().trim();
                String code = lt_code.getText().toString().trim();
                String pwd = lt_new_pwd.getText().toString().trim();
                String confirmPwd = lt_confrim_pwd.getText().toString().trim();
                if (loginPresenter.checkForgotPWDParams(telphone, code, pwd, confirmPwd)) {
                    displayLoading();
                    loginPresenter.toForgotPWD(telphone, code, pwd, confirmPwd);
                }
                break;
        }
    }

    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public JsonObject getRequestParams() {
        return null;
    }

    @Override
    public void onRequestSuccessful(Result result) {
        // A response whose URL matches neither case goes only to the base handler at the end.
        switch (result.getUrl()) {
            case "http://203.0.113.10:8082/app/user/getVerificationCode":
                time.start();
                loginPresenter.getCodeCallback(result);
                try {
                    JSONObject jb = new JSONObject(result.getResult().toString());
                    // optString returns an empty string when there is no "code", so the field is
                    // then emptied. A parse failure is ignored and leaves the field unchanged.
                    ForgetPwdActivity.this.lt_code.setText(jb.optString("code"));
                } catch (Exception e) {
                }
                break;
            case "http://203.0.113.10:8082/app/user/forgetPassword":
                showToast(result.getrMessage());
                MyApplication.getDefault().exit();
                Intent intent = new Intent(ForgetPwdActivity.this, LoginActivity.class);
                // The trimmed phone number is passed to the login screen as the "telphone" extra.
                intent.putExtra("telphone", lt_telphone.getText().toString().trim());
                startActivity(intent);
                finish();
                break;
        }
        super.onRequestSuccessful(result);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Once the 60 seconds are up, the original label comes back and the button can be
            // clicked again.
            but_get_code.setText("获取验证码");
            but_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            but_get_code.setClickable(false);
            // Integer division truncates; for example, 42500 ms left shows "42s". The button is
            // made unclickable again on every tick.
            but_get_code.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending ticks from updating the button after the screen is gone.
        time.cancel();
        loginPresenter.destroy();
    }
}
