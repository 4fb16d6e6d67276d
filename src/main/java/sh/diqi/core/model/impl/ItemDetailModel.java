/*
 * Fetches an item's detail by its nbr value with a GET to items/detail, then hands the response
 * map, the failure message or token expiry to an OnGetItemsDetailListener.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class ItemDetailModel {

    public void getItemDetail(String nbr, final OnGetItemsDetailListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("nbr", nbr);

        Api.call("GET", "items/detail", params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                // Unchecked cast: a payload that is not a map throws ClassCastException inside the
                // callback, and no listener method is called.
                Map<String, Object> detail = (Map<String, Object>) data;
                listener.onGetItemsDetailSuccess(detail);
            }

            @Override
            public void onFail(String message) {
                listener.onGetItemsDetailFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnGetItemsDetailListener extends IBaseListener {

        void onGetItemsDetailSuccess(Map data);

        void onGetItemsDetailFail(String reason);
    }
}
