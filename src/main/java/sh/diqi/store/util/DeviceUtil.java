package sh.diqi.store.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {

    /**
     * The app's version name, e.g. "2.3.1", or null when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
