// Stand-in for the store's backend, which can't be had here: the in-memory state the stand-in
// server keeps (cities, locations, shops, categories, items, users) and the maps it answers with.
package sh.diqi.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.*;

class StoreData {

    static class City {
        String id, name, lastName, pinyin, code, bulletin;
        int hot, status;
        double lat, lng;
        String shopId;
    }

    static class Loc {
        String id, name, pinyin, code;
        Loc parent;
        final List<Loc> children = new ArrayList<>();
    }

    static class Shop {
        String id, name, logo, desc, bulletin, phone, qq, group, detail;
        final List<String> categories = new ArrayList<>();
    }

    static class Cat {
        String id, name, desc, superscript;
        Cat parent;
        final List<Cat> children = new ArrayList<>();
    }

    static class Item {
        String id, name, shopId, category, spec, brand, outTrade, tabs, desc, shelf;
        long quotes;
        int unit, stock, status = 1, op = 1;
        double price, origin;
    }

    static class User {
        String id, mobile, password, name, contact, address, city, shopId, yiqiToken;
        boolean shop2c;
        final List<JSONObject> orders = new ArrayList<>();
        final List<JSONObject> coupons = new ArrayList<>();
        /** The own shop's items (ids counted from 1) and the orders whose items were imported into it. */
        final List<JSONObject> cItems = new ArrayList<>();
        final Set<String> imported = new HashSet<>();
        /** shop id -> (item id -> count), in the order things were added. */
        final Map<String, LinkedHashMap<String, Integer>> cart = new LinkedHashMap<>();
    }

    final Map<String, City> cities = new LinkedHashMap<>();
    final List<Loc> provinces = new ArrayList<>();
    final Map<String, Loc> locsById = new LinkedHashMap<>();
    final Map<String, Loc> locsByCode = new LinkedHashMap<>();
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Cat> cats = new LinkedHashMap<>();
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, User> usersByMobile = new LinkedHashMap<>();
    final JSONObject tags = obj(
            "new", obj("desc", "新品", "info", "新品上架", "label", obj("key", "新", "color", 0x4CAF50, "stroke", true)),
            "hot", obj("desc", "热销", "info", "本周热销", "label", obj("key", "热", "color", 0xFF5000, "stroke", false)));
    int couponSeq = 3;
    /** The last order number given out: placed and submitted orders count on from it. */
    int orderSeq = 2000;

