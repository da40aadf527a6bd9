// Stand-in for the app's backend (no server can be had here): a small HTTP server on this
// machine that keeps per-user state in memory, seeded from stubs/server/seed.json, and does the
// real work behind each endpoint. Each area's endpoints live in their own *Endpoints class.
package giftbox.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendStub {
    public interface Handler {
        /** The reply; a "result" header with status 0 is added unless the reply has one. */
        JsonObject handle(Request request) throws Exception;
    }

    static final Gson GSON = new Gson();
    final HttpServer server;
    private final JsonObject seed;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> events = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(1000);

    private BackendStub(int port, Path seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        Endpoints.registerAll(this);
    }

    /** Starts on the port given, 0 for a free one, seeded from stubs/server/seed.json. */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port, Paths.get(System.getProperty("giftbox.seed", "stubs/server/seed.json")));
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("backend stand-in on " + stub.url());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject seed() {
        return seed;
    }

    /** A copy of a seed section, so that users' changes leave the seed as it was. */
    public JsonElement seedCopy(String key) {
        return seed.get(key).deepCopy();
    }

    public User newUser() {
        User user = new User(String.valueOf(nextUid.incrementAndGet()));
        users.put(user.uid, user);
        return user;
    }

    public User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public void countEvent(String name) {
        events.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
    }

    public int events(String name) {
        AtomicInteger count = events.get(name);
        return count == null ? 0 : count.get();
    }

    public static JsonObject fail(int status, String msg) {
        JsonObject reply = new JsonObject();
        reply.add("result", header(status, msg));
        return reply;
    }

    static JsonObject header(int status, String msg) {
        JsonObject header = new JsonObject();
        header.addProperty("status", status);
        header.addProperty("msg", msg);
        return header;
    }

    /** Registers a path; a request that names no known user is refused unless open is true. */
    public void handle(String path, boolean open, Handler handler) {
        server.createContext("/" + path, exchange -> {
            JsonObject reply;
            try {
                Request request = new Request(this, read(exchange));
                if (!open && request.user == null) {
                    reply = fail(401, "unknown user");
                } else {
                    reply = handler.handle(request);
                }
                if (!reply.has("result")) {
                    reply.add("result", header(0, "ok"));
                }
            } catch (Exception e) {
                reply = fail(500, String.valueOf(e.getMessage()));
            }
            byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    public void handle(String path, Handler handler) {
        handle(path, false, handler);
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
        // The query of a GET (a tracking URL, for example) gives fields the body does not have.
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!key.isEmpty() && !body.has(key)) {
                body.addProperty(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return body;
    }
}
