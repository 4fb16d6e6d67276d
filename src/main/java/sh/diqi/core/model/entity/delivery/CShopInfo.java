/*
 * Holds a shop's description, bulletin and contact text, parsed from a nested map by CShop and
 * editable through setters.
 */
package sh.diqi.core.model.entity.delivery;

import java.io.Serializable;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class CShopInfo implements Serializable {
    /**
     * Returns null for a null map. Each field passes an empty string as its default for a missing
     * key.
     */
    public static CShopInfo parse(Map map) {
        if (map == null)
            return null;
        CShopInfo info = new CShopInfo();
        info.desc = ParseUtil.parseString(map, "desc", "");
        info.bulletin = ParseUtil.parseString(map, "bulletin", "");
        info.contact = ParseUtil.parseString(map, "contact", "");
        return info;
    }

    private String desc;
    private String bulletin;
    private String contact;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDesc() {
        return desc;
    }

    public String getBulletin() {
        return bulletin;
    }

    public String getContact() {
        return contact;
    }
}
