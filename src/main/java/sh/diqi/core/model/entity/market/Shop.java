/*
 * Builds a shop from a map, parsing its nested profile, its "qualifications" list into tags and
 * its "categories" list into categories. The list overload delegates to the single-map parse for
 * each entry and drops nulls. getStatus and isPreparingOpen return fixed values instead of the
 * parsed status, so callers always see a shop that is open and not preparing.
 */
package sh.diqi.core.model.entity.market;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class Shop implements Serializable {

    /**
     * Status codes. parse stores the status field, but getStatus does not return it.
     */
    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_INVALID = 2;
    public static final int STATUS_PREPARING = 3;

    private String objectId;
    private String name;
    private String logo;
    private String desc;
    private String bulletin;
    private Profile profile;
    private int status;
    private List<Tag> tagList;
    private List<Category> categoryList;

    public static Shop parse(Map map) {
        Shop shop;
        if (map == null) {
            shop = null;
        } else {
            shop = new Shop();
            shop.objectId = ParseUtil.parseString(map, "objectId");
            shop.name = ParseUtil.parseString(map, "name");
            shop.logo = ParseUtil.parseString(map, "logo");
            shop.desc = ParseUtil.parseString(map, "desc");
            shop.bulletin = ParseUtil.parseString(map, "bulletin");
            // Profile.parse receives whatever parseMap returns for "profile", including null when
            // no such map is found.
            shop.profile = Profile.parse(ParseUtil.parseMap(map, "profile"));

            List<Map> qualifications = ParseUtil.parseMapList(map, "qualifications");
            // The qualification maps become Tag objects, replacing the empty list set by the
            // constructor.
            shop.tagList = Tag.parse(qualifications);

            shop.status = ParseUtil.parseInt(map, "status");
            List<Map> categoryMapList = ParseUtil.parseMapList(map, "categories");
            // Category.parse turns a null list into an empty one, so categoryList stays non-null
            // here.
            shop.categoryList = Category.parse(categoryMapList);
        }
        return shop;
    }

    public static List<Shop> parse(List<Map> data) {
        List<Shop> shopList = new ArrayList<>();
        for (Map map : data) {
            Shop shop = parse(map);
            if (shop != null) {
                shopList.add(shop);
            }
        }
        return shopList;
    }

    /**
     * Starts both lists empty; parse replaces them with the parsed lists.
     */
    private Shop() {
        tagList = new ArrayList<>(0);
        categoryList = new ArrayList<>(0);
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDesc() {
        return desc;
    }

    public String getBulletin() {
        return bulletin;
    }

    public Profile getProfile() {
        return profile;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    /**
     * Always returns STATUS_OPEN, whatever value parse stored in status.
     */
    public int getStatus() {
        return STATUS_OPEN;
    }

    /**
     * Always false, independent of the parsed status.
     */
    public boolean isPreparingOpen() {
        return false;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }
}
