/*
 * Login screen. It reads the phone number and password, has LoginPresenter check and submit them,
 * and on the login response passes the result to the presenter. It then signs in to the chat
 * server with the chat credentials held in UserInfo. IMLogined ends every path of the chat
 * sign-in: it opens MainActivity unless the caller set isCloseBeforeLogin, then finishes. The
 * account field is prefilled from the cached user id, or from a telphone extra, which takes
 * precedence.
 */
package com.eldero.mengniu.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.chat.ChatHelper;
import com.eldero.mengniu.chat.db.DemoDBManager;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.presenter.LoginPresenter;
import com.eldero.mengniu.ui.activity.userinfo.ForgetPwdActivity;
import com.eldero.mengniu.ui.activity.userinfo.SignUpActivity;
import com.eldero.mengniu.util.SPUtil;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class LoginActivity extends BaseNewActivity {

  @BindView(R.id.sign_up)
  TextView sign_up;
  @BindView(R.id.forget_pwd)
  TextView forget_pwd;
  @BindView(R.id.singin)
  Button singin;
  @BindView(R.id.et_login_account)
  EditText et_login_account;
  @BindView(R.id.et_login_password)
  EditText et_login_password;
  @BindView(R.id.iv_login_back)
  ImageView iv_login_back;//返回页面
  /**
   * Set from the launching intent; when true, the screen just closes after login instead of
   * opening MainActivity.
   */
  private boolean isCloseBeforeLogin;

  /**
   * 登陆类
   */
  private LoginPresenter loginPresenter;

  String phone;
  String pwd;

  @Override
  public void setContentLayout() {
    setContentView(R.layout.activity_login);
  }

  @Override
  public void beforeInitView() {
    init();
    isCloseBeforeLogin = getIntent().getBooleanExtra("isCloseBeforeLogin", false);
  }

  @Override
  public void initView() {
    sign_up.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    sign_up.getPaint().setAntiAlias(true);//抗锯齿

    forget_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    forget_pwd.getPaint().setAntiAlias(true);//抗锯齿
  }

  @Override
  public void afterInitView() {
    loginPresenter = new LoginPresenter(this);
    // The telphone extra, if present, overwrites this cached value.
    et_login_account.setText(SPUtil.get("USER_LOGIN_CACHE", "userid", ""));
    if (getIntent().hasExtra("telphone")) {
      et_login_account.setText(getIntent().getStringExtra("telphone"));
    }
  }

  @Override
  public void bindListener() {

  }

  @Override
  @OnClick({R.id.iv_login_back, R.id.sign_up, R.id.forget_pwd, R.id.singin})
  protected void onClickSecurity(View v) {
    super.onClickSecurity(v);
    switch (v.getId()) {
      case R.id.iv_login_back:
        finish();
        break;
      case R.id.sign_up:
        startActivity(new Intent(this, SignUpActivity.class));
        break;
      case R.id.forget_pwd:
        startActivity(new Intent(this, ForgetPwdActivity.class).putExtra("type", "忘记密码"));
        break;
      case R.id.singin:
        login();
        break;
    }
  }

  /**
   * 登录操作
   */
  public void login() {
    phone = et_login_account.getText().toString().trim();
    pwd = et_login_password.getText().toString().trim();
    // Loading shows and the request goes out only when the presenter accepts the inputs. The
    // trimmed values stay in fields for use in the login callback.
    boolean isLegal = loginPresenter.checkLoginParams(phone, pwd);
    if (isLegal) {
      displayLoading();
      loginPresenter.toLogin(phone, pwd);
    }
  }

  @Override
  public void onRequestSuccessful(Result r) {
    super.onRequestSuccessful(r);
    // Only the login endpoint's response is handled here; other URLs fall through.
    switch (r.getUrl()) {
      case "http://203.0.113.10:8082/app/user/login":
        // Runs before IMLogin, which reads the chat credentials from UserInfo.
        loginPresenter.loginCallback(r, phone, pwd);
        IMLogin();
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
  protected void onDestroy() {
    super.onDestroy();
    // Releases the presenter created in afterInitView.
    loginPresenter.destroy();
  }

  /**
   * 登录成功或失败后进行调用
   */
  public void IMLogined() {
    // When isCloseBeforeLogin is true, finishing returns the user to the screen underneath instead
    // of opening MainActivity.
    if (!isCloseBeforeLogin) {
      startActivity(new Intent(this, MainActivity.class));
    }
    finish();
  }

  /**
   * 登录IM聊天服务器
   */
  public void IMLogin() {
    final UserInfo userInfo = UserInfo.getInstance();
    // Without a network connection, or without chat credentials, the chat sign-in is skipped and
    // the screen moves on directly.
    if (!EaseCommonUtils.isNetWorkConnected(this)) {
      IMLogined();
    } else {
      final String currentUsername = userInfo.getEasemobUser();
      final String currentPassword = userInfo.getEasemobPassword();
      if (TextUtils.isEmpty(currentUsername) || TextUtils.isEmpty(currentPassword)) {
        IMLogined();
        return;
      }
      displayLoading(getString(R.string.Is_landing));
      //关闭db
      DemoDBManager.getInstance().closeDB();
      //setCurrentUserName,表示登录用户
      ChatHelper.getInstance().setCurrentUserName(currentUsername);
      //调用sdk登陆方法登陆聊天服务器
      EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

        @Override
        public void onSuccess() {
          //加载所有会话
          EMClient.getInstance().chatManager().loadAllConversations();
          //修改昵称
          EMClient.getInstance().updateCurrentUserNick(UserInfo.getInstance().getNickName());
          //异步拉取当前登录用户的信息
          ChatHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
          // UI work and navigation are posted to the main thread because they touch views and
          // start activities from inside an SDK callback.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              getController().dismissLoading(true);
              IMLogined();
            }
          });
        }

        @Override
        public void onProgress(int progress, String status) {
        }

        @Override
        public void onError(int code, String message) {
          // A chat sign-in error proceeds the same way as success, so a failed chat login does not
          // block entry to the app.
          LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              getController().dismissLoading(true);
              IMLogined();
            }
          });
        }
      });
    }
  }
}
