/*
 * Asks CApi to reverse-geocode a latitude and longitude, then hands the resulting map to the
 * listener.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.CApi;

public class ShopMapModel {
    
    /**
     * 获取地址逆解析数据监听器
     */
    public interface OnGetCoderListener extends IBaseListener {

        void onGetCoderSuccess(Map item);

        void onGetCoderFail(String error);
    }
    
    
    /**
     * 根据经纬度获取地址逆解析
     * @param lat 纬度
     * @param lng 经度
     * @param listener 回调监听
     */
    public void getCoder(final String lat, final String lng, final OnGetCoderListener listener) {
        Map<String, Object> params = new HashMap<>();
        // The coordinates are sent as strings exactly as given, in the third argument of the GET.
        params.put("lat", lat);
        params.put("lng", lng);
        CApi.call("GET", "geocoder", params, null, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                // The response is cast to a Map with no further check before it reaches the
                // listener.
                Map item = (Map) data;
                listener.onGetCoderSuccess(item);
            }

            @Override
            public void onFail(String msg) {
                listener.onGetCoderFail(msg);
            }

            // Token expiry is handed on to the listener, like every other model does.
            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }
}
