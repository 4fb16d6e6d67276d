/*
 * Stand-in for AMap's location client (not served by any registry here; this machine has no
 * positioning). It reports the position in the setting store.location ("latitude;longitude", a
 * system property); without it every fix fails with error code 12. Fixes arrive on the main
 * thread, once or every interval as the option says, until stopLocation().
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String SETTING = "store.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started || listener == null) {
                return;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, option.interval);
            }
            listener.onLocationChanged(locate());
        }
    };

    static AMapLocation locate() {
        String setting = System.getProperty(SETTING);
        if (setting != null) {
            String[] parts = setting.split(";");
            try {
                return new AMapLocation(0, "", Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            } catch (RuntimeException e) {
                return new AMapLocation(10, "bad " + SETTING + ": " + setting, 0, 0);
            }
        }
        return new AMapLocation(12, "no position: " + SETTING + " is not set", 0, 0);
    }
}
