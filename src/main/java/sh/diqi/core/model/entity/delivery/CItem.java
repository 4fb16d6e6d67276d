/*
 * Turns a server map into a serializable delivery item, either one at a time or for a whole list.
 * A later ItemInfo can then overwrite most of its fields. Instances come only from the static
 * parse methods, since the constructor is private. Status is the one field with a public setter,
 * and the constants mark online, offline and a pending-online state.
 */
package sh.diqi.core.model.entity.delivery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.entity.market.ItemInfo;
import sh.diqi.core.util.ParseUtil;

public class CItem implements Serializable {
    public static final int READY_ON_LINE = -1;
    public static final int ON_LINE = 1;
    public static final int OFF_LINE = 2;

    /**
     * Returns null for a null map, so the list overload can drop missing entries. Note that the
     * "origin" key fills price while the "price" key fills discount.
     */
    public static CItem parse(Map map) {
        if (map == null)
            return null;

        CItem item = new CItem();
        item.objectId = ParseUtil.parseInt(map, "id");
        item.name = ParseUtil.parseString(map, "name");
        item.imageList = ParseUtil.parseStringList(map, "images");
        item.price = ParseUtil.parseDouble(map, "origin");
        item.discount = ParseUtil.parseDouble(map, "price");
        // A missing stock falls back to Integer.MAX_VALUE. The next line clamps negatives, so a
        // stock of -3 becomes 0 while the fallback is kept as is.
        item.stock = ParseUtil.parseInt(map, "stock", Integer.MAX_VALUE);
        item.stock = Math.max(item.stock, 0);
        item.category = Category.parse(ParseUtil.parseMap(map, "category"));
        // Status defaults to 1, the same value as ON_LINE.
        item.status = ParseUtil.parseInt(map, "status", 1);
        item.desc = ParseUtil.parseString(map, "desc");
        item.limit = ParseUtil.parseInt(map, "limit");
        item.spec = ParseUtil.parseString(map, "spec", "");
        item.brand = ParseUtil.parseString(map, "brand", "");
        item.shelf = ParseUtil.parseString(map, "shelf", "");
        return item;
    }

    private int objectId;
    private String name;
    private String brand;
    private String spec;
    private List<String> imageList;
    private Category category;
    private String shelf;
    private double price;
    private double discount;
    private int status;
    private int stock;
    private int limit;
    private String desc;

    /**
     * Overwrites the display and pricing fields from the item info, while objectId, status and
     * desc keep their parsed values. Stock is copied without the non-negative clamp that parse
     * applies. A null argument leaves the item unchanged.
     */
    public void updateItem(ItemInfo itemInfo) {
        if (itemInfo == null)
            return;

        this.imageList = itemInfo.getImages();
        this.name = itemInfo.getName();
        this.price = itemInfo.getPrice();
        this.discount = itemInfo.getDiscount();
        this.stock = itemInfo.getStock();
        this.shelf = itemInfo.getShelf();
        this.brand = itemInfo.getBrand();
        this.spec = itemInfo.getSpec();
        this.limit = itemInfo.getLimit();
        this.category = itemInfo.getCategory();
    }

    /**
     * Parses each map in order and skips entries for which parse returns null. The list itself is
     * iterated directly, so it must not be null.
     */
    public static List<CItem> parse(List<Map> list) {
        List<CItem> result = new ArrayList<>();
        for (Map map : list) {
            CItem item = parse(map);
            if (item != null)
                result.add(item);
        }
        return result;
    }

    private CItem() {
    }

    public int getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getDesc() {
        return desc;
    }

    public Category getCategory() {
        return category;
    }

    public int getLimit() {
        return limit;
    }

    public String getBrand() {
        return brand;
    }

    public String getShelf() {
        return shelf;
    }

    public String getSpec() {
        return spec;
    }

    public double getDiscount() {
        return discount;
    }
}
