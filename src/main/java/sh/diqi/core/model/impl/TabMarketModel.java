/*
 * Pages through market items and adds an item to the cart for the current shop. getItemList builds
 * a GET query from the category, the paging values and whichever of city, shop and user id
 * UserManager currently holds. It echoes skip back so the caller can tell which page arrived.
 * checkShop sends the same cart PUT as TabMainModel.buy, but takes the shop segment from
 * UserManager instead of the item's shop. On success it returns the item itself rather than the
 * reply.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.network.Api;

public class TabMarketModel {

    public interface OnGetItemListListener extends IBaseListener {
        void getItemListSuccess(List<Map> items, int skip);
        void getItemListFail(String msg);
    }

    public void getItemList(String category, final int skip, final int limit, final OnGetItemListListener listener) {
        Map<String, Object> getdata = new HashMap<>();
        getdata.put("category", category);
        // City, shop and user id are each added only when non-null, so with none set the query
        // holds just category, skip and limit.
        if (UserManager.instance().getCity() != null) {
            getdata.put("city", UserManager.instance().getCity());
        }
        if (UserManager.instance().getShop() != null) {
            getdata.put("shop", UserManager.instance().getShop());
        }
        if (UserManager.instance().getUserId() != null) {
            getdata.put("userId", UserManager.instance().getUserId());
        }
        // skip is passed back unchanged in getItemListSuccess, so a caller that requested skip 20
        // can tell that reply apart from one for skip 0.
        getdata.put("skip", skip);
        getdata.put("limit", limit);
        Api.call("GET", "items", getdata, null, new Api.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                List<Map> items = (List<Map>)ret;
                listener.getItemListSuccess(items, skip);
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

    public interface OnCheckShopListener extends IBaseListener {
        void onCheckShopSuccess(Item item);
        void onCheckShopFail(String msg);
    }

    /**
     * Puts one unit of item into the cart of the shop held by UserManager, with only city as a
     * query parameter. With no shop set, String.format writes "null" into the path, e.g.
     * "cart/shops/null/items/i9".
     */
    public void checkShop(Item item, final OnCheckShopListener listener) {
        Map<String, Object> putdata = new HashMap<>();
        putdata.put("delta", 1);
        Map<String, Object> getdata = new HashMap<>();
        getdata.put("city", UserManager.instance().getCity());
        Api.call("PUT", String.format("cart/shops/%s/items/%s", UserManager.instance().getShop(), item.getObjectId()), getdata, putdata, new Api.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                // The server reply is discarded, and the listener gets back the item that was
                // passed in.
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
