/*
 * Adds keyword order search to COrdersPresenter and reuses its mCOrdersView and mCOrdersModel
 * fields. Results come back through the search listener, are parsed into CHistoryOrder objects and
 * are delivered through ISearchCOrdersView. The view given to the constructor must therefore
 * implement that interface, or the callbacks throw ClassCastException.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.order.CHistoryOrder;
import sh.diqi.core.model.impl.COrdersModel;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.ui.view.ISearchCOrdersView;

public class SearchCOrdersPresenter extends COrdersPresenter
        implements COrdersModel.OnSearchCOrdersListener {
    public SearchCOrdersPresenter(IBaseView view) {
        super(view);
    }

    // 搜索订单
    public void searchOrders(int page, String keyword, int size, int type, int index) {
        // Loading is shown for every page. The arguments are forwarded in this order, and the page
        // number comes back in the success callback.
        mCOrdersView.showLoading("");
        this.mCOrdersModel.searchCOrders(page, keyword, size, type, index, this);
    }

    // 订单搜索 成功
    @Override
    public void onSearchCOrdersSuccess(int page, List<Map> dataList) {
        mCOrdersView.hideLoading();
        // The view is stored under the base IBaseView type, so it is cast to reach the
        // search-specific methods.
        ISearchCOrdersView cOrdersView = (ISearchCOrdersView) mCOrdersView;
        cOrdersView.onSearchOrdersSuccess(page, CHistoryOrder.parse(dataList));
    }

    // 订单搜索 失败
    @Override
    public void onSearchCOrdersFail(String message) {
        mCOrdersView.hideLoading();
        ISearchCOrdersView cOrdersView = (ISearchCOrdersView) mCOrdersView;
        cOrdersView.onSearchOrdersFail(message);
    }
}
