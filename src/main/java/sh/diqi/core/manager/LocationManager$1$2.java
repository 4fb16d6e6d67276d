/*
 * Runnable that marks the owning LocationManager's lookup as failed and stores the message before
 * posting a LocationEvent, so subscribers that read both after the event see the failure.
 */
package sh.diqi.core.manager;

import de.greenrobot.event.EventBus;

import sh.diqi.core.event.Events;

class LocationManager$1$2 implements Runnable {

    final String message;
    final LocationManager$1 callback;

    LocationManager$1$2(LocationManager$1 callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        // State 2 is STATE_FAIL; the server's message tells listeners why.
        callback.locationManager.locationState = 2;
        callback.locationManager.message = message;
        EventBus.getDefault().post(new Events.LocationEvent());
    }
}
