/*
 * Stand-in for the app's backend server, which cannot be had here: the service address the app
 * keeps in SpUtils.saveServiceIp (its JSON routes, the files it hands out, the OSS token address
 * aliyun/sts/ossToken) and the H5 address of SpUtils.saveH5ip. Plain JDK HTTP/HTTPS server and
 * Gson, started in-process on 127.0.0.1 with a free port by the start example and the tests; the
 * state lives in memory and every answer is computed from the request. When the JVM's http and
 * https proxies point at it (useAsHttpProxy), it also takes Aliyun OSS's object PUTs, as the
 * device's network would carry them (https ones through a CONNECT tunnel, with its certificate).
 */
package com.melnevik.huiyunfu.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.internal.tls.OkHostnameVerifier;

public class BackendStandIn {

    /** Path prefix of the service address: baseUrl() is http://127.0.0.1:PORT/app/. */
    private static final String PREFIX = "/app/";
    private static final String PHONE = "1\\d{10}";
    private static final char[] PASS = "standin".toCharArray();
    private static KeyStore keyStore;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> stsKeys = new ConcurrentHashMap<>();
    private final Map<String, byte[]> ossObjects = new ConcurrentHashMap<>();
    private final List<JsonObject> notices = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> banners = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile String latestVersion = "1.2.0";
    private volatile boolean forced;
    private volatile String downChnl = "0";
    private volatile String pageId = "1";
    private volatile String pageExt = "png";
    private volatile boolean cutFiles;
    private HttpServer http;
    private HttpsServer https;
    private SSLContext ssl;
    private ExecutorService pool;
    private ServerSocket proxy;

    /** One account: the fields UserInfoModel reads. */
    static class User {
        String id, phone, token, openid = "", unionid = "";
    }

    public BackendStandIn() {
        addNotice("平台系统将于本周日凌晨维护");
        addNotice("新版保函服务已上线");
        addBanner("保函办理", "#/cvrg?os=android");
        addBanner("项目查询", "#/project?os=android");
    }

