/*
 * Sends the cart contents to TabCartModel for a pre-order check. On success, it replaces the
 * online cart in the shared Cart singleton with the server's updated items, then shows those items
 * on the view.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.cart.CartItem;
import sh.diqi.core.model.impl.TabCartModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ITabCartPresenter;
import sh.diqi.core.ui.view.ITabcartView;
import sh.diqi.core.util.ParseUtil;

public class TabcartPresenter extends BasePresenter implements TabCartModel.OnOrderListener, ITabCartPresenter {

    ITabcartView view;
    TabCartModel model;
    public TabcartPresenter(ITabcartView view) {
        super(view);
        this.view = view;
        model =  new TabCartModel();
    }

    /**
     * 预定单
     * @param cartItems 购物车列表
     */
    @Override
    public void preOrder(Map<String,Long> cartItems) {
        view.showLoading("");
        model.preOrder(cartItems,this);
    }

    /**
     * 预订单成功
     * @param updated 更新过的购物车
     */
    @Override
    public void onPreOrderSuccess(Map updated) {
        view.hideLoading();
        // A null response only dismisses the loading indicator; the view gets neither a success
        // call nor a failure call.
        if (updated != null) {
            // The items sit under the updated key of the response. Cart is updated first, so the
            // shared cart already matches when the view reacts.
            List<CartItem> items = CartItem.parse(ParseUtil.parseMap(updated,"updated"));
            Cart.instance().updateOnlineCartItems(items);
            view.onPreOrderSuccess(items);
        }
    }

    /**
     * 预定单失败
     * @param msg 错误信息
     */
    @Override
    public void onPreOrderFail(String msg) {
        view.hideLoading();
        view.onPreOrderFail(msg);
    }
}
