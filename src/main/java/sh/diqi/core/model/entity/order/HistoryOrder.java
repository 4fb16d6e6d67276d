/*
 * Turns an order-list entry map into a compact summary: shop name, time, status, totals and one
 * thumbnail per item. parse converts units on the way in: seconds become milliseconds and amounts
 * are divided by 100. Thumbnails come straight from an "items_img" list, or, when that key is
 * absent, from the nested "items" map walked in sorted key order via sortedKeys. getCount derives
 * the item count from the thumbnail list, so the two must stay in step.
 */
package sh.diqi.core.model.entity.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sh.diqi.core.util.ParseUtil;

// 订单列表
public class HistoryOrder implements Serializable {

    private int status;
    private String shopName;
    private double result;
    private long orderTime;
    private String objectId;
    // 每个商品的首张图片
    private List<String> itemsImage = new ArrayList<String>(0);
    private String remark;
    private double readySum;
    private boolean imported;

    // 订单状态
    public static final int STATUS_ORDERED = 10;                    // 待确认
    public static final int STATUS_CONFIRM = 70;                    // 已确认
    public static final int STATUS_SEND_PREPARE = 30;              // 准备发货
    public static final int STATUS_SEND = 40;                  // 配货中
    public static final int STATUS_COMPLETED = 80;                  // 已完成
    // 店铺返回的对账结果默认值
    public static final int NO_READYSUM = -1;

    /**
     * Keeps input order and skips null maps; a null list throws from the for-each.
     */
    public static List<HistoryOrder> parse(List<Map> mapList) {
        List<HistoryOrder> itemList = new ArrayList<HistoryOrder>();
        for (Map map : mapList) {
            HistoryOrder item = parse(map);
            if (item != null) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    public static HistoryOrder parse(Map map) {
        HistoryOrder item = null;
        if (map != null) {
            item = new HistoryOrder();
            item.objectId = ParseUtil.parseString(map, "id");
            // createdTime is in seconds; the long 1000L widens the product, so 1500000000 becomes
            // 1500000000000 ms without int overflow.
            item.orderTime = ParseUtil.parseInt(map, "createdTime") * 1000L;
            item.shopName = ParseUtil.parseString(map, "supName");
            item.remark = ParseUtil.parseString(map, "remark");
            item.status = ParseUtil.parseInt(map, "status");
            List<String> imageList = null;
            // The ready-made "items_img" list wins when present; the items map is walked only as a
            // fallback.
            if(map.containsKey("items_img")){
                imageList  = ParseUtil.parseStringList(map, "items_img");
            }else{
                Map<String, Map> itemsMap = ParseUtil.parseMap(map, "items");
                imageList = new ArrayList<String>(0);
                if (itemsMap != null && !itemsMap.isEmpty()) {
                    // Sorting the keys gives a stable thumbnail order, since map key order is not
                    // defined.
                    ArrayList<String> keys = HistoryOrder.sortedKeys(itemsMap.keySet());
                    for (String key : keys) {
                        Map<String, Object> next = ParseUtil.parseMap(itemsMap, key);
                        if (next != null) {
                            List<String> images = ParseUtil.parseStringList(next, "images");
                            // Adds "" for an item with no images so it still gets a slot; items
                            // whose sub-map parses to null are skipped and add no slot.
                            if (!images.isEmpty()) {
                                imageList.add(images.get(0));
                            } else {
                                imageList.add("");
                            }
                        }
                    }
                }
            }


            item.itemsImage = imageList;
            // Amounts arrive in hundredths: a total of 12345 becomes 123.45.
            item.result = ParseUtil.parseDouble(map, "total") / 100;
            item.readySum = ParseUtil.parseDouble(map, "readySum", -100) / 100;
            item.imported = ParseUtil.parseBoolean(map, "isImport");
        }
        return item;
    }

    /**
     * 订单 Key 升序
     *
     * @param keySet sid
     * @return 升序 key
     */
    private static ArrayList<String> sortedKeys(Set<String> keySet) {
        // Null keys are dropped before sorting, because Collections.sort would throw on them;
        // String order puts "10" before "9".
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

    private HistoryOrder() {
    }

    public long getOrderTime() {
        return orderTime;
    }

    public int getStatus() {
        return status;
    }

    public String getShopName() {
        return shopName;
    }

    public double getResult() {
        return result;
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * Counts the thumbnail list; on the fallback path that is one per item sub-map that parsed.
     */
    public int getCount() {
        return itemsImage.size();
    }

    public List<String> getItemsImage() {
        return itemsImage;
    }

    public String getRemark() {
        return remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getReadySum() {
        return readySum;
    }

    public boolean isImport() {
        return imported;
    }
}
