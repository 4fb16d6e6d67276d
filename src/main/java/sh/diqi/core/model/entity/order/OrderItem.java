/*
 * Models one product line of an order and builds it from three sources: a flat item map, a cart
 * entry, or a whole order map in which quantities are kept apart from product data. On the
 * order-map path, parseOrderItems pulls out the items, ordered, sent and confirmed maps. It hands
 * them to buildItems, which joins them per product key walked in sorted order. Only that path
 * fills category, outTrade, send, confirm and status; the other two leave them at Java defaults.
 */
package sh.diqi.core.model.entity.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sh.diqi.core.model.entity.cart.CartItem;
import sh.diqi.core.util.ParseUtil;

public class OrderItem implements Serializable {

    private String objectId;
    private String name;
    private int count;
    private double price;
    private String category;
    private List<String> imageList;
    private String brand;
    private String shelf;
    private String spec;
    /**
     * Quantity shipped; set only by buildItems.
     */
    private int send;
    /**
     * Settled quantity: -1 when not yet settled on the buildItems path, but 0 for items made by
     * the other parse methods.
     */
    private int confirm;
    private String outTrade;

    private int status;

    /**
     * Reads a flat map where each field sits under its own key; confirm stays 0 here, not the -1
     * that buildItems uses.
     */
    public static OrderItem parse(Map map) {
        OrderItem item = null;
        if (map != null) {
            item = new OrderItem();
            item.objectId = ParseUtil.parseString(map, "objectId");
            item.name = ParseUtil.parseString(map, "name");
            item.price = ParseUtil.parseDouble(map, "price");
            item.imageList = ParseUtil.parseStringList(map, "images");
            item.count = ParseUtil.parseInt(map, "count");
            item.brand = ParseUtil.parseString(map, "brand");
            item.shelf = ParseUtil.parseString(map, "shelf");
            item.spec = ParseUtil.parseString(map, "spec");
        }
        return item;
    }

    /**
     * Copies field values from a cart entry so a cart can be shown as order lines; the image list
     * is taken as getImageList returns it.
     */
    public static OrderItem parse(CartItem entity) {
        OrderItem item = null;
        if (entity != null) {
            item = new OrderItem();
            item.objectId = entity.getObjectId();
            item.name = entity.getName();
            item.price = entity.getPrice();
            item.imageList = entity.getImageList();
            item.count = entity.getCount();
            item.brand = entity.getBrand();
            item.shelf = entity.getShelf();
            item.spec = entity.getSpec();
        }
        return item;
    }

    public static List<OrderItem> parse(List<Map> mapList) {
        List<OrderItem> orderItemList = new ArrayList<>();
        for (Map map : mapList) {
            OrderItem item = OrderItem.parse(map);
            if (item != null) {
                orderItemList.add(item);
            }
        }
        return orderItemList;
    }

    /**
     * Expects items keyed by product id, with "order" and "send" mapping the same ids to
     * quantities and "confirm" nesting a "checker" map of settled quantities. The order's single
     * status is copied to every item. A null map gives an empty list.
     */
    public static List<OrderItem> parseOrderItems(Map map) {
        List<OrderItem> orderItemList = new ArrayList<>();
        if (map != null) {
            Map<String, Map> itemMap = ParseUtil.parseMap(map, "items");
            // key: sid value: 下单数量
            Map<String, Integer> orderMap = ParseUtil.parseMap(map, "order");
            // key: sid value: 发货数量
            Map<String, Integer> sendMap = ParseUtil.parseMap(map, "send");
            // "checker" 下 key: sid value: 结算数量
            Map<String, Map<String, Integer>> confirmMap = ParseUtil.parseMap(map, "confirm");
            int itemStatus = ParseUtil.parseInt(map, "status");

            // 遍历所有商品信息
            orderItemList = OrderItem.buildItems(itemMap, orderMap, sendMap, confirmMap, itemStatus);
        }
        return orderItemList;
    }

