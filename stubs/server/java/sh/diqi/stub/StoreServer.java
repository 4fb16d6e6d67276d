// Stand-in for the store's backend, which can't be had here: serves the endpoints the app calls
// (under /api/b/) from state it keeps in memory, seeded at start by StoreData.
package sh.diqi.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.*;

import sh.diqi.stub.StoreData.*;

import static sh.diqi.stub.StoreData.obj;

public class StoreServer {

    static final String PREFIX = "/api/b/";
    static final int E_TOKEN = 1, E_PARAM = 400, E_PASSWORD = 401, E_SIGNATURE = 403, E_NOT_FOUND = 404,
            E_CONFLICT = 409, E_CODE = 422, E_STOCK = 460;
    static final long CODE_TTL_SECONDS = 600;

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        String method, path, token, geo;
        Map<String, String> query = new LinkedHashMap<>();
        JSONObject body = new JSONObject();
    }

    static class Code {
        String code, action;
        long issuedAt;
    }

    /** The endpoints of one area, in a file of its own: answers null for a request it does not serve. */
    interface Routes {
        Object dispatch(Req r);
    }

    private final HttpServer http;
    final StoreData data = new StoreData();
    /** token -> user id; overdue tokens stay known so the log can say whose they were. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> overdueTokens = new HashSet<>();
    private final Map<String, Code> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, JSONObject> pushes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The latest version of the app that meta/version answers: the app's own until another is released. */
    private String latestVersion = "2.2.2";
    /** The areas asked, in order, for a request that dispatch itself does not serve. */
    final List<Routes> areas = new ArrayList<>();

    private StoreServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        areas.add(new MarketRoutes(this));
        areas.add(new OrderRoutes(this));
        areas.add(new CheckoutRoutes(this));
        http.createContext("/", this::handle);
        OwnerRoutes owner = new OwnerRoutes(this);
        areas.add(owner);
        http.createContext("/qiniu/", owner);
        http.start();
    }

    public static StoreServer start(int port) {
        try {
            return new StoreServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code issued for the mobile (used or not), or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Every token issued so far becomes overdue: the next call that needs a signed-in user answers code 1. */
    public synchronized void expireTokens() {
        overdueTokens.addAll(tokens.keySet());
    }

    /** Releases a version of the app: meta/version answers it from now on. */
    public synchronized void release(String version) {
        latestVersion = version;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StoreServer server = start(port);
        System.out.println("store stand-in listening on http://127.0.0.1:" + server.getPort() + PREFIX
                + "  (account 13800000000 / 123456)");
        Thread.currentThread().join();
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        long started = System.currentTimeMillis();
        URI uri = ex.getRequestURI();
        String method = ex.getRequestMethod().toUpperCase();
        JSONObject envelope;
        String user = "-";
        try {
            String path = uri.getPath();
            if (!path.startsWith(PREFIX)) throw new ApiError(E_NOT_FOUND, "接口不存在");
            String ts = ex.getRequestHeaders().getFirst("X-diqi-TimeStamp");
            String sig = ex.getRequestHeaders().getFirst("X-diqi-Signature");
            if (ts == null || sig == null || !sig.equalsIgnoreCase(md5(method + path + "," + ts))) {
                throw new ApiError(E_SIGNATURE, "签名错误");
            }
            Req r = new Req();
            r.method = method;
            r.path = path.substring(PREFIX.length());
            r.query = parseQuery(uri.getRawQuery());
            String auth = ex.getRequestHeaders().getFirst("authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) r.token = auth.substring(7).trim();
            r.geo = ex.getRequestHeaders().getFirst("Geo-Position");
            if (!method.equals("GET") && !method.equals("DELETE")) r.body = parseBody(ex.getRequestBody());
            synchronized (this) {
                if (r.token != null && tokens.containsKey(r.token)) {
                    user = tokens.get(r.token) + (overdueTokens.contains(r.token) ? "(overdue)" : "");
                }
                envelope = obj("code", 0, "result", "batch".equals(r.path) && method.equals("POST") ? batch(r) : dispatch(r));
            }
        } catch (ApiError e) {
            envelope = obj("code", e.code, "error", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope = obj("code", 500, "error", "服务器内部错误");
        }
        byte[] out = JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        String error = envelope.getIntValue("code") == 0 ? "" : " " + envelope.getString("error");
        System.out.println(method + " " + uri + " user=" + user + " -> " + envelope.getIntValue("code") + error
                + " (" + (System.currentTimeMillis() - started) + "ms)");
    }

    private static JSONObject parseBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JSONObject();
        try {
            Object parsed = JSON.parse(text);
            if (parsed instanceof JSONObject) return (JSONObject) parsed;
        } catch (RuntimeException ignored) {
        }
        throw new ApiError(E_PARAM, "请求格式错误");
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONArray batch(Req outer) {
        JSONArray requests = outer.body.getJSONArray("requests");
        if (requests == null) throw new ApiError(E_PARAM, "缺少requests");
        JSONArray answers = new JSONArray();
        boolean overdue = false;
        for (Object o : requests) {
            JSONObject spec = o instanceof JSONObject ? (JSONObject) o : new JSONObject();
            Req r = new Req();
            r.method = spec.getString("method") == null ? "GET" : spec.getString("method").toUpperCase();
            r.token = outer.token;
            r.geo = outer.geo;
            if (spec.get("body") instanceof JSONObject) r.body = spec.getJSONObject("body");
            String path = spec.getString("path");
            JSONObject answer;
            try {
                if (path == null || !path.startsWith(PREFIX)) throw new ApiError(E_PARAM, "路径错误: " + path);
                int qm = path.indexOf('?');
                r.path = path.substring(PREFIX.length(), qm < 0 ? path.length() : qm);
                r.query = parseQuery(qm < 0 ? null : path.substring(qm + 1));
                if ("batch".equals(r.path)) throw new ApiError(E_PARAM, "不支持嵌套batch");
                answer = obj("code", 0, "body", dispatch(r));
            } catch (ApiError e) {
                overdue |= e.code == E_TOKEN;
                answer = obj("code", e.code, "error", e.getMessage());
            }
            System.out.println("  batch " + r.method + " " + path + " -> " + answer.getIntValue("code"));
            answers.add(answer);
        }
        if (overdue) throw new ApiError(E_TOKEN, "登录已过期，请重新登录");
        return answers;
    }

    // ---- routing ----

    String[] match(Req r, String method, String pattern) {
        if (!r.method.equals(method)) return null;
        String[] want = pattern.split("/"), got = r.path.split("/", -1);
        if (want.length != got.length) return null;
        List<String> params = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("{}")) {
                if (got[i].isEmpty()) return null;
                params.add(got[i]);
            } else if (!want[i].equals(got[i])) {
                return null;
            }
        }
        return params.toArray(new String[0]);
    }

    private Object dispatch(Req r) {
        String[] p;
        if (match(r, "POST", "users/login") != null) return login(r);
        if (match(r, "POST", "users") != null) return register(r);
        if (match(r, "PUT", "users/password") != null) return resetPassword(r);
        if ((p = match(r, "GET", "users/{}")) != null) return getUser(r, p[0]);
        if (match(r, "POST", "verifications/code") != null) return sendCode(r);
        if ((p = match(r, "PUT", "pushes/{}")) != null) return bindPush(r, p[0]);
        if (match(r, "GET", "meta/version") != null) {
            return obj("version", latestVersion, "url", "https://www.store-service.example/app/store-" + latestVersion + ".apk",
                    "desc", "v" + latestVersion + "：修复已知问题，提升稳定性。");
        }
        if (match(r, "GET", "cities") != null) return cities(r);
        if (match(r, "GET", "cities/current") != null) return data.cityMap(nearestCity(r.geo));
        if (match(r, "GET", "locations") != null) return locations(r);
        if (match(r, "GET", "home") != null) return home(r);
        if (match(r, "GET", "shops") != null) return shops(r);
        if ((p = match(r, "GET", "shops/{}")) != null && !p[0].equals("stats")) return data.shopMap(shop(p[0]));
        if (match(r, "GET", "categories/detail") != null) return categoryDetail(r);
        if (match(r, "GET", "items") != null) return items(r, null);
        if (match(r, "GET", "items/search") != null) return items(r, required(r.query, "keyword"));
        if (match(r, "GET", "items/detail") != null) return itemDetail(r);
        if ((p = match(r, "GET", "items/{}")) != null) return data.itemMap(item(p[0]));
        if (match(r, "GET", "cart") != null) return cart(auth(r));
        if ((p = match(r, "PUT", "cart/shops/{}/items/{}")) != null) return putCart(r, p[0], p[1]);
        if (match(r, "POST", "orders/preverify") != null) return preverify(r);
        if (match(r, "GET", "orders/count") != null) {
            return countByStatus(OrderRoutes.orders(data, auth(r)), param(r.query, "shop"), "10", "30", "40", "70", "80");
        }
        if (match(r, "GET", "coupons") != null) return page(coupons(r), r.query);
        if (match(r, "GET", "coupons/count") != null) return obj("count", coupons(r).size());
        for (Routes area : areas) {
            Object answer = area.dispatch(r);
            if (answer != null) return answer;
        }
        throw new ApiError(E_NOT_FOUND, "接口不存在: " + r.method + " " + r.path);
    }

    // ---- helpers ----

    User auth(Req r) {
        User u = optionalUser(r);
        if (u == null) throw new ApiError(E_TOKEN, "登录已过期，请重新登录");
        return u;
    }

    User optionalUser(Req r) {
        String id = r.token == null || overdueTokens.contains(r.token) ? null : tokens.get(r.token);
        return id == null ? null : data.usersById.get(id);
    }

    static String param(Map<String, ?> m, String key) {
        Object v = m.get(key);
        String s = v == null ? null : v.toString().trim();
        return s == null || s.isEmpty() || s.equals("null") ? null : s;
    }

    static String required(Map<String, ?> m, String key) {
        String v = param(m, key);
        if (v == null) throw new ApiError(E_PARAM, "缺少参数: " + key);
        return v;
    }

    static int intParam(Map<String, ?> m, String key, int def) {
        String v = param(m, key);
        if (v == null) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(E_PARAM, "参数错误: " + key);
        }
    }

    /** "(0:)" and "[1:5]" are ranges (round brackets exclusive, either end open); anything else is a number. */
    static boolean inRange(String spec, double v) {
        try {
            char open = spec.charAt(0), close = spec.charAt(spec.length() - 1);
            if ((open == '(' || open == '[') && (close == ')' || close == ']') && spec.indexOf(':') > 0) {
                String[] ab = spec.substring(1, spec.length() - 1).split(":", -1);
                boolean lo = ab[0].isEmpty() || (open == '(' ? v > Double.parseDouble(ab[0]) : v >= Double.parseDouble(ab[0]));
                boolean hi = ab[1].isEmpty() || (close == ')' ? v < Double.parseDouble(ab[1]) : v <= Double.parseDouble(ab[1]));
                return lo && hi;
            }
            return v == Double.parseDouble(spec);
        } catch (RuntimeException e) {
            throw new ApiError(E_PARAM, "筛选条件错误: " + spec);
        }
    }

    static <T> JSONArray page(List<T> list, Map<String, String> q) {
        int skip = Math.max(0, intParam(q, "skip", 0)), limit = intParam(q, "limit", 20);
        JSONArray out = new JSONArray();
        for (int i = skip; i < list.size() && out.size() < limit; i++) out.add(list.get(i));
        return out;
    }

    static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    Shop shop(String id) {
        Shop s = id == null ? null : data.shops.get(id);
        if (s == null) throw new ApiError(E_NOT_FOUND, "店铺不存在");
        return s;
    }

    Item item(String id) {
        Item i = id == null ? null : data.items.get(id);
        if (i == null) throw new ApiError(E_NOT_FOUND, "商品不存在");
        return i;
    }

    // ---- users ----

    private JSONObject userMap(User u) {
        City c = data.cities.get(u.city);
        return obj("employeeId", u.id, "mobile", u.mobile, "name", u.name, "city", u.city,
                "cityName", c == null ? "" : c.name, "shopId", u.shopId, "yiqiToken", u.yiqiToken,
                "address", u.address, "contact", u.contact, "shop2c", u.shop2c);
    }

    private JSONObject signedIn(User u, Object embed) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        JSONObject m = userMap(u);
        m.put("token", token);
        if ("home".equals(embed)) m.put("home", homePage(data.cities.get(u.city)));
        return m;
    }

    private Object login(Req r) {
        String mobile = param(r.body, "mobile"), password = r.body.getString("password");
        if (mobile == null) throw new ApiError(E_PARAM, "请输入手机号");
        if (password == null || password.isEmpty()) throw new ApiError(E_PARAM, "请输入密码");
        User u = data.usersByMobile.get(mobile);
        if (u == null) throw new ApiError(E_NOT_FOUND, "该手机号尚未注册");
        if (!u.password.equals(password)) throw new ApiError(E_PASSWORD, "密码错误");
        return signedIn(u, r.body.get("embed"));
    }

    private Object sendCode(Req r) {
        String mobile = param(r.body, "mobile"), action = param(r.body, "action"), type = param(r.body, "type");
        if (!validMobile(mobile)) throw new ApiError(E_PARAM, "手机号格式不正确");
        if (!"register".equals(action) && !"reset".equals(action)) throw new ApiError(E_PARAM, "验证类型错误");
        if (type != null && !"sms".equals(type) && !"voice".equals(type)) throw new ApiError(E_PARAM, "发送方式错误");
        boolean registered = data.usersByMobile.containsKey(mobile);
        if (action.equals("register") && registered) throw new ApiError(E_CONFLICT, "该手机号已注册");
        if (action.equals("reset") && !registered) throw new ApiError(E_NOT_FOUND, "该手机号尚未注册");
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.action = action;
        c.issuedAt = System.currentTimeMillis() / 1000;
        pendingCodes.put(mobile, c);
        lastCodes.put(mobile, c.code);
        System.out.println("verification code for " + mobile + ": " + c.code
                + " (" + action + ", " + (type == null ? "sms" : type) + ")");
        return new JSONObject();
    }

    private void checkCode(String mobile, String action, String code) {
        Code c = pendingCodes.get(mobile);
        if (c == null || code == null || !c.action.equals(action) || !c.code.equals(code)
                || System.currentTimeMillis() / 1000 - c.issuedAt > CODE_TTL_SECONDS) {
            throw new ApiError(E_CODE, "验证码错误");
        }
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6) throw new ApiError(E_PARAM, "密码至少6位");
    }

    private Object register(Req r) {
        JSONObject b = r.body;
        String mobile = param(b, "signPhone"), code = param(b, "code"), password = b.getString("password");
        String name = param(b, "name"), contact = param(b, "contact"), address = param(b, "address");
        if (!validMobile(mobile)) throw new ApiError(E_PARAM, "手机号格式不正确");
        if (data.usersByMobile.containsKey(mobile)) throw new ApiError(E_CONFLICT, "该手机号已注册");
        checkCode(mobile, "register", code);
        if (name == null) throw new ApiError(E_PARAM, "店铺名称不能为空");
        if (contact == null) throw new ApiError(E_PARAM, "联系人不能为空");
        if (address == null) throw new ApiError(E_PARAM, "地址不能为空");
        checkPassword(password);
        City city = data.resolveCity(param(b, "city"));
        if (city == null) throw new ApiError(E_NOT_FOUND, "该城市暂未开通");
        pendingCodes.remove(mobile);
        User u = new User();
        u.id = "e" + (1001 + data.usersById.size()); u.mobile = mobile; u.password = password; u.yiqiToken = "yq_" + u.id;
        u.name = name; u.contact = contact; u.address = address; u.city = city.id; u.shopId = city.shopId;
        u.coupons.add(data.coupon("cp" + ++data.couponSeq, 10, 1, "新人专享", System.currentTimeMillis() / 1000));
        data.addUser(u);
        return signedIn(u, b.get("embed"));
    }

    private Object resetPassword(Req r) {
        JSONObject b = r.body;
        String mobile = param(b, "mobile"), employeeId = param(b, "employeeId"), password = b.getString("password");
        User u = mobile == null ? null : data.usersByMobile.get(mobile);
        if (u == null) throw new ApiError(E_NOT_FOUND, "该手机号尚未注册");
        if (employeeId != null && !employeeId.equals(u.id)) throw new ApiError(E_PARAM, "账号与手机号不匹配");
        checkCode(mobile, "reset", param(b, "code"));
        checkPassword(password);
        pendingCodes.remove(mobile);
        u.password = password;
        tokens.values().removeIf(u.id::equals);
        overdueTokens.retainAll(tokens.keySet());
        return signedIn(u, b.get("embed"));
    }

    private Object getUser(Req r, String id) {
        User u = auth(r);
        if (!u.id.equals(id)) throw new ApiError(E_NOT_FOUND, "用户不存在");
        return userMap(u);
    }

    private Object bindPush(Req r, String pushToken) {
        User u = optionalUser(r);
        String city = param(r.query, "city");
        pushes.put(pushToken, obj("city", city == null ? "" : city, "user", u == null ? "*" : u.id));
        return new JSONObject();
    }

    // ---- cities and locations ----

    private Object cities(Req r) {
        String hot = param(r.query, "hot"), status = param(r.query, "status");
        JSONArray out = new JSONArray();
        for (City c : data.cities.values()) {
            if (hot != null && !inRange(hot, c.hot)) continue;
            if (status != null && !inRange(status, c.status)) continue;
            out.add(data.cityMap(c));
        }
        return out;
    }

    /** The open city nearest to "lat;lng", or the first open one when there is no usable position. */
    private City nearestCity(String geo) {
        double lat = Double.NaN, lng = Double.NaN;
        try {
            String[] ll = geo.split(";");
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException ignored) {
        }
        City best = null;
        for (City c : data.cities.values()) {
            if (c.status == 1 && (best == null
                    || Math.hypot(c.lat - lat, c.lng - lng) < Math.hypot(best.lat - lat, best.lng - lng))) {
                best = c;
            }
        }
        return best;
    }

    private Object locations(Req r) {
        String code = param(r.query, "code");
        List<Loc> list = data.provinces;
        if (code != null) {
            Loc l = data.locsByCode.get(code);
            if (l == null) throw new ApiError(E_NOT_FOUND, "地区不存在");
            list = l.children;
        }
        JSONArray out = new JSONArray();
        for (Loc l : list) out.add(data.locMap(l));
        return out;
    }

    private Object home(Req r) {
        String key = param(r.query, "city");
        User u = optionalUser(r);
        if (key == null && u != null) key = u.city;
        if (key == null) throw new ApiError(E_PARAM, "缺少参数: city");
        City c = data.resolveCity(key);
        if (c == null) {
            throw new ApiError(E_NOT_FOUND, data.cities.containsKey(key) ? "该城市暂未开通" : "城市不存在");
        }
        return homePage(c);
    }

    /** The home page, with the city's supplying shop (its categories and contacts) that CampusManager keeps. */
    private JSONObject homePage(City c) {
        return data.homePage(c).fluentPut("shop", data.shopMap(data.shops.get(c.shopId)));
    }

    // ---- market ----

    /** The shops that serve the city sent, or else the cities of the shop sent (any city without either). */
    private Object shops(Req r) {
        City c = data.resolveCity(param(r.query, "city"));
        String shop = param(r.query, "shop");
        Set<String> serving = new HashSet<>();
        for (City x : data.cities.values()) {
            if (c != null ? x == c : shop == null || shop.equals(x.shopId)) serving.add(x.shopId);
        }
        List<JSONObject> list = new ArrayList<>();
        for (Shop s : data.shops.values()) {
            if (serving.contains(s.id)) list.add(data.shopMap(s));
        }
        return page(list, r.query);
    }

    private Object categoryDetail(Req r) {
        Shop s = shop(required(r.query, "shop"));
        Cat c = data.cats.get(required(r.query, "category"));
        Cat top = c;
        while (top != null && top.parent != null) top = top.parent;
        if (c == null || !s.categories.contains(top.id)) throw new ApiError(E_NOT_FOUND, "分类不存在");
        JSONArray out = new JSONArray();
        for (Cat child : c.children) out.add(data.catMap(child, true));
        return out;
    }

    private Object items(Req r, String keyword) {
        Map<String, String> q = r.query;
        String shop = param(q, "shop"), category = param(q, "category"), categories = param(q, "categories");
        String tabs = param(q, "tabs");
        City city = data.resolveCity(param(q, "city"));
        if (shop != null) shop(shop);
        List<JSONObject> list = new ArrayList<>();
        for (Item i : data.items.values()) {
            if (shop != null && !shop.equals(i.shopId)) continue;
            if (city != null && !city.shopId.equals(i.shopId)) continue;
            if (category != null && !data.inCategory(i, category)) continue;
            if (tabs != null && !("," + i.tabs + ",").contains("," + tabs + ",")) continue;
            if (keyword != null && !i.name.contains(keyword) && !i.brand.contains(keyword)) continue;
            if (categories != null) {
                boolean any = false;
                for (String c : categories.split(",")) any |= data.inCategory(i, c.trim());
                if (!any) continue;
            }
            list.add(data.itemMap(i));
        }
        return page(list, q);
    }

    private Object itemDetail(Req r) {
        String nbr = required(r.query, "nbr");
        for (Item i : data.items.values()) {
            if (nbr.equals(i.outTrade) || nbr.equals(i.id)) {
                return obj("html", "<h3>" + i.name + "</h3><p>品牌：" + i.brand + "</p><p>规格：" + i.spec
                        + "</p><p>" + i.desc + "</p><img src=\"https://img.store-service.example/items/" + i.id + ".jpg\"/>");
            }
        }
        throw new ApiError(E_NOT_FOUND, "商品不存在");
    }

    // ---- cart and orders ----

    private JSONArray cart(User u) {
        JSONArray out = new JSONArray();
        for (Map.Entry<String, LinkedHashMap<String, Integer>> e : u.cart.entrySet()) {
            JSONArray lines = new JSONArray();
            int quantity = 0;
            for (Map.Entry<String, Integer> line : e.getValue().entrySet()) {
                JSONObject m = data.itemMap(data.items.get(line.getKey()));
                m.put("count", line.getValue());
                lines.add(m);
                quantity += line.getValue();
            }
            Shop s = data.shops.get(e.getKey());
            out.add(obj("objectId", s.id, "name", s.name, "quantity", quantity, "items", lines));
        }
        return out;
    }

    private Object putCart(Req r, String shopId, String itemId) {
        User u = auth(r);
        Shop s = shop(shopId);
        Item i = item(itemId);
        if (!i.shopId.equals(s.id)) throw new ApiError(E_NOT_FOUND, "该店铺没有此商品");
        Integer delta = r.body.getInteger("delta");
        if (delta == null || delta == 0) throw new ApiError(E_PARAM, "参数错误: delta");
        LinkedHashMap<String, Integer> lines = u.cart.get(s.id);
        if (lines == null) lines = new LinkedHashMap<>();
        Integer old = lines.get(i.id);
        int count = (old == null ? 0 : old) + delta;
        if (delta > 0 && i.status != 1) throw new ApiError(E_STOCK, "商品已下架");
        if (delta > 0 && count > i.stock) throw new ApiError(E_STOCK, "库存不足");
        if (count > 0) lines.put(i.id, count);
        else lines.remove(i.id);
        if (lines.isEmpty()) u.cart.remove(s.id);
        else u.cart.put(s.id, lines);
        int quantity = 0;
        for (int n : lines.values()) quantity += n;
        return obj("shop", s.id, "item", i.id, "count", Math.max(count, 0), "quantity", quantity,
                "items", new JSONObject(new LinkedHashMap<String, Object>(lines)));
    }

    private Object preverify(Req r) {
        auth(r);
        shop(required(r.body, "shop"));
        JSONObject list = r.body.getJSONObject("list");
        if (list == null || list.isEmpty()) throw new ApiError(E_PARAM, "购物车为空");
        JSONObject updated = new JSONObject(true);
        for (String id : list.keySet()) {
            Item i = data.items.get(id);
            updated.put(id, i != null ? data.cartLineMap(i)
                    : obj("supplier", "", "name", "商品已失效", "quotes", 0, "stock", 0, "images", new JSONArray(), "status", 0));
        }
        return obj("updated", updated);
    }

    static JSONObject countByStatus(List<JSONObject> list, String shop, String... statuses) {
        JSONObject out = new JSONObject(true);
        for (String status : statuses) out.put(status, 0);
        for (JSONObject o : list) {
            if (shop != null && !shop.equals(o.getString("shop"))) continue;
            String key = o.getString("status");
            out.put(key, out.getIntValue(key) + 1);
        }
        return out;
    }

    private List<JSONObject> coupons(Req r) {
        String status = param(r.query, "status");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : auth(r).coupons) {
            if (status == null || inRange(status, c.getIntValue("status"))) list.add(c);
        }
        return list;
    }
}
