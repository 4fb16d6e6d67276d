/*
 * Fetches a single item in two ways. loadItem GETs items/{itemId}, scoped by the current campus
 * city from CampusManager. getItemDetail GETs items/detail with an nbr query value. Both cast the
 * response to a map and route success, failure and token expiry to their own listener interfaces,
 * which have the same shape as the listener in ItemDetailModel but are separate types.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class ItemModel {

    /**
     * 获取商品信息
     *
     * @param itemId   商品Id
     * @param listener OnLoadItemListener
     */
    public void loadItem(String itemId, final OnLoadItemListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("city", CampusManager.instance().getCampusCity());

        // itemId is put into the path with String.format, so a null id becomes the text null in
        // the path.
        Api.call("GET", String.format("items/%s", itemId), params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                // Unchecked cast: a payload that is not a map throws ClassCastException inside the
                // callback.
                Map<String, Object> detail = (Map<String, Object>) data;
                listener.onLoadItemSuccess(detail);
            }

            @Override
            public void onFail(String message) {
                listener.onLoadItemFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }


    /**
     * No city parameter is sent here, unlike loadItem, so the lookup uses nbr alone.
     */
    public void getItemDetail(String nbr, final OnGetItemsDetailListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("nbr", nbr);

        Api.call("GET", "items/detail", params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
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

    public interface OnLoadItemListener extends IBaseListener {

        void onLoadItemSuccess(Map data);

        void onLoadItemFail(String reason);
    }

    public interface OnGetItemsDetailListener extends IBaseListener {

        void onGetItemsDetailSuccess(Map data);

        void onGetItemsDetailFail(String reason);
    }
}
