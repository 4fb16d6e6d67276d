/*
 * Represents one payment method offered at checkout, parsed from a map, with enabled and checked
 * flags. Order.getPayment lists only methods that are both enabled and checked, so setChecked is
 * how a selection changes what it returns.
 */
package sh.diqi.core.model.entity.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

/**
 * Model : 结算 - 结算方式
 */
public class OrderPayment implements Serializable {
    private String key;
    private String name;
    private boolean enabled;
    private boolean checked;
    private String logo1;
    private String logo2;
    private String desc;

    public static OrderPayment parse(Map map) {
        OrderPayment payment = null;
        if (map != null) {
            payment = new OrderPayment();
            payment.key = ParseUtil.parseString(map, "key");
            payment.name = ParseUtil.parseString(map, "name");
            payment.enabled = ParseUtil.parseBoolean(map, "enabled");
            // The checked state is read from the "check" key, not "checked" as in OrderCoupon.
            payment.checked = ParseUtil.parseBoolean(map, "check");
            payment.logo1 = ParseUtil.parseString(map, "logo1");
            payment.logo2 = ParseUtil.parseString(map, "logo2");
            payment.desc = ParseUtil.parseString(map, "desc");
        }
        return payment;
    }

    /**
     * Keeps input order and skips null maps; a null list throws from the for-each.
     */
    public static List<OrderPayment> parse(List<Map> mapList) {
        List<OrderPayment> paymentList = new ArrayList<>();
        for (Map map : mapList) {
            OrderPayment payment = OrderPayment.parse(map);
            if (payment != null) {
                paymentList.add(payment);
            }
        }
        return paymentList;
    }

    private OrderPayment() {
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getLogo1() {
        return logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Changes only this flag; nothing here unchecks the other payments, so several can be checked
     * at once.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
