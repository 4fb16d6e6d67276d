/*
 * Handles sharing after an order. getShareInfo GETs share metadata of type order for the current
 * city and campus from CampusManager, and notifyShareSuccess POSTs the channel used to meta/order.
 * Each forwards the server's map, the failure message or token expiry to its own listener, and
 * neither checks the listener for null.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class OrderResultModel {

    public void getShareInfo(final OnGetShareInfoListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // type is fixed to order. City and campus are read when the call is made, so switching
        // campus between calls changes the scope.
        params.put("type","order");
        params.put("city", CampusManager.instance().getCampusCity());
        params.put("campus", CampusManager.instance().getCampusId());

        Api.call("GET", "meta/share", params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                // Unchecked cast: a payload that is not a map throws ClassCastException inside the
                // callback.
                Map<String, Object> _data = (Map<String, Object>) data;

                listener.onGetShareInfoSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onGetShareInfoFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public void notifyShareSuccess(int channel, final OnNotifyShareListener listener) {
        // body
        Map<String, Object> body = new HashMap<>();
        // channel goes into the body as given, with no range check, and is the only field sent.
        body.put("channel", channel);

        Api.call("POST", "meta/order", null, body, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                Map<String, Object> _data = (Map<String, Object>) data;
                listener.onNotifyShareSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onNotifyShareFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnGetShareInfoListener extends IBaseListener {

        void onGetShareInfoSuccess(Map data);

        void onGetShareInfoFail(String reason);
    }

    public interface OnNotifyShareListener extends IBaseListener {

        void onNotifyShareSuccess(Map data);

        void onNotifyShareFail(String reason);
    }
}
