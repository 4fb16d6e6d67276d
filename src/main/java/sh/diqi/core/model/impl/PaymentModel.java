/*
 * Sends payment requests for an order through Api, using the city, shop and campus held by
 * CampusManager. pay starts a payment with a chosen method, and notifyPaid then tells the server
 * the order was paid; both calls are asynchronous.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class PaymentModel {

    /**
     * 支付监听器
     */
    public interface OnPayListener extends IBaseListener {

        void onPaySuccess(Map order, String payment);

        void onPayFail(String error);
    }

    /**
     * 支付
     *
     * @param payment  支付方式
     * @param orderId  订单id
     * @param listener 回调监听
     */
    public void pay(final String payment, final String orderId, final OnPayListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("city", CampusManager.instance().getCampusCity());
        params.put("shop", CampusManager.instance().getShopId());
        params.put("campus", CampusManager.instance().getCampusId());
        // The order id goes first in the path and the payment method second, e.g. orderId "42" and
        // payment "wallet" give orders/42/pay/wallet. The parameters go in the third argument,
        // with null in the fourth.
        Api.call("POST", String.format("orders/%s/pay/%s", orderId, payment), params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                Map result = (Map) data;
                // The payment method is returned beside the result, so the listener knows which
                // method the result belongs to.
                listener.onPaySuccess(result, payment);
            }

            @Override
            public void onFail(String msg) {
                listener.onPayFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    /**
     * 通知服务器支付完成
     *
     * @param orderId  订单id
     * @param listener 回调监听
     */
    public void notifyPaid(String payment, String orderId, final IBaseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("city", CampusManager.instance().getCampusCity());
        params.put("campus", CampusManager.instance().getCampusId());
        // A null payment leaves the key out rather than sending null.
        if (payment != null) {
            params.put("payment", payment);
        }
        // Only token expiry reaches the listener; success and failure end here with no callback.
        Api.call("POST", String.format("orders/%s/paid", orderId), params, null, new Api.Callback<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {

            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }
}
