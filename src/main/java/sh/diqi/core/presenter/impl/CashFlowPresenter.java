/*
 * Loads shop statistics for a time span, and the staff list, from CashFlowModel and passes the
 * parsed results to ICashFlowView. A loading indicator is shown before each request and hidden in
 * every callback.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.delivery.CShopStats;
import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.model.impl.CashFlowModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ICashFlowPresenter;
import sh.diqi.core.ui.view.ICashFlowView;

public class CashFlowPresenter extends BasePresenter implements CashFlowModel.OnGetShopsStatsListener, CashFlowModel.OnGetStaffsListener, ICashFlowPresenter {

    private ICashFlowView view;
    private CashFlowModel model;

    public CashFlowPresenter(ICashFlowView view) {
        super(view);
        this.view = view;
        model = new CashFlowModel();
    }

    @Override
    public void getShopStats(long startTime, long endTime) {
        view.showLoading("");
        model.getShopsStats(startTime, endTime, this);
    }

    /**
     * This method exists only on the concrete class. Its success callback converts the raw map
     * list with Staff.parse before the view sees it.
     */
    public void getStaff() {
        view.showLoading("");
        model.getStaffs(this);
    }

    @Override
    public void onGetShopStatsSuccess(Map map) {
        view.hideLoading();
        view.onGetShopsStatsSuccess(CShopStats.parse(map));
    }

    @Override
    public void onGetShopStatsFail(String message) {
        view.hideLoading();
        view.onGetShopsStatsFail(message);
    }

    @Override
    public void onGetStaffsSuccess(List<Map> maps) {
        view.hideLoading();
        view.onGetStaffsSuccess(Staff.parse(maps));
    }

    @Override
    public void onGetStaffsFail(String message) {
        view.hideLoading();
        view.onGetStaffsFail(message);
    }


}
