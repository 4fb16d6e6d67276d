/*
 * Submits an order by POSTing the item list, the remark text and the current city and shop from
 * UserManager to orders. It then hands the response map, the failure message or token expiry to an
 * OnOrderListener.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class LocalOrderModel {

    /**
     * 提交订单
     *
     * @param list        订单项
     * @param message     留言
     * @param listener OnOrderListener
     */
    public void order(Map<String, Integer> list, String message, final OnOrderListener listener) {
        // body
        Map<String, Object> body = new HashMap<>();
        body.put("city", UserManager.instance().getCity());
        body.put("shop", UserManager.instance().getShop());
        // The item-to-count map goes into the body as given, with no check for an empty map or for
        // zero or negative counts.
        body.put("list", list);
        body.put("remark", message);

        // Query params are null; everything travels in the body.
        Api.call("POST", "orders", null, body, new Api.Callback() {
            // The callback parameter message shadows the remark argument of the same name, so
            // inside these callbacks message is the server's message.
            @Override
            public void onSuccess(Object data, String message) {
                Map<String, String> _data = (Map<String, String>) data;
                listener.onOrderSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onOrderFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnOrderListener extends IBaseListener {

        void onOrderSuccess(Map<String, String> data);

        void onOrderFail(String reason);
    }
}
