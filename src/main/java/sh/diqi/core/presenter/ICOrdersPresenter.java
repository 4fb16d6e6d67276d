package sh.diqi.core.presenter;

import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.model.entity.order.CHistoryOrder;

/**
 * Order actions for the shop side; each one's outcome reaches the view through callbacks.
 */
public interface ICOrdersPresenter {

    /**
     * 获取订单列表
     */
    void getCOrders(int type, int page, int size);

    /**
     * 分配订单到骑手
     * @param staff 骑手
     * @param order 订单
     */
    void assignCOrder(Staff staff, CHistoryOrder order);

    /**
     * 完成订单
     * @param order 订单
     */
    void finishCOrder(CHistoryOrder order);

    /**
     * 取消订单
     */
    void cancelCOrder(CHistoryOrder order);

    /**
     * 获取员工列表
     * @param order 订单
     */
    void getStaffs(CHistoryOrder order);
}
