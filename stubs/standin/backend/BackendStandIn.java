/*
 * Stand-in for the shop backend (the API hosts Constants.DEFAULT_HOST / WX_HOST), which can't be had
 * here. Not the real server: a plain HTTP server on 127.0.0.1 that holds one shop account and its
 * data, checks each request's signature the way the app computes it, and answers in the envelope
 * that HttpUtil / HttpUtils read (rt, error_code, error_message, hint, and the data keys each caller
 * parses). Paid shop services (the VIP subscription) always answer unpaid.
 * Start it, then point the app's preferences "defaulthost" / "defaultwxhost" / "h5defaulthost" at url().
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStandIn {

    /** Answers one API path from the request's parameters and the shop's data. */
    public interface Handler {
        JSONObject handle(Map<String, String> params, JSONObject shop) throws JSONException;
    }

    private static final int EXPIRES_IN = 7 * 24 * 3600;

    private final String username;
    private String password;
    private final String appid;
    private final String appsecret;
    private final JSONObject shop;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> openHandlers = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Holds one shop account, username / password, whose shop is named shopName. */
    public BackendStandIn(String username, String password, String shopName) throws JSONException {
        this.username = username;
        this.password = password;
        this.appid = randomHex(8);
        this.appsecret = randomHex(16);
        this.shop = ShopApi.newShop(shopName);
        ShopApi.register(this);
        // each area's answers (one file per area beside ShopApi), registered after the start's
        ProductApi.register(this);
        OrderApi.register(this);
        AccountingApi.register(this);
        TradeApi.register(this);
        CardApi.register(this);
        PlatformOrderApi.register(this);
        InsuranceApi.register(this);
        AccountApi.register(this);
        AutoApi.register(this);
        MessageApi.register(this);
        CouponApi.register(this);
        AppointApi.register(this);
        PromotionApi.register(this);
        MarketingApi.register(this);
        RobotApi.register(this);
        ContentApi.register(this);
        StaffApi.register(this);
        ProfileApi.register(this);
        BalanceApi.register(this);
        DeviceApi.register(this);
        ServiceApi.register(this);
        BackupApi.register(this);
        DataApi.register(this);
        OcrApi.register(this);
        MallApi.register(this);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Answers a path asked before sign-in (no access_token; the handler checks the caller's own signature). */
    public void onOpen(String path, Handler handler) {
        openHandlers.put(path, handler);
    }

    String username() {
        return username;
    }

    /** The password sign-in takes now. */
    String password() {
        return password;
    }

    /** Sign-in takes only this password from now on (set by a password reset). */
    void password(String password) {
        this.password = password;
    }

    public synchronized BackendStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The shop data it holds (what a job stores is read and changed here). */
    public JSONObject shop() {
        return shop;
    }

    /** The paths asked so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        if (H5Pages.serve(exchange)) { // a plain page where the app loads one from its H5 host
            return;
        }
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            body = parse(new String(raw, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("application/json") && raw.length > 0) {
            body.put("json", new String(raw, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            body = multipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        JSONObject answer;
        try {
            answer = answer(path, query, body);
        } catch (JSONException e) {
            e.printStackTrace();
            answer = error(10000, "数据错误");
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> query, Map<String, String> body) throws JSONException {
        String timestamp = value(query, "timestamp");
        String signature = value(query, "signature");
        switch (path) {
            case "/api/basic/light_access_token": {
                String user = value(query, "username");
                String pass = value(query, "password");
                if (!sha1(pass + timestamp + user).equalsIgnoreCase(signature)) {
                    return error(10001, "signature不正确");
                }
                if (!username.equals(user) || !password.equals(pass)) {
                    return error(10010, "用户不存在或者密码错误");
                }
                return token().put("appid", appid).put("appsecret", appsecret);
            }
            case "/api/basic/refresh_access_token": {
                String old = value(query, "access_token");
                if (!appid.equals(value(query, "appid")) || !tokens.containsKey(old)) {
                    return error(10002, "access_token不正确");
                }
                if (!sha1(old + appid + timestamp).equalsIgnoreCase(signature)) {
                    return error(10001, "signature不正确");
                }
                return token();
            }
            case "/api/basic/light_get_appsecret": {
                String token = value(query, "access_token");
                if (!tokens.containsKey(token) || !sha1(token + appid + timestamp).equalsIgnoreCase(signature)) {
                    return error(10001, "signature不正确");
                }
                return new JSONObject().put("rt", 1).put("appid", appid).put("appsecret", appsecret);
            }
            default:
                break;
        }
        // an open path ending in "/" answers the paths below it (a scene's address, /scene/<scene_id>), given their last part as "id"
        String open = openHandlers.containsKey(path) ? path : path.substring(0, path.lastIndexOf('/') + 1);
        if (openHandlers.containsKey(open) && !query.containsKey("access_token")) {
            Map<String, String> params = new LinkedHashMap<>(query);
            params.putAll(body);
            if (!open.equals(path)) {
                params.put("id", path.substring(open.length()));
            }
            return openHandlers.get(open).handle(params, shop);
        }
        String token = value(query, "access_token");
        Long expires = tokens.get(token);
        if (expires == null) {
            return error(10002, "access_token不正确");
        }
        if (expires < System.currentTimeMillis()) {
            return error(10003, "access_token已过期");
        }
        if (!signatureOf(query).equalsIgnoreCase(signature)) {
            return error(10001, "signature不正确");
        }
        Handler handler = handlers.get(path);
        if (handler == null) {
            return error(404, "接口不存在");
        }
        Map<String, String> params = new LinkedHashMap<>(query);
        params.putAll(body);
        return handler.handle(params, shop);
    }

    private JSONObject token() throws JSONException {
        String token = randomHex(20);
        tokens.put(token, System.currentTimeMillis() + EXPIRES_IN * 1000L);
        return new JSONObject().put("rt", 1).put("access_token", token).put("expires_in", EXPIRES_IN);
    }

    /** The app signs the values of every sent parameter but ver, is_need_decode and signature, plus its appsecret, in key order. */
    private String signatureOf(Map<String, String> query) {
        Map<String, String> signed = new HashMap<>(query);
        signed.remove("signature");
        signed.remove("ver");
        signed.remove("is_need_decode");
        signed.put("appsecret", appsecret);
        List<String> keys = new ArrayList<>(signed.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            try {
                text.append(URLEncoder.encode(signed.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sha1(text.toString().replace("*", "%2A"));
    }

    /** The error envelope. The app toasts its hint (or ErrorCodeUtil's own text for a code it knows), so the hint carries the message. */
    public static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("rt", 0).put("error_code", code).put("error_message", message).put("hint", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject ok() throws JSONException {
        return new JSONObject().put("rt", 1);
    }

    public static JSONArray list(JSONObject shop, String key) {
        JSONArray array = shop.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    private static String value(Map<String, String> map, String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(key, val);
            }
        }
        return map;
    }

    /** The text parts of a multipart form body (the app posts a form as multipart once a value is a file, or null); file parts are left out. */
    private static Map<String, String> multipart(byte[] raw, String boundary) {
        Map<String, String> map = new LinkedHashMap<>();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf(" name=\"");
            if (split < 0 || name < 0 || name > split || part.substring(0, split).contains("filename=")) {
                continue;
            }
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            map.put(part.substring(name + 7, part.indexOf('"', name + 7)), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
