/*
 * Callbacks for placing an order: a success yields the order id and a failure yields a message.
 */
package sh.diqi.core.ui.view;

import sh.diqi.core.ui.base.IBaseView;

public interface ILocalOrderView extends IBaseView {
    void onOrderSuccess(String orderId);

    void onOrderFail(String message);
}
