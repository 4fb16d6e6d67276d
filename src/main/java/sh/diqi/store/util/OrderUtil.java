package sh.diqi.store.util;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.model.entity.order.OrderItem;

public class OrderUtil {

    /**
     * The first image of each item, in order, with "" for an item without images. The list lines
     * up with the items, so a thumbnail row can show a placeholder for the empty ones.
     */
    public static List<String> getItemsFirstImages(List<OrderItem> items) {
        List<String> images = new ArrayList<>();
        if (items == null) {
            return images;
        }
        for (OrderItem item : items) {
            List<String> imageList = item.getImageList();
            String first = imageList == null || imageList.isEmpty() ? null : imageList.get(0);
            images.add(first == null ? "" : first);
        }
        return images;
    }
}
