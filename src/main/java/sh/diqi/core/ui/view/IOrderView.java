package sh.diqi.core.ui.view;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.order.Order;
import sh.diqi.core.model.entity.share.ShareActivity;
import sh.diqi.core.ui.base.IBaseView;

/**
 * Order confirmation screen. checkBeforeSubmit lets the view refuse an order it finds incomplete,
 * in which case nothing is sent.
 */
public interface IOrderView extends IBaseView {
    boolean checkBeforeSubmit(Order order);

    /**
     * billingId is null when nothing is left to pay online; billingResult and billingPayments then
     * mean nothing.
     */
    void onSubmitSuccess(ShareActivity activity, String billingId, double billingResult, List<Map> billingPayments);

    void onSubmitFail(String message);

    void onGetDurationSuccess(List<String> durations, String shopId);

    void onGetDurationFail(String message);
}
