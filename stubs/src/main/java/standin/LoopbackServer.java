package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * STAND-IN: the base of the stand-in servers (ad server, sign-in server, pay server, passport),
 * which are outside services of the real game. It serves HTTP on 127.0.0.1 at a free port and hands
 * each request, with its query and form fields decoded, to the route whose path prefix matches best.
 */
public class LoopbackServer {

    /** One decoded request. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<String, String>();
        public Map<String, String> form = new LinkedHashMap<String, String>();
        public byte[] body;
        public Map<String, String> headers = new LinkedHashMap<String, String>();

        /** A field from the form body or, failing that, the query string. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }
    }

    /** One answer: status, content type, bytes and extra headers. */
    public static class Response {
        public int status = 200;
        public String contentType = "application/json;charset=utf-8";
        public byte[] body = new byte[0];
        public Map<String, String> headers = new LinkedHashMap<String, String>();

        public static Response text(String contentType, String text) {
            Response r = new Response();
            r.contentType = contentType;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Response json(Object json) {
            return text("application/json;charset=utf-8", String.valueOf(json));
        }

        public static Response bytes(String contentType, byte[] body) {
            Response r = new Response();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        public static Response status(int status) {
            Response r = new Response();
            r.status = status;
            return r;
        }
    }

    public interface Route {
        Response answer(Request request) throws Exception;
    }

    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private HttpServer server;

    /** Adds a route for every path that starts with {@code prefix}; the longest prefix wins. */
    public LoopbackServer on(String prefix, Route route) {
        routes.put(prefix, route);
        return this;
    }

    public LoopbackServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** {@code http://127.0.0.1:<port>/} */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = read(exchange);
            Route route = null;
            String best = null;
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (request.path.startsWith(e.getKey()) && (best == null || e.getKey().length() > best.length())) {
                    best = e.getKey();
                    route = e.getValue();
                }
            }
            response = route == null ? Response.status(404) : route.answer(request);
        } catch (Exception e) {
            response = Response.text("text/plain", String.valueOf(e));
            response.status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        decode(exchange.getRequestURI().getRawQuery(), r.query);
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        try (InputStream in = exchange.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        String type = r.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(r.body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
