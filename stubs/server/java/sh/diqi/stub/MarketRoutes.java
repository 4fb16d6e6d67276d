// Stand-in for the store's backend, which can't be had here: the market's posts (GET posts, posts/{id},
// posts/search),
// kept in memory and seeded from the shops and items of StoreData, and a shelf of juices added to those
// items so that a category and a search fill more than one page.
package sh.diqi.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.stub.StoreData.*;

import static sh.diqi.stub.StoreData.arr;
import static sh.diqi.stub.StoreData.obj;

class MarketRoutes implements StoreServer.Routes {

    private final StoreServer server;
    private final Map<String, JSONObject> posts = new LinkedHashMap<>();

    MarketRoutes(StoreServer server) {
        this.server = server;
        // More juices in the first shop, so its drinks fill more than one page of 10.
        String[] juices = {"汇源100%橙汁", "汇源100%苹果汁", "美汁源果粒橙", "统一鲜橙汁", "康师傅雪梨汁",
                "果缤纷芒果汁", "屈臣氏青柠汁", "维他柠檬汁", "味全葡萄汁", "零度西柚汁"};
        for (int n = 0; n < juices.length; n++) {
            Item i = new Item();
            i.id = "j" + (n + 1); i.name = juices[n]; i.shopId = "s1"; i.category = "c212"; i.quotes = 4500 + n * 100;
            i.price = 6.5; i.stock = 100; i.spec = "450ml*15瓶"; i.unit = (int) (i.quotes / 10); i.brand = juices[n].substring(0, 2);
            i.outTrade = "69000000" + (10 + n); i.tabs = ""; i.desc = i.name + "，规格" + i.spec + "。"; i.shelf = "12个月";
            server.data.items.put(i.id, i);
        }
        long now = System.currentTimeMillis() / 1000;
        String[][] rows = {
                {"p1", "s1", "i4", "年货坚果礼盒到货", "三只松鼠每日坚果礼盒整箱到货，先到先得。"},
                {"p2", "s1", "i5", "可口可乐夏季促销", "可口可乐整箱进货满20箱送货上门。"},
                {"p3", "s2", "i11", "鲁花花生油新品", "鲁花5S压榨花生油新品上架。"}};
        for (String[] row : rows) {
            Item i = server.data.items.get(row[2]);
            post(row[0], row[1], row[3], row[4], i.price, arr("https://img.store-service.example/items/" + i.id + ".jpg"), now);
        }
        // Posts without pictures, which the post search (posts/search) finds too.
        String[][] more = {{"转让九成新冷藏展示柜", "1200"}, {"招聘理货员两名", "0"}, {"出售二手收银机", "350"},
                {"冷藏柜维修上门服务", "80"}};
        for (String[] row : more) post("p" + (posts.size() + 1), "s1", row[0], row[0] + "，有意请联系。", Double.parseDouble(row[1]), arr(), now);
        for (int n = 1; n <= 12; n++) {
            String title = "二手货架出售（第" + n + "批）";
            post("p" + (posts.size() + 1), "s1", title, title + "，有意请联系。", 100 + n * 10, arr(), now);
        }
    }

    private void post(String id, String shopId, String title, String detail, double price, Object images, long now) {
        Shop s = server.data.shops.get(shopId);
        posts.put(id, obj("objectId", id, "title", title, "detail", detail, "contact", s.phone,
                "price", price, "images", images, "shop", server.data.shopMap(s), "status", 1, "type", "sale",
                "createdAt", String.valueOf(now), "updatedAt", String.valueOf(now)));
    }

    @Override
    public Object dispatch(StoreServer.Req r) {
        String[] p;
        if (server.match(r, "GET", "posts") != null) {
            String shop = StoreServer.param(r.query, "shop");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject post : posts.values()) {
                if (shop == null || shop.equals(post.getJSONObject("shop").getString("objectId"))) list.add(post);
            }
            return StoreServer.page(list, r.query);
        }
        if (server.match(r, "GET", "posts/search") != null) return searchPosts(r);
        if ((p = server.match(r, "GET", "posts/{}")) != null) {
            JSONObject post = posts.get(p[0]);
            if (post == null) throw new StoreServer.ApiError(StoreServer.E_NOT_FOUND, "信息不存在");
            return post;
        }
        return null;
    }

    /** Ten posts at a time whose title holds the keyword; sid is the offset of the next page. */
    private Object searchPosts(StoreServer.Req r) {
        String keyword = StoreServer.required(r.query, "keyword");
        int from = StoreServer.intParam(r.query, "sid", 0), limit = StoreServer.intParam(r.query, "limit", 10);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : posts.values()) if (post.getString("title").contains(keyword)) found.add(post);
        JSONArray page = new JSONArray();
        for (int i = from; i < found.size() && page.size() < limit; i++) page.add(found.get(i));
        int next = from + page.size();
        return obj("sid", next < found.size() ? String.valueOf(next) : null, "posts", page);
    }
}
