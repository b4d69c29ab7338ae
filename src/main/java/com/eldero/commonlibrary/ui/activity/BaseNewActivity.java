/*
 * Runs onCreate as a fixed template that calls setContentLayout, beforeInitView, initView,
 * afterInitView and then bindListener, all left to subclasses. It supplies a plain
 * BaseHttpPresenter created on first use, loading-dialog shortcuts through the dialog controller,
 * a toast of the server message on failure, and image loading with a default drawable. The request
 * URL and params default to null.
 */
package com.eldero.commonlibrary.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.eldero.commonlibrary.R;
import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.AnimatePresenter;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.google.gson.JsonObject;

public abstract class BaseNewActivity extends BaseActivity implements
        BaseHttpPresenter.IRequest {

    protected BaseHttpPresenter httpPresenter;
    public AnimatePresenter animatePresenter = new AnimatePresenter();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        beforeInitView();
        initView();
        afterInitView();
        bindListener();
    }

    public abstract void afterInitView();
    public abstract void beforeInitView();
    public abstract void bindListener();
    public abstract void initView();
    public abstract void setContentLayout();

    /**
     * The cast is unchecked, so a wrong V surfaces as ClassCastException where the caller assigns
     * the result.
     */
    protected <V>V findView(Activity activity, int id){
        return (V)activity.findViewById(id);
    }

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        if(httpPresenter == null){
            // Created on first call, which may come from BaseActivity.onDestroy or the dialog
            // cancel listener as well as from subclasses.
            httpPresenter = new BaseHttpPresenter(this, BaseNewActivity.this);
        }
        return httpPresenter;
    }


    public void displayLoading(){
        // The null text is passed on unchanged to the controller.
        displayLoading(null);
    }
    public void displayLoading(String text){
        getController().displayLoading(text);
    }
    public void displayLoading(String text, DialogInterface.OnCancelListener listener){
        getController().displayLoading(text,listener);
    }


    //响应失败，返回消息不OK
    @Override
    public void onRequestFailed(Result r) {
        // The super call does nothing, so the only effect is a toast of the result's own message.
        super.onRequestFailed(r);
        showToast(r.getrMessage());
    }

    //响应成功，返回消息Ok
    @Override
    public void onRequestSuccessful(Result r) {

    }

    @Override
    protected int getStatusColor() {
        return 0;
    }
    //加入代表没有请求参数和url
    @Override
    public JsonObject getRequestParams() {
        return null;
    }

    @Override
    public String getRequestURL() {
        return null;
    }

    protected void displayImage(String url,ImageView view,int rounded,@DrawableRes int loddingImg,@DrawableRes int failedImg){
        LoadImageFactory.getInstance().displayImage(url,view,rounded,loddingImg,failedImg);
    }
    protected void displayImage(String url,ImageView view,int rounded){
        // The same default drawable serves as both the loading image and the failure image.
        displayImage(url, view,rounded, R.drawable.img_default, R.drawable.img_default);
    }

}
