/*
 * Callbacks that deliver shop statistics as CShopStats and a list of Staff, each paired with a
 * failure method that receives a message. Unlike ICashFlowHistoryView, it has no staff-stats
 * callback.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.delivery.CShopStats;
import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.ui.base.IBaseView;

public interface ICashFlowView extends IBaseView {
    void onGetShopsStatsSuccess(CShopStats stats);

    void onGetShopsStatsFail(String message);

    void onGetStaffsSuccess(List<Staff> staffs);

    void onGetStaffsFail(String message);
}
