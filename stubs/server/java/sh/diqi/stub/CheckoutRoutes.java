// Stand-in for the store's backend, which can't be had here: the online checkout's endpoints
// (delivery addresses and their streets, delivery times, order submit, payment).
package sh.diqi.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static sh.diqi.stub.StoreData.obj;
import static sh.diqi.stub.StoreServer.E_NOT_FOUND;
import static sh.diqi.stub.StoreServer.E_PARAM;
import static sh.diqi.stub.StoreServer.E_STOCK;
import static sh.diqi.stub.StoreServer.intParam;
import static sh.diqi.stub.StoreServer.param;
import static sh.diqi.stub.StoreServer.required;

class CheckoutRoutes implements StoreServer.Routes {
    /** Payment keys paid online through PaymentActivity; any other key is paid on delivery. */
    static final List<String> ONLINE = Arrays.asList("alipay", "wechat", "bestpay");
    static final String[] PAYMENT_NAMES = {"支付宝", "微信支付", "翼支付"};

    private final StoreServer server;
    /** user id -> addresses, in the order they were added; "using" marks the default one. */
    private final Map<String, List<JSONObject>> addresses = new HashMap<>();
    /** Delivery routes and their streets, by city. */
    private final Map<String, String[][]> streets = new HashMap<>();
    private int seq = 1;

    CheckoutRoutes(StoreServer server) {
        this.server = server;
        streets.put("c_sh", new String[][]{{"徐汇线", "漕溪北路"}, {"徐汇线", "天钥桥路"}, {"浦东线", "张杨路"}, {"浦东线", "世纪大道"}});
        streets.put("c_hz", new String[][]{{"西湖线", "文三路"}, {"西湖线", "天目山路"}});
        streets.put("c_nj", new String[][]{{"鼓楼线", "中山北路"}, {"玄武线", "珠江路"}});
        streets.put("c_sz", new String[][]{{"姑苏线", "人民路"}, {"姑苏线", "干将路"}});
        List<JSONObject> own = new ArrayList<>();
        own.add(address("e1001", "王小明", "13800000000", "徐汇线", "漕溪北路", "88号小王便利店"));
        own.get(0).put("using", true);
        addresses.put("e1001", own);
    }

    @Override
    public Object dispatch(StoreServer.Req r) {
        String[] p;
        if (server.match(r, "GET", "addresses") != null) return addressList(r);
        if (server.match(r, "POST", "addresses") != null) return saveAddress(r, null);
        if ((p = server.match(r, "PUT", "addresses/{}")) != null) return saveAddress(r, p[0]);
        if ((p = server.match(r, "DELETE", "addresses/{}")) != null) {
            addressList(r).remove(findAddress(r, p[0]));
            return addressList(r);
        }
        if ((p = server.match(r, "PATCH", "addresses/{}")) != null) {
            JSONObject chosen = findAddress(r, p[0]);
            for (JSONObject a : addressList(r)) a.put("using", a == chosen);
            return addressList(r);
        }
        if (server.match(r, "GET", "buildings") != null) return buildings(r);
        if (server.match(r, "GET", "orders/durations") != null) return durations(r);
        if (server.match(r, "POST", "orders/submit") != null) return submit(r);
        if ((p = server.match(r, "POST", "orders/{}/pay/{}")) != null) return pay(r, p[0], p[1]);
        return null;
    }

    private List<JSONObject> addressList(StoreServer.Req r) {
        return addresses.computeIfAbsent(server.auth(r).id, k -> new ArrayList<>());
    }

    private JSONObject findAddress(StoreServer.Req r, String id) {
        for (JSONObject a : addressList(r)) if (a.getString("objectId").equals(id)) return a;
        throw new StoreServer.ApiError(E_NOT_FOUND, "地址不存在");
    }

    private JSONObject address(String userId, String name, String mobile, String dorm, String building, String detail) {
        StoreData.User u = server.data.usersById.get(userId);
        StoreData.City c = server.data.cities.get(u.city);
        StoreData.Shop s = c == null || c.shopId == null ? null : server.data.shops.get(c.shopId);
        return obj("objectId", "a" + seq++, "name", name, "mobile", mobile, "dorm", dorm, "building", building,
                "address", detail, "campus", obj("name", s == null ? "" : s.name), "using", false,
                "result", dorm + " " + building + " " + detail);
    }

    private Object saveAddress(StoreServer.Req r, String id) {
        String name = required(r.body, "name"), mobile = required(r.body, "mobile");
        String dorm = required(r.body, "dorm"), building = required(r.body, "building");
        String detail = required(r.body, "address");
        if (!StoreServer.validMobile(mobile)) throw new StoreServer.ApiError(E_PARAM, "手机号格式有误");
        JSONObject a = address(server.auth(r).id, name, mobile, dorm, building, detail);
        List<JSONObject> list = addressList(r);
        if (id == null) {
            a.put("using", list.isEmpty());
            list.add(a);
        } else {
            JSONObject old = findAddress(r, id);
            a.put("objectId", id);
            a.put("using", old.get("using"));
            list.set(list.indexOf(old), a);
        }
        return a;
    }

