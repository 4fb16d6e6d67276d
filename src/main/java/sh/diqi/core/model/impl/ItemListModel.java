/*
 * Loads pages of items and adds an item to a cart, reading city and shop from the UserManager
 * singleton when each method runs. getListData returns the requested skip together with the page,
 * so each response carries the offset that produced it. checkShop adds one unit to the cart of the
 * shop held in UserManager, not to the item's own shop. On success it returns the Item it was
 * given rather than the server data.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.network.Api;

public class ItemListModel {

    /**
     * 获取列表数据
     *
     * @param filter   筛选条件
     * @param skip     偏移量
     * @param limit    分页大小
     * @param listener OnGetListDataListener
     */
    public void getListData(Map filter, final int skip, int limit, final OnGetListDataListener listener) {
        // 接口查询参数
        Map<String, Object> params = new HashMap<>(filter);
        // The filter is copied first; these puts override any city, shop, skip or limit key it
        // holds.
        params.put("city", UserManager.instance().getCity());
        params.put("shop", UserManager.instance().getShop());
        // skip is final so the callback can capture it and report it as new_skip. With skip 40 the
        // listener receives 40, not 40 plus the page size.
        params.put("skip", skip);
        params.put("limit", limit);

        Api.call("GET", "items", params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                List<Map> _data = (List<Map>) data;
                listener.onGetListDataSuccess(_data, skip);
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
     * 将商品加入当前店铺的购物车
     *
     * @param item     Item
     * @param listener OnCheckShopListener
     */
    public void checkShop(final Item item, final OnCheckShopListener listener) {
        // body
        Map<String, Object> body = new HashMap<>();
        body.put("delta", 1);

        // param
        Map<String, Object> params = new HashMap<>();
        // Only the city goes in the query; the shop id travels in the path instead.
        params.put("city", UserManager.instance().getCity());

        // The shop id comes from UserManager rather than from the item, so the unit is added to
        // whichever shop is current at call time.
        Api.call("PUT", String.format("cart/shops/%s/items/%s", UserManager.instance().getShop(), item.getObjectId()),
                params, body, new Api.Callback() {
                    @Override
                    public void onSuccess(Object data, String message) {
                        // The response body is ignored; the listener gets back the same Item
                        // instance that was passed in.
                        listener.onCheckShopSuccess(item);
                    }

                    @Override
                    public void onFail(String message) {
                        listener.onCheckShopFail(message);
                    }

                    @Override
                    public void onTokenOverdue() {
                        listener.onTokenOverdue();
                    }
                });
    }

    public interface OnGetListDataListener extends IBaseListener {

        void onGetListDataSuccess(List<Map> data, int new_skip);

        void onGetListDataFail(String reason);
    }

    public interface OnCheckShopListener extends IBaseListener {

        void onCheckShopSuccess(Item item);

        void onCheckShopFail(String reason);
    }
}
