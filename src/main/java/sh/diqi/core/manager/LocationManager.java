/*
 * Gets a one-shot, high-accuracy position from the AMap client, saves it as a "latitude;longitude"
 * string and asks the server for the city at that position. init must run before start. start sets
 * the state to locating and begins the fix. onLocationChanged either fails at once or sends the
 * cities/current request, whose callback classes then set the state and the city on the handler.
 * Each state change is announced with a LocationEvent, and listeners read getLocationState,
 * getMessage and getCity.
 */
package sh.diqi.core.manager;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.List;

import sh.diqi.core.event.Events;
import sh.diqi.core.model.entity.location.Campus;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.network.Api;

public class LocationManager implements AMapLocationListener {
    private static LocationManager instance;

    public static LocationManager instance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }


    public void init(Context context) {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);

        // new Handler() binds to the looper of the thread calling init, which is where the request
        // callbacks later apply their updates.
        handler = new Handler();

        // The last saved coordinate is available before any new fix, or null if none was ever
        // stored.
        coordinate = Hawk.get("kAMapCoordinate");
    }


    public void start() {
        locationState = STATE_LOCATING;
        locationClient.startLocation();
        EventBus.getDefault().post(new Events.LocationEvent());
    }

    public int getLocationState() {
        return locationState;
    }

    public String getMessage() {
        return message;
    }

    public City getCity() {
        return city;
    }

    public List<Campus> getCampusList() {
        return campusList;
    }

    private String coordinate;

    public String getCoordinate() {
        return coordinate;
    }

    private AMapLocationClient locationClient;
    int locationState;
    Handler handler;
    String message;
    City city;
    private List<Campus> campusList;

    public static final int STATE_LOCATING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = 2;

    @Override
    public void onLocationChanged(AMapLocation location) {

        if(location == null) {
            locationState = STATE_FAIL;
            message = "定位失败";
            EventBus.getDefault().post(new Events.LocationEvent());
            return;
        }

        switch (location.getErrorCode()){
            case 0:
                // The state stays at locating until the cities/current callback sets success or
                // failure.
                locationState = STATE_LOCATING;
                // Example: latitude 31.2 and longitude 121.5 give "31.2;121.5".
                final String coord = location.getLatitude() + ";" + location.getLongitude();
                Hawk.put("kAMapCoordinate", coord);

                coordinate = coord;

                Api.call("GET", "cities/current", null, null, new LocationManager$1(this));
                break;
            default:
                locationState = STATE_FAIL;
                message = "定位失败";
                EventBus.getDefault().post(new Events.LocationEvent());
                break;

        }

        // Stopped after every non-null result, whether or not the fix worked; the null case
        // returns before reaching this.
        locationClient.stopLocation();
    }

    public void onDestroy() {
        locationClient.onDestroy();
    }
}