    /**
     * Builds one item per key of itemMap in sorted order; ids present only in the quantity maps
     * produce no item, and a null itemMap returns an empty list.
     */
    private static List<OrderItem> buildItems(Map<String, Map> itemMap, Map<String, Integer> orderMap, Map<String, Integer> sendMap, Map<String, Map<String, Integer>> confirmMap, int itemStatus) {

        List<OrderItem> orderItemList = new ArrayList<>();
        if (itemMap != null) {
            ArrayList<String> keys = OrderItem.sortedKeys(itemMap.keySet());
            for (String key : keys) {
                // 买家采购数量
                final int count = orderMap != null ? ParseUtil.parseInt(orderMap, key) : 0;
                // 配货数量
                final int send = sendMap != null ? ParseUtil.parseInt(sendMap, key) : 0;

                // 结算数量，未结算为 -1
                int confirm = -1;
                // Scans for the "checker" entry and, inside it, for this item's key. With
                // "checker" = {"A": 3}, item A gets confirm 3 and item B keeps -1. The -1 passed
                // to parseInt is its fallback for that key.
                if (confirmMap != null && !confirmMap.isEmpty()) {
                    for (String checkerKey : confirmMap.keySet()) {
                        if (checkerKey != null && checkerKey.equals("checker")) {
                            Map<String, Integer> finaleMap = ParseUtil.parseMap(confirmMap, checkerKey);
                            if (finaleMap != null) {
                                for (String finaleKey : finaleMap.keySet()) {
                                    if (finaleKey != null && finaleKey.equals(key)) {
                                        confirm = ParseUtil.parseInt(finaleMap, finaleKey, -1);
                                    }
                                }
                            }
                        }
                    }
                }

                OrderItem item = null;
                Map map1 = ParseUtil.parseMap(itemMap, key);
                if (map1 != null) {
                    item = new OrderItem();
                    item.outTrade = ParseUtil.parseString(map1, "outTrade");
                    // The id comes from the map key, not from a field inside the item map.
                    item.objectId = key;
                    item.name = ParseUtil.parseString(map1, "name");
                    // Quotes are in thousandths: 12500 becomes 12.5.
                    item.price = ParseUtil.parseDouble(map1, "quotes") / 1000;
                    item.category = ParseUtil.parseString(map1, "category");
                    item.imageList = ParseUtil.parseStringList(map1, "images");
                    item.brand = ParseUtil.parseString(map1, "brand");
                    item.shelf = ParseUtil.parseString(map1, "shelf");
                    item.spec = ParseUtil.parseString(map1, "spec");
                    item.confirm = confirm;
                    item.count = count;
                    item.send = send;
                    item.status = itemStatus;
                }
                if (item != null) {
                    orderItemList.add(item);
                }
            }
        }
        return orderItemList;
    }

    /**
     * 订单 Key 升序
     *
     * @param keySet sid
     * @return 升序 key
     */
    private static ArrayList<String> sortedKeys(Set<String> keySet) {
        // Null keys are dropped because Collections.sort would throw on them; ordering is by
        // String compareTo, not numeric value.
        ArrayList<String> keys = new ArrayList<>();
        if (keySet != null) {
            for (String key : keySet) {
                if (key != null) {
                    keys.add(key);
                }
            }
            /* 升序 */
            Collections.sort(keys);
        }
        return keys;
    }

    private OrderItem() {
    }

    public String getOutTrade() {
        return outTrade;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public double getPrice() {
        return price;
    }

    public String getCategory() {
        return category;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public int getSend() {
        return send;
    }

    public int getConfirm() {
        return confirm;
    }

    /**
     * Lets a caller record a settled quantity locally after parsing.
     */
    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public int getStatus() {
        return status;
    }

    public String getBrand() {
        return brand;
    }

    public String getShelf() {
        return shelf;
    }

    public String getSpec() {
        return spec;
    }
}
