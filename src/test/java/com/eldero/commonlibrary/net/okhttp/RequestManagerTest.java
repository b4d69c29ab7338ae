/*
 * Exercises RequestManager's singleton against fixed JSON strings and local HttpServer instances.
 * analyze and getErrorInfo are called directly to check how replies and transport exceptions
 * become Result codes and messages. The doPost tests make real requests, collect each answer in
 * the shared replies list through listener and poll with AppRun.await until it fills. Servers
 * answer in the header and body envelope that analyze reads, echoing what they received into the
 * header message so assertions can see it.
 */
package com.eldero.commonlibrary.net.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldero.commonlibrary.data.BaseUserInfo;
import com.eldero.mengniu.AppRun;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.conn.ConnectTimeoutException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    /**
     * Created only by the tests that need it; stop shuts it down after each test so its port is
     * released.
     */
    private HttpServer server;
    /**
     * Filled by listener; tests that post clear it first and read it only after polling.
     */
    private final List<Result> replies = new ArrayList<>();
    private final IOnHttpResponseListener listener = new IOnHttpResponseListener() {
        @Override
        public void onHttpResp(Result result) {
            replies.add(result);
        }

        @Override
        public void onProgress(String url, long current, long total) {
        }
    };

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void analyzeReadsHeaderAndAnObjectArrayOrMissingBody() {
        RequestManager rm = RequestManager.getInstance();
        // The second argument comes back from getUrl; the third is null in every call here.
        Result r = rm.analyze("{\"header\":{\"code\":200,\"message\":\"ok\",\"token\":\"t1\"},\"body\":{\"name\":\"milk\"}}", "u", null);
        assertEquals(200, r.getrCode());
        assertEquals("ok", r.getrMessage());
        assertEquals("milk", r.getResult().get("name").getAsString());
        // An object body leaves the array result null; the next reply, whose body is an array,
        // fills getResultArray instead.
        assertNull(r.getResultArray());
        assertEquals("u", r.getUrl());

        r = rm.analyze("{\"header\":{\"code\":204,\"message\":\"expired\"},\"body\":[1,2,3]}", "u", null);
        assertEquals(204, r.getHead().getCode());
        assertEquals(3, r.getResultArray().size());

        // A reply with a header but no body still gives a non-null, empty object from getResult.
        r = rm.analyze("{\"header\":{\"code\":200}}", "u", null);
        assertEquals(0, r.getResult().size());
    }

    @Test
    public void analyzeGivesServerErrorForAMissingHeaderOrBadJson() {
        RequestManager rm = RequestManager.getInstance();
        // A reply without a header and text that is not JSON both give code 500, no head and the
        // same fixed message.
        for (String reply : new String[]{"{\"body\":{}}", "not json"}) {
            Result r = rm.analyze(reply, "u", null);
            assertEquals(500, r.getrCode());
            assertNull(r.getHead());
            assertEquals("服务器端出现异常", r.getrMessage());
        }
    }

    @Test
    public void transportErrorsMapToCodesAndMessages() {
        RequestManager rm = RequestManager.getInstance();
        // ConnectException and SocketException map to 404; the timeout types from java.net, Apache
        // and the cz.msebera httpclient package map to 900; a plain IOException maps to 500.
        assertEquals(404, rm.getErrorInfo(new ConnectException(), "u", null).getrCode());
        assertEquals(404, rm.getErrorInfo(new SocketException(), "u", null).getrCode());
        assertEquals(900, rm.getErrorInfo(new SocketTimeoutException(), "u", null).getrCode());
        Result r = rm.getErrorInfo(new ConnectTimeoutException(), "u", null);
        assertEquals(900, r.getrCode());
        assertEquals("服务器无响应", r.getrMessage());
        assertEquals(900, rm.getErrorInfo(new cz.msebera.android.httpclient.conn.ConnectTimeoutException(), "u", null)
                .getrCode());
        assertEquals(500, rm.getErrorInfo(new IOException(), "u", null).getrCode());
        // A code with no known text gets the fixed unknown-code message.
        assertEquals("未知错误码", rm.getHttpErrorMsg(12345));
    }

    @Test
    public void doPostSendsHeaderAndBodyAndAnswersOnTheMainThread() throws Exception {
        // The token doPost is expected to send in the Token request header.
        BaseUserInfo.getInstance().setToken("tok-7");
        // Port 0 lets the system choose a free port; the URL reads it back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/echo", exchange -> {
            String token = exchange.getRequestHeaders().getFirst("Token");
            String body = read(exchange.getRequestBody());
            // Echoes the Token header as the reply message and the request body as the reply body,
            // so the test sees both of what was sent.
            answer(exchange, token, body);
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/echo";
        JsonObject body = new JsonObject();
        body.addProperty("goodsId", "g1");

        RequestManager.getInstance().doPost(url, null, body, listener, "t");
        Result r = await();
        assertEquals(200, r.getrCode());
        assertEquals("tok-7", r.getrMessage());
        assertEquals("g1", r.getResult().get("goodsId").getAsString());
        assertEquals(url, r.getUrl());
    }

    @Test
    public void doPostToAClosedPortGives404AndCancelDropsTheCallback() throws Exception {
        // Binding and then closing a socket gives a port that nothing listens on, so the
        // connection is refused.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        String url = "http://127.0.0.1:" + port + "/app/x";
        RequestManager.getInstance().doPost(url, null, null, listener, "closed");
        // A refused connection reaches the listener as code 404, matching the ConnectException
        // mapping checked above.
        assertEquals(404, await().getrCode());

        replies.clear();
        RequestManager.getInstance().doPost(url, null, null, listener, "cancelled");
        // Cancels by tag right after posting; after half a second and a run of the queued
        // main-looper tasks, no callback may have reached the listener.
        RequestManager.getInstance().cancel("cancelled");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(replies.isEmpty());
    }

    @Test
    public void everyPostUnderOneTagIsAnsweredWhicheverFinishesFirst() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/echo", exchange -> {
            answer(exchange, exchange.getRequestURI().getQuery(), "{}");
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/echo?";
        // Twenty rounds give both finish orders of the two same-tag posts a chance to occur, and
        // every round must deliver both replies.
        for (int round = 0; round < 20; round++) {
            replies.clear();
            RequestManager.getInstance().doPost(url + "first", null, null, listener, "screen");
            RequestManager.getInstance().doPost(url + "second", null, null, listener, "screen");
            AppRun.await(() -> replies.size() >= 2);
            // The poll waits for at least two replies; this exact count also catches a third.
            assertEquals("round " + round, 2, replies.size());
        }
    }

    /** A post that the server is slow to answer does not hold up another screen's post. */
    @Test
    public void aSlowPostHoldsUpNoOtherPost() throws Exception {
        CountDownLatch slowAnswers = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets the fast request be handled while the slow handler blocks;
        // HttpServer's default executor runs handlers on one thread, one at a time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/app/", exchange -> {
            try {
                // The slow request waits up to 20 seconds on the latch, which the test releases in
                // finally.
                if (exchange.getRequestURI().getPath().endsWith("slow")) slowAnswers.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            answer(exchange, exchange.getRequestURI().getPath(), "{}");
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
        RequestManager.getInstance().doPost(url + "slow", null, null, listener, "orders");
        // Gives the slow post time to reach the server, so the fast one is sent while the slow one
        // is still open.
        Thread.sleep(200);
        RequestManager.getInstance().doPost(url + "fast", null, null, listener, "cart");
        try {
            // The first and only reply must carry the fast path, which the server echoes as the
            // message.
            assertEquals("/app/fast", await().getrMessage());
        } finally {
            // Releasing the latch in finally unblocks the slow handler even when the assertion
            // fails, so stop can shut the server down.
            slowAnswers.countDown();
        }
    }

    /** Answers with code 200, this message and this body. */
    private static void answer(HttpExchange exchange, String message, String body) throws IOException {
        // message is inserted without escaping, so callers pass plain text such as a token or
        // path, and body must already be JSON.
        byte[] reply = ("{\"header\":{\"code\":200,\"message\":\"" + message + "\"},\"body\":" + body + "}")
                .getBytes("UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private Result await() throws Exception {
        AppRun.await(() -> !replies.isEmpty());
        // Exactly one reply is expected; a repeated callback fails here.
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Copies the request body in 1 KB chunks until read reports end of stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
