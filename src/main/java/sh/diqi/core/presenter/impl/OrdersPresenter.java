/*
 * Serves an order history screen through OrdersModel: paged list loading, order detail, and
 * importing an order's items. getOrderDetail and importItems make the same getOrderDetail model
 * call and differ only in the boolean they pass, false or true. This presenter implements both the
 * detail listener and the import listener to receive the results. List paging runs without a
 * loading indicator, while detail and import show one that their callbacks hide.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.order.HistoryOrder;
import sh.diqi.core.model.entity.order.OrderItem;
import sh.diqi.core.model.impl.OrdersModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IOrdersPresenter;
import sh.diqi.core.ui.view.IOrdersView;
import sh.diqi.core.util.ParseUtil;

public class OrdersPresenter extends BasePresenter
        implements OrdersModel.OnGetListDataListener, OrdersModel.OnGetOrderDetailListener,
        OrdersModel.OnImportItemsListener, IOrdersPresenter {
    private IOrdersView view;
    private OrdersModel model;

    public OrdersPresenter(IOrdersView view) {
        super(view);
        this.view = view;
        this.model = new OrdersModel();
    }

    @Override
    public void getListData(boolean isMaster, int status, int page, int pageSize) {
        // All four arguments pass to the model unchanged. The page number comes back in
        // onGetListDataSuccess so the view can place that batch.
        this.model.getListData(isMaster, status, page, pageSize, this);
    }

    @Override
    public void getOrderDetail(String orderId) {
        view.showLoading("");
        this.model.getOrderDetail(false, orderId, this);
    }

    @Override
    public void importItems(String orderId) {
        view.showLoading("");
        // The true flag is the only thing that separates an import request from a plain detail
        // request.
        this.model.getOrderDetail(true, orderId, this);
    }

    // 获取订单列表 成功
    @Override
    public void onGetListDataSuccess(List<Map> dataList, int page) {
        List<HistoryOrder> orders = HistoryOrder.parse(dataList);
        view.onGetListDataSuccess(orders, page);
    }

    // 获取订单列表 失败
    @Override
    public void onGetListDataFail(String message) {
        view.onGetListDataFail(message);
    }

    // 获取订单详情 成功
    @Override
    public void onGetOrderDetailSuccess(Map data) {
        view.hideLoading();
        // The items are parsed from the whole detail map. The id falls back to "" when it is
        // absent, so the view never gets a null order id from here.
        List<OrderItem> items = OrderItem.parseOrderItems(data);
        String orderId = ParseUtil.parseString(data, "id", "");
        view.onGetOrderDetailSuccess(items, orderId);
    }

    // 获取订单详情 失败
    @Override
    public void onGetOrderDetailFail(String message) {
        view.hideLoading();
        view.onGetOrderDetailFail(message);
    }

    // 导入订单详情 成功
    @Override
    public void onImportItemsSuccess(Map data) {
        view.hideLoading();
        // The import reply map goes to the view unparsed, so the view interprets it.
        view.onImportSuccess(data);
    }

    // 导入订单详情 失败
    @Override
    public void onImportItemsFail(String message) {
        view.hideLoading();
        view.onImportFail(message);
    }
}
