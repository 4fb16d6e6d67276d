/*
 * Keeps the selected campus and its shop data in memory and mirrors each value in Hawk storage so
 * it survives restarts. The private constructor reloads every field from Hawk. setCampus and
 * setCampusPage replace fields from a campus entity or a page map and write them back, and the
 * getters return the cached values. Popup version and date are stored under keys derived from the
 * current campus id, so they only work once a campus is set or restored.
 */
package sh.diqi.core.manager;

import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.location.Campus;
import sh.diqi.core.util.ParseUtil;

public class CampusManager {

    /**
     * Created lazily on first use, so the constructor's Hawk reads run at that moment and Hawk
     * must be set up before the first call.
     */
    private static CampusManager instance = null;

    public static CampusManager instance() {
        if (instance == null) {
            instance = new CampusManager();
        }
        return instance;
    }

    private String campusId;
    private String campusName;
    private String campusCity;
    private String campusBuildingName;
    private String campusDormName;
    private List<Map> campusHome;
    private List<Map> campusCategory;
    private List<Map> campusHomeItems;
    private Map campusPopup;
    private String campusPhone;
    private String campusQQ;
    private String campusQQGroup;
    private String shopId;

    private String lotteryTips;
    private String lotteryUrl;
    private boolean lotteryEnable;

    private CampusManager() {
        campusId = Hawk.get("kCampusId");
        campusName = Hawk.get("kCampusName");
        campusCity = Hawk.get("kCampusCity");
        campusHome = Hawk.get("kCampusHome");
        campusCategory = Hawk.get("kCampusCategory");
        campusPopup = Hawk.get("kCampusPopup");
        campusPhone = Hawk.get("kCampusPhone");
        campusQQ = Hawk.get("kCampusQQ");
        campusQQGroup = Hawk.get("kCampusQQGroup");
        shopId = Hawk.get("kShopId");
        campusHomeItems = Hawk.get("kCampusHomeItems");
        campusBuildingName = Hawk.get("kCampusBuildName");
        campusDormName = Hawk.get("kCampusDormName");

        // Defaults to false when nothing is stored; the other fields are simply null in that case.
        lotteryEnable = Hawk.get("kLotteryEnable", false);
        // These lottery keys are the same ones CityManager reads and writes, so both managers
        // share one stored value.
        lotteryTips = Hawk.get("kLotteryTips");
        lotteryUrl = Hawk.get("kLotteryUrl");
    }

    public String getCampusId() {
        return campusId;
    }

    public String getCampusName() {
        return campusName;
    }

    public String getCampusCity() {
        return campusCity;
    }

    public List<Map> getCampusHome() {
        return campusHome;
    }

    public Map getCampusPopup() {
        return campusPopup;
    }

    public List<Map> getCampusHomeItems() {
        return campusHomeItems;
    }

    public String getCampusBuildingName() {
        return campusBuildingName;
    }

    public String getCampusDormName() {
        return campusDormName;
    }

    public List<Map> getCampusCategory() {
        return campusCategory;
    }

    public String getCampusPhone() {
        return campusPhone;
    }

    public String getCampusQQ() {
        return campusQQ;
    }

    public String getCampusQQGroup() {
        return campusQQGroup;
    }

    public String getShopId() {
        return shopId;
    }

    public void setCampusHomeItems(List<Map> campusHomeItems) {
        this.campusHomeItems = campusHomeItems;
        Hawk.put("kCampusHomeItems", campusHomeItems);
    }

    public void setCampusDormBuildingName(String campusDormName, String campusBuildingName) {
        this.campusDormName = campusDormName;
        this.campusBuildingName = campusBuildingName;
        Hawk.put("kCampusBuildName", campusBuildingName);
        Hawk.put("kCampusDormName", campusDormName);
    }

    /**
     * Only id, name and city change here; shop-related fields keep their previous values until the
     * next setCampusPage. The chain writes the three keys in one commit.
     */
    public void setCampus(Campus campus) {
        this.campusId = campus.getObjectId();
        this.campusName = campus.getName();
        this.campusCity = campus.getCity();

        Hawk.chain(). put("kCampusId", campusId)
            .put("kCampusName", campusName)
            .put("kCampusCity", campusCity)
            .commit();
    }

    public void setCampusPage(Map map) {
        // content and popups come from the top level of the page map, while categories, the
        // contact fields and shopId come from its nested shop and profile maps.
        this.campusHome = ParseUtil.parseMapList(map, "content");
        this.campusPopup = ParseUtil.parseMap(map, "popups");

        Map shopMap = ParseUtil.parseMap(map, "shop");
        // Without a shop, categories, contact fields and shopId are cleared.
        if (shopMap != null) {
            this.campusCategory = ParseUtil.parseMapList(shopMap, "categories");

            Map shopProfile = ParseUtil.parseMap(shopMap, "profile");
            this.campusPhone = ParseUtil.parseString(shopProfile, "phone");
            this.campusQQ = ParseUtil.parseString(shopProfile, "qq");
            this.campusQQGroup = ParseUtil.parseString(shopProfile, "group");
            this.shopId = ParseUtil.parseString(shopMap, "objectId");

        } else {
            this.campusCategory = null;
            this.campusPhone = null;
            this.campusQQ = null;
            this.campusQQGroup = null;
            this.shopId = null;
        }

        // Null values delete their key instead of being stored, so a field that vanishes from the
        // page is not restored by the constructor on the next launch.
        if (campusHome == null) {
            Hawk.remove("kCampusHome");
        } else {
            Hawk.put("kCampusHome", campusHome);
        }
        if (campusCategory == null) {
            Hawk.remove("kCampusCategory");
        } else {
            Hawk.put("kCampusCategory", campusCategory);
        }
        if (campusPopup == null) {
            Hawk.remove("kCampusPopup");
        } else {
            Hawk.put("kCampusPopup", campusPopup);
        }
        if (campusPhone == null) {
            Hawk.remove("kCampusPhone");
        } else {
            Hawk.put("kCampusPhone", campusPhone);
        }
        if (campusQQ == null) {
            Hawk.remove("kCampusQQ");
        } else {
            Hawk.put("kCampusQQ", campusQQ);
        }
        if (campusQQGroup == null) {
            Hawk.remove("kCampusQQGroup");
        } else {
            Hawk.put("kCampusQQGroup", campusQQGroup);
        }
        if (shopId == null) {
            Hawk.remove("kShopId");
        } else {
            Hawk.put("kShopId", shopId);
        }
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

    public void setCampusLottery(Map map) {
        // open defaults to false when absent; tips and url are removed from storage when missing,
        // as in setCampusPage.
        lotteryEnable = ParseUtil.parseBoolean(map, "open", false);
        lotteryTips = ParseUtil.parseString(map, "tips");
        lotteryUrl = ParseUtil.parseString(map, "url");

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

    public void setCampusPopupVersion(int version) {
        if (campusId != null) {
            // The version is stored under the bare campus id, e.g. campus "abc" writes key "abc";
            // nothing is written while no campus is set.
            Hawk.put(campusId, version);
        }
    }

    public int getCampusPopupVersion() {
        // Returns -1 when no campus is set or no version was stored for it.
        return campusId != null ? Hawk.get(campusId, -1) : -1;
    }

    public void setCampusPopupDate(String date) {
        if (campusId != null) {
            // The date key is the id with "date" appended, e.g. "abcdate", so it stays apart from
            // the version key.
            Hawk.put(campusId + "date", date);
        }
    }

    public String getCampusDate() {
        return campusId != null ? Hawk.get(campusId + "date", null) : null;
    }
}
