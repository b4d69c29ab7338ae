/*
 * Registers a new user: the user asks for an SMS code for a phone number, then submits the phone
 * number, the code, a password, its confirmation and the agreement checkbox. Setup is spread over
 * the overridden hooks: the layout in setContentLayout, the title in beforeInitView, the 60-second
 * countdown in initView, the LoginPresenter in afterInitView and the listeners in bindListener.
 * Clicks reach onClickSecurity, which validates input through the presenter and sends a request
 * only when the input passes. Responses arrive in onRequestSuccessful, keyed by URL. A sent code
 * starts the countdown and fills in the code field; a completed registration shows the server
 * message and closes the screen.
 */
package com.eldero.mengniu.ui.activity.userinfo;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.presenter.LoginPresenter;
import com.eldero.widget.textview.LineEditText;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * 内容简述：注册
 */
public class SignUpActivity extends BaseNewActivity {


    @BindView(R.id.et_telphone)
    LineEditText et_telphone;
    @BindView(R.id.et_code)
    LineEditText et_code;
    @BindView(R.id.but_signup_getcode)
    Button but_signup_getcode;
    @BindView(R.id.et_new_pwd)
    LineEditText et_new_pwd;
    @BindView(R.id.et_confrim_pwd)
    LineEditText et_confrim_pwd;
    @BindView(R.id.cb_isagree)
    CheckBox cb_isagree;
    @BindView(R.id.user_agreement)
    TextView user_agreement;
    @BindView(R.id.but_signup)
    Button but_signup;


    private TimeCount time;
    private LoginPresenter loginPresenter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_signup);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("新用户注册");
        // The back button gets the pressed-state image as its icon.
        setBackBtn(R.drawable.back_pressed);
    }

    @Override
    public void initView() {
        // Counts down 60000 ms in 1000 ms ticks; it starts only when a code request succeeds.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        // setFlags replaces all of the paint's flags with the underline flag alone, so the next
        // line turns anti-aliasing back on.
        user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        user_agreement.getPaint().setAntiAlias(true);// 抗锯齿
    }

    @Override
    public void afterInitView() {
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public void bindListener() {
        // The get-code and sign-up buttons are not in the @OnClick list, so they are wired here
        // with the activity itself as the listener.
        but_signup_getcode.setOnClickListener(this);
        but_signup.setOnClickListener(this);
        cb_isagree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox shows its state through its background: check_true when checked,
                // check_bg when not.
                if (isChecked) {
                    cb_isagree.setBackgroundResource(R.drawable.check_true);
                } else {
                    cb_isagree.setBackgroundResource(R.drawable.check_bg);
                }
            }
        });

    }

    /**
     * Only the agreement link is bound by annotation; the other two ids handled here arrive
     * through the listeners set in bindListener.
     */
    @OnClick(R.id.user_agreement)
    @Override
    public void onClickSecurity(View v) {
        super.onClickSecurity(v);
        switch (v.getId()) {
            case R.id.but_signup_getcode:
                String phone = et_telphone.getText().toString().trim();
                if (loginPresenter.checkCodeParams(phone)) {
                    displayLoading();
                    loginPresenter.toGetCodeOfRegiest(phone);
                }

                break;
            case R.id.user_agreement:
                // Opens the user agreement page in the web view activity under the title "用户协议".
                ActivityGoto.getInstance().gotoWebViewActivity(this, "用户协议", "http://203.0.113.10:8082/app/html/protocol.html");
                break;
            case R.id.but_signup:

                String telephone = et_telphone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String pwd = et_new_pwd.getText().toString().trim();
                String pwdConfirm = et_confrim_pwd.getText().toString().trim();
                // The checkbox state is passed to the presenter's check and request together with
                // the text fields.
                boolean isagree = cb_isagree.isChecked();
                if (loginPresenter.checkRegisterParams(telephone, code, pwd, pwdConfirm, isagree)) {
                    displayLoading();
                    loginPresenter.toRegister(telephone, code, pwd, pwdConfirm, isagree);
                }

                break;

        }
    }


    @Override
    public void onRequestSuccessful(Result result) {
        switch (result.getUrl()) {
            case "http://203.0.113.10:8082/app/user/getVerificationCode":
                // The countdown starts before the response is parsed, so the button is locked even
                // if reading the code fails.
                time.start();
                loginPresenter.getCodeCallback(result);

                try {
                    JSONObject jb = new JSONObject(result.getResult().toString());
                    // An absent "code" empties the field; a parse error is ignored and leaves the
                    // field unchanged.
                    et_code.setText(jb.optString("code"));
                } catch (Exception e) {
                }

                break;
            case "http://203.0.113.10:8082/app/user/register":
                showToast(result.getrMessage());
                // After a successful registration, the server's message is shown and the screen
                // closes.
                finish();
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


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            but_signup_getcode.setText("获取验证码");
            // When the countdown ends, the label is restored and the button can be clicked again.
            but_signup_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            but_signup_getcode.setClickable(false);
            // Integer division truncates; for example, 42500 ms left shows "42s".
            but_signup_getcode.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the button after the screen is destroyed.
        time.cancel();
        loginPresenter.destroy();
    }


}
