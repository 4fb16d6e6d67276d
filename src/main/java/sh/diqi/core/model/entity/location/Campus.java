/*
 * Builds campus records from key-value maps through the static parse methods, since the
 * constructor is private. The list overload calls the single-map parse for each entry and drops
 * null results. The single-map parse copies the flat string fields and takes cityId and shopId
 * from the nested "city" and "shop" maps. A parsed campus has no setters: it is read through
 * getters and filtered with containKeyword.
 */
package sh.diqi.core.model.entity.location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class Campus implements Serializable {

    /**
     * Possible values of the status field. parse stores the raw integer from the "status" key
     * without checking it against these.
     */
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_PREPARING = 2;

    private String objectId;
    private String name;
    private String pinyin;
    private String address;
    private String district;
    private String cityId;
    private int status;
    private String shopId;

    /**
     * Null map entries give null from parse(Map) and are skipped, so the result can be shorter
     * than the input. The input list is iterated directly, so it must not be null.
     */
    public static List<Campus> parse(List<Map> data) {
        List<Campus> campusList = new ArrayList<>();
        for (Map map : data) {
            Campus nearby = parse(map);
            if (nearby != null) {
                campusList.add(nearby);
            }
        }
        return campusList;
    }

    public static Campus parse(Map map) {
        Campus campus;
        if (map == null) {
            campus = null;
        } else {
            campus = new Campus();
            campus.objectId = ParseUtil.parseString(map, "objectId");
            campus.name = ParseUtil.parseString(map, "name");
            // Unlike the other string fields, pinyin gets an empty-string fallback argument;
            // containKeyword calls contains on this value.
            campus.pinyin = ParseUtil.parseString(map, "pinyin", "");
            campus.address = ParseUtil.parseString(map, "address");
            campus.district = ParseUtil.parseString(map, "district");
            Map cityMap = ParseUtil.parseMap(map, "city");
            // Only the nested map's objectId is kept. cityId stays null when the city map is
            // absent, and shopId below follows the same rule.
            if (cityMap != null) {
                campus.cityId = ParseUtil.parseString(cityMap, "objectId");
            }
            campus.status = ParseUtil.parseInt(map, "status");
            Map shopMap = ParseUtil.parseMap(map, "shop");
            if (shopMap != null) {
                campus.shopId = ParseUtil.parseString(shopMap, "objectId");
            }
        }
        return campus;
    }

    /**
     * Private, so instances come only from parse.
     */
    private Campus() {

    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Returns the city's objectId, not a name or a City object.
     */
    public String getCity() {
        return cityId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getStatus() {
        return status;
    }

    public String getShop() {
        return shopId;
    }

    /**
     * Case-sensitive substring match against the name first, then the pinyin. A null keyword gives
     * false, while an empty keyword matches every campus because contains("") is true. Example:
     * the keyword "bei" matches the pinyin "beijingdaxue" even when the name lacks it.
     */
    public boolean containKeyword(String keyword) {
        boolean contain = false;
        if (keyword != null) {
            if(name.contains(keyword)) {
                contain = true;
            }else if(pinyin.contains(keyword)) {
                contain = true;
            }
        }
        return contain;
    }

    @Override
    public String toString() {
        return "Campus1{" +
                "name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
