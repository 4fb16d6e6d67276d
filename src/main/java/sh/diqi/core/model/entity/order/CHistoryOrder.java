/*
 * Models a buyer's past order as read from a map: order identity, totals, the delivery address,
 * its line items and the delivery details (staff, fee and shop contact). Instances come only from
 * the static parse methods, because the constructor is private. Each nested object is built by its
 * own parse method from a sub-map or sub-list. After parsing, status is the one field that can be
 * changed, through setStatus.
 */
package sh.diqi.core.model.entity.order;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.address.COrderAddress;
import sh.diqi.core.model.entity.delivery.CShop;
import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.util.ParseUtil;

/**
 * Model : 买家 订单
 */
public class CHistoryOrder {
    private int objectId;
    private String no;
    private int status;
    private String created;

    private String remarks;
    private double total;
    private String payment;
    private COrderAddress orderAddress;
    /**
     * Starts as an empty list so a bare instance has no null list; parse replaces it with the
     * result of OrderItem.parse.
     */
    private List<OrderItem> itemList = new ArrayList<>(0);

    /* ==== Start 配送信息 ==== */

    // 配送人
    private Staff staff;

    // 配送费
    private double fees;

    // 店铺联系
    private CShop shop;

    /* ==== END 配送信息 ==== */

    public static final int STATUS_READY = 1;       // 待确认
    public static final int STATUS_SHIPPING = 2;    // 已配送
    public static final int STATUS_COMPLETED = 3;   // 已完成
    public static final int STATUS_CANCELED = 4;    // 已取消

    /**
     * Parses each map in order and skips null results; a null list throws from the for-each.
     */
    public static List<CHistoryOrder> parse(List<Map> mapList) {
        List<CHistoryOrder> entityList = new ArrayList<>();
        for (Map map : mapList) {
            CHistoryOrder model = CHistoryOrder.parse(map);
            if (model != null) {
                entityList.add(model);
            }
        }
        return entityList;
    }

    public static CHistoryOrder parse(Map map) {
        CHistoryOrder order = null;
        if (map != null) {
            order = new CHistoryOrder();
            // The id is read from "id" as an int, unlike the string objectId keys of the other
            // order models.
            order.objectId = ParseUtil.parseInt(map, "id");
            order.created = ParseUtil.parseString(map, "created");
            order.no = ParseUtil.parseString(map, "no");
            order.itemList = OrderItem.parse(ParseUtil.parseMapList(map, "items"));
            order.payment = ParseUtil.parseString(map, "payment");
            order.orderAddress = COrderAddress.parse(ParseUtil.parseMap(map, "address"));
            // The third argument is the fallback ParseUtil uses when "remarks" is absent, here
            // "无".
            order.remarks = ParseUtil.parseString(map, "remarks", "无");
            order.total = ParseUtil.parseDouble(map, "total");
            order.status = ParseUtil.parseInt(map, "status");

            // 配送信息
            order.staff = Staff.parse(ParseUtil.parseMap(map, "staff"));
            order.fees = ParseUtil.parseDouble(map, "fees");
            order.shop = CShop.parse(ParseUtil.parseMap(map, "shop"));
        }
        return order;
    }

    private CHistoryOrder() {
    }

    /**
     * Returns the raw "created" string as parsed; no date conversion is done.
     */
    public String getCreate() {
        return created;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPayment() {
        return payment;
    }

    /**
     * Only changes the in-memory value; the map this order was parsed from is not touched.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public List<OrderItem> getItemList() {
        return itemList;
    }

    public String getNo() {
        return no;
    }

    public COrderAddress getOrderAddress() {
        return orderAddress;
    }

    public double getTotal() {
        return total;
    }

    public Staff getStaff() {
        return staff;
    }

    public double getFees() {
        return fees;
    }

    public CShop getShop() {
        return shop;
    }
}
