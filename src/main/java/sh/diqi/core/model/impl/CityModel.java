/*
 * Requests city lists from the server and relays home-page results from the BaseHomePageModel base
 * class to a typed listener. getCities sends one batch call with two GET sub-requests and hands
 * the batch result straight to an OnGetCityListener. The three overridden hooks are invoked by the
 * base class and cast the generic IBaseListener to OnGetHomePageListener, so a home-page load
 * started on this model needs a listener of that type or the cast throws ClassCastException.
 */
package sh.diqi.core.model.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.model.impl.base.BaseHomePageModel;
import sh.diqi.core.network.Api;

public class CityModel extends BaseHomePageModel {

    /**
     * 获取城市列表
     *
     * @param listener OnGetCityListener
     */
    public void getCities(final OnGetCityListener listener) {
        // First sub-request: its query string is written into the path text given to
        // makeBatchPath.
        Map<String, Object> sameCities = new HashMap<>();
        sameCities.put("method", "GET");
        sameCities.put("path", Api.makeBatchPath("cities?hot=(0:)"));

        Map<String, Object> allCities = new HashMap<>();
        allCities.put("method", "GET");
        // Second sub-request: the status filter goes to makeBatchPath as a separate map instead of
        // inside the path text.
        Map<String, String> cityParam = new HashMap<>();
        cityParam.put("status", "1");
        allCities.put("path", Api.makeBatchPath("cities", cityParam));

        // The sub-requests are added in this order, and the response list is forwarded to the
        // listener without reordering.
        List<Map> body = new ArrayList<>();
        body.add(sameCities);
        body.add(allCities);

        Api.callBatch(body, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                // Unchecked cast: a response that is not a List throws ClassCastException here,
                // inside the callback.
                List<Map> maps = (List<Map>) data;
                listener.onGetCitySuccess(maps);
            }

            @Override
            public void onFail(String message) {
                listener.onGetCityFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    /**
     * Called by the base class on success; the cast needs the listener given to the home-page load
     * to implement OnGetHomePageListener.
     */
    @Override
    protected void getHomePageSuccess(City city, Map data, IBaseListener listener) {
        ((OnGetHomePageListener) listener).onGetHomePageSuccess(city, data);
    }

    @Override
    protected void getHomePageFail(String message, IBaseListener listener) {
        ((OnGetHomePageListener) listener).onGetHomePageFail(message);
    }

    /**
     * No cast is needed because onTokenOverdue can be called on IBaseListener itself.
     */
    @Override
    protected void tokenOverdue(IBaseListener listener) {
        listener.onTokenOverdue();
    }

    public interface OnGetCityListener extends IBaseListener {

        void onGetCitySuccess(List<Map> cities);

        void onGetCityFail(String message);
    }

    public interface OnGetHomePageListener extends IBaseListener {

        void onGetHomePageSuccess(City new_city, Map data);

        void onGetHomePageFail(String reason);
    }
}
