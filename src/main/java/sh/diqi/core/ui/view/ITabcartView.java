/*
 * Callbacks for a pre-order request: a success returns the CartItem list and a failure returns a
 * string.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.cart.CartItem;
import sh.diqi.core.ui.base.IBaseView;

public interface ITabcartView extends IBaseView {
    void onPreOrderSuccess(List<CartItem> cartItems);

    void onPreOrderFail(String authInfo);
}