    StoreData() {
        String[][] cityRows = {
                {"c_sh", "上海", "上海市", "shanghai", "310100", "1", "1", "31.2304", "121.4737", "s1"},
                {"c_hz", "杭州", "杭州市", "hangzhou", "330100", "2", "1", "30.2741", "120.1551", "s1"},
                {"c_nj", "南京", "南京市", "nanjing", "320100", "0", "1", "32.0603", "118.7969", "s2"},
                {"c_sz", "苏州", "苏州市", "suzhou", "320500", "0", "1", "31.2990", "120.5853", "s2"},
                {"c_nb", "宁波", "宁波市", "ningbo", "330200", "0", "0", "29.8683", "121.5440", null}};
        for (String[] row : cityRows) {
            City c = new City();
            c.id = row[0]; c.name = row[1]; c.lastName = row[2]; c.pinyin = row[3]; c.code = row[4];
            c.hot = Integer.parseInt(row[5]); c.status = Integer.parseInt(row[6]);
            c.lat = Double.parseDouble(row[7]); c.lng = Double.parseDouble(row[8]); c.shopId = row[9];
            c.bulletin = c.name + "站：每日22:00前下单，次日上午送达。";
            cities.put(c.id, c);
        }
        // parent code, id, name, pinyin, code
        String[][] locRows = {
                {null, "p310000", "上海市", "shanghai", "310000"}, {"310000", "c_sh", "上海市", "shanghai", "310100"},
                {"310100", "d310101", "黄浦区", "huangpu", "310101"}, {"310100", "d310104", "徐汇区", "xuhui", "310104"},
                {"310100", "d310115", "浦东新区", "pudong", "310115"},
                {null, "p320000", "江苏省", "jiangsu", "320000"}, {"320000", "c_nj", "南京市", "nanjing", "320100"},
                {"320100", "d320102", "玄武区", "xuanwu", "320102"}, {"320100", "d320106", "鼓楼区", "gulou", "320106"},
                {"320000", "c_sz", "苏州市", "suzhou", "320500"}, {"320500", "d320508", "姑苏区", "gusu", "320508"},
                {null, "p330000", "浙江省", "zhejiang", "330000"}, {"330000", "c_hz", "杭州市", "hangzhou", "330100"},
                {"330100", "d330102", "上城区", "shangcheng", "330102"}, {"330100", "d330106", "西湖区", "xihu", "330106"},
                {"330000", "c_nb", "宁波市", "ningbo", "330200"}, {"330200", "d330203", "海曙区", "haishu", "330203"}};
        for (String[] row : locRows) {
            Loc l = new Loc();
            l.parent = row[0] == null ? null : locsByCode.get(row[0]); l.id = row[1]; l.name = row[2];
            l.pinyin = row[3]; l.code = row[4];
            if (l.parent == null) provinces.add(l);
            else l.parent.children.add(l);
            locsById.put(l.id, l);
            locsByCode.put(l.code, l);
        }
        // parent, id, name, desc, superscript
        String[][] catRows = {
                {null, "c1", "休闲零食", "饼干糕点 坚果炒货", ""}, {"c1", "c11", "饼干糕点", "", ""},
                {"c11", "c111", "饼干", "", ""}, {"c11", "c112", "蛋糕派", "", "新"}, {"c1", "c12", "坚果炒货", "", ""},
                {"c12", "c121", "坚果", "", ""}, {"c12", "c122", "瓜子", "", ""},
                {null, "c2", "酒水饮料", "饮料 啤酒 白酒", "惠"}, {"c2", "c21", "饮料", "", ""},
                {"c21", "c211", "碳酸饮料", "", ""}, {"c21", "c212", "果汁", "", ""}, {"c2", "c22", "酒类", "", ""},
                {"c22", "c221", "啤酒", "", ""}, {"c22", "c222", "白酒", "", ""},
                {null, "c3", "粮油调味", "米面 调味品", ""}, {"c3", "c31", "米面", "", ""},
                {"c31", "c311", "大米", "", ""}, {"c31", "c312", "面条", "", ""}, {"c3", "c32", "调味品", "", ""},
                {"c32", "c321", "酱油", "", ""}, {"c32", "c322", "食用油", "", ""}};
        for (String[] row : catRows) {
            Cat c = new Cat();
            c.parent = row[0] == null ? null : cats.get(row[0]); c.id = row[1]; c.name = row[2];
            c.desc = row[3]; c.superscript = row[4];
            if (c.parent != null) c.parent.children.add(c);
            cats.put(c.id, c);
        }
        // id, name, desc, bulletin, phone, qq, group, top categories
        String[][] shopRows = {
                {"s1", "鲜丰便利供应站", "上海、杭州便利店一站式进货", "满300元包邮，当日下单次日送达", "021-60001234", "800012345", "301234567", "c1,c2,c3"},
                {"s2", "金陵粮油批发部", "南京、苏州粮油酒水批发", "每周一至周六配送", "025-80005678", "800056789", "302345678", "c2,c3"}};
        for (String[] row : shopRows) {
            Shop s = new Shop();
            s.id = row[0]; s.name = row[1]; s.logo = "https://img.store-service.example/shops/" + s.id + ".png";
            s.desc = row[2]; s.bulletin = row[3]; s.phone = row[4]; s.qq = row[5]; s.group = row[6];
            s.detail = s.name + "：正品保障，缺货包退。";
            s.categories.addAll(Arrays.asList(row[7].split(",")));
            shops.put(s.id, s);
        }
        // id, name, shop, category, quote (yuan, one piece of the spec, which is also its unit price), price, original price (0 = none), stock, spec, brand, barcode, tabs, status, shelf life
        String[][] itemRows = {
                {"i1", "奥利奥原味夹心饼干", "s1", "c111", "6.80", "8.50", "9.90", "120", "116g*24盒", "奥利奥", "6901668005632", "hot", "1", "12个月"},
                {"i2", "好丽友巧克力派", "s1", "c112", "12.50", "15.00", "0", "60", "6枚装*12盒", "好丽友", "6920907800173", "new", "1", "12个月"},
                {"i3", "洽洽香瓜子", "s1", "c122", "5.20", "6.50", "0", "200", "260g*20袋", "洽洽", "6924187820019", "", "1", "9个月"},
                {"i4", "三只松鼠每日坚果", "s1", "c121", "45.00", "59.00", "69.00", "30", "750g*6盒", "三只松鼠", "6971178410011", "new,hot", "1", "180天"},
                {"i5", "可口可乐", "s1", "c211", "2.10", "3.00", "0", "500", "330ml*24罐", "可口可乐", "6928804011142", "hot", "1", "12个月"},
                {"i6", "农夫山泉NFC橙汁", "s1", "c212", "6.00", "8.00", "0", "80", "300ml*24瓶", "农夫山泉", "6921168520015", "", "1", "180天"},
                {"i7", "青岛啤酒经典", "s1", "c221", "3.50", "5.00", "0", "0", "500ml*12罐", "青岛啤酒", "6901035603119", "", "1", "12个月"},
                {"i8", "金龙鱼东北大米", "s1", "c311", "52.00", "65.00", "0", "40", "10kg*1袋", "金龙鱼", "6948195800118", "", "1", "365天"},
                {"i9", "旺旺雪饼", "s1", "c111", "8.00", "10.00", "0", "50", "520g*12袋", "旺旺", "6920658211210", "", "0", "12个月"},
                {"i10", "海天金标生抽", "s2", "c321", "9.80", "12.50", "0", "100", "500ml*12瓶", "海天", "6902265210108", "hot", "1", "24个月"},
                {"i11", "鲁花5S压榨花生油", "s2", "c322", "118.00", "139.00", "149.00", "25", "5L*4桶", "鲁花", "6922267111119", "new", "1", "18个月"},
                {"i12", "雪碧", "s2", "c211", "2.00", "3.00", "0", "300", "330ml*24罐", "雪碧", "6928804011173", "", "1", "12个月"}};
        for (String[] row : itemRows) {
            Item i = new Item();
            i.id = row[0]; i.name = row[1]; i.shopId = row[2]; i.category = row[3];
            i.quotes = Math.round(Double.parseDouble(row[4]) * 1000); i.price = Double.parseDouble(row[5]);
            i.origin = Double.parseDouble(row[6]); i.stock = Integer.parseInt(row[7]); i.spec = row[8];
            i.unit = (int) (i.quotes / 10); i.brand = row[9]; i.outTrade = row[10]; i.tabs = row[11];
            i.status = Integer.parseInt(row[12]); i.desc = i.brand + " " + i.name + "，规格" + i.spec + "。";
            i.shelf = row[13];
            if (i.spec.endsWith("罐")) i.op = 4; // cans are sold by the four-pack
            items.put(i.id, i);
        }

        User u = new User();
        u.id = "e1001"; u.mobile = "13800000000"; u.password = "123456"; u.name = "小王便利店"; u.contact = "王小明";
        u.address = "徐汇区漕溪北路88号"; u.city = "c_sh"; u.shopId = "s1"; u.yiqiToken = "yq_e1001";
        addUser(u);
        long now = System.currentTimeMillis() / 1000;
        Shop s1 = shops.get("s1");
        u.orders.add(order("o1001", s1, 10, now - 600, 2, "i1", "i5"));
        u.orders.add(order("o1002", s1, 30, now - 7200, 1, "i8"));
        u.orders.add(order("o1003", s1, 40, now - 2 * 86400, 3, "i2", "i3", "i6"));
        u.orders.add(order("o1004", s1, 70, now - 3 * 86400, 4, "i4"));
        u.orders.add(order("o1005", s1, 80, now - 7 * 86400, 5, "i1", "i3"));
        u.orders.add(order("o1006", s1, 80, now - 9 * 86400, 2, "i6"));
        u.imported.add("o1006");
        u.coupons.add(coupon("cp1", 10, 1, "满200减10", now - 86400));
        u.coupons.add(coupon("cp2", 5, 1, "饮料专享", now - 86400));
        u.coupons.add(coupon("cp3", 20, 0, "满500减20", now - 30 * 86400));
    }

