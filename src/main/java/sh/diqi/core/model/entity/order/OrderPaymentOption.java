/*
 * Groups several payment methods under one named option. parse reads the option's id and name and
 * hands its "payments" list to OrderPayment.parse; the list parse repeats that for each map and
 * skips null results.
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
public class OrderPaymentOption implements Serializable {
    private String objectId;
    private String name;
    private List<OrderPayment> payments;

    public static OrderPaymentOption parse(Map map) {
        OrderPaymentOption paymentOption = null;
        if (map != null) {
            paymentOption = new OrderPaymentOption();
            paymentOption.objectId = ParseUtil.parseString(map, "objectId");
            paymentOption.name = ParseUtil.parseString(map, "name");
            // OrderPayment.parse drops null entries in "payments", so the stored list holds no
            // nulls.
            paymentOption.payments = OrderPayment.parse(ParseUtil.parseMapList(map, "payments"));
        }
        return paymentOption;
    }

    public static List<OrderPaymentOption> parse(List<Map> mapList) {
        List<OrderPaymentOption> paymentOptions = new ArrayList<>();
        for (Map map : mapList) {
            OrderPaymentOption paymentOption = OrderPaymentOption.parse(map);
            if (paymentOption != null) {
                paymentOptions.add(paymentOption);
            }
        }
        return paymentOptions;
    }

    private OrderPaymentOption() {
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so checking a payment through it changes this option's
     * state.
     */
    public List<OrderPayment> getPaymentList() {
        return payments;
    }
}
