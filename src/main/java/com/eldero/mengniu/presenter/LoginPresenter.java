/*
 * Checks login, registration and password-reset input, then sends the matching requests, with
 * passwords hashed by MD5Util before they go out. Each validator shows a toast for the first rule
 * broken and returns false, and the combined checks chain them with && so later rules are skipped.
 * Requesting a verification code clears smsUUID, getCodeCallback stores the id from the reply, and
 * registration or reset sends that id with the code. loginCallback commits the returned user,
 * caches the phone number and may post a LoginEvent.
 */
package com.eldero.mengniu.presenter;

import android.text.TextUtils;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.commonlibrary.util.MD5Util;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.constance.UserTypes;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.model.events.LoginEvent;
import com.eldero.mengniu.util.SPUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter {
    /**
     * Server-issued id of the latest verification code. It stays null until getCodeCallback
     * succeeds and is cleared on each new code request.
     */
    private String smsUUID;

    public LoginPresenter(BaseNewActivity activity) {
        super(activity);
    }

    // 手机验证
    public boolean isLegalPhone(String phoneNumber) {
        // The argument must not be null. An empty string gets the toast asking for a number.
        if (phoneNumber.length() == 0) {
            activity.showToast("请输入手机号");
        } else if (!phoneNumber.matches("^1[0-9]{10}$")) {
            activity.showToast("手机号不合法");
        } else {
            return true;
        }
        return false;
    }

    public boolean isLegalPWD(String password) {
        if (password.length() == 0) {
            activity.showToast("请输入密码");
        } else if (password.length() < 6 || password.length() > 12) {
            activity.showToast("密码长度范围6-12位");
        } else {
            return true;
        }
        return false;
    }

    //密码一致验证
    public boolean isEqualsPwd(String oldStr, String newStr) {
        if (!oldStr.equals(newStr)) {
            activity.showToast("两次输入密码不一致");
            return false;
        }
        return true;
    }

    public boolean isLegalCode(String auth) {
        if (auth.length() == 0) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(smsUUID)) {
            showToast("验证码不正确，请重新输入");
        } else {
            return true;
        }
        return false;
    }

    //登录验证
    public boolean checkLoginParams(String phoneNumer, String password) {
        return isLegalPhone(phoneNumer) && isLegalPWD(password);
    }

    /**
     * http 向后台发送登录请求
     */
    public void toLogin(String phoneNumer, String password) {
        JsonObject obj = new JsonObject();
        obj.addProperty("loginName", phoneNumer);
        // Only the MD5 hash of the password is sent.
        obj.addProperty("password", MD5Util.getMD5(password));
        sendRequest("http://203.0.113.10:8082/app/user/login", obj);
    }

    public void loginCallback(Result response, String phoneNumer, String password) {
        UserInfo info = JsonUtil.json2Entity(response.getResult().toString(), UserInfo.class);
        info.commit();
        // The phone number is cached under the userid key of USER_LOGIN_CACHE.
        SPUtil.put("USER_LOGIN_CACHE", "userid", phoneNumer);
        MyApplication.getDefault().setAliasAndTags(info.getEasemobUser(), null);
        // LoginEvent is posted only when the user type string equals UserTypes.B_C. Other types
        // log in without the event.
        if (String.valueOf(UserTypes.B_C).equals(info.getUserType())) {
            EventBus.getDefault().post(new LoginEvent());
        }
    }

    //验证码验证
    public boolean checkCodeParams(String phoneNumer) {
        return isLegalPhone(phoneNumer);
    }

    /**
     * @param flag 0 注册验证， 1 忘记密码验证
     */
    private void toGetCode(String phoneNumer, int flag) {
        //重新获取一次验证码，清除uuid
        smsUUID = null;
        JsonObject obj = new JsonObject();
        obj.addProperty("telephone", phoneNumer);
        // 0 is sent by toGetCodeOfRegiest and 1 by toGetCodeOfForgotPwd.
        obj.addProperty("validateType", flag);
        sendRequest("http://203.0.113.10:8082/app/user/getVerificationCode", obj);
    }

    public void toGetCodeOfRegiest(String phoneNumer) {
        toGetCode(phoneNumer, 0);
    }

    public void toGetCodeOfForgotPwd(String phoneNumer) {
        toGetCode(phoneNumer, 1);
    }

    public void getCodeCallback(Result response) {
        try {
            // Any parse failure, including a missing smsUUID key, shows the error toast and leaves
            // smsUUID null, so isLegalCode keeps refusing codes.
            smsUUID = new JSONObject(response.getResult().toString()).getString("smsUUID");
        } catch (Exception e) {
            showErrorToast(e);
        }
    }

    /**
     * 注册验证
     */
    public boolean checkRegisterParams(String phoneNumer, String code, String password, String confirmPassword, boolean isAgree) {

        if (isLegalPhone(phoneNumer)
                && isLegalCode(code)
                && isLegalPWD(password)
                && isEqualsPwd(password, confirmPassword)) {
            // The agreement is checked only after every field check passes, so at most one toast
            // appears.
            if (!isAgree) {
                showToast("请同意用户协议");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * http 向后台发送注册请求
     */
    public void toRegister(String phoneNumer, String code, String password, String confirmPassword, boolean isAgree) {
        JsonObject obj = new JsonObject();
        obj.addProperty("telephone", phoneNumer);
        obj.addProperty("verificationCode", code);
        obj.addProperty("smsUUID", smsUUID);
        obj.addProperty("password", MD5Util.getMD5(password));
        // userType is always 3 for accounts registered here.
        obj.addProperty("userType", 3);
        sendRequest("http://203.0.113.10:8082/app/user/register", obj);
    }

    /**
     * 忘记密码验证
     */
    public boolean checkForgotPWDParams(String phoneNumer, String code, String password, String confirmPassword) {
        return isLegalPhone(phoneNumer) && isLegalCode(code) && isLegalPWD(password) && isEqualsPwd(password, confirmPassword);
    }

    /**
     * http 向后台发送忘记密码请求
     */
    public void toForgotPWD(String phoneNumer, String code, String password, String confirmPassword) {
        JsonObject obj = new JsonObject();
        obj.addProperty("telephone", phoneNumer);
        obj.addProperty("verificationCode", code);
        obj.addProperty("smsUUID", smsUUID);
        obj.addProperty("password", MD5Util.getMD5(password));
        sendRequest("http://203.0.113.10:8082/app/user/forgetPassword", obj);
    }
}
