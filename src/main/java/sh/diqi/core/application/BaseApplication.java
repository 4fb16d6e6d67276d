/*
 * Sets up process-wide services when the app starts, and keeps the running Application in a static
 * field for code that has no Context. onCreate stores the instance first. It then initialises Hawk
 * storage, the API client with the app version and the user manager with the login screen, and
 * starts location updates.
 */
package sh.diqi.core.application;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orhanobut.hawk.Hawk;

import sh.diqi.core.manager.LocationManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.network.CApi;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.util.DeviceUtil;

/**
 * The app's Application: readies storage, the API client, the user and the location at start.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this);
        CApi.init(DeviceUtil.getVersion(this));
        UserManager.init(LoginActivity.class);
        LocationManager.instance().init(this);
        LocationManager.instance().start();
    }

    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
