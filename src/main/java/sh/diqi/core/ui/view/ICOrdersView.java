/*
 * Callbacks that report the outcome of loading, assigning, finishing and cancelling CHistoryOrder
 * records and of fetching Staff. Each operation has a success method and a failure method, and
 * each failure carries only a message.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.model.entity.order.CHistoryOrder;
import sh.diqi.core.ui.base.IBaseView;

public interface ICOrdersView extends IBaseView {
    void onGetCOrdersSuccess(int total, List<CHistoryOrder> orderList);

    void onGetCOrdersFail(String message);

    void onGetStaffsSuccess(List<Staff> staffs, CHistoryOrder order);

    void onGetStaffsFail(String message);

    void onAssignCOrderSuccess();

    void onAssignCOrderFail(String message);

    void onFinishCOrderSuccess();

    void onFinishCOrderFail(String message);

    void onCancelCOrderSuccess();

    void onCancelCOrderFail(String message);
}
