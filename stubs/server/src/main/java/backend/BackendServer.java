// Stand-in for the news service backend: a small HTTP server on 127.0.0.1 answering the app's REST and XML requests.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend replacement. Wire format: stubs/server/WIRE.md (service root {@code http://127.0.0.1:<port>/services/}).
 * Run {@code java -cp <classes>:<gson.jar> backend.BackendServer 8080}; in tests {@code BackendServer.start(0)}.
 */
public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService executor;
    final Store store = new Store();
    private final Rest rest = new Rest(this);
    private final Dq dq = new Dq(this);
    private final LogStore logStore = new LogStore(this);

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port (see {@link #getPort()}). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The service root to put in the app's server settings, e.g. {@code http://127.0.0.1:8080/services/}. */
    public String getServiceUrl() {
        return "http://127.0.0.1:" + getPort() + "/services/";
    }

    public String getBooksUrl() {
        return "http://127.0.0.1:" + getPort() + "/books/";
    }

    public String getImagesUrl() {
        return getServiceUrl() + "images/";
    }

    /** The root of the support-log store's token host and its upload folder: {@code http://127.0.0.1:<port>/logstore/}. */
    public String getLogStoreUrl() {
        return "http://127.0.0.1:" + getPort() + "/logstore/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- Test-only hooks: called by a test's own code in the same process; no request can reach them. ----

    /** FOR TESTS ONLY: gives a registered user a paid product (sku or id from the data set) for the given days. */
    public void grantSubscription(String logonName, String product, int days) {
        synchronized (store) {
            Store.User user = store.user(logonName);
            Data.Product p = Data.product(product);
            if (user == null || p == null) throw new IllegalArgumentException("unknown user or product");
            Store.Grant g = new Store.Grant();
            g.userProductId = store.nextUserProduct++;
            g.product = p;
            g.start = LocalDate.now();
            g.end = g.start.plusDays(days);
            user.grants.add(g);
        }
    }

    /** FOR TESTS ONLY: gives a registered user a free trial of a product (sku or id from the data set) for the given days. */
    public void grantTrial(String logonName, String product, int days) {
        grantSubscription(logonName, product, days);
        synchronized (store) {
            Store.User user = store.user(logonName);
            user.grants.get(user.grants.size() - 1).trial = true;
        }
    }

    /** FOR TESTS ONLY: the reading statistics (ReadArticles/Add bodies) every account has sent, oldest first per account. */
    public java.util.List<String> readStatistics() {
        synchronized (store) {
            java.util.List<String> all = new java.util.ArrayList<>();
            for (Store.User user : store.users) all.addAll(user.readStats);
            return all;
        }
    }

    /** FOR TESTS ONLY: removes every paid product a test gave to the user. */
    public void revokeSubscriptions(String logonName) {
        synchronized (store) {
            Store.User user = store.user(logonName);
            if (user != null) user.grants.clear();
        }
    }

    /** FOR TESTS ONLY: the query parameters of every hit of the tracking path so far (analytics beacons), oldest first. */
    public List<Map<String, String>> trackingHits() {
        synchronized (store) {
            return new ArrayList<>(store.trackingHits);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println("Backend replacement listening on " + server.getServiceUrl()
                + " (books " + server.getBooksUrl() + ")");
    }

    // ---- Request plumbing ----

    /** An error reply: HTTP status plus a short code (REST JSON body, or XML status attribute). */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static ApiError error(int status, String code, String message) {
        return new ApiError(status, code, message);
    }

    /** One request: method, path below the root, query, headers, body. */
    static final class Req {
        String method, path;
        String[] seg;
        final Map<String, String> query = new LinkedHashMap<>();
        HttpExchange exchange;
        byte[] body = new byte[0];
        private JsonObject json;

        String q(String name) { return query.get(name); }

        String q(String name, String def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int qi(String name, int def) {
            try { return Integer.parseInt(q(name, String.valueOf(def)).trim()); } catch (NumberFormatException e) { return def; }
        }

        String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

        String bodyText() { return new String(body, StandardCharsets.UTF_8); }

        /** The JSON body as an object; form bodies (a=b&c=d) and empty bodies give an object too. */
        JsonObject json() {
            if (json != null) return json;
            String text = bodyText().trim();
            json = new JsonObject();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    JsonElement parsed = JsonParser.parseString(text);
                    if (parsed.isJsonObject()) json = parsed.getAsJsonObject();
                    else json.add("items", parsed);
                } catch (RuntimeException e) {
                    throw error(400, "BadRequest", "Body is not valid JSON");
                }
            } else if (!text.isEmpty() && !text.startsWith("<")) {
                for (Map.Entry<String, String> e : parseQuery(text).entrySet()) json.addProperty(e.getKey(), e.getValue());
            }
            return json;
        }

        String str(String key) {
            JsonElement e = json().get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String token() {
            String t = header("ND-Access-Token");
            return t != null && !t.isEmpty() ? t : q("accessToken");
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(k, v);
        }
        return map;
    }

    /** Drops the server path ("services/", "test/dq/services/", "books/") in front of the request path. */
    static String routePath(String rawPath) {
        String p = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        int i = p.indexOf("services/");
        if (i >= 0 && (i == 0 || p.charAt(i - 1) == '/' || p.charAt(i - 1) == '-')) p = p.substring(i + "services/".length());
        else if (p.equals("services")) p = "";
        if (p.startsWith("books/")) p = p.substring("books/".length());
        while (p.endsWith("/") && p.length() > 1) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req();
            req.exchange = ex;
            req.method = ex.getRequestMethod().toUpperCase();
            req.path = routePath(ex.getRequestURI().getRawPath());
            req.path = URLDecoder.decode(req.path.replace("+", "%2B"), StandardCharsets.UTF_8);
            req.seg = req.path.split("/");
            req.query.putAll(parseQuery(ex.getRequestURI().getRawQuery()));
            req.body = readAll(ex.getRequestBody());
            if (req.path.startsWith("dq/") || req.path.equals("dq")) {
                dq.handle(req);
            } else if (req.path.startsWith("logstore/")) {
                logStore.handle(req);
            } else {
                rest.handle(req);
            }
        } catch (RuntimeException e) {
            if (!(e instanceof ApiError)) e.printStackTrace();
            try {
                if (e instanceof ApiError a) sendJson(ex, a.status, Rest.errorBody(a.code, a.getMessage()));
                else sendJson(ex, 500, Rest.errorBody("ServerError", String.valueOf(e.getMessage())));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        if (status == 204 || body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
