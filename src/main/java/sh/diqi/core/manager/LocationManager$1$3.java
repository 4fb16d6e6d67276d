/*
 * Runs on the LocationManager handler when the current-city request reports an expired token: it
 * sets the state to 2 (STATE_FAIL) with a fixed message and posts a LocationEvent.
 */
package sh.diqi.core.manager;

import de.greenrobot.event.EventBus;

import sh.diqi.core.event.Events;

class LocationManager$1$3 implements Runnable {

    final LocationManager$1 callback;

    LocationManager$1$3(LocationManager$1 locationManager1) {
        callback = locationManager1;
    }

    @Override
    public void run() {
        callback.locationManager.locationState = 2;
        callback.locationManager.message = "Token过期";
        EventBus.getDefault().post(new Events.LocationEvent());
    }
}
