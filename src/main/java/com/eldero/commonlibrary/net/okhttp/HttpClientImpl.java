/*
 * Carries out HTTP requests with two clients. OkHttp runs blocking calls, and the async library
 * runs multipart uploads and form-posted downloads. Both clients are built lazily, use 25-second
 * timeouts and, when a PEM certificate is given, trust only that certificate through
 * getSSLContext. Callers pass a params map whose "header" entry is a RequestHeader and whose
 * "body" entry is a JsonObject. cancel looks for the tag among OkHttp calls first and only then
 * falls back to the async client.
 */
package com.eldero.commonlibrary.net.okhttp;

import com.eldero.commonlibrary.log.L;
import com.eldero.commonlibrary.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.X509HostnameVerifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import okio.Buffer;

public class HttpClientImpl extends HttpClient {
    /**
     * Shared by upload, download and the fallback in cancel, so headers added to it apply to every
     * later async request.
     */
    private AsyncHttpClient asynClient;
    /**
     * PEM text. When it is null or empty, both clients keep the platform's default trust.
     */
    private String certificate;
    /**
     * In seconds. The async client takes milliseconds, so it gets 25 * 1000 = 25000.
     */
    private final int MAX_TIMEOUT=25;//unit second
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;
    /**
     * One instance serializes the body for both the log line and the request, so the logged text
     * matches what is sent.
     */
    private Gson gsonBody=new Gson();

    public HttpClientImpl(String certificate) {
        this.certificate=certificate;
    }
    public HttpClientImpl() {
    this(null);
    }

