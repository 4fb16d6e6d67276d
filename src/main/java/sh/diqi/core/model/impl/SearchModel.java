/*
 * Searches items and tests whether the current shop accepts an item, through asynchronous Api
 * calls whose city, shop and user id come from UserManager. loadData pages search results by
 * keyword. checkShop probes the shop with a cart PUT with delta 1, the same kind of request
 * ShopModel.buy sends, and reports success as the shop accepting the item.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.network.Api;

public class SearchModel {
    
    /**
     * 获取数据监听器
     */
    public interface OnLoadDataListener extends IBaseListener {

        /**
         * skip is the value the search was made with, returned unchanged.
         */
        void onLoadDataSuccess(List<Map> list, int skip);

        void onLoadDataFail(String error);
    }
    
    /**
     * 检查超市是否开启的回调接口
     */
    public interface OnCheckShopListener extends IBaseListener {

        void onCheckShopSuccess(Item item);

        void onCheckShopFail(String error);
    }
    
    /**
     * 获取搜索列表
     * @param keyword 关键字
     * @param skip item起始下标
     * @param limit item个数
     * @param listener 回调监听
     */
    public void loadData(String keyword, final int skip, int limit, final OnLoadDataListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("skip", skip);
        params.put("limit", limit);
        params.put("city", UserManager.instance().getCity());
        params.put("shop", UserManager.instance().getShop());
        params.put("userId", UserManager.instance().getUserId());
        // Every parameter, paging included, goes in the third argument of this GET.
        Api.call("GET", "items/search", params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                List list = (List) data;
                listener.onLoadDataSuccess(list, skip);
            }

            @Override
            public void onFail(String msg) {
                listener.onLoadDataFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }
    
    /**
     * 检查超市是否支持该商品
     * @param item 查询商品
     * @param listener 回调监听
     */
    public void checkShop(final Item item, final OnCheckShopListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("delta", 1);
        Map<String, Object> headers = new HashMap<>();
        headers.put("city", UserManager.instance().getCity());
        // The path uses the shop from UserManager, not the item's own shop. City travels in the
        // third argument, the map named headers, and delta travels in the fourth.
        Api.call("PUT", String.format("cart/shops/%s/items/%s", UserManager.instance().getShop(), item.getObjectId()), headers, params, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                // The listener gets back the item it passed in; the response data is not used.
                listener.onCheckShopSuccess(item);
            }

            @Override
            public void onFail(String msg) {
                listener.onCheckShopFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }
}
