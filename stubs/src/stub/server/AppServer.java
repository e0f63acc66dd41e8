// Stand-in for the app's server (users, ads, uploads, posts, chats): an in-memory HTTP server on loopback.
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class AppServer {
    public static final int PORT = 18765;
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static AppServer instance;
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public static final class Req {
        public String method, path;
        public Map<String, String> query, form = new HashMap<>(), headers = new HashMap<>(), parts = new HashMap<>();
        public Map<String, byte[]> files = new HashMap<>();
        public byte[] body;
        private JSONObject json;

        public JSONObject json() {
            if (json == null) {
                try {
                    json = JSON.parseObject(new String(body, UTF_8));
                } catch (Exception ignored) {
                }
                if (json == null) {
                    json = new JSONObject();
                }
            }
            return json;
        }

        // query, then form, then multipart text, then JSON body
        public String param(String k) {
            if (query.containsKey(k)) return query.get(k);
            if (form.containsKey(k)) return form.get(k);
            if (parts.containsKey(k)) return parts.get(k);
            Object v = json().get(k);
            return v == null ? null : v.toString();
        }
    }

    public static synchronized AppServer start() {
        if (instance == null) {
            try {
                AppServer s = new AppServer();
                List<JSONObject> users = new CopyOnWriteArrayList<>();
                for (Object u : data("user").getJSONArray("users")) {
                    users.add((JSONObject) u);
                }
                s.state.put("users", users);
                Routes.registerAll(s);
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "app-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.createContext("/", s::serve);
                // started from a daemon thread, so the server's dispatcher thread is a daemon too
                Thread starter = new Thread(http::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                instance = s;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    public static JSONObject data(String name) {
        try (InputStream in = AppServer.class.getResourceAsStream("/stub/server/" + name + ".json")) {
            return JSON.parseObject(new String(in.readAllBytes(), UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", 0);
        m.put("text", "");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(int ret, String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", ret);
        m.put("text", text);
        return m;
    }

    // the signed-in user, by the request's "token" header
    @SuppressWarnings("unchecked")
    public JSONObject user(Req r) {
        String token = r.headers.get("token");
        if (token == null || token.isEmpty()) return null;
        for (JSONObject u : (List<JSONObject>) state.get("users")) {
            if (token.equals(u.getString("token"))) return u;
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            r.query = parseForm(ex.getRequestURI().getRawQuery());
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            r.body = ex.getRequestBody().readAllBytes();
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                r.form = parseForm(new String(r.body, UTF_8));
            } else if (type.startsWith("multipart/")) {
                parseMultipart(r, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            }
            Handler h = routes.get(r.path);
            if (h == null) {
                code = 404;
                out = fail(404, "no route: " + r.path);
            } else {
                out = h.handle(r);
            }
        } catch (Exception e) {
            code = 500;
            out = fail(500, String.valueOf(e));
        }
        // a handler answering bytes serves a file (image, skin); anything else goes out as JSON
        boolean file = out instanceof byte[];
        byte[] b = file ? (byte[]) out : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            m.put(URLDecoder.decode(k, UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    // parts with a filename go to files, the others to parts
    private static void parseMultipart(Req r, String boundary) {
        for (String part : new String(r.body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = h < 0 ? null : PART_NAME.matcher(part.substring(0, h));
            if (m == null || !m.find()) continue;
            String content = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) {
                r.files.put(m.group(1), bytes);
            } else {
                r.parts.put(m.group(1), new String(bytes, UTF_8));
            }
        }
    }
}
