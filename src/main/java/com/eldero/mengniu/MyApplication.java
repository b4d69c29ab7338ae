/*
 * Application that starts push and IM connection listening at launch, keeps a list of live
 * activities through lifecycle callbacks, and backs BaseApplication's login hooks with the stored
 * user token and the IM client. The logout override may blank the token or clear all user data
 * depending on its flags, and in every case ends the IM session and clears the push alias. exit()
 * runs logout and then finishes each listed activity.
 */
package com.eldero.mengniu;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.eldero.commonlibrary.ui.BaseApplication;
import com.eldero.mengniu.chat.ChatHelper;
import com.eldero.mengniu.model.UserInfo;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * The shop's application: the logged-in user, the IM session, the push alias, and the open
 * screens that exit() closes.
 */
public class MyApplication extends BaseApplication {

    /**
     * Grows in onActivityCreated and shrinks in onActivityDestroyed, so it holds activities
     * created and not yet destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getDefault() {
        return (MyApplication) application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(this);
        ChatHelper.getInstance().init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * A user is logged in while a token is stored.
     */
    @Override
    public boolean isUserLogin() {
        // A null or empty token means logged out; any other value counts as logged in without
        // being checked.
        return !TextUtils.isEmpty(UserInfo.getInstance().getToken());
    }

    @Override
    public void logout(boolean keepUserInfo, boolean keepLogin) {
        // keepLogin leaves stored user data untouched; otherwise keepUserInfo blanks only the
        // token, which alone makes isUserLogin false, and without it clearUserInfo runs.
        if (!keepLogin) {
            if (keepUserInfo) {
                UserInfo.getInstance().setToken("");
            } else {
                clearUserInfo();
            }
        }
        EMClient.getInstance().logout(true);
        setAliasAndTags("", null);
    }

    @Override
    public void clearUserInfo() {
        UserInfo.getInstance().cleanAll();
    }

    @Override
    public boolean isUserIMLogin() {
        // True when the IM SDK holds a login from an earlier session, even without a live
        // connection.
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Binds this device's pushes to the user: the alias is the user's IM name, "" clears it.
     */
    public void setAliasAndTags(String alias, Set<String> tags) {
        JPushInterface.setAliasAndTags(this, alias, tags, null);
    }

    /**
     * Logs out and closes every open screen.
     */
    public void exit() {
        logout();
        // Loops over a copy so removals from activities during finishing cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
