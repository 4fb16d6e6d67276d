package sh.diqi.core.util;

import com.orhanobut.hawk.Hawk;

import java.util.UUID;

public class GlobalUtil {
    private static String uuid;

    /**
     * This install's id, made once and kept in Hawk; never null.
     */
    public static synchronized String getUUID() {
        if (uuid == null) {
            uuid = Hawk.get("kUUID");
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                Hawk.put("kUUID", uuid);
            }
        }
        return uuid;
    }
}
