/*
 * Success and failure callbacks for opening and closing a shop; each failure carries a message.
 */
package sh.diqi.core.ui.view;

import sh.diqi.core.ui.base.IBaseView;

public interface ICShopView extends IBaseView {
    void onOpenShopSuccess();

    void onOpenShopFail(String message);

    void onCloseShopSuccess();

    void onCloseShopFail(String message);
}
