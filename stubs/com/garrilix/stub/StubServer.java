package com.garrilix.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend server, which can't be had: plain Java on loopback, state in
 * memory. Each route reads the form parameters of a POST and answers {"code", "msg", "data"}
 * (code 200 on success), as ApiClient expects. The areas' routes live in the *Routes classes
 * beside this one.
 */
public class StubServer {

    public interface Route {
        Object handle(Map<String, String> params) throws Failure;
    }

    /** An error answer with the server's code. */
    public static class Failure extends Exception {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();
    private final HttpServer server;

    /** port 0 takes a free one. */
    public StubServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    }

    public void route(String path, final Route route) {
        server.createContext("/" + path, exchange -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                answer.put("data", route.handle(readForm(exchange.getRequestBody())));
                answer.put("code", 200);
                answer.put("msg", "ok");
            } catch (Failure f) {
                answer.put("code", f.code);
                answer.put("msg", f.getMessage());
            } catch (Exception e) {
                answer.put("code", 500);
                answer.put("msg", String.valueOf(e));
            }
            byte[] body = GSON.toJson(answer).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** Starts the server with every route; the app's base address is baseUrl(). */
    public StubServer start() {
        // One line per area's routes.
        HomeRoutes.register(this);
        IdiomRoutes.register(this);
        UserRoutes.register(this);
        AccountRoutes.register(this);
        ToolRoutes.register(this);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> readForm(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686).start();
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
