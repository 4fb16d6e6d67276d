/*
 * Holds a list of cart items with a supplier name, both stored as given and returned unchanged by
 * the getters.
 */
package sh.diqi.core.model.entity.cart;

import java.util.List;

public class PreOrderShop {
    List<CartItem> items;
    String supplierName;

    public PreOrderShop(List<CartItem> items, String supplierName) {
        this.items = items;
        this.supplierName = supplierName;
    }

    public List<CartItem> getItems() {
        return items;
    }

    public String getSupplierName() {
        return supplierName;
    }

}
