// Stand-in for the app's servers (accounts, billing, video catalogues): one HTTP + HTTPS server that answers by path.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens where the hosts file points (http 80, https 443 by default) and dispatches by path only;
 * the app's host names reach it through the JVM hosts file stubs/hosts, and the https hosts trust
 * its certificate through stubs/server/truststore.p12. Data: stubs/server/catalogue.json.
 *
 * Standalone (from the project's root, as root for ports 80/443):
 *   java -Djdk.net.hosts.file=stubs/hosts -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar standin.StandIn [httpPort httpsPort [dir]]
 *
 * The key and trust stores were made (from the project's root) with:
 *   keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 36500 -dname CN=stand-in
 *     -ext SAN=dns:word.app.example,dns:api.example,dns:service.example,dns:videos.example,dns:video.example,dns:media.example,dns:www.cardsvideo.example,dns:www.videohost.example,dns:www.videocards.example,dns:www.media-host.example
 *     -keystore stubs/server/keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit
 *   keytool -exportcert -rfc -alias stand-in -keystore stubs/server/keystore.p12 -storepass changeit -file target/stand-in.pem
 *   keytool -importcert -noprompt -alias stand-in -file target/stand-in.pem -keystore stubs/server/truststore.p12 -storetype PKCS12 -storepass changeit
 */
public final class StandIn {

    private static final String PASS = "changeit";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String MEDIA = "http://media.example/files/";
    private static StandIn running;
    /** Each request as "https POST /path" or "http POST /path". */
    public static final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    /** When set, every answer is this body as text/html, as a login page on the network would give. */
    public static volatile String page;

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject catalogue;

    /** Starts (once per JVM) on ports 80/443 with the data in stubs/server (or -Dstandin.dir). */
    public static synchronized StandIn start() throws Exception {
        if (running == null) running = new StandIn(80, 443, Paths.get(System.getProperty("standin.dir", "stubs/server")));
        return running;
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 1 ? Integer.parseInt(args[0]) : 80;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        new StandIn(httpPort, httpsPort, Paths.get(args.length > 2 ? args[2] : "stubs/server"));
        System.out.println("[stand-in] http on " + httpPort + ", https on " + httpsPort);
        Thread.currentThread().join();
    }

    public StandIn(int httpPort, int httpsPort, Path dir) throws Exception {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("catalogue.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("keystore.p12"))) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // Listens where the hosts file (-Djdk.net.hosts.file) points the app's hosts.
        InetAddress host = InetAddress.getByName("api.example");
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress(host, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
            s.start();
        }
    }

    /** Closes both ports; a later start() makes a new server. Accounts stay until Users.reset(). */
    public void stop() {
        synchronized (StandIn.class) {
            if (running == this) running = null;
        }
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/files/")) {
                files(ex, path.substring("/files/".length()));
                return;
            }
            Object answer;
            String route = method + " " + path;
            seen.add((ex instanceof HttpsExchange ? "https " : "http ") + route);
            if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            switch (route) {
                case "POST /api/v1//users/signIn": answer = signIn(body(ex)); break;
                case "POST /api/v1//sendCode": answer = sendCode(body(ex)); break;
                case "POST /api/v1//users/signUp": answer = signUp(body(ex)); break;
                case "PATCH /api/v1//users/activePhone": answer = activePhone(token(ex), body(ex)); break;
                case "GET /api/v1//users/getUserInfo": answer = userInfo(token(ex)); break;
                case "POST /api/v1//users/resetPassword": answer = resetPassword(body(ex)); break;
                case "DELETE /api/v1//users/delete": answer = delete(token(ex)); break;
                case "POST /api/v1//feedback": answer = feedback(token(ex), body(ex)); break;
                case "GET /api/v1//goods": answer = map("code", 200, "msg", "成功", "data", catalogue.get("goods")); break;
                case "POST /api/v1//orders": answer = order(token(ex), body(ex)); break;
                case "GET /youtubeVideo/searchDetailByTag": answer = byTag(q.get("tag")); break;
                case "GET /youtubeVideo/getVideo": answer = ytAlbum(q.get("pid")); break;
                case "GET /youtubeVideo/getPlayUrl": answer = ytPlayUrl(q.get("vpurl")); break;
                case "GET /api/v1/getVideos": answer = albumV1(q.get("pid")); break;
                case "GET /api/v1/getVideoUrl": answer = playUrlV1(q.get("vid")); break;
                default:
                    send(ex, 404, "application/json; charset=utf-8", GSON.toJson(msg(404, "not found: " + route)).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "application/json; charset=utf-8", GSON.toJson(msg(400, "参数错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- accounts ----

    private Object signIn(JsonObject b) {
        String account = str(b, "account"), password = str(b, "password");
        if (account.isEmpty() || password.isEmpty()) return msg(400, "账号或密码不能为空");
        Users.User u = Users.find(account);
        if (u == null || !password.equals(u.password)) return msg(401, "账号或密码错误");
        Map<String, Object> info = map("user_id", u.user_id, "phone", u.phone, "user_name", u.user_name, "vip_info", vip(u));
        return map("code", 200, "msg", "登录成功", "data", map("token", Users.newToken(u), "userInfo", info));
    }

    private Object sendCode(JsonObject b) {
        String phone = str(b, "phone");
        if (phone.isEmpty()) return msg(400, "手机号不能为空");
        Users.sendCode(phone);
        return msg(200, "验证码已发送");
    }

    private Object signUp(JsonObject b) {
        String phone = str(b, "phone"), password = str(b, "password"), name = str(b, "user_name");
        if (phone.isEmpty() || password.isEmpty()) return msg(400, "手机号和密码不能为空");
        synchronized (Users.class) {
            if (Users.get(phone) != null) return msg(409, "该手机号已注册");
            boolean withCode = b.has("code") || !"2".equals(str(b, "type"));
            if (withCode && !Users.useCode(phone, str(b, "code"))) return msg(403, "验证码错误");
            Users.add(phone, name.isEmpty() ? phone : name, password, withCode);
        }
        return msg(200, "注册成功");
    }

    private Object activePhone(Users.User u, JsonObject b) {
        if (u == null) return msg(602, "用户登录过期，请重新登录");
        if (!Users.useCode(str(b, "phone"), str(b, "code"))) return msg(403, "验证码错误");
        u.phone_active = true;
        return msg(200, "手机验证成功");
    }

    private Object userInfo(Users.User u) {
        if (u == null) return msg(602, "用户登录过期，请重新登录");
        return map("code", 200, "msg", "成功", "data", map("vip_info", vip(u), "phone_active", u.phone_active));
    }

    private Object resetPassword(JsonObject b) {
        String phone = str(b, "phone"), password = str(b, "password");
        if (phone.isEmpty() || password.isEmpty()) return msg(400, "手机号和密码不能为空");
        Users.User u = Users.get(phone);
        if (u == null) return msg(404, "该手机号未注册");
        if (!Users.useCode(phone, str(b, "code"))) return msg(403, "验证码错误");
        u.password = password;
        return msg(200, "密码重置成功");
    }

    private Object delete(Users.User u) {
        if (u == null) return msg(602, "用户登录过期，请重新登录");
        Users.delete(u);
        return msg(200, "账号已注销");
    }

    private Object feedback(Users.User u, JsonObject b) {
        String content = str(b, "content");
        if (content.trim().isEmpty()) return msg(400, "反馈内容不能为空");
        Users.addFeedback(content, str(b, "contact"), u == null ? null : u.phone);
        return msg(200, "感谢您的反馈");
    }

    /** The billing stand-in: payment never completes, so vip_info never changes. */
    private Object order(Users.User u, JsonObject b) {
        if (u == null) return msg(602, "用户登录过期，请重新登录");
        String id = str(b, "goods_id");
        for (JsonElement g : catalogue.getAsJsonArray("goods"))
            if (id.equals(g.getAsJsonObject().get("goods_id").getAsString())) return msg(402, "支付未完成");
        return msg(404, "商品不存在");
    }

    private static Map<String, Object> vip(Users.User u) {
        return map("vip_type", u.vip_type, "days", u.days, "expire_date", u.expire_date, "status", u.status);
    }

    // ---- video catalogues ----

    private JsonObject section(String name, String key) {
        return catalogue.getAsJsonObject(name).getAsJsonObject(key);
    }

    private Object byTag(String tag) {
        JsonArray pids = tag == null ? null : section("youtubeVideo", "tags").getAsJsonArray(tag);
        if (pids == null) return msg(0, "not found");
        List<Object> data = new ArrayList<>();
        for (JsonElement p : pids) data.add(map("pid", p.getAsString()));
        return map("code", 1, "msg", "success", "data", data);
    }

    private Object ytAlbum(String pid) {
        JsonArray videos = pid == null ? null : section("youtubeVideo", "albums").getAsJsonArray(pid);
        if (videos == null) return msg(0, "not found");
        return map("code", 1, "msg", "success", "data", map("videos", videos));
    }

    private Object ytPlayUrl(String vpurl) {
        if (!known("youtubeVideo", "vpurl", vpurl)) return msg(0, "not found");
        return map("code", 1, "msg", "success", "data", MEDIA + vpurl + ".mp4");
    }

    private Object albumV1(String pid) {
        JsonArray videos = pid == null ? null : section("api/v1", "albums").getAsJsonArray(pid);
        if (videos == null) return msg(404, "视频不存在");
        return map("code", 200, "msg", "成功", "data", map("search_lists", videos));
    }

    private Object playUrlV1(String vid) {
        if (!known("api/v1", "vid", vid)) return msg(404, "视频不存在");
        return map("code", 200, "msg", "成功", "data", MEDIA + vid + ".mp4");
    }

    /** True if some album of that catalogue holds a video whose field equals id. */
    private boolean known(String name, String field, String id) {
        if (id == null) return false;
        for (Map.Entry<String, JsonElement> album : section(name, "albums").entrySet())
            for (JsonElement v : album.getValue().getAsJsonArray())
                if (id.equals(v.getAsJsonObject().get(field).getAsString())) return true;
        return false;
    }

    /** GET /files/<id>.mp4: a few bytes standing for the video, for ids in the catalogue only. */
    private void files(HttpExchange ex, String name) throws IOException {
        String id = name.endsWith(".mp4") ? name.substring(0, name.length() - 4) : "";
        if (!known("youtubeVideo", "vpurl", id) && !known("api/v1", "vid", id)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "video/mp4", ("stand-in video " + id).getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> msg(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return s.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
    }

    private static Users.User token(HttpExchange ex) {
        return Users.byToken(ex.getRequestHeaders().getFirst("token"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
