/*
 * Asks the server to pre-verify a cart by posting the quantities together with the current user's
 * city and shop from UserManager. The reply map goes to onPreOrderSuccess, while failures and
 * token expiry go to the other listener methods.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class TabCartModel {

    public interface OnOrderListener extends IBaseListener {
        void onPreOrderSuccess(Map result);
        void onPreOrderFail(String msg);
    }

    /**
     * orders holds Long values keyed by string and is sent unchanged under "list". City and shop
     * are read from UserManager at call time and put into the body without a null check, unlike
     * TabMarketModel.getItemList.
     */
    public void preOrder(Map<String, Long> orders, final OnOrderListener listener) {
        Map<String, Object> postdata = new HashMap<>();
        postdata.put("city", UserManager.instance().getCity());
        postdata.put("shop", UserManager.instance().getShop());
        postdata.put("list", orders);
        Api.call("POST", "orders/preverify", null, postdata, new Api.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                Map items = (Map)ret;
                listener.onPreOrderSuccess(items);
            }

            @Override
            public void onFail(String msg) {
                listener.onPreOrderFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

}
