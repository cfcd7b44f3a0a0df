// Stand-in for the app's HTTP backend (http/UrlApi + ReqUtil): an in-memory server on 127.0.0.1 answering {code,msg,data}, checking the app's request signature.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class BackendServer {
    /** The secret OkHttpHelper's interceptor signs with. */
    static final String SECRET = "YOUR_API_SECRET";
    /** Failure codes: a request that needs a signed-in caller came unsigned; a signature did not match. */
    public static final int CODE_UNSIGNED = 401, CODE_BAD_SIGNATURE = 403;
    public static final int PAGE_SIZE = Store.PAGE_SIZE;
    private static volatile BackendServer current;

    final Store st;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path uploads;
    private final Map<String, H> routes = new HashMap<>();
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private final Map<String, byte[]> placeholders = new ConcurrentHashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    interface H { Object run(Req r) throws Exception; }

    /** A failed request: answered as {code, msg} with no data. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** One API request: its fields (query or form, repeated names kept), uploaded files and signed caller. */
    static final class Req {
        final Map<String, List<String>> q;
        final List<Object[]> files = new ArrayList<>();   // {fileName, contentType, bytes}
        final Store st;
        String signed;

        Req(Map<String, List<String>> q, Store st) { this.q = q; this.st = st; }

        String p(String k) {
            List<String> v = q.get(k);
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }

        int n(String k, int def) {
            try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; }
        }

        int pages() { return Math.max(1, n("pages", 1)); }

        /** The signed-in caller; unsigned requests are refused. */
        JsonObject me() {
            if (signed == null) throw new Fail(CODE_UNSIGNED, "请先登录");
            return Store.must(st.users.get(signed), "用户不存在");
        }

        /** The signed-in caller, or null for public reads made while logged out. */
        JsonObject user() { return signed == null ? null : st.users.get(signed); }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        st = new Store(loadSeed(), "http://127.0.0.1:" + http.getAddress().getPort() + "/api/");
        uploads = Files.createTempDirectory("backend-uploads");
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        AccountApi.routes(this, st);
        JobApi.routes(this, st);
        WalletApi.routes(this, st);
        TaskApi.routes(this, st);
    }

    /** Port: args[0], else system property backend.port, else 8790. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8790);
        BackendServer s = start(port);
        System.out.println("Backend stand-in listening on " + s.baseUrl());
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with fresh seed data. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        current = s;
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The value for UrlApi.url_test: http://127.0.0.1:port/api/ */
    public String baseUrl() { return st.base; }

    /** The last SMS code sent to phone and not yet used, or null. */
    public String lastSmsCode(String phone) { return sms.get(phone); }

    /** lastSmsCode on the most recently started server. */
    public static String lastSmsCodeOf(String phone) { return current == null ? null : current.lastSmsCode(phone); }

    void on(String method, String path, H h) { routes.put(method + " " + path.toLowerCase(Locale.ROOT), h); }

    // ---- SMS ----
    String sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) throw Store.fail("手机号格式不正确");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        sms.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return "验证码已发送";
    }

    void checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(sms.get(phone))) throw Store.fail("验证码错误");
        sms.remove(phone);
    }

    // ---- uploads ----
    List<String> saveUploads(Req r) throws IOException {
        if (r.files.isEmpty()) throw Store.fail("请选择要上传的文件");
        List<String> urls = new ArrayList<>();
        for (Object[] f : r.files) {
            Matcher m = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher((String) f[0]);
            String ext = m.find() ? m.group(1).toLowerCase(Locale.ROOT) : ((String) f[1]).replaceAll(".*/", "").replaceAll("[^a-z0-9]", "");
            String name = Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + "." + (ext.isEmpty() ? "bin" : ext);
            Files.write(uploads.resolve(name), (byte[]) f[2]);
            urls.add(st.base + "upload/" + name);
        }
        return urls;
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) {
        try {
            String raw = ex.getRequestURI().getRawPath();
            if (!raw.startsWith("/api/") && !raw.startsWith("/sns/")) { send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8)); return; }
            String path = URLDecoder.decode(raw.substring(5), StandardCharsets.UTF_8), lp = path.toLowerCase(Locale.ROOT);
            Map<String, List<String>> q = new LinkedHashMap<>();
            boolean get = ex.getRequestMethod().equalsIgnoreCase("GET");
            parse(ex.getRequestURI().getRawQuery(), q);
            if (raw.startsWith("/sns/")) { send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(WxSns.answer(path, new Req(q, st))).getBytes(StandardCharsets.UTF_8)); return; }
            if (lp.startsWith("img/")) { send(ex, 200, "image/png", placeholder(lp)); return; }
            if (lp.startsWith("upload/")) { upload(ex, path.substring(7)); return; }
            if (lp.equals("api/my/ysxy") || lp.equals("task/usertask/gettaskrules") || lp.startsWith("user/sharedown") || lp.startsWith("page/")) {
                send(ex, 200, "text/html; charset=utf-8", Pages.html(st, lp, new Req(q, st)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(q, st);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/form-data")) multipart(body, ct, r);
            else if (!get) parse(new String(body, StandardCharsets.UTF_8), q);
            JsonObject reply;
            try {
                String auth = last(q, "auth");
                if (!auth.isEmpty()) {
                    String uid = last(q, "uid");
                    if (!md5(uid + last(q, "rand") + last(q, "rtime") + SECRET).equalsIgnoreCase(auth))
                        throw new Fail(CODE_BAD_SIGNATURE, "签名错误");
                    r.signed = uid;
                }
                H h = routes.get(ex.getRequestMethod().toUpperCase(Locale.ROOT) + " " + lp);
                if (h == null) throw new Fail(404, "接口不存在");
                Object data;
                synchronized (st) {
                    st.tick();
                    data = h.run(r);
                }
                reply = Store.obj("code", 200, "msg", data instanceof String ? data : "成功", "data", data == null ? "" : Store.tree(data));
            } catch (Fail f) {
                reply = Store.obj("code", f.code, "msg", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(Store.obj("code", 500, "msg", "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                ex.close();
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private void upload(HttpExchange ex, String name) throws IOException {
        Path f = uploads.resolve(name).normalize();
        if (!name.matches("[0-9a-f]+\\.[a-z0-9]+") || !Files.exists(f)) { send(ex, 404, "text/plain", new byte[0]); return; }
        String type = Files.probeContentType(f);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
    }

    /** A solid-colour PNG per image name, standing in for seeded thumbs, logos and banners. */
    private byte[] placeholder(String name) {
        return placeholders.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
            int c = Color.HSBtoRGB((n.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
            for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, c);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
            return out.toByteArray();
        });
    }

    /** Query strings and urlencoded forms. */
    private static void parse(String s, Map<String, List<String>> q) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = dec(i < 0 ? pair : pair.substring(0, i)), v = i < 0 ? "" : dec(pair.substring(i + 1));
            q.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String last(Map<String, List<String>> q, String k) {
        List<String> v = q.get(k);
        return v == null || v.isEmpty() ? "" : v.get(v.size() - 1);
    }

    /** multipart/form-data: text parts become fields, file parts go to r.files. */
    private static void multipart(byte[] body, String ct, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) return;
        byte[] dash = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, dash, 0);
        while (pos >= 0) {
            pos += dash.length;
            if (pos + 1 >= body.length || (body[pos] == '-' && body[pos + 1] == '-')) break;
            int h = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = h < 0 ? -1 : indexOf(body, delim, h + 4);
            if (end < 0) break;
            String headers = new String(body, pos, h - pos, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, h + 4, end);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            if (file.find()) r.files.add(new Object[]{file.group(1), type.find() ? type.group(1) : "", data});
            else if (name.find()) r.q.computeIfAbsent(name.group(1), x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            pos = end + 2;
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

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** seed.json from the class path (/backend/seed.json), else stubs/backend/seed.json under the working directory. */
    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/backend/seed.json"));
        try (InputStreamReader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(rd).getAsJsonObject();
        }
    }
}
