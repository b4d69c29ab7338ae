/*
 * Sends JSON requests through one shared manager that wraps each body with a device and user
 * header. It hands them to HttpClientWrapper and turns replies or failures into Result objects for
 * an IOnHttpResponseListener. doPost runs the blocking syncExecute on an io thread and delivers on
 * the Android main thread, keeping each Subscription in a per-tag queue so cancel(tag) can
 * unsubscribe it and also cancel the tag in the client. doUpload and doDownload use the async
 * handler callbacks instead and are not queued. Replies pass through analyze and exceptions
 * through getErrorInfo, and both take their messages from the lazily built code-to-text table
 * behind getHttpErrorMsg.
 */
package com.eldero.commonlibrary.net.okhttp;

import android.os.Build;
import android.util.SparseArray;

import com.eldero.commonlibrary.data.BaseUserInfo;
import com.eldero.commonlibrary.log.L;
import com.eldero.commonlibrary.net.okhttp.RequestStates.ResultCode;
import com.eldero.commonlibrary.util.SysUtil;
import com.eldero.commonlibrary.util.ThreadPoolUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RequestManager {
    /**
     * Passed to HttpClientWrapper.getDefault on every call; stays null until setCertificate is
     * called.
     */
    private String certificate = null;
    /**
     * Created eagerly when the class loads, so getInstance finds it already set.
     */
    private static RequestManager instance = new RequestManager();
    private RequestHeader header;
    /**
     * Subscriptions of doPost calls grouped by tag; every read and write of this map happens
     * inside a block synchronized on the map itself.
     */
    private Map<String, Queue<Subscription>> requestCallBacks = new HashMap<>();
    /**
     * Null until the first getHttpErrorMsg call builds it through initErrorDetail.
     */
    private SparseArray<String> resultCodeMap;
    private Gson gson = new Gson();
    private RequestManager() {
    }
    /**
     * Stores the certificate and hands it to HttpClientWrapper.getDefault right away; returns the
     * singleton so calls can be chained.
     */
    public RequestManager setCertificate(String certificate){
        this.certificate = certificate;
        HttpClientWrapper.getDefault(certificate);
        return instance;
    }

    /**
     * Replaces the default header object; the next getInstance call runs updateHeader, which
     * overwrites the version, token, user and device fields of the object given here.
     */
    public RequestManager setHeader(RequestHeader header) {
        this.header = header;
        return instance;
    }


    /**
     * Each call refreshes the default header from the current user and build, so a token changed
     * after login is picked up by the next request made through getInstance.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                instance = new RequestManager();
            }
        }
        instance.updateHeader();
        return instance;
    }


    /**
     * Maps six of the ResultCode values to user-facing messages; codes absent here, such as
     * LOGIN_FAILED or CHECK_ERROR, get the fallback text in getHttpErrorMsg.
     */
    private synchronized void initErrorDetail() {
        resultCodeMap = new SparseArray<>(5);
        resultCodeMap.put(ResultCode.SUCCESS, "请求成功");
        resultCodeMap.put(ResultCode.CONN_TIMEOUT, "服务器无响应");
        resultCodeMap.put(ResultCode.UNKNOW_URL, "连接服务器失败");
        resultCodeMap.put(ResultCode.SERVER_ERROR, "服务器端出现异常");
        resultCodeMap.put(ResultCode.OTHER_ERROR, "参数检验错误");
        resultCodeMap.put(ResultCode.AUTH_ERROR, "鉴权失效，请重新登录");
    }

    /**
     * Overloads without a RequestHeader parameter send the default header field.
     */
    public void download(String url, JsonObject body, String tag,
                         FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler) throws Exception {
        download(url, header, body, tag, fileAsyncHttpResponseHandler);
    }

    public void download(final String url, final RequestHeader header, final JsonObject body, final String tag,
                         final FileAsyncHttpResponseHandler fileAsyncHttpResponseHandler) throws Exception {
        // getFullRequest wraps header and body into the two-key map the client sends.
        HttpClientWrapper.getDefault(certificate).download(url, getFullRequest(header, body), tag, fileAsyncHttpResponseHandler);
    }

    public Response syncExecute(final String url, JsonObject body, final String tag) throws Exception {
        return syncExecute(url, header, body, tag);
    }

    /**
     * Blocking call that returns the raw okhttp Response; doPost runs it on Schedulers.io() and
     * reads its body.
     */
    public Response syncExecute(final String url, final RequestHeader header, final JsonObject body, final String tag) throws Exception {
       return HttpClientWrapper.getDefault(certificate).syncExecute(url, getFullRequest(header, body), tag);
    }

    public void upload(final String url, final JsonObject body, final Map<String, File> files, final String tag,
                       final AsyncHttpResponseHandler responseHandler) throws Exception {
        upload(url, header, body, files, tag, responseHandler);
    }

    public void upload(final String url, final RequestHeader header, final JsonObject body, final Map<String, File> files, final String tag,
                       final AsyncHttpResponseHandler responseHandler) throws Exception {

        HttpClientWrapper.getDefault(certificate).upload(url, getFullRequest(header, body), files, tag, responseHandler);
    }

    /**
     * The callback receives one Result on the main thread: from onNext for a parsed reply, or from
     * onError for an exception or non-2xx status. The method is synchronized on the instance, so
     * concurrent callers subscribe and enqueue one at a time.
     */
    public synchronized void doPost(final String url,
                                    final RequestHeader header, final JsonObject body,
                                    final IOnHttpResponseListener callback, final String tag) {
        L.i("HTTP", "URL>" + url);
        Observable<Result> obs = Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    Response response = null;
                    String s;
                    Result result;
                    try {
                        response = syncExecute(url, header, body, tag);
                        // A null response emits nothing, so the callback is not called and the
                        // stream just completes.
                        if (response != null) {
                            if(!response.isSuccessful()){
                                // isSuccessful accepts 200 to 299; any other status becomes an
                                // exception whose message holds the code, e.g. " (404)", which
                                // getErrorInfo classifies as SERVER_ERROR because it is a plain
                                // Exception.
                                throw new Exception(" ("+response.code()+")");
                            };
                                // The body stream can be read only once, so the string is kept and
                                // reused for logging and analyze.
                                s = response.body().string();
                                L.i("HTTP", "url: " + url + "  RESPONSE>" + s);
                                // Uses the URL of the final request from the response rather than
                                // url, so a followed redirect shows in the Result.
                                result = analyze(s, response.request().url().toString(), null);
                                subscriber.onNext(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Closing releases the connection; the empty catch also absorbs the
                        // NullPointerException thrown when the failure came before any response
                        // existed.
                        try {
                            response.body().close();
                        } catch (Exception ex) {
                        }
                        subscriber.onError(e);
                        return;
                    }
                } finally {
                    // Ends the stream after a reply, which lets the observer's onCompleted release
                    // this tag's finished subscription.
                    subscriber.onCompleted();
                }
            }
        });
        // The blocking call runs on an io thread while the observer, and therefore the callback,
        // runs on the Android main thread.
        obs = obs.subscribeOn(Schedulers.io());
        obs = obs.observeOn(AndroidSchedulers.mainThread());
        final Subscription subscription = obs.subscribe(new Observer<Result>() {
            @Override
            public void onCompleted() {
                // Releases a finished subscription under this tag; live ones stay queued.
                dequeue(tag, false);

            }

            @Override
            public void onError(Throwable e) {
                // Releases the queue entry here because an error ends the stream without
                // onCompleted reaching the observer.
                dequeue(tag, false);
                if (callback != null) {
                    Result result = getErrorInfo(e, url, null);
                    callback.onHttpResp(result);
                }
            }

            @Override
            public void onNext(Result result) {
                if (callback != null) {
                    callback.onHttpResp(result);
                }
            }
        });

        // Queued under tag so cancel(tag) can unsubscribe it; enqueue ignores a null tag, and such
        // a request then has no entry in requestCallBacks.
        enqueue(subscription, tag);
    }

    /**
     * Unlike doPost, results come from the AsyncHttpResponseHandler callbacks rather than Rx, and
     * nothing is stored in requestCallBacks; cancel(tag) reaches this request only through
     * HttpClientWrapper.cancel.
     */
    public synchronized void doUpload(final String url,
                                      final RequestHeader header,
                                      final JsonObject body, final Map<String, File> files,
                                      final IOnHttpResponseListener callback, final String tag) {
        L.i("HTTP", "URL>" + url);
        try {
            upload(url, header, body, files, tag, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (callback != null) {
                        // The bytes are decoded with the platform default charset and parsed by
                        // analyze, so a 2xx reply that is not JSON still yields SERVER_ERROR.
                        Result result = analyze(new String(responseBody), getRequestURI().toString(), null);
                        L.i("HTTP", "RESPONSE>" + new String(responseBody));
                        callback.onHttpResp(result);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (callback != null) {
                        Result result = getErrorInfo(error, url, null);
                        callback.onHttpResp(result);
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // Progress is forwarded only when totalSize is not smaller than bytesWritten;
                    // e.g. 512 of 2048 passes, while a size reported below the written count is
                    // dropped.
                    if (callback != null && totalSize >= bytesWritten) {
                        callback.onProgress(getRequestURI().toString(), bytesWritten, totalSize);
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions thrown while starting the request are reported through the same callback
            // as network failures.
            Result result = getErrorInfo(e, url, null);
            if (callback != null) {
                callback.onHttpResp(result);
            }
        }
    }

    public synchronized void doDownload(final String url,
                                        final RequestHeader header,
                                        final JsonObject body, final String localPath,
                                        final IOnHttpResponseListener callback, final String tag) {
        L.i("HTTP", "URL>" + url);

        try {
            download(url, header, body, tag, new FileAsyncHttpResponseHandler(new File(localPath), false, true) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    Result result = getErrorInfo(throwable, url, file);
                    if(callback!=null) {
                        callback.onHttpResp(result);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    if(callback!=null) {
                        // Downloads skip analyze: the Result carries the saved File and SUCCESS,
                        // with no header, body or message.
                        callback.onHttpResp(new Result(file, null, false, ResultCode.SUCCESS, null, null, null,null, getRequestURI().toString()));
                    }

                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    if (callback != null && totalSize >= bytesWritten) {
                        callback.onProgress(getRequestURI().toString(), bytesWritten, totalSize);
                    }

                }
            });
        } catch (Exception e) {
            Result result = getErrorInfo(e, url, null);
            if (callback != null) {
                callback.onHttpResp(result);
            }
        }
    }

    /**
     * Parses a reply shaped as a header object plus a body object or array; the header's code,
     * message and token become the Result's fields, not the HTTP status. Any parse failure or
     * missing header yields SERVER_ERROR, and because the return sits in finally, a Result is
     * returned on every path.
     */
    public Result analyze(String resultStr, String url, File file) {
        int code = ResultCode.SUCCESS;
        String message = null;
        JsonObject body = null;
        JsonArray bodyArray = null;
        String token = null;
        ResponseHeader head = null;
        try {
            JSONObject jsob = new JSONObject(resultStr);
            ResponseHeader responseHeader = gson.fromJson(jsob.optString("header"), ResponseHeader.class);
            JsonObject bodyObj = null;
            JsonArray jsonArray = null;
            // A body that is absent or neither object nor array is replaced by an empty
            // JsonObject; an array body goes into jsonArray with bodyObj left null.
            if (jsob.optJSONObject("body") == null && jsob.optJSONArray("body") == null) {
                        bodyObj = gson.fromJson("{}", JsonObject.class);
            } else if(jsob.optJSONArray("body")!=null) {
                 jsonArray  = gson.fromJson(jsob.optJSONArray("body").toString(), JsonArray.class);
            } else {
                 bodyObj = gson.fromJson(jsob.optJSONObject("body").toString(), JsonObject.class);
            }
                BaseResponse bsr = new BaseResponse(bodyObj, jsonArray,  responseHeader);
                // A BaseResponse without a header is treated as a server error through the throw
                // below.
                if (bsr != null && bsr.getHead() != null) {
                    head = bsr.getHead();
                    code = head.getCode();
                    message = head.getMessage();
                    token = head.getToken();
                    body = bsr.getBody();
                    bodyArray = bsr.getBodyArray();
                } else {
                    throw new Exception(getHttpErrorMsg(ResultCode.SERVER_ERROR));
                }
            } catch(Exception e){
                code =  ResultCode.SERVER_ERROR;
                // Keeps a message already taken from the header; otherwise it uses the table text
                // for SERVER_ERROR.
                if (message == null) {
                    message = getHttpErrorMsg(code);
                }
            }finally {
                return new Result(file, head, false, code, body,bodyArray, message,token, url);
            }

        }

        /**
         * Maps a transport failure to a ResultCode: connect and socket failures to UNKNOW_URL,
         * connect or socket timeouts from either HTTP library to CONN_TIMEOUT, and anything else
         * to SERVER_ERROR. OTHER_ERROR is only the starting value and is never returned.
         */
        public Result getErrorInfo (Throwable e, String url, File file){
            int code = ResultCode.OTHER_ERROR;
            String message;
            try {
                if (e instanceof ConnectException ||
                        e instanceof SocketException) {
                    code = ResultCode.UNKNOW_URL;
                } else if (e instanceof ConnectTimeoutException ||
                        e instanceof cz.msebera.android.httpclient.conn.ConnectTimeoutException ||
                        e instanceof SocketTimeoutException) {
                    code = ResultCode.CONN_TIMEOUT;
                } else {
                    code = ResultCode.SERVER_ERROR;
                }
            } catch (Exception e1) {

            } finally {
                message = getHttpErrorMsg(code);
                return new Result(file, null, false, code, null,null, message, null,url);
            }
        }

        /**
         * Creates the default header on first call and refreshes it in place from SysUtil, the
         * logged-in BaseUserInfo and the device build.
         */
        public void updateHeader () {
            if (header == null) {
                header = new RequestHeader();
            }
            header.setAppVersion(SysUtil.getAppVersion());
            header.setToken(BaseUserInfo.getInstance().getToken());
            header.setUserId(BaseUserInfo.getInstance().getUserId());
            header.setSysVersion(Build.VERSION.RELEASE);
            header.setPdaModel(Build.MODEL);
            header.setPdaType("android");
        }

        /**
         * Builds the map that HttpClientWrapper sends; a null header falls back to the default
         * one, and a null body becomes an empty object, so both keys are always present.
         */
        public Map<String, Object> getFullRequest (RequestHeader requestHeader, JsonObject object){
            Map<String, Object> p = new HashMap<String, Object>(2);
            p.put("header", requestHeader == null ? header : requestHeader);
            p.put("body", object == null ? new JsonObject() : object);
            return p;
        }

        /**
         * Unknown codes, e.g. LOGIN_FAILED (205), get a generic fallback text instead of null.
         */
        public String getHttpErrorMsg ( int code){
            if (resultCodeMap == null) {
                initErrorDetail();
            }
            String msg = resultCodeMap.get(code);
            if (msg == null) {
                msg = "未知错误码";
            }
            return msg;
        }

        /**
         * Unsubscribes and forgets every doPost subscription under tag so pending callbacks are
         * not delivered, then cancels the tag in HttpClientWrapper on a pool thread.
         */
        public void cancel (final String tag){
            dequeue(tag);
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    HttpClientWrapper.getDefault(certificate).cancel(tag);
                }
            });

        }

        /**
         * Adds the subscription to its tag's queue, creating the queue on first use; the identity
         * scan keeps the same subscription from being added twice.
         */
        private void enqueue (Subscription callBack, String tag){
            if (callBack == null || tag == null) {
                return;
            }
            Subscription resultSubscriber;
            synchronized (requestCallBacks) {
                Queue<Subscription> queue = requestCallBacks.get(tag);
                if (queue == null) {
                    queue = new LinkedList<>();
                    requestCallBacks.put(tag, queue);
                }
                for (Iterator<Subscription> iterator =
                     queue.iterator(); iterator.hasNext(); ) {
                    resultSubscriber = iterator.next();
                    if (resultSubscriber == callBack) {
                        return;
                    }
                }
                queue.add(callBack);
            }
        }

        private void dequeue (String tag, boolean removeAll){
            if (tag == null) {
                return;
            }
            Subscription resultSubscriber;
            synchronized (requestCallBacks) {
                Queue<Subscription> queue = requestCallBacks.get(tag);
                if (queue == null) {
                    return;
                }
                // Used by cancel: unsubscribes every still-live subscription of the tag and
                // removes the tag's queue entirely.
                if (removeAll) {
                    for (Iterator<Subscription> iterator =
                         queue.iterator(); iterator.hasNext(); ) {
                        resultSubscriber = iterator.next();
                        if (!resultSubscriber.isUnsubscribed()) {
                            resultSubscriber.unsubscribe();
                        }
                    }
                    requestCallBacks.remove(tag);
                } else {
                    // Drops one finished subscription from the queue, never a live one, so another
                    // request of the same tag still in flight keeps its callback. The map entry is
                    // removed once the queue is empty.
                    for (Iterator<Subscription> iterator = queue.iterator(); iterator.hasNext(); ) {
                        if (iterator.next().isUnsubscribed()) {
                            iterator.remove();
                            break;
                        }
                    }
                    if (queue.size() <= 0) {
                        requestCallBacks.remove(tag);
                    }
                }
            }
        }

        private void dequeue (String tag){
            dequeue(tag, true);
        }

        /**
         * Prints the map that getFullRequest builds for a sample header and a body with number,
         * string and boolean fields.
         */
        public static void main (String[]args){
            JsonObject body = new JsonObject();
            body.addProperty("Test0", 0);
            body.addProperty("Test1", "test1");
            body.addProperty("Test2", true);
            RequestHeader requestHeader = new RequestHeader();
            requestHeader.setAppVersion(SysUtil.getAppVersion());
            requestHeader.setToken("token");
            requestHeader.setUserId("userid");
            requestHeader.setSysVersion(Build.VERSION.RELEASE);
            requestHeader.setPdaModel(Build.MODEL);
            requestHeader.setPdaType("android");

            System.out.println(getInstance().getFullRequest(requestHeader, body));
        }
    }
