/*
 * Routes every transport call to one of two lazily built HttpClientImpl instances: a plain one
 * when no certificate is set, and a certificate-pinned one otherwise. A single eagerly created
 * instance is shared, and getDefault(String) updates its certificate each time it is called.
 * Changing to a different non-empty certificate drops the pinned client, so the next call builds a
 * new one for that certificate. cancel, upload and download hold the wrapper's lock while they
 * pick a client, but syncExecute does not, so blocking calls do not wait on uploads.
 */
package com.eldero.commonlibrary.net.okhttp;

import com.eldero.commonlibrary.util.StringUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.Map;

import okhttp3.Response;

public class HttpClientWrapper extends HttpClient {
    private HttpClient httpClient;
    private HttpClient httpsClient;
    private String certificate;
    private static HttpClientWrapper instance=new HttpClientWrapper();

    /**
     * A non-empty certificate that differs from the current one discards the cached HTTPS client.
     * The field is then assigned in every case, so passing null or an empty string switches
     * getClient back to the plain client.
     */
    public void setCertificate(String certificate) {
        if (!StringUtil.isEmpty(certificate)){
            if (StringUtil.isEmpty(this.certificate)||!this.certificate.equals(certificate)){
                this.certificate=certificate;
                httpsClient=null;
            }
        }
        this.certificate=certificate;
    }

    /**
     * Throws IllegalAccessException when no certificate is set. getClient only calls it when a
     * certificate is present.
     */
    private HttpClient getHttpsClient() throws IllegalAccessException {
        if (httpsClient==null){
            if (StringUtil.isEmpty(certificate))
                throw new IllegalAccessException("Make sure the certificate is not null");
            httpsClient=new HttpClientImpl(certificate);
        }
        return httpsClient;
    }
    private HttpClient getHttpClient() {
        if (httpClient==null){
            httpClient=new HttpClientImpl();
        }
        return httpClient;
    }

    public synchronized HttpClient getClient() throws IllegalAccessException {
        return StringUtil.isEmpty(certificate)?getHttpClient():getHttpsClient();
    }

    /**
     * 私有构造函数，该处不能new出对象
     */
    private HttpClientWrapper()
    {

    }

    private HttpClientWrapper(String certificate){
        this.certificate=certificate;
    }
    public static HttpClientWrapper getDefault() throws InterruptedIOException {
        return instance;
    }
    /**
     * The instance is created at class load, so this method always updates the shared instance's
     * certificate and returns it.
     */
    public static HttpClientWrapper getDefault(String certificate){
        if(instance==null)
        {
            synchronized (HttpClientWrapper.class)
            {
                instance=new HttpClientWrapper(certificate);
            }
        }
        instance.setCertificate(certificate);
        return instance;
    }

    @Override
    public synchronized void cancel(String TAG) {
        try {
            getClient().cancel(TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public Response syncExecute(String url, final Map<String, Object> params, final String tag) throws Exception {
        return getClient().syncExecute(url,params,tag);
    }

    @Override
    public synchronized void upload(String url, final Map<String, Object> params, Map<String, File> files, final String tag, AsyncHttpResponseHandler responseHandler) throws Exception {
        getClient().upload(url, params, files, tag, responseHandler);
    }

    @Override
    public synchronized void download(String url, final Map<String, Object> params, String tag, final FileAsyncHttpResponseHandler responseHandler) throws Exception {
        getClient().download(url, params, tag, responseHandler);
    }
}