    /** A stored order: "order", "send" and "confirm.checker" hold the counts per item id; shipped orders (40 on) lack one of the first item. */
    JSONObject order(String id, Shop shop, int status, long created, int count, String... itemIds) {
        JSONArray images = new JSONArray();
        JSONObject lines = new JSONObject(true), counts = new JSONObject(true);
        long total = 0;
        for (String itemId : itemIds) {
            Item i = items.get(itemId);
            images.add(image(i));
            lines.put(itemId, obj("outTrade", i.outTrade, "name", i.name, "quotes", i.quotes, "category",
                    cats.get(i.category).name, "spec", i.spec, "brand", i.brand, "shelf", i.shelf, "images", arr(image(i))));
            counts.put(itemId, count);
            total += i.quotes * count / 10;
        }
        JSONObject o = obj("id", id, "objectId", id, "shop", shop.id, "supName", shop.name, "createdTime", created,
                "status", status, "remark", "", "items_img", images, "items", lines, "order", counts, "total", total);
        if (status >= 40) {
            JSONObject send = new JSONObject(new LinkedHashMap<String, Object>(counts));
            send.put(itemIds[0], count - 1);
            o.put("send", send);
        }
        if (status >= 70) {
            o.put("confirm", obj("checker", o.get("send")));
            o.put("readySum", total - items.get(itemIds[0]).quotes / 10);
            o.put("confirmedTime", status == 70 ? System.currentTimeMillis() / 1000 - 3600 : created + 86400);
        }
        return o;
    }

