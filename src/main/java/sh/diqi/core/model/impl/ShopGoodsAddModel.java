/*
 * Loads goods categories and creates or updates goods on the platform through asynchronous CApi
 * requests. createItem and updateItem copy an ItemInfo field by field into a request map. Both
 * need the item's category object id to parse as an int before anything is sent. Results reach the
 * listeners, with token expiry forwarded.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.market.ItemInfo;
import sh.diqi.core.network.CApi;

public class ShopGoodsAddModel {

    /**
     * 获取商品类别的数据回调接口
     */
    public interface getCategoryListener extends IBaseListener{

        /**
         * Categories arrive as raw maps, cast from the response list without checking element
         * types.
         */
        void getCategorySuccess(List<Map> categories);

        void getCategoryFail(String error);
    }

    
    /**
     * 添加商品的回调接口
     */
    public interface OnCreateItemListener extends IBaseListener {

        void onCreateItemSuccess();

        void onCreateItemFail(String error);
    }
    
    /**
     * 更新商品的回调接口
     */
    public interface OnUpdateItemListener extends IBaseListener {

        void onUpdateItemSuccess(ItemInfo info);

        void onUpdateItemFail(String error);
    }

    /**
     * 获取商品类别
     * 
     * @param listener 回调监听
     */
    public void getCategory(final getCategoryListener listener) {
        // The request carries nothing in either argument slot.
        CApi.call("GET", "categories", null, null, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                List categories = (List) data;
                listener.getCategorySuccess(categories);
            }

            @Override
            public void onFail(String msg) {
                listener.getCategoryFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    /**
     * 添加商品到平台
     * 
     * @param info 商品简介类
     * @param listener 回调监听
     */
    public void createItem(ItemInfo info, final OnCreateItemListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", info.getName());
        params.put("images", info.getImages());
        params.put("price", info.getPrice());
        params.put("discount", info.getDiscount());
        params.put("stock", info.getStock());
        // The item text goes under the key desc, taken from getDetail.
        params.put("desc", info.getDetail());
        // A non-numeric category object id is logged and reported as a failure. The item is not created.
        int categoryId = 0;
        try {
            categoryId = Integer.parseInt(info.getCategory().getObjectId());
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
            listener.onCreateItemFail(e.getMessage());
            return;
        }
        // Example: a category object id of "5" is sent as category 5.
        params.put("category", categoryId);
        params.put("limit", info.getLimit());
        params.put("spec", info.getSpec());
        params.put("brand", info.getBrand());
        params.put("shelf", info.getShelf());
        // This point is reached only if the category id parsed; otherwise the listener has already
        // been told and no request is made.
        CApi.call("POST", "items/create", null, params, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                listener.onCreateItemSuccess();
            }

            @Override
            public void onFail(String msg) {
                listener.onCreateItemFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }
    
    /**
     * 更新平台商品信息
     * 
     * @param info 商品信息类
     * @param listener 回调监听
     */
    public void updateItem(final ItemInfo info, final OnUpdateItemListener listener) {
        Map<String, Object> params = new HashMap<>();
        // id picks the item to update; the remaining keys match those createItem sends, which has
        // no id.
        params.put("id", info.getId());
        params.put("name", info.getName());
        params.put("images", info.getImages());
        params.put("price", info.getPrice());
        params.put("discount", info.getDiscount());
        params.put("stock", info.getStock());
        params.put("desc", info.getDetail());
        params.put("limit", info.getLimit());
        // The same check as in createItem applies: an unparsable category id fails the update.
        int categoryId = 0;
        try {
            categoryId = Integer.parseInt(info.getCategory().getObjectId());
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
            listener.onUpdateItemFail(e.getMessage());
            return;
        }
        params.put("category", categoryId);
        params.put("spec", info.getSpec());
        params.put("brand", info.getBrand());
        params.put("shelf", info.getShelf());
        CApi.call("POST", "items/update", null, params, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                // The listener gets back the same ItemInfo that was sent, not anything read from
                // the response.
                listener.onUpdateItemSuccess(info);
            }

            @Override
            public void onFail(String msg) {
                listener.onUpdateItemFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }
}
