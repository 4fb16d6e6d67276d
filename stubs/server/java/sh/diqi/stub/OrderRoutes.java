// Stand-in for the store's backend, which can't be had here: the buyer's orders (place, list, detail,
// confirm the received goods), the order share, and importing a finished order's items into the own shop.
// Orders move on from their own times: 10 -> 30 an hour after they were placed, 30 -> 40 (shipped, as far
// as the stock goes) a day after, 40 -> 70 when the buyer confirms, 70 -> 80 a day after that.
package sh.diqi.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;

import sh.diqi.stub.StoreData.*;

import static sh.diqi.stub.StoreData.obj;
import static sh.diqi.stub.StoreServer.*;

class OrderRoutes implements StoreServer.Routes {
    private final StoreServer server;
    private final StoreData data;

    OrderRoutes(StoreServer server) {
        this.server = server;
        this.data = server.data;
    }

    @Override
    public Object dispatch(Req r) {
        String[] p;
        if (server.match(r, "POST", "orders") != null) return place(r);
        if (server.match(r, "POST", "orders/list") != null) return list(r);
        if (server.match(r, "POST", "orders/detail") != null) return order(server.auth(r), required(r.body, "order"));
        if ((p = server.match(r, "POST", "orders/{}/confirm")) != null) return confirm(r, p[0]);
        if (server.match(r, "GET", "meta/share") != null) {
            return obj("url", "https://www.store-service.example/share/order", "title", "进货上鲜丰，次日送到店",
                    "content", "我刚在鲜丰便利供应站进了货，正品保障，缺货包退。", "image", "");
        }
        if (server.match(r, "POST", "manifests/check") != null) return check(r);
        if (server.match(r, "POST", "items/import") != null) return importItems(r);
        if (server.match(r, "POST", "items/init") != null) return initItem(r);
        return null;
    }

