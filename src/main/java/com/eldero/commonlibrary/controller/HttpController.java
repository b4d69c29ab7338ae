/*
 * Base for request senders that also act as their own response listener. Every send path ends in
 * the shared RequestManager, posting JSON bodies with doPost or files with doUpload. By default
 * each request carries this instance's UUID tag, so cancelRequest drops them together. Subclasses
 * supply the listener callbacks and may override getRequestURL and getRequestParams for the
 * no-argument sendRequest.
 */
package com.eldero.commonlibrary.controller;

import com.eldero.commonlibrary.net.okhttp.IOnHttpResponseListener;
import com.eldero.commonlibrary.net.okhttp.RequestHeader;
import com.eldero.commonlibrary.net.okhttp.RequestManager;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 *  描述：网络请求Controller
 */
public abstract class HttpController implements IOnHttpResponseListener {

    /**
     * Random per instance, so cancelRequest on one controller targets only requests that carry its
     * own tag.
     */
    String tag = UUID.randomUUID().toString();

    public void sendRequest() {
        sendRequest(getRequestURL(), getRequestParams(), this);
    }

    public void sendRequest(String url, JsonObject body) {
        sendRequest(url, body, this);
    }

    public void sendRequest(String url, JsonObject body, IOnHttpResponseListener listener) {
        sendRequest(url, body, tag, listener);
    }

    /**
     * A caller-supplied tag replaces the instance tag, so cancelRequest does not reach requests
     * sent through this overload unless the same string was passed.
     */
    public void sendRequest(String url, JsonObject body, String tag, IOnHttpResponseListener listener) {
        sendRequest(url, null, body, tag, listener);
    }

    public void sendRequest(String url, RequestHeader header, JsonObject body, String tag, IOnHttpResponseListener listener) {
        RequestManager.getInstance().doPost(url, header, body, listener, tag);
    }

    public void cancelRequest() {
        RequestManager.getInstance().cancel(tag);
    }

    public void sendFiles(String url, Map<String, File> files, JsonObject body) {
        sendFiles(url, body, files, this);
    }

    public void sendFiles(String url, JsonObject body, Map<String, File> files, IOnHttpResponseListener listener) {
        sendFiles(url, null, body, files, listener);
    }

    /**
     * Unlike the JSON path, a null file map fails fast here with NullPointerException; uploads
     * always use the instance tag.
     */
    public void sendFiles(String url, RequestHeader header, JsonObject body, Map<String, File> files, IOnHttpResponseListener listener) {
        if (files == null) {
            throw new NullPointerException("param files can not be null");
        }
        RequestManager.getInstance().doUpload(url, header, body, files, listener, tag);
    }

    /**
     * Returns null unless overridden; sendRequest() passes it as the body.
     */
    public JsonObject getRequestParams() {
        return null;
    }

    /**
     * Returns null unless overridden; sendRequest() passes it as the URL.
     */
    public String getRequestURL() {
        return null;
    }
}
