/*
 * Success and failure callbacks for a submit; a success passes the order as a raw Map.
 */
package sh.diqi.core.ui.view;

import java.util.Map;

import sh.diqi.core.ui.base.IBaseView;

public interface ICShopDeliveryView extends IBaseView {
    void onSubmitSuccess(Map order);

    void onSubmitFail(String message);
}
