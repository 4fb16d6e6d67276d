/*
 * Looks up locations with a GET to locations and returns them to an OnGetLocationsListener
 * together with the City that was asked for.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.network.Api;

public class LocationModel {

    /**
     * 获取指定城市下的定位
     *
     * @param city     当前城市
     * @param listener OnGetLocationsListener
     */
    public void getLocations(final City city, final OnGetLocationsListener listener) {
        // With a null city the params stay null, so the request carries no code filter and the
        // listener later receives null as its city. Otherwise the city's code is the only query
        // value.
        Map<String, Object> params = null;
        if (city != null) {
            params = new HashMap<>();
            params.put("code", city.getCode());
        }

        Api.call("GET", "locations", params, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                List<Map> _data = (List<Map>) data;
                // city is final so the callback can return the same City object, which lets the
                // listener tell which request a result answers.
                listener.onGetLocationsSuccess(city, _data);
            }

            @Override
            public void onFail(String message) {
                listener.onGetLocationsFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnGetLocationsListener extends IBaseListener {

        void onGetLocationsSuccess(City city, List<Map> locations);

        void onGetLocationsFail(String reason);
    }
}
