// Stand-in for the app's backend: api./pubapi./photoup./lbs.freight.example, all on port 85, served
// on 127.0.0.1:85 (the tests' hosts file maps those names here). Endpoints are told apart by path.
package com.beldalin.gps.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in, started in-process: {@code BackendServer.start()} (again returns the running
 * one), {@code BackendServer.stop()}. Its store is seeded from stubs/server/seed.json (system property
 * backend.seed overrides the path). Endpoints are registered by their full path after the host
 * (matched in any case, as the app writes both /AppV3 and /APPv3), or by the folder of a file's path;
 * each topic's endpoints are added
 * in the constructor.
 */
public class BackendServer {
    public static final int PORT = 85;

    private static BackendServer running;

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Store store;
    private HttpServer server;
    private ExecutorService executor;

    private BackendServer(Store store) {
        this.store = store;
        LogonEndpoints.register(this);
        LocationEndpoints.register(this);
        SourceEndpoints.register(this);
        CertificationEndpoints.register(this);
        CommunityEndpoints.register(this);
        NewsEndpoints.register(this);
        OrderEndpoints.register(this);
        InvoiceEndpoints.register(this);
        HomeEndpoints.register(this);
        BrowserEndpoints.register(this);
        PersonEndpoints.register(this);
        WalletEndpoints.register(this);
        TeamEndpoints.register(this);
        OilLineEndpoints.register(this);
        CaptchaEndpoints.register(this);
        PayEndpoints.register(this);
        VipEndpoints.register(this);
    }

    public static synchronized BackendServer start() {
        if (running == null) {
            BackendServer s = new BackendServer(new Store(Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json"))));
            s.listen();
            running = s;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    public Store store() {
        return store;
    }

    /** Adds an endpoint at a full path after the host, e.g. "/AppV3/GetInfoByToken". */
    public void on(String path, Handler handler) {
        handlers.put(path.toLowerCase(Locale.ROOT), handler);
    }

    private void listen() {
        try {
            // The address the hosts file gives the backend's names (127.0.0.1 in stubs/server/hosts).
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.freight.example"), PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + PORT, e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request req = new Request(exchange);
            store.record(req);
            String path = req.path().toLowerCase(Locale.ROOT);
            // A file under a registered folder (e.g. /photos/3.jpg) goes to that folder's endpoint.
            Handler handler = handlers.containsKey(path) ? handlers.get(path) : handlers.get(path.substring(0, path.lastIndexOf('/')));
            if (handler == null) {
                send(exchange, 404, fail("no such endpoint"));
                return;
            }
            Object reply;
            synchronized (store) {
                reply = handler.handle(req, store);
            }
            send(exchange, 200, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, fail("server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private static JSONObject fail(String message) {
        JSONObject o = new JSONObject();
        o.put("s", 0);
        o.put("m", message);
        return o;
    }

    private static void send(HttpExchange exchange, int status, Object reply) throws IOException {
        byte[] bytes;
        String type;
        if (reply instanceof byte[]) {
            bytes = (byte[]) reply;
            type = "application/octet-stream";
        } else if (reply instanceof String) {
            bytes = ((String) reply).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            bytes = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
