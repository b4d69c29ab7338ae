/*
 * Base presenter that sends requests through an HttpController and sorts each response into
 * success, auth failure or failure. Each outcome calls its own overridable method, which forwards
 * to an optional IRequestCallBack. The status comes from the result's head code when a head is
 * present, and otherwise from the result's own code. Failures also show the server message as a
 * toast, and an exception during dispatch becomes a generic error toast. The send and cancel
 * methods pass straight through to the single controller created in the constructor.
 */
package com.eldero.commonlibrary.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.eldero.commonlibrary.controller.HttpController;
import com.eldero.commonlibrary.net.okhttp.IOnHttpResponseListener;
import com.eldero.commonlibrary.net.okhttp.IRequestCallBack;
import com.eldero.commonlibrary.net.okhttp.RequestHeader;
import com.eldero.commonlibrary.net.okhttp.RequestStates.ResultCode;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.toast.CustomToast;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

public class BaseHttpPresenter implements IRequestCallBack {
    protected Context context;
    /**
     * Optional. Every forwarding method checks it for null, so passing null leaves handling to
     * overrides alone.
     */
    protected IRequestCallBack requestCallBack;
    protected HttpController httpController;

    public BaseHttpPresenter(Context context,@Nullable IRequestCallBack requestCallBack) {
        this.requestCallBack=requestCallBack;
        this.context=context;
        this.httpController=new HttpController() {
            @Override
            public void onHttpResp(Result result) {
                try {
                    // onHttpResponse is called first for every response, before its status is
                    // examined.
                    onHttpResponse();
                    // A head code, when present, takes priority over the top-level code. Both
                    // codes are mapped the same way.
                    if(result.getHead()!=null) {
                        switch (result.getHead().getCode()) {
                            case ResultCode.SUCCESS:
                                onRequestSuccessful(result);
                                break;
                            // AUTH_ERROR and AUTH_FAILED both go to onAuthorFailed. Any code other
                            // than these and SUCCESS counts as a failure.
                            case ResultCode.AUTH_ERROR:
                                onAuthorFailed(result);
                                break;
                            case ResultCode.AUTH_FAILED:
                                onAuthorFailed(result);
                                break;
                            default:
                                onRequestFailed(result);
                                break;
                        }
                    }else{
                        switch (result.getrCode()) {
                            case ResultCode.SUCCESS:
                                onRequestSuccessful(result);
                                break;
                            case ResultCode.AUTH_ERROR:
                                onAuthorFailed(result);
                                break;
                            case ResultCode.AUTH_FAILED:
                                onAuthorFailed(result);
                                break;
                            default:
                                onRequestFailed(result);
                                break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    CustomToast.showToast(context,"数据异常错误，请稍后再试");
                }
            }

            @Override
            public void onProgress(String urlKey, long current, long total) {

            }
        };
    }

    @Override
    public void onRequestFailed(Result result) {
        if(requestCallBack!=null){
            requestCallBack.onRequestFailed(result);
        }
        // The toast is shown after the callback has run and uses the server's message.
        CustomToast.showToast(context,result.getrMessage());
    }

    @Override
    public void onRequestSuccessful(Result result) {
        if(requestCallBack!=null){
            requestCallBack.onRequestSuccessful(result);
        }
    }

    @Override
    public void onAuthorFailed(Result result) {
        if(requestCallBack!=null){
            requestCallBack.onAuthorFailed(result);
        }
    }

    @Override
    public void onHttpResponse() {
        if(requestCallBack!=null){
            requestCallBack.onHttpResponse();
        }
    }

    public void sendRequest(String url, JsonObject body){
        httpController.sendRequest(url, body);
    }

    public void sendRequest(String url, JsonObject body, IOnHttpResponseListener listener){
        httpController.sendRequest(url, body, listener);
    }

    public void sendRequest(String urlKey, JsonObject body, String tag, IOnHttpResponseListener listener){
        httpController.sendRequest(urlKey, body, tag, listener);
    }

    public void sendRequest(String urlKey, RequestHeader customHeaders, JsonObject body, String tag, IOnHttpResponseListener listener){
        httpController.sendRequest(urlKey, customHeaders, body, tag, listener);
    }

    public void sendFiles(String urlKey,Map<String, File> fileMap, JsonObject body){
        httpController.sendFiles(urlKey, fileMap, body);
    }

    public void sendFiles(String urlKey, JsonObject body,Map<String, File> fileMap, IOnHttpResponseListener listener){
        httpController.sendFiles(urlKey, body, fileMap, listener);
    }

    public void sendFiles(String urlKey, RequestHeader customHeaders, JsonObject body,Map<String, File> fileMap, IOnHttpResponseListener listener){
        httpController.sendFiles(urlKey, customHeaders, body, fileMap, listener);
    }

    public void cancelRequest(){
        httpController.cancelRequest();
    }

    /**
     * Supplies the URL and JSON body for a presenter's default request. BaseAbsListViewPresenter
     * treats an empty URL as no request.
     */
    public interface IRequest {
        String getRequestURL();
        JsonObject getRequestParams();
    }
}
