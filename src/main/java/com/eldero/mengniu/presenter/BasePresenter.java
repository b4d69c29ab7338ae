/*
 * Shared base for presenters that send server requests for a screen. It holds the host activity,
 * and the fragment when there is one, and passes toasts and the loading indicator on to that
 * activity. Requests go through one HTTP presenter that is built on first use, and the fragment or
 * the activity receives the callbacks, so responses are handled by those screens. A login check
 * can stop an action and offer a dialog that opens the login screen.
 */
package com.eldero.mengniu.presenter;

import android.content.DialogInterface;

import com.eldero.commonlibrary.net.okhttp.IRequestCallBack;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.commonlibrary.util.DialogUtil;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.comment.ActivityGoto;
import com.google.gson.JsonObject;

public class BasePresenter {
    private DialogUtil dialogUtil;
    private BaseHttpPresenter httpPresenter;
    protected BaseNewActivity activity;
    private BaseFragment fragment;

    public BasePresenter(BaseNewActivity activity) {
        this.activity = activity;
    }

    public BasePresenter(BaseFragment fragment) {
        this.fragment = fragment;
        // The activity is read from the fragment once, at construction. If the fragment is not
        // attached yet, getActivity() returns null and the activity null checks below turn toasts
        // and loading into no-ops.
        this.activity = (BaseNewActivity) fragment.getActivity();
    }

    /*** toast*/
    protected void showToast(String msg) {
        if (activity != null) {
            activity.showToast(msg);
        }
    }

    /*** 显示加载动画*/
    protected void displayLoading() {
        if (activity != null) {
            activity.displayLoading();
        }
    }

    /*** 发送网络请求*/
    protected void sendRequest(String url, JsonObject requestParams) {
        getHttpPresenter().sendRequest(url, requestParams);
    }

    /*** 显示服务器错误*/
    protected void showErrorToast(Throwable e) {
        // The exception message is appended to the fixed text, so a null message shows as the word
        // null.
        showToast("服务器数据出错，请稍候再试 " + e.getMessage());
    }

    /***
     * 释放资源
     */
    public void destroy() {
        // After this, toasts and loading calls skip silently because activity is null.
        fragment = null;
        activity = null;
        dialogUtil = null;
        httpPresenter = null;
    }

    /*** 检测当前登录状态，如果未登录则弹框询问是否跳转到登录页面*/
    public boolean checkUserLoginStatus() {
        if (!MyApplication.getDefault().isUserLogin()) {
            // The dialog helper is created once and reused, bound to the activity that is current
            // when it is first needed.
            if (dialogUtil == null ) {
                dialogUtil = new DialogUtil(activity);
            }
            dialogUtil.showConfirmDialog("", "您还没有登录，是否去登录？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityGoto.getInstance().gotoLoginActivity(activity, true);
                }
            }, null);
            // Returns false as soon as the dialog is shown, not after the user answers. Callers
            // abandon their action, and only the confirm button navigates, since the cancel
            // listener is null.
            return false;
        }
        return true;
    }

    public BaseHttpPresenter getHttpPresenter() {
        if (httpPresenter == null) {
            // The fragment gets the request callbacks when one was given, otherwise the activity
            // does. Whichever it is must implement IRequestCallBack, or the cast throws
            // ClassCastException on the first request.
            httpPresenter = new BaseHttpPresenter(activity, (IRequestCallBack) (fragment == null ? activity : fragment));
        }
        return httpPresenter;
    }
}
