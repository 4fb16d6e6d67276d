// Stand-in for the store's backend, which can't be had here: the shop owner's endpoints (CApi:
// shops/*, items/*, categories*, staffs/*, trades/*, geocoder, shares/app, tokens/qiniu) served from
// the state kept per owner's shop, and the form upload that Qiniu's SDK posts (stored in memory).
package sh.diqi.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.util.*;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import sh.diqi.stub.StoreData.User;
import sh.diqi.stub.StoreServer.ApiError;
import sh.diqi.stub.StoreServer.Req;

import static sh.diqi.stub.StoreData.arr;
import static sh.diqi.stub.StoreData.obj;
import static sh.diqi.stub.StoreServer.*;

/**
 * Serves the shop owner's API calls from OwnerShop records kept in memory per user, and the
 * constructor seeds one owner with a shop, orders, items, staff and trades. dispatch tries each
 * path in turn and returns null when none matches. As the HTTP handler, the class takes the
 * Qiniu-style form upload: handle splits the multipart body, checks the token that tokens/qiniu
 * issued, and keeps the file in uploads under its key.
 */
class OwnerRoutes implements StoreServer.Routes, HttpHandler {

    /**
     * An owner's own shop: its info, delivery settings and the items, categories, staff and trades it keeps.
     * Its items are the owner's own items (User.cItems), which importing an order (OrderRoutes) fills too.
     */
    static class OwnerShop {
        int id, type, status = 1, seq = 100;
        String name, desc = "", bulletin = "", contact = "";
        JSONObject location = new JSONObject();
        double fees, require, free;
        List<JSONObject> items = new ArrayList<>();
        final List<JSONObject> categories = new ArrayList<>(), staffs = new ArrayList<>(), trades = new ArrayList<>();
    }

    /** Upload tokens are Qiniu's form: access key, HMAC-SHA1 of the encoded put policy, the policy. */
    static final String ACCESS_KEY = "stand-in", BUCKET = "store";
    /**
     * Qiniu signs upload tokens with the account's fixed secret key. Here the secret is random for
     * each process, so any token issued before a restart fails validToken.
     */
    private final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final StoreServer server;
    final Map<String, OwnerShop> shops = new HashMap<>();
    /** How many shares of the app each user has reported (meta/app). */
    final Map<String, Integer> shares = new HashMap<>();
    /** Uploaded files by key, as Qiniu's form upload stores them. */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();

