/*
 * Reads a shop's contact fields from a server map into a serializable object through ParseUtil.
 */
package sh.diqi.core.model.entity.market;

import java.io.Serializable;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

/**
 * A shop's contact details.
 */
public class Profile implements Serializable {
    private String detail;
    private String qq;
    private String phone;

    /**
     * Returns null for a null map. Otherwise each field takes what ParseUtil yields for its key.
     */
    public static Profile parse(Map map) {
        if (map == null) {
            return null;
        }
        Profile profile = new Profile();
        profile.detail = ParseUtil.parseString(map, "detail");
        profile.qq = ParseUtil.parseString(map, "qq");
        profile.phone = ParseUtil.parseString(map, "phone");
        return profile;
    }

    public String getDetail() {
        return detail;
    }

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }
}