    JSONObject coupon(String id, int value, int status, String desc, long start) {
        return obj("objectId", id, "value", value, "status", status, "desc", desc, "extra", "全场通用",
                "serial", "SN" + id.toUpperCase(), "startTime", start * 1000, "endTime", (start + 30 * 86400) * 1000);
    }

    void addUser(User u) {
        usersById.put(u.id, u);
        usersByMobile.put(u.mobile, u);
    }

    /** The open city a city id, location id or location code stands for, or null. */
    City resolveCity(String key) {
        if (key == null) return null;
        City c = cities.get(key);
        if (c == null) {
            Loc l = locsById.get(key);
            if (l == null) l = locsByCode.get(key);
            for (; l != null && c == null; l = l.parent) {
                for (City x : cities.values()) if (x.code.equals(l.code)) c = x;
            }
        }
        return c != null && c.status == 1 && c.shopId != null ? c : null;
    }

    boolean inCategory(Item i, String catId) {
        for (Cat c = cats.get(i.category); c != null; c = c.parent) if (c.id.equals(catId)) return true;
        return false;
    }

    JSONObject cityMap(City c) {
        return obj("objectId", c.id, "name", c.name, "lastName", c.lastName, "pinyin", c.pinyin, "code", c.code,
                "hot", c.hot, "status", c.status);
    }

    JSONObject locMap(Loc l) {
        return obj("objectId", l.id, "name", l.name, "lastName", l.name, "pinyin", l.pinyin, "code", l.code);
    }

    JSONObject catMap(Cat c, boolean withChildren) {
        JSONObject m = obj("id", c.id, "name", c.name, "desc", c.desc, "superscript", c.superscript);
        if (withChildren) {
            JSONArray children = new JSONArray();
            for (Cat child : c.children) children.add(catMap(child, false));
            m.put("children", children);
        }
        return m;
    }

    JSONArray topCategories(Shop s) {
        JSONArray list = new JSONArray();
        for (String id : s.categories) list.add(catMap(cats.get(id), false));
        return list;
    }

    JSONObject shopMap(Shop s) {
        return obj("objectId", s.id, "name", s.name, "logo", s.logo, "desc", s.desc, "bulletin", s.bulletin,
                "profile", obj("phone", s.phone, "qq", s.qq, "group", s.group, "detail", s.detail),
                "qualifications", arr(obj("desc", "食品经营许可证", "info", "JY13101040000001", "icon",
                        "https://img.store-service.example/icons/license.png", "label", obj("key", "证", "color", 0x2196F3, "stroke", true))),
                "status", 1, "categories", topCategories(s));
    }

