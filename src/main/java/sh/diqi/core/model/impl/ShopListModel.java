/*
 * Pages the shop list through one asynchronous Api GET, merging the caller's filters with the
 * campus city, shop id and paging values.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class ShopListModel {
    
    /**
     * 获取数据监听器
     */
    public interface OnGetListDataListener extends IBaseListener {
        
        void onGetListDataSuccess(List<Map> list, int skip);
        
        /**
         * Failure also carries skip, so the caller knows which page failed.
         */
        void onGetListDataFail(String error, int skip);
    }
    
    /**
     * 获取超市列表
     * @param params 额外的查询参数
     * @param skip item起始下标
     * @param limit item个数
     * @param listener 回调监听
     */
    public void getListData(Map params, final int skip, int limit, final OnGetListDataListener listener) {
        // The caller's map is copied and left unchanged; a null map throws NullPointerException
        // from the HashMap constructor. Keys put below replace caller keys of the same name, e.g.
        // a caller's "city" entry is overwritten by the CampusManager city.
        Map<String, Object> map = new HashMap<>(params);
        map.put("city", CampusManager.instance().getCampusCity());
        map.put("shop", CampusManager.instance().getShopId());
        map.put("skip", skip);
        map.put("limit", limit);
        Api.call("GET", "shops", map, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                List list = (List) data;
                listener.onGetListDataSuccess(list, skip);
            }

            @Override
            public void onFail(String msg) {
                listener.onGetListDataFail(msg, skip);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

}
