/*
 * Represents one coupon offered on a checkout order, read from a map by parse, with a checked flag
 * that can be toggled. Order.getOrderResult subtracts the value of the first checked coupon per
 * shop, so setChecked directly changes the order total.
 */
package sh.diqi.core.model.entity.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class OrderCoupon implements Serializable {
    private String objectId;
    private String title;
    private String desc;
    private double value;
    private boolean enabled;
    private boolean checked;

    public static OrderCoupon parse(Map map) {
        OrderCoupon coupon = null;
        if (map != null) {
            coupon = new OrderCoupon();
            coupon.objectId = ParseUtil.parseString(map, "objectId");
            coupon.title = ParseUtil.parseString(map, "title");
            coupon.desc = ParseUtil.parseString(map, "desc");
            coupon.value = ParseUtil.parseDouble(map, "value");
            coupon.enabled = ParseUtil.parseBoolean(map, "enabled");
            coupon.checked = ParseUtil.parseBoolean(map, "checked");
        }
        return coupon;
    }

    /**
     * Skips null maps and keeps input order; the list itself must not be null.
     */
    public static List<OrderCoupon> parse(List<Map> mapList) {
        List<OrderCoupon> entityList = new ArrayList<>();
        for (Map map : mapList) {
            OrderCoupon entity = OrderCoupon.parse(map);
            if (entity != null) {
                entityList.add(entity);
            }
        }
        return entityList;
    }

    private OrderCoupon() {
    }

    public String getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public double getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The only mutable field; changing it alters Order.getOrderResult on its next call.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
