/*
 * Holds a catalogue item built either from a map through parse or from a cart entry through
 * parseCartItem. The map path scales several numeric fields, supplies fallback values, turns the
 * tag string into tags via TagUtil, builds the nested Shop and records the parse time. The cart
 * path copies a subset of fields back from the CartItem. Because the two paths fill different
 * fields, getters such as getShop, getPrice or getQuotesSeconds return default values on items
 * made from cart entries.
 */
package sh.diqi.core.model.entity.market;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.cart.CartItem;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.core.util.TagUtil;

public class Item implements Serializable {

    /**
     * Passed as the fallback argument when reading "status".
     */
    public static final int ON_LINE = 1;

    private String objectId;
    private String name;
    private int status;
    private Shop shop;
    private double price;
    private boolean hasOrigin;
    private double origin;
    private int stock;
    private List<String> imageList;
    private List<Tag> tagList;
    private String desc;
    private double quotes;
    private String spec;
    private double unit;
    private int op;
    private String ops;
    private String outTrade;
    private String supplier;
    private String supplierId;
    private String category;
    private String shelf;
    private String brand;

    /**
     * Epoch seconds at parse time, recorded next to quotes.
     */
    private long quotesSeconds;

    public static Item parse(Map map) {
        Item item;
        if (map == null) {
            item = null;
        } else {
            item = new Item();

            item.status = ParseUtil.parseInt(map, "status", ON_LINE);

            item.objectId = ParseUtil.parseString(map, "id");
            // Integer.MAX_VALUE is passed as the fallback argument for stock.
            item.stock = ParseUtil.parseInt(map, "stock", Integer.MAX_VALUE);
            // The raw quotes value is divided by 1000, so 12500 becomes 12.5. unit is divided by
            // 100 two lines below, so 250 becomes 2.5.
            item.quotes = ParseUtil.parseDouble(map, "quotes") / 1000;
            item.spec = ParseUtil.parseString(map, "spec", "无");
            item.unit = ParseUtil.parseDouble(map, "unit") / 100;
            // op is clamped to at least 1, so 0 or a negative value becomes 1.
            item.op = Math.max(ParseUtil.parseInt(map, "op"), 1);
            item.ops = ParseUtil.parseString(map, "ops");
            item.outTrade = ParseUtil.parseString(map, "outTrade");
            item.supplier = ParseUtil.parseString(map, "supplier");
            // The supplier string is the fallback argument for supplierId.
            item.supplierId = ParseUtil.parseString(map, "supplierId", item.supplier);
            item.category = ParseUtil.parseString(map, "category");
            item.imageList = ParseUtil.parseStringList(map, "images");
            item.name = ParseUtil.parseString(map, "name");
            item.shelf = ParseUtil.parseString(map, "shelf", "无");
            item.brand = ParseUtil.parseString(map, "brand", "无");

            // Tags come from the single "tabs" string, converted by TagUtil, rather than from a
            // list of maps as in Shop.
            String tabs = ParseUtil.parseString(map, "tabs");
            item.tagList = TagUtil.parseTags(tabs);

            item.shop = Shop.parse(ParseUtil.parseMap(map, "shop"));
            item.price = ParseUtil.parseDouble(map, "price");

            // hasOrigin records only whether the key exists, separately from the value parsed into
            // origin.
            item.hasOrigin = map.containsKey("originalPrice");
            item.origin = ParseUtil.parseDouble(map, "originalPrice");

            item.desc = ParseUtil.parseString(map, "desc");

            // Whole seconds: integer division drops the millisecond remainder, so 1699999999999 ms
            // becomes 1699999999.
            item.quotesSeconds = System.currentTimeMillis()/1000;
        }
        return item;
    }

    /**
     * Copies the cart entry's fields into a new item. quotes takes the cart price as is, without
     * the division by 1000 that parse applies. status, shop, price, origin, desc, category and
     * quotesSeconds keep their defaults.
     */
    public static Item parseCartItem(CartItem cartItem) {
        Item item;
        if(cartItem == null) {
            item = null;
        }else{
            item = new Item();
            item.supplierId = cartItem.getSupplierId();
            item.supplier = cartItem.getSupplier();
            item.objectId = cartItem.getObjectId();
            item.outTrade = cartItem.getOutTrade();
            item.name = cartItem.getName();
            item.quotes = cartItem.getPrice();
            item.spec = cartItem.getSpec();
            item.shelf = cartItem.getShelf();
            item.unit = cartItem.getUnit();
            item.brand = cartItem.getBrand();
            // Stock adds the cart count back in, so a stock of 3 with 2 in the cart gives 5.
            item.stock = cartItem.getStock() + cartItem.getCount();
            item.imageList = cartItem.getImageList();
            item.tagList = cartItem.getTagList();
            item.op = cartItem.getOp();
            item.ops = cartItem.getOps();
        }
        return item;
    }

    /**
     * Like the other list parsers, skips null entries and iterates the list directly, so the list
     * must not be null.
     */
    public static List<Item> parse(List<Map> data) {
        List<Item> cardList = new ArrayList<>();
        for (Map map : data) {
            Item card = parse(map);
            if (card != null) {
                cardList.add(card);
            }
        }
        return cardList;
    }

    private Item() {

    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public Shop getShop() {
        return shop;
    }

    public double getPrice() {
        return price;
    }

    public boolean isHasOrigin() {
        return hasOrigin;
    }

    public double getOrigin() {
        return origin;
    }

    public int getStock() {
        return stock;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public String getDesc() {
        return desc;
    }

    public double getQuotes() {
        return quotes;
    }

    public String getSpec() {
        return spec;
    }

    public double getUnit() {
        return unit;
    }

    public int getOp() {
        return op;
    }

    public String getOutTrade() {
        return outTrade;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getCategory() {
        return category;
    }

    public String getShelf() {
        return shelf;
    }

    public String getBrand() {
        return brand;
    }

    public long getQuotesSeconds() {
        return quotesSeconds;
    }

    public String getOps() {
        return ops;
    }
}
