/*
 * Answers each request under /wcb/ by stripping that prefix and looking the rest up in the routes
 * that the Accounts, Sales and Stats constructors register through route(); a path with no route
 * is served as a file, from db.files first, else from a class-path resource. Query and body
 * parameters go into one map, urlencoded or multipart, and a body value replaces a query value of
 * the same name. The token header is turned into a user, and the handler is run under the server's
 * lock, so requests reach Db one at a time. answer() wraps the result as resultState -1 (auth
 * paths without a user), 0 (Refused) or 1 with data, except for getUpdateInfo.app; any other
 * runtime exception gives a plain-text 500.
 */
package stubserver;

// Stands in for the app's backend (the server under /wcb/ that the app talks to, which we do not
// have): an HTTP server on 127.0.0.1 with the app's endpoints, its data in memory (Db, seeded from
// seed.json). Handlers by area: Accounts (login, staff, store, notices, files, update),
// Sales (cars, dictionaries, customers, records, deals, audits), Stats (statistics).

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    interface Handler {
        Object handle(Req r);
    }

    /** A refusal: answered as resultState "0" with this message. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static class Part {
        String name, fileName;
        byte[] bytes;
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        JsonObject user;

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String need(String k) {
            if (p(k).isEmpty()) throw new Refused("缺少参数" + k);
            return p(k);
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        JsonObject admin() {
            if (!Db.admin(user)) throw new Refused("无权限");
            return user;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String RUNNING = "stubserver.stop.";
    final Db db;
    final int port;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;
    private boolean running;
    String latestVersion, updateLog;

    /** Starts the stand-in on 127.0.0.1:port (stopping one that another class loader started there). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        this.port = port;
        db = new Db();
        new Accounts(this);
        new Sales(this);
        new Stats(this);
        Object other = System.getProperties().get(RUNNING + port);
        if (other instanceof Runnable) ((Runnable) other).run();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/wcb/", this::serve);
        http.start();
        running = true;
        System.getProperties().put(RUNNING + port, (Runnable) this::stop);
    }

    public synchronized void stop() {
        if (running) http.stop(0);
        running = false;
        System.getProperties().remove(RUNNING + port);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /** The last SMS code this server made for the account (null if none): the SMS a user would get. */
    public synchronized String lastCode(String account) {
        return db.smsCodes.get(account);
    }

    /** Offers an app update to versions below `version`; its package is served under /wcb/apk/. */
    public synchronized void setLatestVersion(String version, String log) {
        latestVersion = version;
        updateLog = log;
        db.files.put(apk(version), ("wanchebao " + version).getBytes(StandardCharsets.UTF_8));
    }

    static String apk(String version) {
        return "apk/wanchebao-" + version + ".apk";
    }

    String base() {
        return "http://127.0.0.1:" + port + "/wcb/";
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/wcb/".length());
            Handler h = routes.get(path);
            if (h == null) {
                file(ex, path);
                return;
            }
            Req r = new Req();
            form(ex.getRequestURI().getRawQuery(), r.p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = read(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/")) multipart(body, type, r);
            else form(new String(body, StandardCharsets.UTF_8), r.p);
            JsonElement out;
            synchronized (this) {
                r.user = db.userByToken(ex.getRequestHeaders().getFirst("token"));
                out = answer(path, h, r);
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String path, Handler h, Req r) {
        JsonObject env = new JsonObject();
        if ((path.startsWith("auth/") || path.startsWith("user/auth/")) && r.user == null) {
            env.addProperty("resultState", "-1");
            env.addProperty("msg", "登录已失效，请重新登录");
            return env;
        }
        try {
            Object data = h.handle(r);
            if ("getUpdateInfo.app".equals(path)) return (JsonElement) data; // update-app's own JSON
            env.addProperty("resultState", "1");
            env.addProperty("msg", "操作成功");
            env.add("data", GSON.toJsonTree(data));
        } catch (Refused e) {
            env.addProperty("resultState", "0");
            env.addProperty("msg", e.getMessage());
        }
        return env;
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] b;
        synchronized (this) {
            b = db.files.get(path);
        }
        InputStream in = b != null || path.contains("..") ? null : StubServer.class.getResourceAsStream(path);
        if (in != null) b = read(in);
        String ext = path.substring(path.lastIndexOf('.') + 1);
        String type = Arrays.asList("png", "jpg", "jpeg", "gif").contains(ext) ? "image/" + ext
                : Arrays.asList("amr", "mp3", "wav", "m4a").contains(ext) ? "audio/" + ext : "application/octet-stream";
        if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** Form fields go to r.p, file parts to r.files. */
    private static void multipart(byte[] body, String type, Req r) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        byte[] sep = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[body.length + 2]; // a leading CRLF makes every boundary look alike
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        for (int at = indexOf(all, sep, 0), next; at >= 0; at = next) {
            int start = at + sep.length + 2, head = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            next = indexOf(all, sep, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(all, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(all, head + 4, next);
            Matcher name = NAME.matcher(headers), file = FILE.matcher(headers);
            if (!name.find()) continue;
            if (file.find()) {
                Part f = new Part();
                f.name = name.group(1);
                f.fileName = file.group(1);
                f.bytes = content;
                r.files.add(f);
            } else {
                r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
