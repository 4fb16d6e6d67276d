/*
 * Builds city records from maps through the static parse methods and derives an upper-case first
 * letter from the pinyin. Each city also carries a selection flag that parsing never sets. The
 * list overload delegates to the single-map parse and skips nulls. containKeyword filters by name
 * or pinyin with the same rules as the campus search.
 */
package sh.diqi.core.model.entity.location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class City implements Serializable {

    private String objectId;
    private String name;
    private String lastName;
    private String pinyin;
    private String firstLetter;
    private String code;

    /**
     * False after parsing. It changes only through updateSelect and is never read from the map.
     */
    private boolean select;

    public static List<City> parse(List<Map> data) {
        List<City> cityList = new ArrayList<>();
        for (Map map : data) {
            City city = parse(map);
            if (city != null) {
                cityList.add(city);
            }
        }
        return cityList;
    }

    public static City parse(Map map) {
        City city;
        if (map == null) {
            city = null;
        } else {
            city = new City();
            // The identifier can arrive under either "objectId" or "id". "objectId" wins whenever
            // that key exists, even if its value is null.
            if (map.containsKey("objectId")) {
                city.objectId = ParseUtil.parseString(map, "objectId");
            }else{
                city.objectId = ParseUtil.parseString(map, "id");
            }
            city.name = ParseUtil.parseString(map, "name");
            city.lastName = ParseUtil.parseString(map, "lastName");
            city.pinyin = ParseUtil.parseString(map, "pinyin", "");
            city.code = ParseUtil.parseString(map, "code");

            // firstLetter is the upper-cased first character of the pinyin, so "shanghai" gives
            // "S". An empty pinyin gives an empty string rather than null.
            if(city.pinyin.length() > 0) {
                city.firstLetter = city.pinyin.substring(0, 1).toUpperCase();
            }else{
                city.firstLetter = "";
            }
        }
        return city;
    }

    private City() {

    }

    /**
     * Same rules as the campus search: a null keyword gives false, an empty keyword matches, and
     * the comparison is case-sensitive.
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

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelect() {
        return select;
    }

    public void updateSelect(boolean select) {
        this.select = select;
    }
}
