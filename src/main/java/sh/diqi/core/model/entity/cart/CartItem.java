/*
 * Represents one product line in the cart: catalogue data such as name, price and stock, plus cart
 * state, which is the count held and whether the line is checked. Instances come from two
 * factories, one reading a raw map and one copying a market Item bound to a CartShop. CartShop
 * then sets the count and remaining stock and refreshes catalogue fields through updateCartItem.
 */
package sh.diqi.core.model.entity.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.entity.market.Tag;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.core.util.TagUtil;

/**
 * 代表购物车中的商品
 */
public class CartItem implements Serializable {
    private String objectId;
    private String name;
    private double price;
    private boolean hasOrigin;
    private double origin;
    /**
     * Holds stock left after this line's count: CartShop.addGoods stores stock minus quantity, and
     * updateCartItem stores incoming stock minus count.
     */
    private int stock;
    private int count; // 数量
    /**
     * Starts true, so new lines are selected as soon as they are added.
     */
    private boolean check=true; // 是否已选中
    private boolean disabled;   // 是否能被选中
    private String warning;
    private String spec;
    private int op;
    private String ops;
    private String shelf;
    private double unit;
    private String brand;
    private long quotesSeconds;
    private String supplierId; // 供应商
    private String supplier; // 供应商
    private String outTrade;   // 外部跟踪id
    private int status = 1; // 0 offline 1 online

    private List<String> imageList = new ArrayList<>();
    private List<Tag> tagList = new ArrayList<>();

    /**
     * Returns null for a null map. Both supplierId and supplier are read from the same supplier
     * key. Spec, brand and shelf fall back to 无.
     */
    public static CartItem parseItem(Map item) {
        if (item == null) {
            return null;
        }
        CartItem cartItem = new CartItem();
        cartItem.supplierId = ParseUtil.parseString(item, "supplier");
        cartItem.supplier = ParseUtil.parseString(item, "supplier");
        cartItem.objectId = ParseUtil.parseString(item, "id");
        cartItem.name = ParseUtil.parseString(item, "name");
        // Quotes is divided by 1000 and unit by 100; for example, quotes 12500 gives price 12.5
        // and unit 250 gives 2.5.
        cartItem.price = ParseUtil.parseDouble(item, "quotes") / 1000;
        cartItem.outTrade = ParseUtil.parseString(item, "outTrade");
        cartItem.spec = ParseUtil.parseString(item, "spec", "无");
        cartItem.unit = ParseUtil.parseDouble(item, "unit") / 100;
        cartItem.brand = ParseUtil.parseString(item, "brand", "无");
        cartItem.shelf = ParseUtil.parseString(item, "shelf", "无");
        cartItem.stock = ParseUtil.parseInt(item, "stock");
        cartItem.imageList = ParseUtil.parseStringList(item, "images");
        cartItem.tagList = TagUtil.parseTags(ParseUtil.parseString(item, "tabs"));
        int op = ParseUtil.parseInt(item, "op");
        // An op of zero or below becomes 1.
        if (op > 0) {
            cartItem.op = op;
        } else {
            cartItem.op = 1;
        }
        cartItem.ops = ParseUtil.parseString(item, "ops");
        // Stamped with the parse time in epoch seconds rather than with a value from the map.
        cartItem.quotesSeconds = System.currentTimeMillis() / 1000;

        // A default of 1 is passed for a missing status.
        cartItem.status = ParseUtil.parseInt(item, "status", 1);
        return cartItem;
    }

    /**
     * 将item解析成CartItem
     *
     * @param itemMap 传进来的是map<String，Map>的结构，需要将map的key值取出来给CartItem
     * @return cartItem集合
     */
    public static List<CartItem> parse(Map<String, Map> itemMap) {
        // Returns an empty list for a null map.
        List<CartItem> items = new ArrayList<>();
        if (itemMap != null) {
            Set<String> keys = itemMap.keySet();
            for (String key : keys) {
                Map item = ParseUtil.parseMap(itemMap, key);
                // The outer key is written into the inner map as id, so parseItem picks it up as
                // objectId; null results are skipped.
                item.put("id", key);
                CartItem cartItem = parseItem(item);
                if (cartItem != null) {
                    items.add(cartItem);
                }
            }
        }
        return items;
    }

    /**
     * Supplier id and name come from the shop, not the item, so the line belongs to that shop.
     * Count stays 0, check stays true and status stays 1; the receiving shop then sets count and
     * stock.
     */
    public static CartItem parseItem(Item item, CartShop mCartShop) {
        if (item == null) {
            return null;
        }
        CartItem cartItem = new CartItem();
        cartItem.supplierId = mCartShop.getObjectId();
        cartItem.supplier = mCartShop.getName();
        cartItem.objectId = item.getObjectId();
        cartItem.name = item.getName();
        cartItem.price = item.getQuotes();
        cartItem.stock = item.getStock();
        cartItem.spec = item.getSpec();
        cartItem.shelf = item.getShelf();
        cartItem.unit = item.getUnit();
        cartItem.brand = item.getBrand();
        cartItem.outTrade = item.getOutTrade();
        cartItem.imageList = item.getImageList();
        cartItem.tagList = item.getTagList();
        cartItem.op = item.getOp();
        cartItem.ops = item.getOps();
        cartItem.quotesSeconds = item.getQuotesSeconds();
        return cartItem;
    }

    /**
     * Private, so instances are created only by the parse factories.
     */
    private CartItem() {

    }

    /**
     * Adds quantity to count and then refreshes the fields, so stock becomes incoming stock minus
     * the new count. For example, count 3 plus 2 with incoming stock 10 gives count 5 and stock 5.
     */
    public void updateCartItem(CartItem cartItem, int quantity) {
        if (cartItem != null) {
            this.count += quantity;
            updateCartItem(cartItem);
        }
    }

    /**
     * Copies catalogue data from cartItem but keeps this line's objectId, count, check flag and
     * status.
     */
    public void updateCartItem(CartItem cartItem) {
        if (cartItem != null) {
            this.supplierId = cartItem.getSupplierId();
            this.supplier = cartItem.getSupplier();
            this.name = cartItem.getName();
            this.price = cartItem.getPrice();
            this.stock = cartItem.getStock() - count;
            this.tagList = cartItem.getTagList();
            this.imageList = cartItem.getImageList();
            this.op = cartItem.getOp();
            this.ops = cartItem.getOps();
            this.spec = cartItem.getSpec();
            this.shelf = cartItem.getShelf();
            this.unit = cartItem.getUnit();
            this.brand = cartItem.getBrand();
            this.outTrade = cartItem.getOutTrade();
            this.quotesSeconds = cartItem.getQuotesSeconds();
        }
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplier() {
        return supplier;
    }

    public int getOp() {
        return op;
    }

    public String getOps() {
        return ops;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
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

    public int getCount() {
        return count;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getWarning() {
        return warning;
    }

    public long getQuotesSeconds() {
        return quotesSeconds;
    }

    public String getSpec() {
        return spec;
    }

    public String getShelf() {
        return shelf;
    }

    public double getUnit() {
        return unit;
    }

    public String getBrand() {
        return brand;
    }

    public String getOutTrade() {
        return outTrade;
    }
}