    /** The cart groups by this id and shows it as the supplier's name. */
    String supplierId(Item i) {
        return shops.get(i.shopId).name;
    }

    JSONObject itemMap(Item i) {
        Shop s = shops.get(i.shopId);
        JSONObject m = obj("id", i.id, "name", i.name, "status", i.status, "stock", i.stock, "quotes", i.quotes,
                "unit", i.unit, "price", i.price, "spec", i.spec, "op", i.op, "ops", "", "outTrade", i.outTrade,
                "supplier", s.name, "supplierId", supplierId(i), "category", cats.get(i.category).name, "images", arr(image(i)),
                "shelf", i.shelf, "brand", i.brand, "tabs", i.tabs, "desc", i.desc, "shop", shopMap(s));
        if (i.origin > 0) m.put("originalPrice", i.origin);
        return m;
    }

    /** What orders/preverify reports for a cart line: "supplier" carries the supplier id the cart groups by. */
    JSONObject cartLineMap(Item i) {
        return obj("supplier", supplierId(i), "name", i.name, "quotes", i.quotes, "outTrade", i.outTrade,
                "spec", i.spec, "unit", i.unit, "brand", i.brand, "shelf", i.shelf, "stock", i.stock,
                "images", arr(image(i)), "tabs", i.tabs, "op", i.op, "ops", "", "status", i.status);
    }

    JSONObject homePage(City c) {
        Shop s = shops.get(c.shopId);
        JSONArray tiles = new JSONArray();
        for (String id : s.categories) {
            Cat cat = cats.get(id);
            tiles.add(obj("weight", 1, "content", link(cat.name, "tiles/" + cat.id, "fadaojia://store/items?category=" + cat.id)
                    .fluentPut("style", obj("type", "bannerlist01", "top_image", "https://img.store-service.example/tiles/top.jpg",
                            "top_ratio", 0.3, "bg_color", 0xFFF5F5F5L, "fg_color", 0xFFFFFFFFL, "margin", 8, "div_height", 6))));
        }
        JSONObject tileRow = obj("type", 2, "version", 0, "height", 0.45, "orientation", 0, "divider", 1);
        if (tiles.size() > 2) {
            JSONArray right = new JSONArray(tiles.subList(1, tiles.size()));
            tileRow.put("children", arr(tiles.get(0), obj("weight", 1, "orientation", 1, "divider", 1, "children", right)));
        } else {
            tileRow.put("children", tiles);
        }
        JSONArray content = arr(
                obj("type", 3, "version", 0, "content", obj("title", c.bulletin)),
                obj("type", 1, "version", 0, "height", 0.4, "children", arr(
                        obj("content", link("新品上架", "banners/new", "fadaojia://store/items?tabs=new")),
                        obj("content", link(s.name, "banners/" + s.id, "fadaojia://store/shops/" + s.id)))),
                obj("type", 0, "version", 0, "height", 10),
                tileRow,
                obj("type", 0, "version", 0, "height", 10));
        for (Item i : items.values()) {
            if (i.shopId.equals(s.id) && i.tabs.contains("hot")) {
                content.add(obj("type", 2, "version", 0, "height", 0.3, "orientation", 0,
                        "content", link("本周热销：" + i.name, "items/" + i.id, "fadaojia://store/items/" + i.id).fluentPut("item", itemMap(i))));
                break;
            }
        }
        return obj("content", content,
                "popups", obj("public", true, "version", 1, "frequency", "once", "title", "欢迎来到" + c.name + "站",
                        "content", c.bulletin, "image", "https://img.store-service.example/popups/" + c.id + ".jpg",
                        "schemes", new JSONArray()),
                "categories", topCategories(s), "tags", tags, "tab_style", "");
    }

    private static JSONObject link(String title, String image, String scheme) {
        return obj("title", title, "image", "https://img.store-service.example/" + image + ".jpg",
                "schemes", arr(scheme), "public", true);
    }

    private static String image(Item i) {
        return "https://img.store-service.example/items/" + i.id + ".jpg";
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
        return o;
    }

    static JSONArray arr(Object... values) {
        JSONArray a = new JSONArray();
        for (Object v : values) a.add(v);
        return a;
    }
}
