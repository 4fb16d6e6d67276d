/*
 * Builds a serializable message record from a loosely typed map, such as a decoded JSON object,
 * and exposes its fields through read-only getters. The single-map parse fills each field from the
 * key of the same name and hands the nested "shop" map to Shop.parse. The list parse calls it once
 * per map and drops null results, so callers get a list with no null entries.
 */
package sh.diqi.core.model.entity.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.market.Shop;
import sh.diqi.core.util.ParseUtil;

public class Message implements Serializable {


    private String contact;
    private String createdAt;
    private String detail;
    private List<String> images;
    private String objectId;
    private double price;
    private Shop shop;
    private int status;
    private String title;
    private String type;
    private String updatedAt;

    /**
     * These are the values the status field is compared with; parse stores whatever integer the
     * map holds, so other values are not rejected.
     */
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_ENABLE = 1;

    /**
     * Returns null for a null map, otherwise a new instance whose fields take ParseUtil's per-type
     * result for each key.
     */
    public static Message parse(Map map) {
        Message message = null;
        if (map != null) {
            message = new Message();
            message.contact = ParseUtil.parseString(map, "contact");
            message.createdAt = ParseUtil.parseString(map, "createdAt");
            message.detail = ParseUtil.parseString(map, "detail");
            message.images = ParseUtil.parseStringList(map, "images");
            message.objectId = ParseUtil.parseString(map, "objectId");
            message.price = ParseUtil.parseDouble(map, "price");
            message.shop = Shop.parse(ParseUtil.parseMap(map, "shop"));
            message.status = ParseUtil.parseInt(map, "status");
            message.title = ParseUtil.parseString(map, "title");
            message.type = ParseUtil.parseString(map, "type");
            message.updatedAt = ParseUtil.parseString(map, "updatedAt");
        }
        return message;
    }

    /**
     * The list itself must not be null, because the for-each loop dereferences it; null maps
     * inside it are skipped and input order is kept.
     */
    public static List<Message> parse(List<Map> mapList) {
        List<Message> wholesaleList = new ArrayList<>();
        for (Map map : mapList) {
            Message entity = parse(map);
            if (entity != null) {
                wholesaleList.add(entity);
            }
        }
        return wholesaleList;
    }

    public String getContact() {
        return contact;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Returns the list stored by parse itself, not a copy, so changes made through it show up
     * here.
     */
    public List<String> getImageList() {
        return images;
    }

    public String getObjectId() {
        return objectId;
    }

    public double getPrice() {
        return price;
    }

    public Shop getShop() {
        return shop;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
