/*
 * Replacement of the app's HTTP API server (test code, not shipped). It answers the app's form
 * POSTs to /<module>-<action>.htm with {"errno","errstr","data"} computed from in-memory State,
 * and serves the web pages and PNG images whose URLs it hands out.
 */
package com.briratix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    final State state;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Api> routes = new HashMap<String, Api>();
    private final Pages pages;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        state = State.load();
        // Binds to the loopback address only, so unlike the app's real server, which a phone
        // reaches over the network, only clients on the same machine can connect.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        pages = new Pages(this);
        for (Api api : new Api[]{new LoginApi(this), new ProjectApi(this), new MemberApi(this), new MoneyApi(this)}) {
            for (String path : api.paths()) routes.put(path, api);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    /** Loads seed.json fresh; port 0 takes any free port. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The code last sent to that phone for that purpose ("0" register, "1" forgotten password, "bank", "recharge"), or null. */
    public String lastSmsCode(String mobile, String sendtype) {
        synchronized (state) {
            return state.sms.get(mobile + "|" + sendtype);
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("API server at " + s.base());
        new CountDownLatch(1).await();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Req req = new Req(ex.getRequestHeaders());
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), req.params);
        Api api = routes.get(path);
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, "image/png", Pages.png(path.substring(5, path.length() - 4)));
            return;
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        Object data = null;
        String html = null;
        synchronized (state) {
            try {
                if (api != null) {
                    data = api.handle(path, req);
                } else if ((html = pages.page(path)) == null && "POST".equals(ex.getRequestMethod())) {
                    throw new ApiError(404, "接口不存在", null);
                }
                body.put("errno", 0);
                body.put("errstr", "成功");
            } catch (ApiError e) {
                data = e.data;
                body.put("errno", e.errno);
                body.put("errstr", e.getMessage());
            }
        }
        if (html != null) {
            send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (api == null && !"POST".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(404, -1);
        } else {
            body.put("data", data == null ? new Obj() : data);
            send(ex, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** A request: form fields and query parameters, headers. */
    static final class Req {
        final Headers headers;
        final Map<String, String> params = new HashMap<String, String>();

        Req(Headers headers) {
            this.headers = headers;
        }

        /** The field's trimmed value, "" when missing. */
        String s(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** Form field, else header of the same name. */
        String sh(String name) {
            String v = s(name);
            if (v.isEmpty() && headers.getFirst(name) != null) v = headers.getFirst(name).trim();
            return v;
        }
    }

    /** JSON object of the answer's data. */
    static final class Obj extends LinkedHashMap<String, Object> {
        Obj with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    /** errno != 0 with the user-visible errstr, and optional data. */
    static final class ApiError extends Exception {
        final int errno;
        final Obj data;

        ApiError(int errno, String errstr, Obj data) {
            super(errstr);
            this.errno = errno;
            this.data = data;
        }
    }
}
