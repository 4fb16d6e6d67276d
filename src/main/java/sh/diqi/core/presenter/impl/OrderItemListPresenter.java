/*
 * Submits item quantities under a key through OrderItemListModel with a loading indicator. It
 * gives the view the "notice" string from the success map, or the failure text.
 */
package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.model.impl.OrderItemListModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IOrderItemListPresenter;
import sh.diqi.core.ui.view.IOrderItemListView;

public class OrderItemListPresenter extends BasePresenter
        implements OrderItemListModel.OnSubmitListener, IOrderItemListPresenter {
    private IOrderItemListView view;
    private OrderItemListModel model;

    public OrderItemListPresenter(IOrderItemListView view) {
        super(view);
        this.view = view;
        this.model = new OrderItemListModel();
    }

    @Override
    public void submit(String key, Map<String, Integer> items) {
        view.showLoading("");
        this.model.submit(key, items, this);
    }

    @Override
    public void onSubmitSuccess(Map<String, String> result) {
        view.hideLoading();
        // Reads "notice" with no null check on result, so the model must always deliver a map
        // here; a missing key yields a null notice.
        view.onSubmitSuccess(result.get("notice"));
    }

    @Override
    public void onSubmitFail(String info) {
        view.hideLoading();
        view.onSubmitFail(info);
    }
}
