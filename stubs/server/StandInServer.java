package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's back-end servers (the 203.0.113.x addresses the code names, which can't be
 * had): one HTTP server on 127.0.0.1 that answers each request by its path, in the envelope that
 * RequestManager.analyze reads: {"header":{"code","message","token"},"body":object or array}.
 * start() points the JVM's http.proxyHost and http.proxyPort at it, so the app's URLs stay as
 * written and nothing goes to 203.0.113.x. The state lives in memory, seeded from seed.json beside
 * this class; every reply is computed from the request (its Token and User-Id headers and its body)
 * and that state. Verification codes go to this server's log in place of an SMS gateway.
 */
public class StandInServer {

    /** One endpoint: computes the reply's body, or throws Failure for a reply that is not a success. */
    public interface Endpoint {
        JsonElement answer(Request request) throws Failure;
    }

    /** A reply whose header carries this code and message instead of 200. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the endpoints see it; an endpoint may set the reply's message and token. */
    public class Request {
        public final JsonObject body;
        /** The body as sent, for a multipart upload. */
        public final byte[] raw;
        public String message = "成功";
        public String token;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, JsonObject body, byte[] raw) {
            this.exchange = exchange;
            this.body = body;
            this.raw = raw;
            this.token = header("Token");
        }

        /** The value of this parameter in the address's query, "" when it has none. */
        public String query(String name) {
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
            return "";
        }

        public String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        /** The body's value as text, "" when it is absent or null. */
        public String text(String name) {
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        /** The user whose id and token the request's header carries; code 204 when there is none. */
        public JsonObject user() throws Failure {
            for (JsonElement user : state.getAsJsonArray("users")) {
                JsonObject u = user.getAsJsonObject();
                if (!token.isEmpty() && token.equals(u.get("token").getAsString())
                        && header("User-Id").equals(u.get("id").getAsString())) {
                    return u;
                }
            }
            throw new Failure(204, "鉴权失效，请重新登录");
        }
    }

    private static StandInServer running;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Uploaded files by the path they are fetched from. */
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject state;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        AccountApi.register(this);
        GoodsApi.register(this);
        CartApi.register(this);
        OrderApi.register(this);
        RegionApi.register(this);
        AddressApi.register(this);
        MineApi.register(this);
        http.start();
    }

    /**
     * Starts the server once per process, or seeds the running one afresh, and points the JVM's
     * http.proxyHost and http.proxyPort at it.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
        }
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            running.state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.http.getAddress().getPort()));
        return running;
    }

    /** The server's state: the seed's lists as the requests so far have changed them. */
    public JsonObject state() {
        return state;
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Keeps an uploaded file, which a GET of this path then fetches. */
    void store(String path, byte[] content) {
        files.put(path, content);
    }

    void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    /** The first record of the state's list whose field holds this value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement item : state.getAsJsonArray(list)) {
            JsonElement held = item.getAsJsonObject().get(field);
            if (held != null && !held.isJsonNull() && held.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null && files.containsKey(path)) {
            exchange.sendResponseHeaders(200, files.get(path).length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(files.get(path));
            }
            return;
        } else if (endpoint == null) {
            log(path + ": no such address");
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            read.write(buffer, 0, n);
        }
        String text = read.toString("UTF-8").trim();
        Request request = new Request(exchange,
                text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject(),
                read.toByteArray());
        JsonObject header = new JsonObject();
        JsonElement body;
        try {
            body = endpoint.answer(request);
            header.addProperty("code", 200);
            header.addProperty("message", request.message);
        } catch (Failure failure) {
            body = JsonNull.INSTANCE;
            header.addProperty("code", failure.code);
            header.addProperty("message", failure.getMessage());
        } catch (RuntimeException e) {
            body = JsonNull.INSTANCE;
            header.addProperty("code", 403);
            header.addProperty("message", "参数检验错误");
        }
        header.addProperty("token", request.token);
        log(path + " " + (text.startsWith("{") ? text : read.size() + " bytes") + " -> " + header);
        JsonObject envelope = new JsonObject();
        envelope.add("header", header);
        envelope.add("body", body);
        byte[] reply = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
