/*
 * Sets out the transport operations the wrapper and implementation share. upload and download
 * deliver results to async handlers, syncExecute blocks until a Response is returned, and cancel
 * stops requests by the tag they were started with.
 */
package com.eldero.commonlibrary.net.okhttp;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

public abstract class HttpClient {
    public abstract void upload(String url, final Map<String, Object> params, Map<String, File> files, final String tag, AsyncHttpResponseHandler responseHandler) throws Exception;

    public abstract Response syncExecute(String url, final Map<String, Object> params, final String tag) throws Exception;

    public abstract void download(String url, final Map<String, Object> params, String tag, final FileAsyncHttpResponseHandler responseHandler) throws Exception;

    public abstract void cancel(String tag);
}
