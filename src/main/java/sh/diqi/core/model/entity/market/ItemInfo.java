/*
 * Plain holder for an item's display data, filled by one constructor call and read through
 * getters. Only the id and the limit can change after construction, through setId and setLimit,
 * and both stay 0 until set. Unlike the parsed entity classes, it is not Serializable and has no
 * map parsing.
 */
package sh.diqi.core.model.entity.market;

import java.util.List;

public class ItemInfo {

    private int itemId;
    private String name;
    private List<String> images;
    private double price;
    private double discount;
    private int stock;

    private String detail;
    private Category category;
    private int limit;
    private String shelf;
    private String brand;
    private String spec;

    /**
     * Keeps the given images list reference, so later changes to that list show through getImages.
     * The id and limit are not constructor arguments.
     */
    public ItemInfo(String name, List<String> images, double price, double discount, int stock,
                    String detail, Category category, String shelf, String brand, String spec) {
        this.name = name;
        this.images = images;
        this.price = price;
        this.discount = discount;
        this.stock = stock;
        this.detail = detail;
        this.category = category;
        this.shelf = shelf;
        this.brand = brand;
        this.spec = spec;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * setId and getId work on the int itemId field, not on a string objectId as Item does.
     */
    public void setId(int itemId) {
        this.itemId = itemId;
    }

    public int getId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public List<String> getImages() {
        return images;
    }

    public double getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public String getDetail() {
        return detail;
    }

    public Category getCategory() {
        return category;
    }

    public int getLimit() {
        return limit;
    }

    public String getShelf() {
        return shelf;
    }

    public String getBrand() {
        return brand;
    }

    public String getSpec() {
        return spec;
    }

    public double getDiscount() {
        return discount;
    }
}
