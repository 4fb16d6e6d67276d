/*
 * Loads a shop, pages its items and sends cart requests through asynchronous Api calls, taking
 * city, shop and campus from CampusManager. Each method reports only through its own listener,
 * with token expiry forwarded.
 */
package sh.diqi.core.model.impl;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.network.Api;

public class ShopModel {

    /**
     * 加载超市逻辑的监听器
     */
    public interface OnLoadShopListener extends IBaseListener {

        void onLoadShopSuccess(Map item);

        void onLoadShopFail(String error);
    }

    /**
     * 获取数据监听器
     */
    public interface OnGetListDataListener extends IBaseListener {

        void onGetListDataSuccess(List<Map> list);

        void onGetListDataFail(String error);
    }

    /**
     * 购买逻辑监听器
     */
    public interface OnBuyListener extends IBaseListener {

        /**
         * The ImageView is the one passed to buy, returned untouched beside the response map.
         */
        void onBuySuccess(Map item, ImageView imageView);

        void onBuyFail(String error);
    }

    /**
     * 加载超市
     *
     * @param shopId   超市Id
     * @param listener 回调监听
     */
    public void loadShop(String shopId, final OnLoadShopListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("city", CampusManager.instance().getCampusCity());
        // The shop id goes into the path, and city is the only parameter.
        Api.call("GET", String.format("shops/%s", shopId), params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                Map item = (Map) data;
                listener.onLoadShopSuccess(item);
            }

            @Override
            public void onFail(String msg) {
                listener.onLoadShopFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    /**
     * 获取商品列表
     *
     * @param skip       item起始下标
     * @param limit      item个数
     * @param categories 查询的类别Id
     * @param listener   回调监听
     */
    public void getListData(int skip, int limit, String categories, final OnGetListDataListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("skip", skip);
        params.put("limit", limit);
        params.put("city", CampusManager.instance().getCampusCity());
        params.put("shop", CampusManager.instance().getShopId());
        // A null categories string leaves the key out, so the list is not filtered by category; a
        // non-null value is sent as given.
        if (categories != null) {
            params.put("categories", categories);
        }
        // Unlike SearchModel and ShopListModel, success here passes no skip back to the listener.
        Api.call("GET", "items", params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                List list = (List) data;
                listener.onGetListDataSuccess(list);
            }

            @Override
            public void onFail(String msg) {
                listener.onGetListDataFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    /**
     * Sends a cart PUT with delta 1 for the item's own shop, read from item.getShop(), rather than
     * for the current shop. City and campus go in the third argument, the map named headers, and
     * delta goes in the fourth.
     */
    public void buy(Item item, ImageView imageView, final OnBuyListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("delta", 1);
        Map<String, Object> headers = new HashMap<>();
        headers.put("city", CampusManager.instance().getCampusCity());
        headers.put("campus", CampusManager.instance().getCampusId());
        Api.call("PUT", String.format("cart/shops/%s/items/%s", item.getShop().getObjectId(), item.getObjectId()), headers, params, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                Map result = (Map) data;
                // The ImageView plays no part in the request and is only passed on with the
                // result.
                listener.onBuySuccess(result, imageView);
            }

            @Override
            public void onFail(String msg) {
                listener.onBuyFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

}
