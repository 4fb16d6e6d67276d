/*
 * Lets order fragments read and replace the host activity's current Order.
 */
package sh.diqi.store.fragment.order;

import sh.diqi.core.model.entity.order.Order;

public interface OrderFragmentListener {
    public void setOrder(Order order);
    public Order getOrder();
}
