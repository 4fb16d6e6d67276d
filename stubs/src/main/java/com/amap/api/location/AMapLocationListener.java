/* Stand-in for AMap's location SDK (not served by any registry here): see AMapLocationClient. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
