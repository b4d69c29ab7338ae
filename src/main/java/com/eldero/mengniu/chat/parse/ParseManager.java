/*
 * Fetches a chat user's profile over HTTP by username and merges it into the locally saved
 * contact. A single eagerly created instance holds the application context and an HTTP presenter;
 * onInit sets both and must run before any fetch. asyncGetUserInfo posts the username, parses a
 * successful payload into a UserEntity, saves it through ChatHelper and hands the resulting
 * EaseUser to the callback. asyncGetCurrentUserInfo does the same for the logged-in user.
 */
package com.eldero.mengniu.chat.parse;

import android.content.Context;
import android.text.TextUtils;

import com.eldero.commonlibrary.net.okhttp.IOnHttpResponseListener;
import com.eldero.commonlibrary.net.okhttp.RequestStates.ResultCode;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.chat.ChatHelper;
import com.eldero.mengniu.model.UserEntity;
import com.google.gson.JsonObject;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class ParseManager {
    private static final String TAG = ParseManager.class.getSimpleName();
    private static ParseManager instance = new ParseManager();
    private Context appContext;
    private BaseHttpPresenter httpPresenter;

    private ParseManager() {
    }

    public static ParseManager getInstance() {
        return instance;
    }

    /**
     * Keeps the application context rather than the one passed in, so an Activity given here is
     * not held by the singleton.
     */
    public void onInit(Context context) {
        appContext = context.getApplicationContext();
        httpPresenter = new BaseHttpPresenter(appContext, null);
    }

    public void asyncGetCurrentUserInfo(final EMValueCallBack<EaseUser> callback) {
        String username = EMClient.getInstance().getCurrentUser();
        // Relays both outcomes unchanged; callback is dereferenced without a null check, so it
        // must not be null here, unlike in asyncGetUserInfo.
        asyncGetUserInfo(username, new EMValueCallBack<EaseUser>() {

            @Override
            public void onSuccess(EaseUser value) {
                callback.onSuccess(value);
            }

            @Override
            public void onError(int error, String errorMsg) {
                callback.onError(error, errorMsg);
            }
        });
    }

    protected EaseUser getEaseUser(UserEntity userInfo) {
        // Looks up the contact keyed by huanxinUser; on a miss it returns a new EaseUser, which is
        // not added to the list here.
        EaseUser user = ChatHelper.getInstance().getContactList().get(userInfo.getHuanxinUser());
        if (user == null) {
            user = new EaseUser(userInfo.getHuanxinUser());
        }
        return user;
    }

    protected void saveUserEntity(UserEntity userInfo) {
        EaseUser user = getEaseUser(userInfo);
        user.setNick(userInfo.getNickName());
        // An empty head image leaves any existing avatar untouched instead of clearing it.
        if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
            user.setAvatar(userInfo.getHeadImg());
        }
        EaseCommonUtils.setUserInitialLetter(user);
        ChatHelper.getInstance().saveContact(user);
    }

    public void asyncGetUserInfo(String username, final EMValueCallBack<EaseUser> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("huanxinUser", username);
        httpPresenter.sendRequest("http://203.0.113.10:8082/app/user/getInfoByHuanxinUser", params, new IOnHttpResponseListener() {
            @Override
            public void onHttpResp(Result response) {
                try {
                    // Only SUCCESS returns early. AUTH_ERROR first logs out; it, SERVER_ERROR, 501
                    // and every other code then fall through to the error callback, which gets
                    // AUTH_ERROR and a fixed message.
                    switch (response.getrCode()) {
                        case ResultCode.SUCCESS:
                            UserEntity userInfo = JsonUtil.json2Entity(
                                    response.getResult().toString(), UserEntity.class);
                            saveUserEntity(userInfo);
                            if (callback != null) {
                                // Looks the user up again, so the callback gets the saved contact
                                // when one exists.
                                callback.onSuccess(getEaseUser(userInfo));
                            }
                            return;
                        case ResultCode.AUTH_ERROR:
                            MyApplication.getInstance().logout();
                            break;
                        case ResultCode.SERVER_ERROR:
                        case 501:
                            break;
                    }
                    if (callback != null) {
                        callback.onError(ResultCode.AUTH_ERROR, "请重新登陆！");
                    }
                } catch (Exception ex) {
                    // A parse or save failure is only printed, and the callback then gets neither
                    // success nor error.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onProgress(String url, long bytesWritten, long totalSize) {

            }
        });
    }
}
