/*
 * Receives the outcome of the current-city request and hands each case to LocationManager's
 * handler as a Runnable. State changes and event posts therefore happen on the thread whose looper
 * that handler was created with, whatever thread the Api calls back on.
 */
package sh.diqi.core.manager;

import java.util.Map;

import sh.diqi.core.network.Api;

class LocationManager$1 implements Api.Callback {

    final LocationManager locationManager;

    LocationManager$1(LocationManager locationManager1) {
        locationManager = locationManager1;
    }

    @Override
    public void onSuccess(Object result, String resultCode) {
        Map map = (Map) result;
        locationManager.handler.post(new LocationManager$1$1(this, map));
    }

    @Override
    public void onFail(String errorMessage) {
        locationManager.handler.post(new LocationManager$1$2(this, errorMessage));
    }

    @Override
    public void onTokenOverdue() {
        locationManager.handler.post(new LocationManager$1$3(this));
    }
}
