package sh.diqi.core.model.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.order.Order;
import sh.diqi.core.model.entity.order.OrderCoupon;
import sh.diqi.core.model.entity.order.OrderItem;
import sh.diqi.core.model.entity.order.OrderPayment;
import sh.diqi.core.model.entity.order.OrderShop;
import sh.diqi.core.network.Api;

public class OrderModel {

    /**
     * 提交订单
     *
     * POST orders/submit takes what POST orders takes (city, shop, list of itemId: count, the same
     * keys as LocalOrderModel.order) and, for this checkout, the order id, the address id and, per
     * shop id, the remark, the delivery time, the chosen payment key and the chosen coupon id.
     *
     * @param order     订单，地址不能为空
     * @param remarks   商家Id - 留言
     * @param durations 商家Id - 配送时间
     * @param listener  OnSubmitListener
     */
    public void submit(Order order, Map<String, String> remarks, Map<String, String> durations,
                       final OnSubmitListener listener) {
        Map<String, Integer> list = new HashMap<>();
        Map<String, String> payments = new HashMap<>();
        Map<String, String> coupons = new HashMap<>();
        for (OrderShop shop : order.getShopList()) {
            if (shop.getItemList() != null) {
                for (OrderItem item : shop.getItemList()) {
                    list.put(item.getObjectId(), item.getCount());
                }
            }
            // Only an enabled, checked payment counts, as in Order.getPayment.
            if (shop.getPaymentList() != null) {
                for (OrderPayment payment : shop.getPaymentList()) {
                    if (payment != null && payment.isEnabled() && payment.isChecked()) {
                        payments.put(shop.getObjectId(), payment.getKey());
                        break;
                    }
                }
            }
            // One coupon per shop: the first selected one, the one Order.getOrderResult subtracts.
            List<OrderCoupon> selected = shop.getSelectedCouponList();
            if (!selected.isEmpty()) {
                coupons.put(shop.getObjectId(), selected.get(0).getObjectId());
            }
        }

        // body
        Map<String, Object> body = new HashMap<>();
        body.put("city", UserManager.instance().getCity());
        body.put("shop", UserManager.instance().getShop());
        body.put("list", list);
        body.put("order", order.getObjectId());
        body.put("address", order.getAddress().getObjectId());
        body.put("remarks", remarks);
        body.put("durations", durations);
        body.put("payments", payments);
        body.put("coupons", coupons);

        Api.call("POST", "orders/submit", null, body, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                Map<String, Object> _data = (Map<String, Object>) data;
                listener.onSubmitSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onSubmitFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    /**
     * 获取商家可选的配送时间
     *
     * GET orders/durations answers with the list of delivery times the shop offers, as text.
     *
     * @param shopId   商家Id
     * @param listener OnGetDurationListener
     */
    public void getDuration(final String shopId, final OnGetDurationListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("city", UserManager.instance().getCity());
        params.put("shop", shopId);

        Api.call("GET", "orders/durations", params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                List<String> durations = new ArrayList<>();
                for (Object duration : (List) data) {
                    if (duration != null) {
                        durations.add(duration.toString());
                    }
                }
                // The shop id is passed back so the answer is tied to the row that asked.
                listener.onGetDurationSuccess(durations, shopId);
            }

            @Override
            public void onFail(String message) {
                listener.onGetDurationFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnSubmitListener extends IBaseListener {

        void onSubmitSuccess(Map data);

        void onSubmitFail(String reason);
    }

    public interface OnGetDurationListener extends IBaseListener {

        void onGetDurationSuccess(List<String> durations, String shopId);

        void onGetDurationFail(String reason);
    }
}
