/* Stand-in for AMap's location SDK (not served by any registry here): one position fix. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return 1;
    }
}
