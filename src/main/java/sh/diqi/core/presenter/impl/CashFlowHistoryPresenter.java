/*
 * Fetches statistics from CashFlowHistoryModel, either for the whole shop or for one staff member
 * over a time span, and hands them to ICashFlowHistoryView. Both requests show the same "正在获取数据"
 * loading text, and every callback hides it. Both success paths parse the response with
 * CShopStats.parse, so shop and staff figures share one type.
 */
package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.model.entity.delivery.CShopStats;
import sh.diqi.core.model.impl.CashFlowHistoryModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ICashFlowHistoryPresenter;
import sh.diqi.core.ui.view.ICashFlowHistoryView;

public class CashFlowHistoryPresenter extends BasePresenter implements CashFlowHistoryModel.OnGetShopsStatsListener, CashFlowHistoryModel.OnGetStaffStatsListener, ICashFlowHistoryPresenter {

    private ICashFlowHistoryView view;
    private CashFlowHistoryModel model;

    public CashFlowHistoryPresenter(ICashFlowHistoryView view) {
        super(view);
        this.view = view;
        model = new CashFlowHistoryModel();
    }

    @Override
    public void getShopStats(long startTime, long endTime) {
        view.showLoading("正在获取数据");
        model.getShopsStats(startTime, endTime, this);
    }

    /**
     * This method is not declared in ICashFlowHistoryPresenter, so callers need the concrete
     * class; it adds a staffId to the same time-span request.
     */
    public void getStaffStats(int staffId, long startTime, long endTime) {
        view.showLoading("正在获取数据");
        model.getStaffStats(staffId, startTime, endTime, this);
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
    public void onGetStaffStatsSuccess(Map map) {
        view.hideLoading();
        // Staff statistics are parsed with CShopStats.parse, the same parser used for shop
        // statistics.
        view.onGetStaffStatsSuccess(CShopStats.parse(map));
    }

    @Override
    public void onGetStaffStatsFail(String message) {
        view.hideLoading();
        view.onGetStaffStatsFail(message);
    }
}
