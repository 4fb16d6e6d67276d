/*
 * Callbacks for a submit that yields an order id on success or a message on failure.
 */
package sh.diqi.core.ui.view;

import sh.diqi.core.ui.base.IBaseView;

public interface IOrderItemListView extends IBaseView {
    void onSubmitSuccess(String orderId);

    void onSubmitFail(String message);
}
