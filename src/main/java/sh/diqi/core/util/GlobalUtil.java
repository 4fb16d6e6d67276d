package sh.diqi.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import sh.diqi.core.application.BaseApplication;

public class GlobalUtil {
    private static String uuid;

    /**
     * This install's id, made once and kept in the app's preferences; never null.
     */
    public static synchronized String getUUID() {
        if (uuid == null) {
            BaseApplication application = BaseApplication.getInstance();
            SharedPreferences preferences = application == null ? null
                    : application.getSharedPreferences("global", Context.MODE_PRIVATE);
            uuid = preferences == null ? null : preferences.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                if (preferences != null) {
                    preferences.edit().putString("uuid", uuid).apply();
                }
            }
        }
        return uuid;
    }
}
