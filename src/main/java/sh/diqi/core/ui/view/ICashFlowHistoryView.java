/*
 * Callbacks that deliver CShopStats from a shops-stats request or from a staff-stats request, each
 * paired with a failure method that carries a message.
 */
package sh.diqi.core.ui.view;

import sh.diqi.core.model.entity.delivery.CShopStats;
import sh.diqi.core.ui.base.IBaseView;

public interface ICashFlowHistoryView extends IBaseView {
    void onGetShopsStatsSuccess(CShopStats stats);

    void onGetShopsStatsFail(String message);

    void onGetStaffStatsSuccess(CShopStats stats);

    void onGetStaffStatsFail(String message);
}
