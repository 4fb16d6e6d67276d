package sh.diqi.store.manager;

import android.app.Activity;

/**
 * Checks for a newer version of the app when the main screen opens.
 */
public class UpdateManager {

    public UpdateManager(Activity activity) {
    }

    /**
     * The backend names no endpoint for the latest app version (meta/app only records shares), so
     * there is nothing to compare against: no request is sent and nothing is shown.
     */
    public void checkUpdateInfo() {
    }
}
