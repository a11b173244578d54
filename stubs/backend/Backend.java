// Stand-in for the offers backend, which can't be had here: a plain HTTP server on loopback that serves the
// endpoints the SDK calls from data files, and prints one line per request it gets.
// Run: java stubs/backend/Backend.java [port] [dataDir]   (defaults: 8787, stubs/backend/data)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    /** One received request. Header names are case-insensitive; query is the raw query or null. */
    public record Request(String method, String path, String query, Map<String, List<String>> headers, String body) {
        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    private static final String API = "/publisher/sdk/v1";
    private static final Pattern ORIGINAL_TX = Pattern.compile("\"originalTransactionId\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    /** Every request received, in order (thread-safe). */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> firstSeen = new ConcurrentHashMap<>();
    private final Path dataDir;
    private final HttpServer server;

    private Backend(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in on loopback; port 0 picks a free port (see {@link #port()}). */
    public static Backend start(int port, Path dataDir) throws IOException {
        Backend backend = new Backend(port, dataDir);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Path dataDir = Path.of(args.length > 1 ? args[1] : "stubs/backend/data");
        Backend backend = start(port, dataDir);
        System.out.println("Offers backend stand-in on http://localhost:" + backend.port() + " serving " + dataDir.toAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, List.copyOf(v)));
        Request request = new Request(method, path, query, headers, body);
        requests.add(request);
        String compact = body.replaceAll("\\s*[\\r\\n]+\\s*", "").trim();
        System.out.println(method + " " + path + (query == null ? "" : "?" + query) + (compact.isEmpty() ? "" : " " + compact));
        try {
            respond(ex, request);
        } catch (Exception e) {
            send(ex, 500, error("server error: " + e.getClass().getSimpleName(), "server_error"));
        } finally {
            ex.close();
        }
    }

    private void respond(HttpExchange ex, Request r) throws IOException {
        String route = r.method() + " " + r.path();
        if (route.startsWith("GET /images/")) {
            String name = r.path().substring("/images/".length());
            Path file = dataDir.resolve("images").resolve(name);
            if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(file)) {
                send(ex, 404, error("not found", "not_found"));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
            return;
        }
        boolean known = List.of("GET " + API + "/config", "POST " + API + "/offers/search", "POST " + API + "/transactions",
                "POST " + API + "/iap-links", "POST " + API + "/tester-reveal", "POST /v1/events").contains(route);
        if (!known) {
            send(ex, 404, error("not found", "not_found"));
            return;
        }
        String key = r.header(r.path().equals("/v1/events") ? "X-Analytics-Key" : "X-API-Key");
        if (key == null || key.isBlank()) {
            send(ex, 401, error("missing api key", "unauthorized"));
            return;
        }
        switch (r.path()) {
            case API + "/config" -> send(ex, 200, read("config.json"));
            case API + "/offers/search" -> {
                String offers = read("offers.json").trim();
                send(ex, 200, "{\"success\":true,\"offers\":" + (offers.isEmpty() ? "[]" : offers) + ",\"metadata\":{}}");
            }
            case API + "/transactions" -> send(ex, 200, "{\"success\":true,\"transactionId\":\"" + UUID.randomUUID() + "\"}");
            case API + "/iap-links" -> {
                Matcher m = ORIGINAL_TX.matcher(r.body());
                if (!m.find()) {
                    send(ex, 400, error("missing originalTransactionId", "bad_request"));
                    return;
                }
                String now = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
                String seen = firstSeen.putIfAbsent(m.group(1), now);
                send(ex, 200, "{\"success\":true,\"firstObservedAt\":\"" + (seen == null ? now : seen) + "\",\"isNew\":" + (seen == null) + "}");
            }
            case API + "/tester-reveal" -> send(ex, 200, "{\"success\":true}");
            default -> send(ex, 202, "{\"success\":true}"); // POST /v1/events
        }
    }

    private String read(String file) throws IOException {
        return Files.readString(dataDir.resolve(file));
    }

    private static String error(String message, String code) {
        return "{\"success\":false,\"error\":\"" + message + "\",\"code\":\"" + code + "\"}";
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
