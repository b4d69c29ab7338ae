/*
 * Application base that, on creation, publishes itself as a static instance, records the app
 * version, configures image loading with a cache directory and installs an exception handler
 * writing error_log.txt under the error-log path. Login state and logout are left to subclasses.
 */
package com.eldero.commonlibrary.ui;

import android.support.multidex.MultiDexApplication;

import com.eldero.commonlibrary.constance.Path;
import com.eldero.commonlibrary.log.ExceptionHandler;
import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.util.SysUtil;

public abstract class BaseApplication extends MultiDexApplication {

    /**
     * 静态application，由于初始化，可以直接用
     */
    public static BaseApplication application;

    public static BaseApplication getInstance(){
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup below because that setup reads BaseApplication.application for the
        // cache and log paths.
        application = this;

        SysUtil.setAppVersion(this);

        //初始化图片加载配置
        LoadImageFactory.getInstance().init(LoadImageFactory.getInstance().getImageLoaderConfiguration(this, Path.IMAGE_CACHE_PATH(BaseApplication.application)).build());

        new ExceptionHandler(this).init(Path.ERROR_LOG_PATH(BaseApplication.application) + "error_log.txt", true);
    }

    /**
     * 判断用户是否已经登录（未考虑自动登录token过期的情况）
     * @return 用户已经登录（已获取token）返回true，否则返回false
     */
    public abstract boolean isUserLogin();

    /**
     * 登出
     */
    public void logout() {
        // With both flags false, all user info is cleared and local data is modified.
        logout(false, false);
    }
    /**
     * 登出
     *
     * @param keepUserInfo false：退出时，所有用户信息都会被清除，true：退出时，除了token，其它信息都会被保留
     * @param keepLogin    true：退出时，不修改本地数据，false：退出时，会修改本地数据
     */
    public abstract void logout(boolean keepUserInfo, boolean keepLogin);

    /**
     * 清除用户信息
     */
    public abstract void clearUserInfo();

    /**
     * 判断IM是否已经登录
     * @return 用户已经登录（已获取token）返回true，否则返回false
     */
    public abstract boolean isUserIMLogin();

}
