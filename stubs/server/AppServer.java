package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's own server (its hosts are *.example placeholders): a small working
 * replacement on a loopback port. It answers the paths the app calls with the {status, desc, data}
 * replies the app parses (1000 ok, 1004 unknown session), keeps what it is sent in memory, and
 * serves the files put into its data folder. The app reaches it when the system property
 * "ecalendar.server" holds its address (see NetworkUtils.route).
 * Start: java server.AppServer [port] [data folder]
 */
public final class AppServer {

    /** One request: its method, path (host and "?" dropped), query plus form parameters and raw body. */
    static final class Req {
        String method;
        String path;
        String host;
        final Map<String, String> params = new HashMap<>();
        byte[] body;

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    interface Handler {
        String handle(Req req) throws Exception;
    }

    private final HttpServer http;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Handler> routes = new HashMap<>();
    final Accounts accounts = new Accounts(this);

    private AppServer(int port, File dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        accounts.register(routes);
        SyncStore sync = new SyncStore(accounts);
        sync.register(routes);
        new Social(accounts, sync).register(routes);
        new DataFiles(dataDir).register(routes);
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) serving files from dataDir. */
    public static AppServer start(int port, File dataDir) throws IOException {
        AppServer server = new AppServer(port, dataDir);
        server.http.start();
        server.log("server at " + server.address() + ", data folder " + dataDir.getAbsolutePath());
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        start(port, new File(args.length > 1 ? args[1] : "server-data"));
    }

    /** The value for the "ecalendar.server" property, e.g. "http://127.0.0.1:8080". */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The lines logged so far (SMS codes among them). */
    public List<String> logLines() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    static String reply(int status, String desc, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("desc", desc);
            if (data != null) {
                json.put("data", data);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    static String ok(Object data) {
        return reply(1000, "OK", data);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        req.path = exchange.getRequestURI().getPath();
        req.host = exchange.getRequestHeaders().getFirst("Host");
        parse(exchange.getRequestURI().getRawQuery(), req.params);
        req.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            parse(new String(req.body, StandardCharsets.UTF_8), req.params);
        }
        Handler handler = routes.get(req.method + " " + req.path);
        if (handler == null) {
            handler = routes.get(req.path);
        }
        if (handler == null) {
            // Paths with a trailing key (the sync uid, the holiday file) are matched by prefix.
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                if (e.getKey().endsWith("/") && req.path.startsWith(e.getKey())) {
                    handler = e.getValue();
                }
            }
        }
        int code = 200;
        String body;
        try {
            body = handler == null ? null : handler.handle(req);
        } catch (Exception e) {
            body = reply(1001, String.valueOf(e), null);
        }
        if (body == null) {
            code = 404;
            body = "";
        }
        log(req.method + " " + req.path + " -> " + (body.length() > 200 ? body.substring(0, 200) + "..." : body));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body.startsWith("<html") ? "text/html; charset=utf-8"
                        : body.startsWith("<") ? "text/xml; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
