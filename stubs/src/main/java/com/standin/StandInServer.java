/*
 * Stand-in server (not the real SDK, game, channel or download servers): one small JDK HTTP server
 * that answers the paths the SDK code calls, so the SDK code can run on this machine. Each route
 * group lives in its own class (SdkRoutes, GameRoutes, ChannelRoutes, ApkRoutes).
 */
package com.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class StandInServer {

    /** One request as a route sees it: its path, its query and form (or raw) body. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;
        public final HttpExchange exchange;

        Req(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
            this.params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (body != null && !body.isEmpty() && (type == null || !type.contains("json"))) {
                parseForm(body, params);
            }
        }

        public String get(String name) {
            return params.get(name);
        }
    }

    private final HttpServer server;
    private final Map<String, List<Req>> log = Collections.synchronizedMap(new LinkedHashMap<>());

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        SdkRoutes.register(this);
        GameRoutes.register(this);
        ChannelRoutes.register(this);
        ApkRoutes.register(this);
    }

    /** Starts a server on the port (0: any free port) and points the SDK's setting at it. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.server.start();
        System.setProperty("daldara.server", s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests that reached a path, oldest first. */
    public List<Req> requests(String path) {
        synchronized (log) {
            List<Req> list = log.get(path);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** A route that answers text (usually JSON) built from the request. */
    public void route(String path, Function<Req, String> handler) {
        raw(path, (req) -> {
            byte[] out = handler.apply(req).getBytes(StandardCharsets.UTF_8);
            String type = out.length > 0 && (out[0] == '{' || out[0] == '[') ? "application/json" : "text/html";
            req.exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            req.exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
            try (OutputStream os = req.exchange.getResponseBody()) {
                os.write(out);
            }
        });
    }

    /** A route that writes its own answer. */
    public void raw(String path, RawHandler handler) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                    Req req = new Req(exchange, body);
                    synchronized (log) {
                        log.computeIfAbsent(req.path, k -> new ArrayList<>()).add(req);
                    }
                    handler.handle(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    exchange.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, -1);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public interface RawHandler {
        void handle(Req req) throws IOException;
    }

    /** The SDK's reply shape: {"code":..,"msg":..,"data":..}; data is JSON text or null. */
    public static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + (data == null ? "null" : data) + "}";
    }

    public static String quote(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < ' ') {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("stand-in server at " + s.baseUrl());
    }
}
