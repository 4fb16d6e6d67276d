/*
 * Creates, renames and deletes goods categories through asynchronous CApi requests, each reporting
 * to its own listener type with token expiry forwarded. Update and delete send the category's
 * object id as an int, so they rely on a numeric object id.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.network.CApi;

public class ShopCategoryModel {
    
    /**
     * 添加商品类别的回调接口
     */
    public interface OnAddCategoryListener extends IBaseListener {

        /**
         * No data comes with success, so the new category's id is not returned to the caller.
         */
        void onAddCategorySuccess();

        void onAddCategoryFail(String error);
    }
    
    /**
     * 更新商品类别的回调接口
     */
    public interface OnUpdateCategoryListener extends IBaseListener {

        void onUpdateCategorySuccess();

        void onUpdateCategoryFail(String error);
    }
    /**
     * 删除商品类别的回调接口 
     */
    public interface onDeleteCategoryListener extends IBaseListener {

        void onDeleteCategorySuccess();

        void onDeleteCategoryFail(String error);
    }

    /**
     * 添加商品类别
     * 
     * @param name 名称 </br>
     * @param listener 回调监听
     */
    public void addCategory(final String name, final OnAddCategoryListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        // Only the name is sent to create a category.
        CApi.call("POST", "categories/create", null, params, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                listener.onAddCategorySuccess();
            }

            @Override
            public void onFail(String msg) {
                listener.onAddCategoryFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    /**
     * 更新商品类别
     * 
     * @param category 类别
     * @param listener 回调监听
     */
    public void updateCategory(final Category category, final String name, final OnUpdateCategoryListener listener) {
        Map<String, Object> params = new HashMap<>();
        // id starts at 0, so a non-numeric object id still lets the request go out, carrying id 0
        // and the new name.
        int id = 0;
        try {
            id = Integer.parseInt(category.getObjectId());
        }
        catch (NumberFormatException e) {
            
        }
        // Example: object id "12" sends id 12; object id "abc" sends id 0.
        params.put("id", id);
        params.put("name", name);
        CApi.call("POST", "categories/update", null, params, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                listener.onUpdateCategorySuccess();
            }

            @Override
            public void onFail(String msg) {
                listener.onUpdateCategoryFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    /**
     * 删除商品类别
     * 
     * @param category 类别
     * @param listener 回调监听
     */
    public void deleteCategory(final Category category, final onDeleteCategoryListener listener) {
        Map<String, Object> params = new HashMap<>();
        // Integer.valueOf throws NumberFormatException for a non-numeric object id. The exception
        // leaves this method before any request is made and without calling the listener, unlike
        // updateCategory, which falls back to 0.
        params.put("id", Integer.valueOf(category.getObjectId()));
        CApi.call("POST", "categories/delete", null, params, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                listener.onDeleteCategorySuccess();
            }

            @Override
            public void onFail(String msg) {
                listener.onDeleteCategoryFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }
}
