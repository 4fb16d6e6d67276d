/*
 * Fetches one message from the server and reports the outcome to a listener. loadMessage sends a
 * GET to posts/{id} with the current campus city as a query parameter. The callback forwards the
 * success data, the failure message or the overdue token unchanged.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class MessageModel {

    /**
     * 获取信息
     *
     * Messages are posts: the list comes from GET posts (MessageListModel), one of them from
     * GET posts/{id}.
     *
     * @param messageId 信息Id
     * @param listener  OnLoadMessageListener
     */
    public void loadMessage(String messageId, final OnLoadMessageListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("city", CampusManager.instance().getCampusCity());

        Api.call("GET", String.format("posts/%s", messageId), params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                // The answer's data is cast to a map without a check, so any other shape throws
                // ClassCastException inside the callback.
                Map<String, Object> _data = (Map<String, Object>) data;
                listener.onLoadMessageSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onLoadMessageFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnLoadMessageListener extends IBaseListener {

        void onLoadMessageSuccess(Map data);

        void onLoadMessageFail(String reason);
    }
}
