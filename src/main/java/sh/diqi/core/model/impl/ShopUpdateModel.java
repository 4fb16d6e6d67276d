/*
 * Builds request bodies from a CShop and posts them to the shop endpoints, turning the three CApi
 * callback outcomes into calls on a caller-supplied listener. Both create and update copy the same
 * top-level fields: name, the info block's desc, bulletin and contact, and type. Both nest the
 * location fields under a "location" key. The two paths differ only in endpoint, listener type and
 * whether the location block is conditional. The class keeps no state, so one instance can serve
 * any number of calls.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.delivery.CShop;
import sh.diqi.core.model.entity.delivery.CShopLocation;
import sh.diqi.core.network.CApi;

public class ShopUpdateModel {

    /**
     * Callback contract for create; the result map is the server reply cast from the raw response,
     * and token expiry arrives through the inherited IBaseListener method.
     */
    public interface OnCreateListener extends IBaseListener {
        void onCreateSuccess(Map ret);
        void onCreateFail(String msg);
    }

    /**
     * Sends the shop to "shops/bind". The location block is built every time here, so shop, its
     * info and its location must all be non-null, or a NullPointerException is thrown before any
     * request is made.
     */
    public void create(CShop shop, final OnCreateListener listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", shop.getName());
        data.put("desc", shop.getInfo().getDesc());
        data.put("bulletin", shop.getInfo().getBulletin());
        data.put("contact", shop.getInfo().getContact());
        data.put("type", shop.getType());
        CShopLocation location = shop.getLocation();
        {
            Map<String, Object> loc = new HashMap<>();
            loc.put("code", location.getCode());
            // Concatenating with "" sends the coordinates as strings, so a latitude of 31.2 goes
            // out as "31.2".
            loc.put("lat", "" + location.getLat());
            loc.put("lng", "" + location.getLng());
            loc.put("province", location.getProvice());
            loc.put("city", location.getCity());
            loc.put("district", location.getDistrict());
            loc.put("address", location.getAddress());

            data.put("location", loc);
        }
        // Null is passed for the query parameters, so every field travels in the POST body.
        CApi.call("POST", "shops/bind", null, data, new CApi.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                // The cast is unchecked; a reply that is not a map raises ClassCastException
                // inside this callback.
                Map r = (Map)ret;
                listener.onCreateSuccess(r);
            }

            @Override
            public void onFail(String msg) {
                listener.onCreateFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnUpdateListener extends IBaseListener {
        void onUpdateSuccess(Map ret);
        void onUpdateFail(String msg);
    }

    /**
     * Sends the same payload as create to "shops/update". The location is included only when its
     * code is non-null, so a location without a code leaves the body without a "location" key.
     * location itself must still be non-null because getCode is called on it.
     */
    public void update(CShop shop, final OnUpdateListener listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", shop.getName());
        data.put("desc", shop.getInfo().getDesc());
        data.put("bulletin", shop.getInfo().getBulletin());
        data.put("contact", shop.getInfo().getContact());
        data.put("type", shop.getType());
        CShopLocation location = shop.getLocation();
        if (location.getCode() != null) {
            Map<String, Object> loc = new HashMap<>();
            loc.put("code", location.getCode());
            loc.put("lat", "" + location.getLat());
            loc.put("lng", "" + location.getLng());
            loc.put("province", location.getProvice());
            loc.put("city", location.getCity());
            loc.put("district", location.getDistrict());
            loc.put("address", location.getAddress());

            data.put("location", loc);
        }
        CApi.call("POST", "shops/update", null, data, new CApi.Callback() {
            @Override
            public void onSuccess(Object ret, String path) {
                Map r = (Map)ret;
                listener.onUpdateSuccess(r);
            }

            @Override
            public void onFail(String msg) {
                listener.onUpdateFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

}