    /**
     * Runs the proxy check outside the null block on every call, so a later change to
     * http.proxyHost is applied to the existing client.
     */
    public AsyncHttpClient getAsynClient() {
        if (asynClient==null){
            asynClient=new AsyncHttpClient();
            asynClient.setTimeout(MAX_TIMEOUT*1000);
            asynClient.setResponseTimeout(MAX_TIMEOUT*1000);
            asynClient.setConnectTimeout(MAX_TIMEOUT * 1000);
        if (!StringUtil.isEmpty(certificate)){
            // The certificate text is encoded as UTF-8 bytes into a stream that CertificateFactory
            // can parse.
            SSLContext sslContext = getSSLContext(new Buffer().writeUtf8(certificate).inputStream());
            SSLSocketFactory sslSocketFactory = new SSLSocketFactory(sslContext);
            // Each overload delegates to the library's browser-compatible verifier, so host checks
            // stay standard while trust is narrowed to the given certificate.
            sslSocketFactory.setHostnameVerifier(new X509HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(s, sslSession);
                }

                @Override
                public void verify(String s, X509Certificate x509Certificate) throws SSLException {
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(s, x509Certificate);
                }

                @Override
                public void verify(String s, String[] cns, String[] subjectAlts) throws SSLException {
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(s, cns, subjectAlts);
                }

                @Override
                public void verify(String host, SSLSocket ssl) throws IOException {
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, ssl);
                }
            });
            asynClient.setSSLSocketFactory(sslSocketFactory);
        }

        }
        // The proxy setting that OkHttp takes from the JVM (http.proxyHost / http.proxyPort), as it
        // stands at each request
        if (System.getProperty("http.proxyHost") != null) {
            // Uses port 80 when http.proxyPort is absent or not an integer.
            asynClient.setProxy(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80));
        }
        return asynClient;
    }

    /**
     * Synchronized, so only one OkHttpClient is ever built. cancel depends on that single
     * dispatcher to see every call.
     */
    public synchronized OkHttpClient getClient() {
        if (client==null){
            OkHttpClient.Builder builder=new OkHttpClient.Builder();
            builder.connectTimeout(MAX_TIMEOUT, TimeUnit.SECONDS);
            builder.writeTimeout(MAX_TIMEOUT, TimeUnit.SECONDS);
            builder.readTimeout(MAX_TIMEOUT, TimeUnit.SECONDS);
            if (!StringUtil.isEmpty(certificate)) {
                // Only the pinned certificate is trusted, and host names are checked as by default
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return OkHostnameVerifier.INSTANCE.verify(s, sslSession);
                    }
                });
                // Built from the same PEM text as the async client, so both clients trust the same
                // certificate.
                SSLContext sslContext = getSSLContext(new Buffer().writeUtf8(certificate).inputStream());
                builder.sslSocketFactory(sslContext.getSocketFactory());
            }
            client=builder.build();
        }

        return client;
    }

    @Override
    public synchronized void cancel(String tag) {
        if (tag == null || tag.length() == 0) {
            return;
        }
        List<Call> runningCalls = getClient().dispatcher().runningCalls();
        if (runningCalls != null){
            for (Call c : runningCalls) {
                // Tags are compared as text, so a tag that is not a String still matches when its
                // text is the same.
                if (tag.equals(String.valueOf(c.request().tag()))) {
                    if (!c.isCanceled()) {
                        c.cancel();
                    }
                    return;
                }
            }
        }
        List<Call> queuedCalls = getClient().dispatcher().queuedCalls();
        if (queuedCalls != null){
            for (Call c : queuedCalls) {
                if (tag.equals(String.valueOf(c.request().tag()))) {
                    if (!c.isCanceled()) {
                        c.cancel();
                    }
                    return;
                }
            }
        }
        // Reached only when no OkHttp call matched. Passing true allows an async request that is
        // already running to be interrupted.
        getAsynClient().cancelRequestsByTAG(tag,true);

    }

    @Override
    public Response syncExecute(String url, final Map<String, Object> params, final String tag) throws Exception {
        Request.Builder request = new Request.Builder();
        request.url(url);
        request.tag(tag);
        if (params != null){
            // An entry of the wrong type throws ClassCastException here and in the same casts in
            // upload and download.
            RequestHeader header = (RequestHeader)params.get("header");
            if (header != null) {
                // Headers.of rejects null values, so every RequestHeader field should be set
                // before a call.
                request.headers(Headers.of(header.getHeader()));
            }
            JsonObject bodyParams = (JsonObject)params.get("body");
            if (bodyParams != null) {
                L.d("HTTP body:", gsonBody.toJson(bodyParams));
                RequestBody body = RequestBody.create(JSON, gsonBody.toJson(bodyParams));
                request.post(body);
            }
        }
        L.d("HTTP:", url);
        return getClient().newCall(request.build()).execute();
    }

    @Override
    public void upload(String url, final Map<String, Object> params, Map<String, File> files, final String tag, AsyncHttpResponseHandler responseHandler) throws Exception {
        RequestParams body = new RequestParams();
        // Forces a multipart content type even when no files are attached.
        body.setForceMultipartEntityContentType(true);
        if (params != null){
            RequestHeader header = (RequestHeader)params.get("header");
            if (header != null) {
                Map<String, String> headMap = header.getHeader();
                for (String key:headMap.keySet()){
                    // Added to the shared async client rather than to this request, so the headers
                    // persist and later calls overwrite entries with the same key.
                    getAsynClient().addHeader(key, headMap.get(key));
                }
            }
            JsonObject bodyParams = (JsonObject)params.get("body");

            if (bodyParams != null) {
                for (Map.Entry<String, JsonElement> elementEntry:bodyParams.entrySet()){
                    // getAsString only works for primitive values or one-element arrays. A nested
                    // object here throws.
                    body.put(elementEntry.getKey(),elementEntry.getValue().getAsString());
                }
            }
        }
        if (files != null)
        {
            for(String key : files.keySet())
            {
                File val = files.get(key);
                // Files that do not exist are skipped. A null map value would throw on exists().
                if (val.exists()){
                    body.put(key, val, "application/octet-stream");
                }
            }
        }

        // The tag is stored on the request handle, which is what cancelRequestsByTAG matches.
        getAsynClient().post(url,body,responseHandler).setTag(tag);

    }
    
    @Override
    public void download(String url, final Map<String, Object> params, final String tag, final FileAsyncHttpResponseHandler responseHandler) throws Exception {
        RequestParams body = new RequestParams();
        if (params != null){
            RequestHeader header = (RequestHeader)params.get("header");

            if (header != null) {
                Map<String, String> headMap = header.getHeader();
                for (String key:headMap.keySet()){
                    getAsynClient().addHeader(key, headMap.get(key));
                }
            }
            JsonObject bodyParams = (JsonObject)params.get("body");

            if (bodyParams != null) {
                for (Map.Entry<String, JsonElement> elementEntry:bodyParams.entrySet()){
                    body.put(elementEntry.getKey(),elementEntry.getValue().getAsString());
                }
            }
        }
        getAsynClient().post(url,body,responseHandler).setTag(tag);
    }

    /**
     * Returns a TLS context that trusts only the first certificate read from the stream, or null
     * if any step fails.
     */
    public SSLContext getSSLContext(InputStream certificate) {
        SSLContext sslContext = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore, so the added certificate is the only
            // trusted entry.
            keyStore.load(null);
            String certificateAlias = Integer.toString(1);
            keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
            try {
                if (certificate != null)
                    certificate.close();
            } catch (IOException e) {
            }

            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // Null key managers mean no client certificate is presented, and a fresh SecureRandom
            // seeds the context.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

        } catch(Exception e) {
            e.printStackTrace();
            sslContext = null;
        }
        return sslContext;
    }



}
