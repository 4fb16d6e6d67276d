package sh.diqi.core.presenter.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.order.Order;
import sh.diqi.core.model.entity.share.ShareActivity;
import sh.diqi.core.model.impl.OrderModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.ui.view.IOrderView;
import sh.diqi.core.util.ParseUtil;

/**
 * Order confirmation presenter: submits the order and fetches a shop's delivery times.
 */
public class OrderPresenter extends BasePresenter
        implements OrderModel.OnSubmitListener, OrderModel.OnGetDurationListener {
    private IOrderView view;
    private OrderModel model;

    public OrderPresenter(IOrderView view) {
        super(view);
        this.view = view;
        this.model = new OrderModel();
    }

    /**
     * 提交订单
     * The view checks the order first; a refused order is not sent.
     *
     * @param order     订单
     * @param remarks   商家Id - 留言
     * @param durations 商家Id - 配送时间
     */
    public void submit(Order order, Map<String, String> remarks, Map<String, String> durations) {
        if (!view.checkBeforeSubmit(order)) {
            return;
        }
        view.showLoading("正在提交订单");
        model.submit(order, remarks, durations, this);
    }

    /**
     * 获取配送时间
     *
     * @param shopId 商家Id
     */
    public void getDuration(String shopId) {
        view.showLoading("");
        model.getDuration(shopId, this);
    }

    // 提交订单 成功
    @Override
    public void onSubmitSuccess(Map data) {
        view.hideLoading();
        // The result screen shows the order's "notice", the way LocalOrderFragment builds it.
        ShareActivity activity = new ShareActivity();
        activity.setActivityContent(ParseUtil.parseString(data, "notice"));
        activity.setActivityTitle("");
        // "billing" is present only when the order is to be paid online: its id is the order
        // to pay (PaymentModel.pay), result the sum and payments the offered methods.
        Map billing = ParseUtil.parseMap(data, "billing");
        String billingId = ParseUtil.parseString(billing, "objectId");
        double billingResult = ParseUtil.parseDouble(billing, "result");
        List<Map> billingPayments = ParseUtil.parseMapList(billing, "payments");
        if (billingPayments == null) {
            billingPayments = new ArrayList<>();
        }
        view.onSubmitSuccess(activity, billingId, billingResult, billingPayments);
    }

    // 提交订单 失败
    @Override
    public void onSubmitFail(String reason) {
        view.hideLoading();
        view.onSubmitFail(reason);
    }

    // 获取配送时间 成功
    @Override
    public void onGetDurationSuccess(List<String> durations, String shopId) {
        view.hideLoading();
        view.onGetDurationSuccess(durations, shopId);
    }

    // 获取配送时间 失败
    @Override
    public void onGetDurationFail(String reason) {
        view.hideLoading();
        view.onGetDurationFail(reason);
    }
}
