/*
 * Loads one page of coupons, filtered by a status derived from check. skip is passed back with
 * both success and failure, so the caller can match each reply to the page it asked for.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class VoucherListModel {

    public interface OnGetListDataListener extends IBaseListener {
        void onGetListDataSuccess(List<Map> items, int skip);
        void onGetListDataFail(String msg, int skip);
    }

    /**
     * check true sends status 1 and false sends status 0. For example, check=true, skip=10,
     * limit=10 builds the query map {status:1, skip:10, limit:10}.
     */
    public void getListData(final boolean check, final int skip, final int limit, final OnGetListDataListener listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("status", check ? 1 : 0);
        data.put("skip", skip);
        data.put("limit", limit);
        Api.call("GET", "coupons", data, null, new Api.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                List<Map> maps = (List<Map>)ret;
                listener.onGetListDataSuccess(maps, skip);
            }

            @Override
            public void onFail(String msg) {
                // Failure also carries skip, so the caller knows which page's request failed.
                listener.onGetListDataFail(msg, skip);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

}
