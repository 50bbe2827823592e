/* Stands in for the app's backend server (https://www.edu-app.example/wechat/api/ and the shop-token host):
 * an in-memory HTTP server on 127.0.0.1 answering the app's endpoints from a seeded Store, plus the Qiniu
 * upload host and WeChat's OAuth code exchange. Point the app at it with -Dbmy.server=baseUrl(). */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** 成功码, RxRequest.SUCCESS_CODE */
    static final int OK = 200;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final Store mStore;
    private final Backend mBackend;
    private final Map<String, String> mSmsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> mLastSms = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private final Random mRandom = new Random();

    private StubServer(int port) throws IOException {
        mStore = Store.fromSeed("/stubserver/seed.json");
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mBackend = new Backend(this, mStore);
        mServer.start();
    }

    public static StubServer start() {
        try {
            return new StubServer(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public Store store() {
        return mStore;
    }

    /** The last code "sent" to this mobile (still readable after it was used), null when none was sent. */
    public String lastSmsCode(String mobile) {
        return mLastSms.get(mobile);
    }

    String sendSms(String mobile) {
        String code = String.format("%04d", mRandom.nextInt(10000));
        mSmsCodes.put(mobile, code);
        mLastSms.put(mobile, code);
        System.out.println("[stub-sms] " + mobile + " 验证码 " + code);
        return code;
    }

    /** A code is good once: a match consumes it. */
    boolean checkSms(String mobile, String code, boolean consume) {
        boolean ok = code != null && code.equals(mSmsCodes.get(mobile));
        if (ok && consume) mSmsCodes.remove(mobile);
        return ok;
    }

    String fileUrl(String name) {
        return baseUrl() + "/files/" + name;
    }

    boolean hasFile(String key) {
        return mFiles.containsKey(key);
    }

    // ---- HTTP plumbing ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, URLDecoder.decode(path.substring(7), "UTF-8"));
            } else if (path.equals("/qiniu/upload")) {
                qiniuUpload(ex, r);
            } else if (path.equals("/sns/oauth2/access_token")) {
                wxAccessToken(ex, r);
            } else {
                String sub = path.startsWith("/wechat/api/") ? path.substring(12) : path.substring(1);
                r.user = mBackend.userByToken(r.token());
                Reply reply;
                try {
                    reply = mBackend.dispatch(r, sub);
                } catch (Fail f) {
                    reply = new Reply(f.code, f.getMessage(), null, null);
                }
                JsonObject body = new JsonObject();
                body.addProperty("code", reply.code);
                body.addProperty("msg", reply.msg == null ? "" : reply.msg);
                body.add("data", reply.data);
                if (reply.meta != null) body.add("metadata", reply.meta);
                // 401 (login needed) and 404 (no such endpoint) also go out as the HTTP status
                send(ex, reply.code == 401 || reply.code == 404 ? reply.code : 200, "application/json; charset=utf-8",
                        GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Uploaded bytes by key; any other image name is drawn as a plain colour tile. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = mFiles.get(name);
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        if (bytes == null && name.matches(".*\\.(png|jpg|jpeg)")) {
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
            for (int x = 0; x < 160; x++) for (int y = 0; y < 90; y++) img.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
            type = "image/png";
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** Qiniu's form upload: token, key, file; answers {key, hash}. */
    private void qiniuUpload(HttpExchange ex, Req r) throws Exception {
        // The token is looked up as a record id in the uploadTokens table, and the key must equal
        // that record's key; Qiniu itself verifies a signed upload token instead, so here any
        // token present in the store is accepted.
        JsonObject upload = mStore.get("uploadTokens", r.p("token"));
        String key = r.p("key") != null ? r.p("key") : Store.str(upload, "key");
        JsonObject out = new JsonObject();
        if (upload == null || !key.equals(Store.str(upload, "key")) || !r.files.containsKey("file")) {
            out.addProperty("error", upload == null ? "invalid upload token" : "bad key or no file");
            send(ex, 401, "application/json", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = r.files.get("file");
        mFiles.put(key, bytes);
        StringBuilder hash = new StringBuilder("Fq");
        for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) hash.append(String.format("%02x", b));
        upload.addProperty("hash", hash.toString());
        out.addProperty("key", key);
        out.addProperty("hash", hash.toString());
        send(ex, 200, "application/json", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** WeChat's code exchange: the code from the SDK's auth response names the WeChat identity. */
    private void wxAccessToken(HttpExchange ex, Req r) throws IOException {
        // Only the code parameter is read: WeChat's real endpoint also requires appid, secret and
        // grant_type, which this stub ignores. Any non-empty code succeeds, and repeatedly,
        // whereas WeChat accepts each authorization code only once.
        String code = r.p("code");
        JsonObject out = new JsonObject();
        if (code == null || code.isEmpty()) {
            out.addProperty("errcode", 40029);
            out.addProperty("errmsg", "invalid code");
        } else {
            out.addProperty("access_token", "wxat-" + code);
            out.addProperty("expires_in", 7200);
            out.addProperty("refresh_token", "wxrt-" + code);
            out.addProperty("openid", "openid-" + code);
            out.addProperty("scope", "snsapi_userinfo");
            out.addProperty("unionid", "unionid-" + code);
        }
        send(ex, 200, "application/json", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        StubServer server = args.length > 0 ? new StubServer(Integer.parseInt(args[0])) : start();
        System.out.println("stub server: " + server.baseUrl() + "  (app: -Dbmy.server=" + server.baseUrl() + ")");
    }

    // ---- request / reply ----

    /** A business failure: answered with HTTP 200 and this code in the envelope (401 also as HTTP 401). */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Reply {
        final int code;
        final String msg;
        final JsonElement data;
        final JsonObject meta;

        Reply(int code, String msg, JsonElement data, JsonObject meta) {
            this.code = code;
            this.msg = msg;
            this.data = data;
            this.meta = meta;
        }
    }

    /** Query, form or multipart fields (repeated keys kept), JSON body and headers of one request. */
    static class Req {
        final String method;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final HttpExchange ex;
        JsonObject json;
        JsonObject user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("application/json") && body.length > 0) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
        }

        String token() {
            String auth = ex.getRequestHeaders().getFirst("authorization");
            return auth == null ? null : auth.replaceFirst("^Bearer ", "").trim();
        }

        String p(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        String p(String key, String def) {
            String v = p(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String key, int def) {
            String v = p(key);
            return v == null || v.isEmpty() ? def : (int) Float.parseFloat(v);
        }

        List<String> list(String key) {
            List<String> values = params.get(key);
            return values == null ? Collections.emptyList() : values;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        private void parseForm(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2; // skip CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0 || start >= body.length) break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
                String name = m.find() ? m.group(1) : "";
                if (headers.contains("filename=")) {
                    files.put(name, content);
                } else {
                    params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
