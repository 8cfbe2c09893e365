// Replacement server: a small local stand-in for the app's backend, which can't be had here. It listens on
// 127.0.0.1 (JDK com.sun.net.httpserver), keeps a made-up data set (stubs/server/data/*.json) in memory and
// answers each route from that data and the request; writes stay for later reads until stop().
// Routes live in small groups (FirebaseRoutes, MemberRoutes, ...), each registering method + path pattern.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {

    /** What a route sees of a request: the path groups, the query, the body (raw and as JSON), the bearer token. */
    public static class Call {
        public final String method;
        public final Matcher path;
        public final Map<String, String> query = new HashMap<>();
        public final byte[] raw;
        public final JsonElement body;
        public final String token;
        public final String origin;

        Call(HttpExchange exchange, Matcher path) throws IOException {
            method = exchange.getRequestMethod();
            this.path = path;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
            this.raw = exchange.getRequestBody().readAllBytes();
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(new String(this.raw, StandardCharsets.UTF_8));
            } catch (JsonParseException e) {
                parsed = JsonNull.INSTANCE; // not JSON (a form upload): routes that take one read no body
            }
            body = parsed.isJsonNull() ? null : parsed;
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            origin = "http://" + exchange.getRequestHeaders().getFirst("Host");
        }

        public String group(int index) {
            return decode(path.group(index));
        }

        public String query(String name) {
            return query.get(name);
        }
    }

    /** An answer: HTTP status and JSON, or a page's HTML, or (204) nothing but a Location. */
    public static class Reply {
        final int status;
        final JsonElement json;
        String html;
        String location;

        public Reply(int status, JsonElement json) {
            this.status = status;
            this.json = json;
        }
    }

    public interface Route {
        Reply answer(Call call) throws IOException;
    }

    public static final Gson GSON = new Gson();
    private static final Path DATA = Paths.get("stubs", "server", "data");
    private static ReplacementServer running;

    private final List<Object[]> routes = new ArrayList<>();
    private final Map<String, JsonElement> data = new HashMap<>();
    private HttpServer http;

    /** Starts the server on a free port of 127.0.0.1 with a fresh copy of the data set; returns its origin. */
    public static synchronized String start() throws IOException {
        stop();
        running = new ReplacementServer();
        FirebaseRoutes.register(running);
        MemberRoutes.register(running);
        PortfolioRoutes.register(running);
        NewsRoutes.register(running);
        NotificationRoutes.register(running);
        StpRoutes.register(running);
        FundRoutes.register(running);
        SearchRoutes.register(running);
        DriverRoutes.register(running);
        QuoteRoutes.register(running);
        running.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        running.http.createContext("/", running::handle);
        running.http.start();
        return "http://127.0.0.1:" + running.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** Run command: starts the server and prints its origin (give it to the app as -Dapi.origin). */
    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    /** Adds a route: method and a regular expression matched against the whole path. */
    public void route(String method, String pathPattern, Route route) {
        routes.add(new Object[]{method, Pattern.compile(pathPattern), route});
    }

    /** The named data set file (data/NAME.json), read once per start; routes change it in place. */
    public synchronized JsonElement data(String name) throws IOException {
        JsonElement json = data.get(name);
        if (json == null) {
            json = JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve(name + ".json")), StandardCharsets.UTF_8));
            data.put(name, json);
        }
        return json;
    }

    /** A page of the data set (data/NAME.html). */
    public static Reply page(String name) throws IOException {
        Reply reply = new Reply(200, null);
        reply.html = new String(Files.readAllBytes(DATA.resolve(name + ".html")), StandardCharsets.UTF_8);
        return reply;
    }

    public static Reply reply(int status, JsonElement json) {
        return new Reply(status, json);
    }

    /** The envelope most groups use: the status code under the given key, a message and the payload. */
    public static Reply envelope(int status, String statusKey, String payloadKey, JsonElement payload, String message) {
        JsonObject json = new JsonObject();
        json.addProperty(statusKey, status);
        json.addProperty("message", message);
        json.add(payloadKey, payload == null ? JsonNull.INSTANCE : payload);
        return new Reply(status, json);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            reply = envelope(400, "statusCode", "items", null, String.valueOf(e));
        }
        byte[] bytes = (reply.html != null ? reply.html : GSON.toJson(reply.json)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.html != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        if (reply.status == 204) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Reply dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        boolean pathKnown = false;
        for (Object[] route : routes) {
            Matcher matcher = ((Pattern) route[1]).matcher(path);
            if (matcher.matches()) {
                pathKnown = true;
                if (route[0].equals(method)) {
                    return ((Route) route[2]).answer(new Call(exchange, matcher));
                }
            }
        }
        return envelope(pathKnown ? 405 : 404, "statusCode", "items", null, method + " " + path + " is not served");
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
