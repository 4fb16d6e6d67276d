/*
 * Parses the outcome of an item import: counts of created and updated items plus a list of the
 * items involved, each holding id, name, price and images. The outer parse hands the nested items
 * list to Item.parse, which never returns null, so getItems yields a list even when the map has
 * none.
 */
package sh.diqi.core.model.entity.delivery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class ItemsImportResult implements Serializable {
    public static class Item implements Serializable {
        /**
         * Tolerates a null list, skips null entries, and always returns a new ArrayList.
         */
        public static ArrayList<Item> parse(List<Map> list) {
            ArrayList<Item> items = new ArrayList<>();
            if (list != null) {
                for (Map map : list) {
                    if (map != null) {
                        Item item = new Item();
                        item.id = ParseUtil.parseInt(map, "id");
                        item.name = ParseUtil.parseString(map, "name");
                        item.price = ParseUtil.parseDouble(map, "price");
                        // The cast succeeds only when parseStringList yields an ArrayList or null;
                        // any other List type throws ClassCastException.
                        item.images = (ArrayList) ParseUtil.parseStringList(map, "images");
                        items.add(item);
                    }
                }
            }
            return items;
        }

        private int id;
        private String name;
        private double price;
        private ArrayList<String> images;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public ArrayList<String> getImages() {
            return images;
        }
    }

    public static ItemsImportResult parse(Map map) {
        if (map == null)
            return null;
        ItemsImportResult result = new ItemsImportResult();
        // Created and updated pass 0 as their default.
        result.created = ParseUtil.parseInt(map, "created", 0);
        result.updated = ParseUtil.parseInt(map, "updated", 0);
        result.items = Item.parse(ParseUtil.parseMapList(map, "items"));
        return result;
    }

    private int created;
    private int updated;
    private ArrayList<Item> items;

    public int getCreated() {
        return created;
    }

    public int getUpdated() {
        return updated;
    }

    public ArrayList<Item> getItems() {
        return items;
    }
}
