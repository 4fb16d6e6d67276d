/*
 * Connects the order-management screen to COrdersModel: each request method forwards to the model
 * with this presenter as listener, and each model callback is relayed to ICOrdersView. Assign,
 * finish, cancel and the staff lookup show an empty-message loading indicator before calling the
 * model and hide it in both their success and failure callbacks. The order-list fetch shows no
 * indicator, so its callbacks leave the indicator alone. Raw map lists are parsed into
 * CHistoryOrder and Staff objects here before they reach the view.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.model.entity.order.CHistoryOrder;
import sh.diqi.core.model.impl.COrdersModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ICOrdersPresenter;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.ui.view.ICOrdersView;

public class COrdersPresenter extends BasePresenter implements COrdersModel.OnAssignCOrderListener,
        COrdersModel.OnCancelCOrderListener, COrdersModel.OnFinishCOrderListener, COrdersModel.OnGetCOrdersListener, COrdersModel.OnGetStaffsListener, ICOrdersPresenter {

    protected ICOrdersView mCOrdersView;

    protected COrdersModel mCOrdersModel;

    public COrdersPresenter(IBaseView view) {
        super(view);

        // The given view is cast to ICOrdersView, so passing a view that lacks that interface
        // fails with a ClassCastException at construction.
        mCOrdersView = (ICOrdersView) view;
        mCOrdersModel = new COrdersModel();
    }

    @Override
    public void getCOrders(int type, int page, int pageSize) {
        // No loading indicator is shown for list fetches. The success callback receives a type
        // alongside the data, so the view can tell which list the result belongs to.
        mCOrdersModel.getCOrders(type, page, pageSize, this);
    }

    @Override
    public void assignCOrder(Staff staff, CHistoryOrder order) {
        mCOrdersView.showLoading("");
        mCOrdersModel.assignCOrder(staff, order, this);
    }

    @Override
    public void finishCOrder(CHistoryOrder order) {
        mCOrdersView.showLoading("");
        mCOrdersModel.finishCOrder(order, this);
    }

    @Override
    public void cancelCOrder(CHistoryOrder order) {
        mCOrdersView.showLoading("");
        mCOrdersModel.cancelCOrder(order, this);
    }

    @Override
    public void getStaffs(CHistoryOrder order) {
        mCOrdersView.showLoading("");
        mCOrdersModel.getStaffs(order, this);
    }

    @Override
    public void onGetCOrdersSuccess(int type, List<Map> maps) {
        // Orders are parsed here, so the view only ever receives CHistoryOrder objects, never raw
        // maps.
        List<CHistoryOrder> orders = CHistoryOrder.parse(maps);
        mCOrdersView.onGetCOrdersSuccess(type, orders);
    }

    @Override
    public void onGetCOrdersFail(String message) {
        mCOrdersView.onGetCOrdersFail(message);
    }

    @Override
    public void onAssignCOrderSuccess() {
        mCOrdersView.hideLoading();
        mCOrdersView.onAssignCOrderSuccess();
    }

    @Override
    public void onAssignCOrderFail(String message) {
        mCOrdersView.hideLoading();
        mCOrdersView.onAssignCOrderFail(message);
    }

    @Override
    public void onFinishCOrderSuccess() {
        mCOrdersView.hideLoading();
        mCOrdersView.onFinishCOrderSuccess();
    }

    @Override
    public void onFinishCOrderFail(String message) {
        mCOrdersView.hideLoading();
        mCOrdersView.onFinishCOrderFail(message);
    }

    @Override
    public void onCancelCOrderSuccess() {
        mCOrdersView.hideLoading();
        mCOrdersView.onCancelCOrderSuccess();
    }

    @Override
    public void onCancelCOrderFail(String message) {
        mCOrdersView.hideLoading();
        mCOrdersView.onCancelCOrderFail(message);
    }

    /**
     * The order that getStaffs was called with comes back alongside the staff list, so the view
     * knows which order the staff list was fetched for.
     */
    @Override
    public void onGetStaffsSuccess(CHistoryOrder order, List<Map> maps) {
        mCOrdersView.hideLoading();
        mCOrdersView.onGetStaffsSuccess(Staff.parse(maps), order);
    }

    @Override
    public void onGetStaffsFail(String message) {
        mCOrdersView.hideLoading();
        mCOrdersView.onGetStaffsFail(message);
    }
}