    private Object buildings(StoreServer.Req r) {
        StoreData.User u = server.auth(r);
        StoreData.City c = server.data.resolveCity(param(r.query, "city"));
        String[][] rows = streets.get(c != null ? c.id : u.city);
        JSONArray out = new JSONArray();
        for (String[] row : rows == null ? new String[0][] : rows) out.add(obj("dorm", row[0], "building", row[1]));
        return out;
    }

    /** The next three delivery windows of the shop, starting tomorrow. */
    private Object durations(StoreServer.Req r) {
        server.auth(r);
        server.shop(required(r.query, "shop"));
        JSONArray out = new JSONArray();
        SimpleDateFormat day = new SimpleDateFormat("M月d日");
        long now = System.currentTimeMillis();
        for (int d = 1; d <= 3; d++) {
            String date = day.format(new Date(now + d * 86400000L));
            out.add(date + " 09:00-12:00");
            out.add(date + " 14:00-18:00");
        }
        return out;
    }

    /**
     * Places one order per shop of the list. Chosen coupons are used up and taken off the sum;
     * what a shop pays online is answered as the bill to pay, which stays unpaid until paid.
     */
    private Object submit(StoreServer.Req r) {
        StoreData.User u = server.auth(r);
        JSONObject list = r.body.getJSONObject("list");
        if (list == null || list.isEmpty()) throw new StoreServer.ApiError(E_PARAM, "订单没有商品");
        String addressId = required(r.body, "address");
        findAddress(r, addressId);
        JSONObject durations = body(r, "durations"), payments = body(r, "payments"), coupons = body(r, "coupons");
        JSONObject remarks = body(r, "remarks");
        Map<String, List<StoreData.Item>> byShop = new HashMap<>();
        for (String id : list.keySet()) {
            StoreData.Item i = server.item(id);
            if (i.status != 1 || list.getIntValue(id) > i.stock) throw new StoreServer.ApiError(E_STOCK, i.name + " 库存不足");
            byShop.computeIfAbsent(i.shopId, k -> new ArrayList<>()).add(i);
        }
        long online = 0;
        List<String> orderIds = new ArrayList<>();
        JSONArray billingPayments = new JSONArray();
        for (Map.Entry<String, List<StoreData.Item>> e : byShop.entrySet()) {
            StoreData.Shop s = server.shop(e.getKey());
            if (param(durations, s.id) == null) throw new StoreServer.ApiError(E_PARAM, "请选择" + s.name + "的配送时间");
            String id = "o" + ++server.data.orderSeq;
            String[] ids = new String[e.getValue().size()];
            for (int n = 0; n < ids.length; n++) ids[n] = e.getValue().get(n).id;
            JSONObject o = server.data.order(id, s, 10, System.currentTimeMillis() / 1000, 0, ids);
            long total = 0;
            for (StoreData.Item i : e.getValue()) {
                int count = list.getIntValue(i.id);
                total += i.quotes * count / 10;
                i.stock -= count;
                o.getJSONObject("order").put(i.id, count);
            }
            String couponId = param(coupons, s.id);
            if (couponId != null) {
                JSONObject coupon = null;
                for (JSONObject c : u.coupons) if (couponId.equals(c.getString("objectId")) && c.getIntValue("status") == 1) coupon = c;
                if (coupon == null) throw new StoreServer.ApiError(E_PARAM, "现金券不可用");
                coupon.put("status", 0);
                total = Math.max(0, total - coupon.getIntValue("value") * 100L);
            }
            o.put("total", total);
            o.put("remark", param(remarks, s.id) == null ? "" : param(remarks, s.id));
            o.put("duration", param(durations, s.id));
            o.put("address", addressId);
            u.orders.add(0, o);
            orderIds.add(id);
            int key = ONLINE.indexOf(param(payments, s.id));
            if (key >= 0) {
                online += total;
                billingPayments.add(obj("key", ONLINE.get(key), "name", PAYMENT_NAMES[key]));
            }
        }
        for (String id : list.keySet()) {
            String shopId = server.data.items.get(id).shopId;
            if (u.cart.containsKey(shopId)) u.cart.get(shopId).remove(id);
        }
        JSONObject answer = obj("orders", orderIds, "notice", "订单已提交，我们将按时配送");
        if (online > 0) {
            answer.put("billing", obj("objectId", orderIds.get(0), "result", online / 100.0, "payments", billingPayments));
        }
        return answer;
    }

    private static JSONObject body(StoreServer.Req r, String key) {
        JSONObject m = r.body.getJSONObject(key);
        return m == null ? new JSONObject() : m;
    }

    /**
     * Hands out the channel's payment data. No payment service stands behind it: the channel's app
     * never confirms, so the order stays unpaid (status 10).
     */
    private Object pay(StoreServer.Req r, String orderId, String channel) {
        StoreData.User u = server.auth(r);
        JSONObject order = null;
        for (JSONObject o : u.orders) if (orderId.equals(o.getString("id"))) order = o;
        if (order == null) throw new StoreServer.ApiError(E_NOT_FOUND, "订单不存在");
        if (!ONLINE.contains(channel)) throw new StoreServer.ApiError(E_PARAM, "不支持的支付方式");
        String info = "out_trade_no=" + orderId + "&total_fee=" + order.getLongValue("total") / 100.0;
        return obj(channel, channel.equals("wechat") ? obj("prepayid", "wx" + orderId, "package", info) : info);
    }
}
