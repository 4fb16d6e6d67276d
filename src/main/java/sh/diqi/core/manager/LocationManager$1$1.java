/*
 * Runs on the LocationManager handler after the current-city request succeeds: it sets the state
 * to 1 (STATE_SUCCESS), stores the city parsed from the response map and posts a LocationEvent so
 * listeners re-read the state.
 */
package sh.diqi.core.manager;

import de.greenrobot.event.EventBus;

import java.util.Map;

import sh.diqi.core.event.Events;
import sh.diqi.core.model.entity.location.City;

class LocationManager$1$1 implements Runnable {

    final Map map;
    final LocationManager$1 callback;

    LocationManager$1$1(LocationManager$1 callback, Map map) {
        this.callback = callback;
        this.map = map;
    }

    @Override
    public void run() {
        callback.locationManager.locationState = 1;
        callback.locationManager.city = City.parse(map);
        EventBus.getDefault().post(new Events.LocationEvent());
    }
}
