/*
 * Wraps two server calls behind an item list: a paged GET of items and a PUT that adds one unit of
 * an item to the cart. Both read the current city and the shop or campus from the CampusManager
 * singleton when the method runs, so results follow whatever campus is selected at that moment.
 * Each call forwards the server's data, the failure message or the token-expiry signal to the
 * matching listener callback. The buy path also passes the ImageView it was given back unchanged
 * with the result.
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

public class ItemCollectionModel {

    /**
     * 获取列表数据
     *
     * @param filter   筛选条件
     * @param skip     偏移量
     * @param limit    分页大小
     * @param listener OnGetListDataListener
     */
    public void getListData(Map filter, int skip, int limit, final OnGetListDataListener listener) {
        // 接口查询参数
        Map<String, Object> params = new HashMap<>(filter);
        // The filter entries are copied first, so these four puts override any city, shop, skip or
        // limit key the filter carries, and the caller's map is not modified. A null filter throws
        // NullPointerException in the copy above.
        params.put("city", CampusManager.instance().getCampusCity());
        params.put("shop", CampusManager.instance().getShopId());
        // Offset paging: with skip 20 and limit 10, rows 20 to 29 of the result are requested.
        params.put("skip", skip);
        params.put("limit", limit);

        Api.call("GET", "items", params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                List<Map> _data = (List<Map>) data;
                listener.onGetListDataSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onGetListDataFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    /**
     * 购买商品
     *
     * @param item     Item
     * @param imageView ImageView
     * @param listener OnBuyListener
     */
    public void buy(Item item, final ImageView imageView, final OnBuyListener listener) {
        // body
        Map<String, Object> body = new HashMap<>();
        // The body carries a fixed delta of 1, and there is no parameter for adding several units
        // in one call.
        body.put("delta", 1);

        // param
        Map<String, Object> params = new HashMap<>();
        params.put("city", CampusManager.instance().getCampusCity());
        params.put("campus", CampusManager.instance().getCampusId());

        // The path is built from the item's shop id and its own id, so item.getShop() must be
        // non-null or this line throws before any request is sent.
        Api.call("PUT", String.format("cart/shops/%s/items/%s",item.getShop().getObjectId(), item.getObjectId()),
                params, body, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                Map<String, Object> _data=(Map<String, Object>) data;
                // The ImageView captured from the buy call is returned untouched alongside the
                // response map.
                listener.onBuySuccess(_data,imageView );
            }

            @Override
            public void onFail(String message) {
                listener.onBuyFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnGetListDataListener extends IBaseListener {

        void onGetListDataSuccess(List<Map> data);

        void onGetListDataFail(String reason);
    }

    public interface OnBuyListener extends IBaseListener {

        void onBuySuccess(Map data,ImageView imageView);

        void onBuyFail(String reason);
    }
}
