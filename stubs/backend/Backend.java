// Stand-in for the app's server, which can't be had: one small in-memory HTTP server (JDK HttpServer on 127.0.0.1)
// seeded from the JSON files beside this one. start() points the app's base URL setting (system property app.baseUrl) at it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Backend {
    public static final Gson GSON = new Gson();
    private static HttpServer server;

    /** A route's answer: the JSON body for the request. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            body = exchange.getRequestBody().readAllBytes();
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8));
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** Thrown by a route to answer with this HTTP status and JSON body. */
    public static final class Reject extends RuntimeException {
        final int status;
        final Object body;

        public Reject(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    private Backend() {
    }

    /** Starts the server once on a free port of 127.0.0.1, sets app.baseUrl to it and returns that URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // each feature's routes register here
            CommentRoutes.register();
            AudioRoutes.register();
            VideoRoutes.register();
            UploadRoutes.register();
            FavoriteRoutes.register();
            ZhengwuRoutes.register();
            NewsRoutes.register();
            server.start();
            System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        return System.getProperty("app.baseUrl");
    }

    public static void route(String path, Route route) {
        server.createContext(path, exchange -> {
            byte[] out;
            int status = 200;
            try {
                Object answer = route.handle(new Request(exchange));
                out = (answer instanceof byte[] ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } catch (Reject e) {
                status = e.status;
                out = GSON.toJson(e.body).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 500;
                out = GSON.toJson(error(500, String.valueOf(e.getMessage()))).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
    }

    /** The server's answer envelope (the app's VocBaseResponse): {"stateCode": code (1 = success), "message": message}. */
    public static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("stateCode", code);
        o.addProperty("message", message);
        return o;
    }

    /** A seed file of stubs/backend (tests and the start run from the project's root). */
    public static <T> T seed(String name, Class<T> type) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new java.io.FileInputStream("stubs/backend/" + name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        }
    }
}
