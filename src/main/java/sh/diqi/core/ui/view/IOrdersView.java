/*
 * Callbacks for three requests: a HistoryOrder list with its total, the OrderItem list and address
 * of one order, and an import that returns the order as a raw Map. Each failure carries a message.
 */
package sh.diqi.core.ui.view;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.order.HistoryOrder;
import sh.diqi.core.model.entity.order.OrderItem;
import sh.diqi.core.ui.base.IBaseView;

public interface IOrdersView extends IBaseView {
    void onGetListDataSuccess(List<HistoryOrder> historyOrders, int total);

    void onGetListDataFail(String message);

    void onGetOrderDetailSuccess(List<OrderItem> items, String address);

    void onGetOrderDetailFail(String message);

    void onImportSuccess(Map order);

    void onImportFail(String message);
}
