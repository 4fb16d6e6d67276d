/*
 * Fetches the items of one category for the user's current shop with a GET to "categories/detail".
 * The shop id is read from UserManager at call time, and the reply is cast to a list of maps for
 * the listener.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class TabCategoryModel {

    public interface OnGetItemListListener extends IBaseListener {
        void getItemListSuccess(List<Map> items);
        void getItemListFail(String msg);
    }

    /**
     * Parameters go in the query map (third argument) with a null body, as a GET needs. A null
     * category is still put into the map.
     */
    public void getItemList(String category, final OnGetItemListListener listener) {
        Map<String, Object> getdata = new HashMap<>();
        getdata.put("shop", UserManager.instance().getShop());
        getdata.put("category", category);
        Api.call("GET", "categories/detail", getdata, null, new Api.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                // The cast is unchecked, so the whole reply must be a list whose elements are
                // maps.
                List<Map> items = (List<Map>)ret;
                listener.getItemListSuccess(items);
            }

            @Override
            public void onFail(String msg) {
                listener.getItemListFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

}