    OwnerRoutes(StoreServer server) {
        this.server = server;
        User u = new User();
        u.id = "e1002"; u.mobile = "13900000000"; u.password = "123456"; u.name = "李记便利店"; u.contact = "李大明";
        u.address = "徐汇区虹桥路100号"; u.city = "c_sh"; u.shopId = "s1"; u.yiqiToken = "yq_e1002"; u.shop2c = true;
        server.data.addUser(u);
        // He buys his stock here too: two finished orders, the later one's items already imported.
        long placed = System.currentTimeMillis() / 1000 - 8 * 86400;
        u.orders.add(server.data.order("o1007", server.data.shops.get("s1"), 80, placed, 4, "i1", "i3"));
        u.orders.add(server.data.order("o1008", server.data.shops.get("s1"), 80, placed - 86400, 2, "i5"));
        u.imported.add("o1008");
        OwnerShop s = new OwnerShop();
        s.items = u.cItems;
        s.id = 1; s.name = u.name; s.desc = "校园门口的便利店"; s.bulletin = "晚上十点前送达"; s.contact = "13900000000";
        s.location = obj("code", "310104", "lat", "31.19", "lng", "121.43", "province", "上海市", "city", "上海市",
                "district", "徐汇区", "address", "虹桥路100号");
        s.fees = 2; s.require = 10; s.free = 30;
        JSONObject snacks = category(s, "零食"), drinks = category(s, "饮料");
        item(s, "乐事薯片", snacks, 6.5, 5.5, 30, 1);
        item(s, "康师傅冰红茶", drinks, 3, 0, 50, 1);
        item(s, "德芙巧克力", snacks, 12, 0, 8, 2);
        item(s, "百岁山矿泉水", drinks, 2.5, 0, 100, -1);
        JSONObject zhang = staff(s, "张三", "13911110001", 1), li = staff(s, "李四", "13911110002", 2);
        staff(s, "王五", "13911110003", 1).put("status", 2);
        // Three trades today (between midnight and now), one yesterday, one cancelled the day before.
        long now = System.currentTimeMillis(), today = (now - java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault())
                .toInstant().toEpochMilli()) / 4;
        trade(s, 1, "cash", now - today, null, "周同学", "13700000001", "3号楼201");
        trade(s, 1, "wechat", now - 2 * today, null, "吴同学", "13700000002", "5号楼305");
        trade(s, 2, "cash", now - 3 * today, zhang, "郑同学", "13700000003", "1号楼102");
        trade(s, 3, "alipay", now - 86_400_000L, li, "孙同学", "13700000004", "7号楼411");
        trade(s, 4, "cash", now - 2 * 86_400_000L, null, "钱同学", "13700000005", "2号楼108");
        shops.put(u.id, s);
    }

    private JSONObject category(OwnerShop s, String name) {
        JSONObject c = obj("id", ++s.seq, "name", name, "desc", "", "superscript", "");
        s.categories.add(c);
        return c;
    }

    private void item(OwnerShop s, String name, JSONObject category, double price, double discount, int stock, int status) {
        s.items.add(obj("id", ++s.seq, "name", name, "images", arr("items/c" + s.seq + ".jpg"), "origin", price,
                "price", discount, "stock", stock, "category", category, "status", status, "desc", name,
                "limit", 0, "spec", "", "brand", "", "shelf", ""));
    }

    private JSONObject staff(OwnerShop s, String name, String mobile, int type) {
        JSONObject m = obj("id", ++s.seq, "name", name, "mobile", mobile, "status", 1, "type", type, "password", "123456");
        s.staffs.add(m);
        return m;
    }

    private void trade(OwnerShop s, int status, String payment, long created, JSONObject staff, String name,
                       String mobile, String address) {
        JSONObject first = s.items.get(s.trades.size() % s.items.size());
        JSONArray items = arr(obj("objectId", first.getString("id"), "name", first.getString("name"),
                "price", first.getDoubleValue("origin"), "images", first.get("images"), "count", 2));
        double fees = s.fees;
        s.trades.add(obj("id", ++s.seq, "no", "T" + (20260000 + s.seq), "created", Instant.ofEpochMilli(created).toString(),
                "createdAt", created, "items", items, "payment", payment, "address",
                obj("name", name, "mobile", mobile, "address", address), "remarks", "", "status", status,
                "total", first.getDoubleValue("origin") * 2 + fees, "fees", fees, "staff", staffMap(staff)));
    }

    private static JSONObject staffMap(JSONObject staff) {
        if (staff == null) return null;
        return obj("id", staff.get("id"), "name", staff.get("name"), "mobile", staff.get("mobile"),
                "status", staff.get("status"), "type", staff.get("type"));
    }

    /** The user's own shop; items imported from an order (OrderRoutes) become items of its category of their name. */
    OwnerShop mine(Req r) {
        OwnerShop s = shops.get(server.auth(r).id);
        if (s == null) throw new ApiError(E_NOT_FOUND, "尚未开通店铺");
        for (JSONObject i : s.items) {
            if (i.get("category") instanceof String) {
                String name = i.getString("category");
                JSONObject own = null;
                for (JSONObject c : s.categories) if (name.equals(c.getString("name"))) own = c;
                i.put("category", own != null ? own : category(s, name));
            }
        }
        return s;
    }

    static JSONObject byId(List<JSONObject> list, Object id, String what) {
        String key = String.valueOf(id);
        for (JSONObject o : list) if (o.getString("id").equals(key)) return o;
        throw new ApiError(E_NOT_FOUND, what + "不存在");
    }

    JSONObject shopMap(OwnerShop s) {
        return obj("id", s.id, "name", s.name, "type", s.type, "status", s.status,
                "info", obj("desc", s.desc, "bulletin", s.bulletin, "contact", s.contact), "location", s.location,
                "delivery", obj("fees", s.fees, "require", s.require, "free", s.free));
    }

    private void setInfo(OwnerShop s, JSONObject b) {
        s.name = required(b, "name");
        s.desc = b.getString("desc");
        s.bulletin = b.getString("bulletin");
        s.contact = b.getString("contact");
        s.type = b.getIntValue("type");
        if (b.getJSONObject("location") != null) s.location = b.getJSONObject("location");
    }

    @Override
    public Object dispatch(Req r) {
        if (server.match(r, "GET", "shares/app") != null) {
            return obj("title", "进货开店就用本应用", "content", "校园小店一站式进货与开店管理", "url",
                    "https://www.store-service.example/app", "image", "https://img.store-service.example/share/app.png");
        }
        if (server.match(r, "POST", "meta/app") != null) {
            String user = server.auth(r).id;
            shares.merge(user, 1, Integer::sum);
            return obj("channel", r.body.get("channel"), "count", shares.get(user));
        }
        if (server.match(r, "GET", "geocoder") != null) return geocoder(r);
        if (server.match(r, "GET", "tokens/qiniu") != null) {
            server.auth(r);
            String policy = base64(obj("scope", BUCKET, "deadline", System.currentTimeMillis() / 1000 + 3600).toJSONString().getBytes(StandardCharsets.UTF_8));
            return obj("token", ACCESS_KEY + ":" + sign(policy) + ":" + policy);
        }
        if (server.match(r, "POST", "shops/bind") != null) {
            User u = server.auth(r);
            if (shops.containsKey(u.id)) throw new ApiError(E_CONFLICT, "已开通店铺");
            OwnerShop s = new OwnerShop();
            s.items = u.cItems;
            s.id = shops.size() + 1;
            setInfo(s, r.body);
            shops.put(u.id, s);
            u.shop2c = true;
            return shopMap(s);
        }
        if (server.match(r, "POST", "shops/find") != null) return shopMap(mine(r));
        if (server.match(r, "POST", "shops/update") != null) {
            OwnerShop s = mine(r);
            setInfo(s, r.body);
            return shopMap(s);
        }
        if (server.match(r, "POST", "shops/open") != null) return setStatus(mine(r), 1);
        if (server.match(r, "POST", "shops/close") != null) return setStatus(mine(r), 2);
        if (server.match(r, "POST", "shops/delivery") != null) {
            OwnerShop s = mine(r);
            s.fees = r.body.getDoubleValue("fees");
            s.require = r.body.getDoubleValue("require");
            s.free = r.body.getDoubleValue("free");
            return shopMap(s);
        }
        if (server.match(r, "GET", "shops/stats") != null) return stats(mine(r), r, null);
        if (server.match(r, "GET", "staffs/stats") != null) {
            OwnerShop s = mine(r);
            String staff = required(r.query, "staff");  // 0: the owner's own deliveries
            return stats(s, r, staff.equals("0") ? staff : byId(s.staffs, staff, "店员").getString("id"));
        }
        if (r.path.startsWith("categories")) return categories(r);
        if (r.path.startsWith("items/")) return items(r);
        if (r.path.startsWith("staffs/")) return staffs(r);
        if (r.path.startsWith("trades/")) return trades(r);
        return null;
    }

    private Object setStatus(OwnerShop s, int status) {
        s.status = status;
        return shopMap(s);
    }

    /** The places the map can point at: the nearest district of the seeded locations answers. */
    private Object geocoder(Req r) {
        double lat = Double.parseDouble(required(r.query, "lat")), lng = Double.parseDouble(required(r.query, "lng"));
        StoreData.City best = null;
        for (StoreData.City c : server.data.cities.values()) {
            if (best == null || Math.hypot(c.lat - lat, c.lng - lng) < Math.hypot(best.lat - lat, best.lng - lng)) best = c;
        }
        StoreData.Loc city = server.data.locsByCode.get(best.code), district = city.children.get(0);
        return obj("adcode", district.code, "province", city.parent.name, "city", city.name, "district", district.name,
                "address", district.name + "(" + lat + "," + lng + ")", "lat", lat, "lng", lng);
    }

    /** Takings between begin and end (ms) of the finished and shipping trades, cash and online apart. */
    private Object stats(OwnerShop s, Req r, String staff) {
        long begin = Long.parseLong(required(r.query, "begin")), end = Long.parseLong(required(r.query, "end"));
        if (begin > end) throw new ApiError(E_PARAM, "开始时间不能晚于结束时间");
        double total = 0, online = 0;
        int tally = 0, onlineTally = 0;
        for (JSONObject t : s.trades) {
            long at = t.getLongValue("createdAt");
            if (at < begin || at > end || t.getIntValue("status") == 4) continue;
            if (staff != null && (t.getJSONObject("staff") == null || !staff.equals(t.getJSONObject("staff").getString("id")))) continue;
            total += t.getDoubleValue("total");
            tally++;
            if (!"cash".equals(t.getString("payment"))) {
                online += t.getDoubleValue("total");
                onlineTally++;
            }
        }
        return obj("total", total, "tally", tally, "onlineTotal", online, "onlineTally", onlineTally, "showOnline", true);
    }

    private Object categories(Req r) {
        OwnerShop s = mine(r);
        JSONObject b = r.body;
        if (server.match(r, "GET", "categories") != null) return new JSONArray(new ArrayList<>(s.categories));
        if (server.match(r, "POST", "categories/create") != null) return category(s, required(b, "name"));
        if (server.match(r, "POST", "categories/update") != null) {
            JSONObject c = byId(s.categories, required(b, "id"), "分类");
            c.put("name", required(b, "name"));
            return c;
        }
        if (server.match(r, "POST", "categories/delete") != null) {
            JSONObject c = byId(s.categories, required(b, "id"), "分类");
            for (JSONObject i : s.items) {
                if (i.get("category") instanceof JSONObject && c.getString("id").equals(i.getJSONObject("category").getString("id"))) {
                    throw new ApiError(E_CONFLICT, "该分类下还有商品，不能删除");
                }
            }
            s.categories.remove(c);
            return new JSONObject();
        }
        if (server.match(r, "POST", "categories/sort") != null) {
            JSONArray ids = b.getJSONArray("ids");
            if (ids == null || ids.size() != s.categories.size()) throw new ApiError(E_PARAM, "分类数量不符");
            List<JSONObject> sorted = new ArrayList<>();
            for (Object id : ids) sorted.add(byId(s.categories, id, "分类"));
            s.categories.clear();
            s.categories.addAll(sorted);
            return new JSONObject();
        }
        return null;
    }

    /** Item status: 1 on shelf, 2 off shelf, -1 pending (not yet shelved); enable moves between 1 and 2. */
    private Object items(Req r) {
        OwnerShop s = mine(r);
        JSONObject b = r.body;
        if (server.match(r, "POST", "items/list") != null) {
            JSONArray out = new JSONArray();
            for (JSONObject i : s.items) if (i.getIntValue("status") == b.getIntValue("status")) out.add(i);
            return out;
        }
        if (server.match(r, "POST", "items/create") != null) {
            JSONObject i = obj("id", ++s.seq, "status", 1);
            setItem(s, i, b);
            s.items.add(0, i);
            return i;
        }
        JSONObject i = byId(s.items, required(b, "id"), "商品");
        if (server.match(r, "POST", "items/update") != null) setItem(s, i, b);
        else if (server.match(r, "POST", "items/enable") != null) i.put("status", b.getBooleanValue("enable") ? 1 : 2);
        else if (server.match(r, "POST", "items/top") != null) {
            s.items.remove(i);
            s.items.add(0, i);
        } else if (server.match(r, "POST", "items/delete") != null) s.items.remove(i);
        else return null;
        return i;
    }

    private void setItem(OwnerShop s, JSONObject i, JSONObject b) {
        if (b.getDoubleValue("price") <= 0) throw new ApiError(E_PARAM, "请填写价格");
        if (b.getDoubleValue("discount") >= b.getDoubleValue("price")) b.put("discount", 0);
        i.put("name", required(b, "name"));
        i.put("images", b.getJSONArray("images") == null ? new JSONArray() : b.getJSONArray("images"));
        i.put("origin", b.getDoubleValue("price"));
        i.put("price", b.getDoubleValue("discount"));
        i.put("stock", b.getIntValue("stock"));
        i.put("category", byId(s.categories, required(b, "category"), "分类"));
        for (String k : new String[]{"desc", "spec", "brand", "shelf"}) i.put(k, b.getString(k) == null ? "" : b.getString(k));
        i.put("limit", b.getIntValue("limit"));
    }

    /** Staff status: 1 enabled, 2 disabled; type: 1 staff, 2 manager. Mobiles are unique within a shop. */
    private Object staffs(Req r) {
        OwnerShop s = mine(r);
        JSONObject b = r.body;
        if (server.match(r, "POST", "staffs/list") != null) {
            int status = b.getIntValue("status");
            JSONArray out = new JSONArray();
            for (JSONObject m : s.staffs) if (status == 0 || m.getIntValue("status") == status) out.add(staffMap(m));
            return out;
        }
        if (server.match(r, "POST", "staffs/create") != null) {
            String mobile = uniqueMobile(s, b, null);
            if (b.getString("password") == null || b.getString("password").length() < 6) throw new ApiError(E_PARAM, "密码至少6位");
            JSONObject m = staff(s, required(b, "name"), mobile, b.getBooleanValue("manager") ? 2 : 1);
            m.put("password", b.getString("password"));
            return staffMap(m);
        }
        JSONObject m = byId(s.staffs, required(b, "id"), "店员");
        if (server.match(r, "POST", "staffs/update") != null) {
            m.put("mobile", uniqueMobile(s, b, m));
            m.put("name", required(b, "name"));
        } else if (server.match(r, "POST", "staffs/resetpassword") != null) {
            if (b.getString("password") == null || b.getString("password").length() < 6) throw new ApiError(E_PARAM, "密码至少6位");
            m.put("password", b.getString("password"));
        } else {
            if (server.match(r, "POST", "staffs/enable") != null) m.put("status", 1);
            else if (server.match(r, "POST", "staffs/disable") != null) m.put("status", 2);
            else if (server.match(r, "POST", "staffs/promote") != null) m.put("type", 2);
            else if (server.match(r, "POST", "staffs/demote") != null) m.put("type", 1);
            else return null;
            JSONArray all = new JSONArray();
            for (JSONObject x : s.staffs) all.add(staffMap(x));
            return all;
        }
        return staffMap(m);
    }

    private static String uniqueMobile(OwnerShop s, JSONObject b, JSONObject self) {
        String mobile = required(b, "mobile");
        if (!validMobile(mobile)) throw new ApiError(E_PARAM, "手机号格式不正确");
        for (JSONObject m : s.staffs) {
            if (m != self && mobile.equals(m.getString("mobile"))) throw new ApiError(E_CONFLICT, "该手机号已是店员");
        }
        return mobile;
    }

    /** Trade status: 1 placed, 2 shipping, 3 finished, 4 cancelled; assign 1 -> 2, finish 2 -> 3, cancel (cash only) 1|2 -> 4. */
    private Object trades(Req r) {
        JSONObject b = r.body;
        if (server.match(r, "POST", "trades/count") != null) {
            JSONObject out = obj("1", 0, "2", 0);
            OwnerShop mine = shops.get(server.auth(r).id);
            for (JSONObject t : mine == null ? new ArrayList<JSONObject>() : mine.trades) {
                String k = t.getString("status");
                if (out.containsKey(k)) out.put(k, out.getIntValue(k) + 1);
            }
            return out;
        }
        OwnerShop s = mine(r);
        if (server.match(r, "POST", "trades/list") != null || server.match(r, "POST", "trades/search") != null) {
            int status = b.containsKey("status") ? b.getIntValue("status") : -1;
            String mobile = param(b, "mobile"), nbr = param(b, "nbr");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : s.trades) {
                if (status > 0 && t.getIntValue("status") != status) continue;
                if (mobile != null && !t.getJSONObject("address").getString("mobile").contains(mobile)) continue;
                if (nbr != null && !t.getString("no").contains(nbr)) continue;
                list.add(t);
            }
            int offset = Math.max(0, b.getIntValue("offset")), limit = b.containsKey("limit") ? b.getIntValue("limit") : 20;
            return new JSONArray(new ArrayList<Object>(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()))));
        }
        JSONObject t = byId(s.trades, required(b, "id"), "订单");
        int status = t.getIntValue("status");
        if (server.match(r, "POST", "trades/assign") != null) {
            if (status != 1) throw new ApiError(E_CONFLICT, "订单已配送");
            Object id = b.get("staff");  // none or 0: the owner delivers it himself
            JSONObject staff = id == null || "0".equals(id.toString()) ? null : byId(s.staffs, id, "店员");
            if (staff != null && staff.getIntValue("status") != 1) throw new ApiError(E_CONFLICT, "该店员已停用");
            t.put("staff", staff == null ? obj("id", 0, "name", "店主", "mobile", server.auth(r).mobile) : staffMap(staff));
            t.put("status", 2);
        } else if (server.match(r, "POST", "trades/finish") != null) {
            if (status != 2) throw new ApiError(E_CONFLICT, "订单尚未配送");
            t.put("status", 3);
        } else if (server.match(r, "POST", "trades/cancel") != null) {
            if (!"cash".equals(t.getString("payment"))) throw new ApiError(E_CONFLICT, "在线支付的订单不能取消");
            if (status != 1 && status != 2) throw new ApiError(E_CONFLICT, "订单已结束");
            t.put("status", 4);
        } else return null;
        return t;
    }

    /** Qiniu's form upload (multipart: token, key, file): keeps the file under its key, answers {key, hash}. */
    @Override
    public void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> parts = multipart(buf.toByteArray(), contentType.substring(contentType.indexOf("boundary=") + 9));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        int code;
        JSONObject answer;
        synchronized (server) {
            if (!validToken(token)) {
                code = 401;
                answer = obj("error", "bad token");
            } else if (file == null || file.length == 0) {
                code = 400;
                answer = obj("error", "file is empty");
            } else {
                // When no key part is sent, Qiniu names the file by its etag, which is based on
                // SHA-1. This stub uses an MD5 of the bytes instead, and returns that same MD5 as
                // the hash.
                String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : md5(new String(file, StandardCharsets.ISO_8859_1));
                uploads.put(key, file);
                code = 200;
                answer = obj("key", key, "hash", md5(new String(file, StandardCharsets.ISO_8859_1)));
            }
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        System.out.println("UPLOAD " + ex.getRequestURI() + " -> " + code + " " + answer);
    }

    static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the token is one this server signed and its deadline has not passed. */
    boolean validToken(String token) {
        String[] parts = token.split(":");
        // Qiniu also checks the put policy's scope against the bucket and key being written. This
        // stub checks only the access key, the signature and, below, the deadline.
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) return false;
        JSONObject policy = JSONObject.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        return policy.getLongValue("deadline") >= System.currentTimeMillis() / 1000;
    }

    /** The named parts of a multipart/form-data body. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
