/*
 * Caches the current city's home content, categories, tags, popup and tab style, and mirrors each
 * value in Hawk the same way CampusManager does for the campus. setCityPage parses a page map and
 * stores or removes every value. It then forwards the same map to CampusManager and posts
 * EventRefreshTabBarStyle so listeners read the new tab style. The city id and name live only in
 * memory and come from setCity, so popup version and date lookups return defaults until setCity
 * has run in the current process.
 */
package sh.diqi.core.manager;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import sh.diqi.core.event.Events;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.util.ParseUtil;

public class CityManager {

    public final static String STYLE_2017NEWYEAR = "2017newyear";

    private static CityManager instance = null;

    public static CityManager instance() {
        if (instance == null) {
            instance = new CityManager();
        }

        return instance;
    }

    private String cityId;
    private String cityName;
    private List<Map> cityHome;
    private List<Map> cityCategory;
    private Map cityPopup;
    private Map cityTags;
    private String cityTabStyle;

    private String lotteryTips;
    private String lotteryUrl;
    private boolean lotteryEnable;

    /**
     * cityId and cityName are not restored here, unlike the page data.
     */
    private CityManager() {
        cityHome = Hawk.get("kCityHome");
        cityCategory = Hawk.get("kCityCategory");
        cityTags = Hawk.get("kCityTags");
        cityPopup = Hawk.get("kCityPopup");
        cityTabStyle = Hawk.get("kCityTabStyle");

        lotteryEnable = Hawk.get("kLotteryEnable", false);
        lotteryTips = Hawk.get("kLotteryTips");
        lotteryUrl = Hawk.get("kLotteryUrl");
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public List<Map> getCityHome() {
        return cityHome;
    }

    public Map getCityTags() {
        return cityTags;
    }

    public Map getCityPopup() {
        return cityPopup;
    }

    public List<Map> getCityCategory() {
        return cityCategory;
    }

    public String getCityTabStyle() {
        return cityTabStyle;
    }

    public void setCity(City city) {
        this.cityId = city.getObjectId();
        this.cityName = city.getName();
    }

    /**
     * Each field is read from the top level of the map; a missing entry becomes null and deletes
     * its stored key below.
     */
    public void setCityPage(Map map) {
        this.cityHome = ParseUtil.parseMapList(map, "content");
        this.cityPopup = ParseUtil.parseMap(map, "popups");
        this.cityCategory = ParseUtil.parseMapList(map, "categories");
        this.cityTags = ParseUtil.parseMap(map, "tags");
        this.cityTabStyle = ParseUtil.parseString(map, "tab_style");

        if (cityHome == null) {
            Hawk.remove("kCityHome");
        } else {
            Hawk.put("kCityHome", cityHome);
        }
        if (cityCategory == null) {
            Hawk.remove("kCityCategory");
        } else {
            Hawk.put("kCityCategory", cityCategory);
        }
        if (cityTags == null) {
            Hawk.remove("kCityTags");
        } else {
            Hawk.put("kCityTags", cityTags);
        }
        if (cityPopup == null) {
            Hawk.remove("kCityPopup");
        } else {
            Hawk.put("kCityPopup", cityPopup);
        }
        if (cityTabStyle == null) {
            Hawk.remove("kCityTabStyle");
        } else {
            Hawk.put("kCityTabStyle", cityTabStyle);
        }

        // The same page carries the city's supplying shop, which CampusManager keeps.
        CampusManager.instance().setCampusPage(map);
        // Posted last, after both managers have stored the page, so a handler calling
        // getCityTabStyle sees the new value.
        EventBus.getDefault().post(new Events.EventRefreshTabBarStyle());
    }

    public boolean isLotteryEnable() {
        return false;
    }

    public String getLotteryTips() {
        return lotteryTips;
    }

    public String getLotteryUrl() {
        return lotteryUrl;
    }

    public void setCityLottery(Map map) {
        lotteryEnable = ParseUtil.parseBoolean(map, "open", false);
        lotteryTips = ParseUtil.parseString(map, "tips");
        lotteryUrl = ParseUtil.parseString(map, "url");

        // Writes the same keys as CampusManager.setCampusLottery, so whichever runs last decides
        // what both managers load on the next start.
        Hawk.put("kLotteryEnable", lotteryEnable);

        if (lotteryTips == null) {
            Hawk.remove("kLotteryTips");
        } else {
            Hawk.put("kLotteryTips", lotteryTips);
        }

        if (lotteryUrl == null) {
            Hawk.remove("kLotteryUrl");
        } else {
            Hawk.put("kLotteryUrl", lotteryUrl);
        }
    }

    public void setCityPopupVersion(int version) {
        if (cityId != null) {
            // Keyed by the bare city id; nothing is stored while setCity has not been called.
            Hawk.put(cityId, version);
        }
    }

    public int getCityPopupVersion() {
        // -1 means no city has been set in this process or no version was stored for it.
        return cityId != null ? Hawk.get(cityId, -1) : -1;
    }

    public void setCityPopupDate(String date) {
        if (cityId != null) {
            // The date key is the id plus "date", kept separate from the version key.
            Hawk.put(cityId + "date", date);
        }
    }

    public String getCityDate() {
        return cityId != null ? Hawk.get(cityId + "date", null) : null;
    }
}
