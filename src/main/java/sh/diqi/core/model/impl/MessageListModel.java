/*
 * Loads pages of posts with a GET to posts, combining the caller's filter with the current city
 * and shop from CampusManager and the skip and limit values. The listener receives each page
 * together with the skip that was requested, so a response can be matched to its offset.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class MessageListModel {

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
        // The filter is copied first, so these puts override any city, shop, skip or limit key in
        // it, and the caller's map is left unchanged.
        params.put("city", CampusManager.instance().getCampusCity());
        params.put("shop", CampusManager.instance().getShopId());
        params.put("skip", skip);
        params.put("limit", limit);

        Api.call("GET", "posts", params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                List<Map> _data = (List<Map>) data;
                // new_skip is the requested offset itself. A request with skip 30 and limit 15
                // reports 30, and the next offset, 45, is found by adding the page size.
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

    public interface OnGetListDataListener extends IBaseListener {

        void onGetListDataSuccess(List<Map> data, int new_skip);

        void onGetListDataFail(String reason);
    }
}
