/*
 * Checks that the location manager started at launch settles in STATE_SUCCESS with the coordinate
 * "31.2;121.45" and a named city.
 */
package sh.diqi.core.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import sh.diqi.ServerTest;
import sh.diqi.core.manager.LocationManager;

public class LocationTest extends ServerTest {

    @Test
    public void theFixFromTheSettingFindsTheCurrentCity() {
        // BaseApplication started the location manager; the stand-in reports store.location.
        final LocationManager manager = LocationManager.instance();
        // Any state other than LOCATING ends the wait, so a failed lookup is reported by the next
        // assertion and does not hang.
        waitUntil(() -> manager.getLocationState() != LocationManager.STATE_LOCATING);
        assertEquals(LocationManager.STATE_SUCCESS, manager.getLocationState());
        assertEquals("31.2;121.45", manager.getCoordinate());
        assertNotNull(manager.getCity().getName());
    }
}
