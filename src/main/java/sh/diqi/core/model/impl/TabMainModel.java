/*
 * Refreshes the home page and adds single items to the cart. Refreshing goes through the inherited
 * getHomePage, which reports back through the three protected hook overrides. Each hook either
 * casts the listener back to OnRefreshListListener or calls its token method. Buying sends a PUT
 * that adds one unit of an item, tagged with the campus city and id from CampusManager.
 */
package sh.diqi.core.model.impl;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.impl.base.BaseHomePageModel;
import sh.diqi.core.network.Api;

public class TabMainModel extends BaseHomePageModel {

    public interface OnRefreshListListener extends IBaseListener {
        void onRefreshListSuccess(Map ret);
        void onRefreshListFail(String msg);
    }

    @Override
    protected void getHomePageSuccess(City oldCity, Map ret, IBaseListener listener) {
        ((OnRefreshListListener)listener).onRefreshListSuccess(ret);
    }

    @Override
    protected void getHomePageFail(String msg, IBaseListener listener) {
        ((OnRefreshListListener)listener).onRefreshListFail(msg);
    }

    @Override
    protected void tokenOverdue(IBaseListener listener) {
        listener.onTokenOverdue();
    }

    public void refreshList(OnRefreshListListener listener) {
        // Passing an OnRefreshListListener here is what keeps the casts in the success and failure
        // hooks valid.
        getHomePage(null, listener);
    }

    public interface OnBuyListener extends IBaseListener {
        void onBuySuccess(Map ret, ImageView img);
        void onBuyFail(String msg);
    }

    /**
     * Adds one unit (delta 1) of item to the cart; item and item.getShop() must be non-null. img
     * takes no part in the request and is only handed back in onBuySuccess, so the caller can tie
     * the reply to its view.
     */
    public void buy(Item item, final ImageView img, final OnBuyListener listener) {
        Map<String, Object> putdata = new HashMap<>();
        putdata.put("delta", 1);
        Map<String, Object> getdata = new HashMap<>();
        getdata.put("city", CampusManager.instance().getCampusCity());
        getdata.put("campus", CampusManager.instance().getCampusId());
        // For shop "s1" and item "i9" the path is "cart/shops/s1/items/i9"; city and campus go as
        // query parameters and delta goes in the body.
        Api.call("PUT", String.format("cart/shops/%s/items/%s", item.getShop().getObjectId(), item.getObjectId()), getdata, putdata, new Api.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                Map items = (Map)ret;
                listener.onBuySuccess(items, img);
            }

            @Override
            public void onFail(String msg) {
                listener.onBuyFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

}
