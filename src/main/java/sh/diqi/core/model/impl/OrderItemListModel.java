/*
 * Confirms an existing order by POSTing the item counts and the current city and shop from
 * UserManager to orders/{orderId}/confirm. It then hands the response map, the failure message or
 * token expiry to an OnSubmitListener.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class OrderItemListModel {

    public void submit(String orderId, Map<String, Integer> list, final OnSubmitListener listener) {
        // body
        Map<String, Object> body = new HashMap<>();
        body.put("city", UserManager.instance().getCity());
        body.put("shop", UserManager.instance().getShop());
        body.put("list", list);

        // orderId is formatted into the path, so a null id becomes the text null. No query
        // parameters are sent.
        Api.call("POST", String.format("orders/%s/confirm", orderId), null, body, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                // Unchecked cast: because of erasure, values that are not Strings get through here
                // and fail only where a caller reads them as String.
                Map<String, String> _data = (Map<String, String>) data;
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

    public interface OnSubmitListener extends IBaseListener {

        void onSubmitSuccess(Map<String, String> data);

        void onSubmitFail(String reason);
    }
}
