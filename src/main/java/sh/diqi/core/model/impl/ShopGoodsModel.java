/*
 * Lists, enables or disables, pins and deletes platform goods through asynchronous CApi POST
 * requests. Each method sends only an id or a status and maps the outcome onto its own listener.
 * Only getItemList returns data, and token expiry reaches every listener.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.delivery.CItem;
import sh.diqi.core.network.CApi;

public class ShopGoodsModel {
    
    /**
     * 获取平台东西列表的数据回调接口
     */
    public interface OnGetItemListListener extends IBaseListener {

        /**
         * Items arrive as raw maps taken straight from the response list.
         */
        void onGetItemListSuccess(List<Map> items);

        void onGetItemListFail(String error);
    }
    
    /**
     * 平台上下架东西的回调接口
     */
    public interface OnEnableItemListener extends IBaseListener {

        void onEnableItemSuccess();

        void onEnableItemFail(String error);
    }
    
    /**
     * 平台商品置顶的回调接口
     */
    public interface OnTopItemListener extends IBaseListener {

        void onTopItemSuccess();

        void onTopItemFail(String msg);
    }
    
    /**
     * 删除平台商品的回调接口
     */
    public interface OnDeleteItemListener extends IBaseListener {

        void onDeleteItemSuccess();

        void onDeleteItemFail(String error);
    }

    /**
     * 获取平台上的商品列表
     * 
     * @param status 商品状态
     * @param listener 回调监听
     */
    public void getItemList(int status, final OnGetItemListListener listener) {
        Map<String, Object> params = new HashMap<>();
        // status is sent as an int here, whereas OrdersModel sends its status as a string.
        params.put("status", status);
        CApi.call("POST", "items/list", null, params, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                List items = (List) data;
                listener.onGetItemListSuccess(items);
            }

            @Override
            public void onFail(String msg) {
                listener.onGetItemListFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    /**
     * 商品上下架
     * 
     * @param item 商品
     * @param listener 回调监听
     */
    public void enableItem(final CItem item, final OnEnableItemListener listener) {
        Map<String, Object> params = new HashMap<>();
        // The object id is sent as getObjectId returns it, while deleteItem takes an int id from
        // the caller.
        params.put("id", item.getObjectId());
        // The flag is the opposite of the current state: status 1 sends enable false, and any
        // other status sends enable true. Example: status 1 gives false and status 0 gives true.
        params.put("enable", item.getStatus() != 1);
        // The CItem passed in is not changed here; its status stays as it was until the caller
        // updates or reloads it.
        CApi.call("POST", "items/enable", null, params, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                listener.onEnableItemSuccess();
            }

            @Override
            public void onFail(String msg) {
                listener.onEnableItemFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }
    
    /**
     * 商品置顶
     * 
     * @param item 商品
     * @param listener 回调监听
     */
    public void topItem(CItem item, final OnTopItemListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", item.getObjectId());
        CApi.call("POST", "items/top", null, params, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                // Success carries no data, so the item's new position is not returned.
                listener.onTopItemSuccess();
            }

            @Override
            public void onFail(String msg) {
                listener.onTopItemFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    /**
     * 删除商品
     * 
     * @param itemId 商品id
     * @param listener 回调监听
     */
    public void deleteItem(int itemId, final OnDeleteItemListener listener) {
        Map<String, Object> params = new HashMap<>();
        // The caller supplies the int id directly; no object id conversion happens here.
        params.put("id", itemId);
        CApi.call("POST", "items/delete", null, params, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                listener.onDeleteItemSuccess();
            }

            @Override
            public void onFail(String msg) {
                listener.onDeleteItemFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }
}