    public synchronized BackendStandIn start() throws Exception {
        InetSocketAddress local = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        pool = Executors.newCachedThreadPool();
        http = HttpServer.create(local, 0);
        https = HttpsServer.create(local, 0);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), PASS);
        // the first provider's TLS (Conscrypt under Robolectric): SunJSSE's server fails there on EC groups
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
            s.start();
        }
        return this;
    }

    public synchronized void stop() throws IOException {
        if (proxy != null) {
            if (String.valueOf(proxy.getLocalPort()).equals(System.getProperty("http.proxyPort"))) {
                for (String scheme : new String[]{"http", "https"}) {
                    System.clearProperty(scheme + ".proxyHost");
                    System.clearProperty(scheme + ".proxyPort");
                }
            }
            proxy.close();
        }
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** The service address to save with SpUtils.saveServiceIp (ends with "/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    /** The same routes and files over https, with the self-signed certificate. */
    public String httpsBaseUrl() {
        return "https://127.0.0.1:" + httpsPort() + PREFIX;
    }

    /** The H5 address to save with SpUtils.saveH5ip. */
    public String h5Url() {
        return baseUrl() + "h5/index.html";
    }

    /** The last code sent to this phone, as its SMS inbox shows it; null when none. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The account of this phone (id, phone, token, openid, unionid), or null. */
    public JsonObject user(String phone) {
        User u = users.get(phone);
        return u == null ? null : gson.toJsonTree(u).getAsJsonObject();
    }

    public void setLatestVersion(String version, boolean forced) {
        this.latestVersion = version;
        this.forced = forced;
    }

    /** Download channel of the update: "0" the APK served here, "1" the app store. */
    public void setDownChnl(String downChnl) {
        this.downChnl = downChnl;
    }

    /** The current start page; its picture is served over https as files/start-ID.EXT. A null id: none. */
    public void setStartPage(String pageId, String ext) {
        this.pageId = pageId;
        this.pageExt = ext;
    }

    public void addNotice(String content) {
        JsonObject n = new JsonObject();
        n.addProperty("id", ids.getAndIncrement());
        n.addProperty("content", content);
        n.addProperty("chnlType", "APP");
        notices.add(n);
    }

    /** A banner showing a picture of this server and opening an H5 route (e.g. "#/cvrg?os=android") of its H5 page. */
    public void addBanner(String title, String h5Route) {
        JsonObject b = new JsonObject();
        int id = ids.getAndIncrement();
        b.addProperty("id", id);
        b.addProperty("title", title);
        b.addProperty("imgUrl", "files/banner-" + id + ".png");
        b.addProperty("linkUrl", h5Route);
        b.addProperty("chnlType", "APP");
        banners.add(b);
    }

    /** While on, files stop halfway and nothing more comes for 6 s, as on a network that dropped. */
    public void setCutFiles(boolean cutFiles) {
        this.cutFiles = cutFiles;
    }

    public void clearNotices() {
        notices.clear();
    }

    public void clearBanners() {
        banners.clear();
    }

    /** The object an OSS PUT stored under this key, or null. */
    public byte[] ossObject(String key) {
        return ossObjects.get(key);
    }

    /** Every request taken so far, as "METHOD uri". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * Points the JVM's http and https proxies at this stand-in's OSS listener (127.* stays direct),
     * as the device's network would carry the OSS SDK's requests: then its object PUTs land here.
     */
    public synchronized void useAsHttpProxy() throws IOException {
        if (proxy == null) {
            proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            pool.execute(() -> {
                while (!proxy.isClosed()) {
                    try {
                        Socket socket = proxy.accept();
                        pool.execute(() -> oss(socket));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body = ex.getRequestBody().readAllBytes();
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                send(ex, 404, "text/plain", "no such address".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String route = path.substring(PREFIX.length());
            if (route.startsWith("files/")) {
                file(ex, route.substring(6));
                return;
            }
            if (route.equals("h5/index.html")) {
                send(ex, 200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>H5</title>"
                        + "</head><body><p id=\"route\"></p><script>document.getElementById('route').textContent="
                        + "location.hash</script></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (route.equals("aliyun/sts/ossToken")) {
                json(ex, 200, ossToken());
                return;
            }
            String token = ex.getRequestHeaders().getFirst("Authorization");
            token = token == null ? "" : token;
            JsonElement data;
            try {
                data = ex.getRequestMethod().equals("GET") ? query(ex.getRequestURI().getRawQuery())
                        : body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                json(ex, 200, fail("ERR.PARAM", "请求格式错误"));
                return;
            }
            JsonObject req = data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
            if (route.equals("loginApi/getUserInfo") && token.isEmpty()) {
                json(ex, 401, fail("ERR.LOGIN_TIME_OUT", "未登录"));
                return;
            }
            json(ex, 200, switch (route) {
                case "api/smsSend" -> smsSend(str(req, "phoneNo"));
                case "loginApi/smsLogin" -> smsLogin(req);
                case "loginApi/getUserInfo" -> userInfo(token);
                case "loginApi/wxCodeLogin" -> wxCodeLogin(str(req, "code"));
                case "api/appNotice/qryNoticeList" -> list(notices, str(req, "chnlType"));
                case "api/appBanner/qryBannerList" -> banners(str(req, "chnlType"));
                case "api/appVersion/checkAppVersion" -> checkAppVersion(str(req, "VSN"));
                case "api/appStartPage/qryStartPage" -> startPage();
                default -> proxied(route, data, token);
            });
        }
    }

    private JsonObject smsSend(String phone) {
        if (!phone.matches(PHONE)) {
            return fail("ERR.PHONE", "手机号码格式不正确");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
        return ok("验证码已发送");
    }

    private JsonObject smsLogin(JsonObject req) {
        String phone = str(req, "phone");
        String code = str(req, "smsCode");
        if (!phone.matches(PHONE)) {
            return fail("ERR.PHONE", "手机号码格式不正确");
        }
        if (code.isEmpty() || !smsCodes.remove(phone, code)) {
            return fail("ERR.SMS_CODE", "验证码错误");
        }
        User u = users.computeIfAbsent(phone, p -> {
            User n = new User();
            n.id = String.valueOf(ids.getAndIncrement());
            n.phone = p;
            return n;
        });
        String openid = str(req, "appOpenId");
        String unionid = str(req, "unionId");
        if (!openid.isEmpty() && !unionid.isEmpty()) {
            u.openid = openid;
            u.unionid = unionid;
        }
        return login(u);
    }

    private JsonObject login(User u) {
        byte[] t = new byte[16];
        random.nextBytes(t);
        u.token = HexFormat.of().formatHex(t);
        JsonObject a = ok("登录成功");
        gson.toJsonTree(u).getAsJsonObject().entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return a;
    }

    private User byToken(String token) {
        return users.values().stream().filter(u -> token.equals(u.token)).findFirst().orElse(null);
    }

    private JsonObject userInfo(String token) {
        User u = byToken(token);
        if (u == null) {
            return fail("ERR.LOGIN_TIME_OUT", "登录已过期，请重新登录");
        }
        JsonObject a = ok("");
        gson.toJsonTree(u).getAsJsonObject().entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return a;
    }

    /** WeChat's code exchange, as a plain mapping: code C belongs to openid "o-C" and unionid "u-C". */
    private JsonObject wxCodeLogin(String code) {
        if (code.isEmpty()) {
            return fail("ERR.WX_CODE", "微信授权失败");
        }
        String openid = "o-" + code;
        User u = users.values().stream().filter(x -> openid.equals(x.openid)).findFirst().orElse(null);
        if (u != null) {
            return login(u);
        }
        JsonObject a = ok("请绑定手机号");
        a.addProperty("id", "");
        a.addProperty("openid", openid);
        a.addProperty("unionid", "u-" + code);
        return a;
    }

    private JsonObject list(List<JsonObject> items, String chnlType) {
        if (chnlType.isEmpty()) {
            return fail("ERR.PARAM", "缺少渠道类型");
        }
        JsonArray list = new JsonArray();
        synchronized (items) {
            items.stream().filter(i -> chnlType.equals(i.get("chnlType").getAsString())).forEach(i -> list.add(i.deepCopy()));
        }
        JsonObject a = ok("");
        a.add("LIST", list);
        return a;
    }

    /** Banner pictures are files of this server and their pages routes of its H5 page: both made absolute here. */
    private JsonObject banners(String chnlType) {
        JsonObject a = list(banners, chnlType);
        if (a.has("LIST")) {
            for (JsonElement b : a.getAsJsonArray("LIST")) {
                JsonObject o = b.getAsJsonObject();
                o.addProperty("imgUrl", baseUrl() + o.get("imgUrl").getAsString());
                o.addProperty("linkUrl", h5Url() + o.get("linkUrl").getAsString());
            }
        }
        return a;
    }

    private JsonObject checkAppVersion(String vsn) {
        if (vsn.isEmpty()) {
            return fail("ERR.PARAM", "缺少版本号");
        }
        String latest = latestVersion;
        boolean older = compareVersions(vsn, latest) < 0;
        JsonObject a = ok("");
        a.addProperty("upFlag", !older ? "0" : forced ? "2" : "1");
        a.addProperty("content", older ? "发现新版本 " + latest + "（当前 " + vsn + "）" : "当前已是最新版本 " + vsn);
        a.addProperty("downChnl", downChnl);
        a.addProperty("downUrl", baseUrl() + "files/app-" + latest + ".apk");
        return a;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private JsonObject startPage() {
        JsonObject a = ok("");
        String id = pageId;
        if (id != null) {
            a.addProperty("pageId", id);
            a.addProperty("pageImgUrl", httpsBaseUrl() + "files/start-" + id + "." + pageExt);
        }
        return a;
    }

    /** Temporary OSS credentials in the form OSSAuthCredentialsProvider parses. */
    private JsonObject ossToken() {
        JsonObject a = new JsonObject();
        a.addProperty("StatusCode", 200);
        a.addProperty("AccessKeyId", "STS." + hex(8));
        a.addProperty("AccessKeySecret", hex(16));
        a.addProperty("SecurityToken", hex(32));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        a.addProperty("Expiration", f.format(new Date(System.currentTimeMillis() + 3600_000L)));
        stsKeys.put(a.get("AccessKeyId").getAsString(), a);
        return a;
    }

    /** An address a page proxies through the post and get handlers: the call echoed back. */
    private JsonObject proxied(String route, JsonElement data, String token) {
        User u = token.isEmpty() ? null : byToken(token);
        if (!token.isEmpty() && u == null) {
            return fail("ERR.LOGIN_TIME_OUT", "登录已过期，请重新登录");
        }
        JsonObject a = ok("");
        a.addProperty("path", route);
        a.add("DATA", data);
        if (u != null) {
            a.addProperty("phone", u.phone);
        }
        return a;
    }

    /**
     * Aliyun OSS as the proxy reaches it: PUT stores an object (answering its ETag), GET reads it
     * back, both with credentials from aliyun/sts/ossToken. Raw HTTP, one request a connection,
     * because the JDK server renames headers ("Etag") and the SDK reads "ETag".
     */
    private void oss(Socket plain) {
        try (plain) {
            Socket socket = plain;
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] line = readLine(in).split(" ");
            if (line[0].equals("CONNECT")) {
                // https: the tunnel is granted, then this side speaks TLS as the OSS host
                while (!readLine(in).isEmpty()) {
                    // the CONNECT request's headers
                }
                plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(plain, "127.0.0.1", plain.getPort(), true);
                tls.setUseClientMode(false);
                socket = tls;
                in = new BufferedInputStream(tls.getInputStream());
                line = readLine(in).split(" ");
            }
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            URI uri = URI.create(line[1]);
            requests.add(line[0] + " " + uri);
            // The key is the whole path after its first slash, and the host is never read. Objects
            // are therefore not kept apart by bucket in this stub, unlike OSS, where each bucket
            // holds its own keys.
            String key = uri.getPath().substring(1);
            String auth = headers.getOrDefault("authorization", "");
            // The stub compares only the key id from the Authorization header and the
            // x-oss-security-token value with an issued token. OSS also verifies the request
            // signature and the token's expiry, so a wrongly signed or expired request that OSS
            // would reject is accepted here.
            JsonObject sts = stsKeys.get(auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.lastIndexOf(':')) : "");
            String requestId = hex(12);
            String status = "200 OK";
            String head = "";
            byte[] answer = new byte[0];
            if (sts == null || !sts.get("SecurityToken").getAsString().equals(headers.get("x-oss-security-token"))) {
                status = "403 Forbidden";
                answer = ossError("InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.", requestId, uri);
            } else if (line[0].equals("PUT")) {
                ossObjects.put(key, body);
                head = "ETag: \"" + HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(body)) + "\"\r\n";
            } else if (line[0].equals("GET") && ossObjects.containsKey(key)) {
                answer = ossObjects.get(key);
            } else {
                status = "404 Not Found";
                answer = ossError("NoSuchKey", "The specified key does not exist.", requestId, uri);
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\n" + head + "x-oss-request-id: " + requestId + "\r\nContent-Length: "
                    + answer.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(answer);
            out.flush();
        } catch (Exception e) {
            // the caller dropped the connection or sent no HTTP
        }
    }

    private static byte[] ossError(String code, String message, String requestId, URI uri) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + uri.getHost() + "</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** Files made on request from their name: *.png / *.jpg a one-colour picture, *.pdf a one-page document, *.apk a package. */
    private void file(HttpExchange ex, String name) throws IOException {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (ext) {
            case "png", "jpg" -> {
                BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
                for (int y = 0; y < 60; y++) {
                    for (int x = 0; x < 60; x++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ImageIO.write(image, ext.equals("jpg") ? "jpeg" : "png", out);
            }
            case "pdf" -> out.write(pdf(name));
            case "apk" -> {
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                    zip.write(("Manifest-Version: 1.0\nName: " + name + "\n").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            }
            default -> {
                send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        if (cutFiles) {
            ex.sendResponseHeaders(200, out.size());
            ex.getResponseBody().write(out.toByteArray(), 0, out.size() / 2);
            ex.getResponseBody().flush();
            try {
                Thread.sleep(6000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            throw new IOException("cut off");
        }
        send(ex, 200, Map.of("png", "image/png", "jpg", "image/jpeg", "pdf", "application/pdf",
                "apk", "application/vnd.android.package-archive").get(ext), out.toByteArray());
    }

    /** A one-page PDF showing the file name, with its cross-reference table computed. */
    private static byte[] pdf(String name) {
        String text = name.replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 40 100 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static JsonObject query(String raw) {
        JsonObject q = new JsonObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    q.addProperty(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static JsonObject ok(String msg) {
        return fail("0", msg);
    }

    private static JsonObject fail(String status, String msg) {
        JsonObject a = new JsonObject();
        a.addProperty("STATUS", status);
        a.addProperty("MSG", msg);
        return a;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private void json(HttpExchange ex, int code, JsonObject answer) throws IOException {
        send(ex, code, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A key pair and self-signed certificate for 127.0.0.1 and OSS's Shanghai hosts, made once per JVM with the JDK's keytool. */
    private static synchronized KeyStore keyStore() throws Exception {
        if (keyStore == null) {
            Path file = Files.createTempFile("backend-standin", ".p12");
            Files.delete(file);
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "EC", "-validity", "3650", "-dname", "CN=127.0.0.1",
                    "-ext", "SAN=ip:127.0.0.1,dns:oss-cn-shanghai.aliyuncs.com,dns:*.oss-cn-shanghai.aliyuncs.com", "-keystore", file.toString(), "-storetype", "PKCS12",
                    "-storepass", new String(PASS), "-keypass", new String(PASS)).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + out);
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(file)) {
                ks.load(in, PASS);
            }
            Files.delete(file);
            keyStore = ks;
        }
        return keyStore;
    }

    /**
     * Makes this JVM trust the stand-in's certificate the way a device trusts its store: the JDK's
     * own CA certificates plus this one become the default trust store (read by OkHttp's default
     * trust manager), the default SSLContext and HttpsURLConnection's default socket factory; the
     * default hostname verifier checks names as Android's does.
     */
    public static synchronized void trustCertificate() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        Path cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
        if (Files.exists(cacerts)) {
            KeyStore system = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = Files.newInputStream(cacerts)) {
                system.load(in, null);
            }
            for (String alias : Collections.list(system.aliases())) {
                trust.setCertificateEntry(alias, system.getCertificate(alias));
            }
        }
        trust.setCertificateEntry("backend-standin", keyStore().getCertificate("standin"));
        Path file = Files.createTempFile("backend-standin-trust", ".p12");
        file.toFile().deleteOnExit();
        try (OutputStream out = Files.newOutputStream(file)) {
            trust.store(out, PASS);
        }
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }
}
