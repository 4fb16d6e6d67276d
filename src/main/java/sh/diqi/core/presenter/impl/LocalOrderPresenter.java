/*
 * Submits a locally built order through LocalOrderModel while showing the loading message
 * "正在提交订单". On success it empties the shared Cart singleton and forwards the server's notice text
 * to the view. The cart is reset only on success, so a failed submit leaves the cart contents in
 * place.
 */
package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.impl.LocalOrderModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ILocalOrderPresenter;
import sh.diqi.core.ui.view.ILocalOrderView;

public class LocalOrderPresenter extends BasePresenter
        implements LocalOrderModel.OnOrderListener, ILocalOrderPresenter {
    private ILocalOrderView view;
    private LocalOrderModel model;

    public LocalOrderPresenter(ILocalOrderView view) {
        super(view);
        this.view = view;
        this.model = new LocalOrderModel();
    }

    @Override
    public void order(Map<String, Integer> items, String note) {
        view.showLoading("正在提交订单");
        this.model.order(items, note, this);
    }

    // 提交订单 成功
    @Override
    public void onOrderSuccess(Map<String, String> result) {
        view.hideLoading();
        // The reset runs before the null check, so the cart is cleared even when result is null.
        // In that case loading is hidden but the view gets no success call.
        Cart.instance().reset();
        if (result != null) {
            String notice = result.get("notice");
            view.onOrderSuccess(notice);
        }
    }

    // 提交订单 失败
    @Override
    public void onOrderFail(String message) {
        view.hideLoading();
        view.onOrderFail(message);
    }
}