    /** Moves the user's orders on by their times; called before any of them is read. */
    static List<JSONObject> orders(StoreData data, User u) {
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject o : u.orders) {
            long age = now - o.getLongValue("createdTime");
            int status = o.getIntValue("status");
            if (status == 10 && age >= 3600) o.put("status", 30);
            if (o.getIntValue("status") == 30 && age >= 86400) {
                JSONObject send = new JSONObject(true);
                for (Map.Entry<String, Object> e : o.getJSONObject("order").entrySet()) {
                    Item i = data.items.get(e.getKey());
                    send.put(e.getKey(), Math.min((Integer) e.getValue(), i == null ? 0 : i.stock));
                }
                o.put("send", send);
                o.put("status", 40);
            }
            if (status == 70 && now - o.getLongValue("confirmedTime") >= 86400) o.put("status", 80);
        }
        return u.orders;
    }

    private JSONObject order(User u, String id) {
        for (JSONObject o : orders(data, u)) if (o.getString("id").equals(id)) return o;
        throw new ApiError(E_NOT_FOUND, "订单不存在");
    }

    private Object place(Req r) {
        User u = server.auth(r);
        server.shop(required(r.body, "shop"));
        JSONObject list = r.body.getJSONObject("list");
        if (list == null || list.isEmpty()) throw new ApiError(E_PARAM, "购物车为空");
        String remark = param(r.body, "remark");
        if (remark != null && remark.length() > 50) throw new ApiError(E_PARAM, "备注不能超过50个字");
        Map<String, Map<String, Integer>> byShop = new LinkedHashMap<>();
        for (String id : list.keySet()) {
            Item i = server.item(id);
            int count = list.getIntValue(id);
            if (i.status != 1) throw new ApiError(E_STOCK, i.name + "已下架");
            if (count <= 0 || count > i.stock) throw new ApiError(E_STOCK, i.name + "库存不足");
            byShop.computeIfAbsent(i.shopId, k -> new LinkedHashMap<>()).put(id, count);
        }
        long now = System.currentTimeMillis() / 1000, total = 0;
        int pieces = 0;
        for (Map.Entry<String, Map<String, Integer>> e : byShop.entrySet()) {
            String id = "o" + ++data.orderSeq;
            String[] ids = e.getValue().keySet().toArray(new String[0]);
            JSONObject o = data.order(id, data.shops.get(e.getKey()), 10, now, 0, ids);
            o.put("remark", remark == null ? "" : remark);
            long sum = 0;
            for (Map.Entry<String, Integer> line : e.getValue().entrySet()) {
                Item i = data.items.get(line.getKey());
                i.stock -= line.getValue();
                o.getJSONObject("order").put(i.id, line.getValue());
                sum += i.quotes * line.getValue() / 10;
                pieces += line.getValue();
            }
            o.put("total", sum);
            total += sum;
            u.orders.add(0, o);
        }
        return obj("notice", "共" + pieces + "件商品，合计￥" + String.format("%.2f", total / 100.0) + "，货到付款。供货商确认后尽快为您配送。");
    }

    private Object list(Req r) {
        User u = server.auth(r);
        int status = intParam(r.body, "status", -1), skip = intParam(r.body, "skip", 0), limit = intParam(r.body, "limit", 10);
        JSONArray out = new JSONArray();
        for (JSONObject o : orders(data, u)) {
            if (status != -1 && o.getIntValue("status") != status) continue;
            if (skip-- > 0) continue;
            if (out.size() == limit) break;
            JSONObject row = obj("id", o.get("id"), "createdTime", o.get("createdTime"), "supName", o.get("supName"),
                    "remark", o.get("remark"), "status", o.get("status"), "items_img", o.get("items_img"), "total", o.get("total"));
            if (o.containsKey("readySum")) row.put("readySum", o.get("readySum"));
            out.add(row);
        }
        return out;
    }

    private Object confirm(Req r, String id) {
        JSONObject o = order(server.auth(r), id);
        if (o.getIntValue("status") != 40) throw new ApiError(E_CONFLICT, "该订单不在待确认状态");
        JSONObject list = r.body.getJSONObject("list"), send = o.getJSONObject("send"), checked = new JSONObject(true);
        long sum = 0;
        for (String sid : send.keySet()) {
            Integer count = list == null ? null : list.getInteger(sid);
            if (count == null || count < 0 || count > send.getIntValue(sid)) throw new ApiError(E_PARAM, "验货数量错误");
            checked.put(sid, count);
            sum += o.getJSONObject("items").getJSONObject(sid).getLongValue("quotes") * count / 10;
        }
        o.put("confirm", obj("checker", checked));
        o.put("readySum", sum);
        o.put("status", 70);
        o.put("confirmedTime", System.currentTimeMillis() / 1000);
        return obj("notice", "验货完成，实收货款￥" + String.format("%.2f", sum / 100.0));
    }

    private Object check(Req r) {
        User u = server.auth(r);
        JSONArray ids = r.body.getJSONArray("ids");
        JSONObject out = new JSONObject(true);
        if (ids != null) for (Object id : ids) out.put(String.valueOf(id), u.imported.contains(String.valueOf(id)));
        return out;
    }

    /** "updated" counts every line imported, "created" the lines new to the shop, which "items" lists for their prices. */
    private Object importItems(Req r) {
        User u = server.auth(r);
        JSONObject o = order(u, required(r.body, "manifestId"));
        if (o.getIntValue("status") != 80) throw new ApiError(E_CONFLICT, "订单完成后才能导入");
        if (u.imported.contains(o.getString("id"))) throw new ApiError(E_CONFLICT, "该订单已导入");
        JSONArray lines = r.body.getJSONArray("items"), created = new JSONArray();
        if (lines == null || lines.isEmpty()) throw new ApiError(E_PARAM, "缺少商品");
        for (Object line : lines) {
            JSONObject in = (JSONObject) line;
            JSONObject own = null;
            for (JSONObject c : u.cItems) if (in.getString("nbr").equals(c.getString("nbr"))) own = c;
            if (own == null) {
                own = obj("id", u.cItems.size() + 1, "nbr", in.getString("nbr"), "name", in.getString("name"),
                        "category", in.getString("category"), "origin", in.getDoubleValue("price"), "price", in.getDoubleValue("price"),
                        "stock", 0, "images", in.get("images"), "brand", in.get("brand"), "shelf", in.get("shelf"),
                        "spec", in.get("spec"), "status", 0);
                u.cItems.add(own);
                created.add(obj("id", own.get("id"), "name", own.get("name"), "price", own.get("price"), "images", own.get("images")));
            }
            own.put("stock", own.getIntValue("stock") + in.getIntValue("stock"));
        }
        u.imported.add(o.getString("id"));
        return obj("created", created.size(), "updated", lines.size(), "items", created);
    }

    private Object initItem(Req r) {
        User u = server.auth(r);
        int id = intParam(r.body, "id", 0);
        double price = r.body.getDoubleValue("price"), discount = r.body.getDoubleValue("discount");
        if (price <= 0 || discount <= 0 || discount > price) throw new ApiError(E_PARAM, "价格错误");
        for (JSONObject c : u.cItems) {
            if (c.getIntValue("id") == id) {
                c.put("origin", price);
                c.put("price", discount);
                c.put("status", 1);
                return new JSONObject();
            }
        }
        throw new ApiError(E_NOT_FOUND, "商品不存在");
    }
}
