// Stand-in for the app's backend (not available): a small working replacement on a loopback port.
// It serves the paths of acsc/net/APIService and net/APIService, Qiniu's form upload, WeChat's
// /sns/oauth2/access_token and the pages the app opens by URL. Every answer is computed from the
// state kept in Store; operator content loads from the seed file.
// This file: HTTP server, routing, envelope, query/form/multipart parsing, files and Qiniu upload.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackendServer {

    /** One parsed request: query string and form/multipart fields merged into params. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        final Map<String, String> fileNames = new HashMap<String, String>();
        byte[] body = new byte[0];

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            String v = params.get(key);
            return v != null && !v.trim().isEmpty() && !"null".equals(v.trim());
        }
    }

    /** A reply: HTTP status, content type, body, extra headers. */
    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
    }

    interface Route {
        Reply handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    private final Map<String, Route> routes = new HashMap<String, Route>();

    private BackendServer(int port, Path seedFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store();
        store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store.loadSeed(seedFile);
        AccountApi.register(this);
        ContentApi.register(this);
        CheckinApi.register(this);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static BackendServer start(int port, Path seedFile) {
        try {
            return new BackendServer(port, seedFile);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    /** The latest verify code issued for this phone (any purpose), or null: tests play the SMS. */
    public String verifyCode(String phone) {
        synchronized (store) {
            return store.lastCode.get(phone);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Paths.get(System.getProperty("talrorio.seed", "stubs/server/seed.json"));
        BackendServer s = start(port, seed);
        System.out.println("backend stand-in listening on " + s.baseUrl() + " (seed " + seed + ")");
    }

    void route(String path, Route r) {
        routes.put(path, r);
    }

    // ---------------------------------------------------------------- envelope

    static Reply json(int status, Object body) {
        Reply rep = new Reply();
        rep.status = status;
        rep.body = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        return rep;
    }

    static Reply ok(Object data) {
        return json(200, envelope(0, "", data));
    }

    /** A failure read by the caller (HTTP 200, code=status=1, message set, data null). */
    static Reply fail(String message) {
        return json(200, envelope(1, message, null));
    }

    /** A failure with its own code (23 = openId not bound) and HTTP status (400 for onError). */
    static Reply fail(int httpStatus, int code, String message) {
        return json(httpStatus, envelope(code, message, null));
    }

    static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("status", code);
        m.put("message", message);
        m.put("msg", message);
        m.put("data", data);
        return m;
    }

    static Reply text(int status, String type, String body) {
        Reply rep = new Reply();
        rep.status = status;
        rep.type = type;
        rep.body = body.getBytes(StandardCharsets.UTF_8);
        return rep;
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        Reply rep;
        try {
            Req r = parse(ex);
            rep = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            rep = json(500, envelope(1, "server error: " + e, null));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", rep.type);
            for (Map.Entry<String, String> h : rep.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(rep.status, head ? -1 : rep.body.length);
            if (!head) {
                OutputStream os = ex.getResponseBody();
                os.write(rep.body);
                os.close();
            }
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(Req r) throws Exception {
        String path = r.path;
        if (path.startsWith("/files/") && ("GET".equals(r.method) || "HEAD".equals(r.method))) {
            return file(path.substring("/files/".length()));
        }
        if ("/".equals(path) && "POST".equals(r.method)) {
            return qiniuFormUpload(r);
        }
        Route route = routes.get(path);
        if (route == null) {
            Reply page = Pages.page(this, r);
            if (page != null) {
                return page;
            }
            return fail(404, 1, "no such path: " + path);
        }
        synchronized (store) {
            return route.handle(r);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        // "/api/auth/verifyPhone " arrives as ".../verifyPhone%20": match on the decoded, trimmed path.
        r.path = ex.getRequestURI().getPath().trim();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.params);
        r.body = readAll(ex.getRequestBody());
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (ctype == null) {
            ctype = "";
        }
        String lower = ctype.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(r.body, StandardCharsets.UTF_8), r.params);
        } else if (lower.startsWith("multipart/form-data")) {
            int b = lower.indexOf("boundary=");
            if (b >= 0) {
                String boundary = ctype.substring(b + "boundary=".length()).trim();
                int semi = boundary.indexOf(';');
                if (semi >= 0) {
                    boundary = boundary.substring(0, semi);
                }
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
                parseMultipart(r, boundary);
            }
        }
        return r;
    }

    static void parseUrlEncoded(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(Req r, String boundary) {
        byte[] data = r.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(data, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
            if (next < 0) {
                break;
            }
            byte[] content = new byte[next - (headerEnd + 4)];
            System.arraycopy(data, headerEnd + 4, content, 0, content.length);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    r.files.put(name, content);
                    r.fileNames.put(name, fileName);
                } else {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    String v = part.substring(key.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return v;
                }
            }
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- files and Qiniu

    /** GET /files/<key>: the key comes from the already decoded path. */
    private Reply file(String key) {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(key);
        }
        if (bytes == null) {
            return text(404, "text/plain; charset=utf-8", "no such key: " + key);
        }
        Reply rep = new Reply();
        rep.type = Store.mimeOf(key, bytes);
        rep.body = bytes;
        return rep;
    }

    private static Reply qiniuError(int status, String error) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error", error);
        Reply rep = json(status, m);
        rep.headers.put("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        return rep;
    }

    private static Reply qiniuJson(Map<String, Object> m) {
        Reply rep = json(200, m);
        rep.headers.put("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        rep.headers.put("X-Log", "backend-stand-in");
        return rep;
    }

    /** Qiniu form upload: multipart POST / with token, key (optional), file and crc32 (optional). */
    private Reply qiniuFormUpload(Req r) {
        byte[] data = r.files.get("file");
        if (data == null) {
            return qiniuError(400, "file is required");
        }
        synchronized (store) {
            if (!store.uploadTokenValid(r.p("token"))) {
                return qiniuError(401, "bad token");
            }
            if (r.has("crc32")) {
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(data);
                if (!r.p("crc32").equals(String.valueOf(crc.getValue()))) {
                    return qiniuError(406, "crc32 not match");
                }
            }
            String hash = Store.qetag(data);
            String key = r.params.containsKey("key") ? r.params.get("key") : hash;
            store.files.put(key, data);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("key", key);
            m.put("hash", hash);
            return qiniuJson(m);
        }
    }
}
