/*
 * Callbacks for creating or updating a shop; both successes return the shop as a raw Map and each
 * failure returns a message.
 */
package sh.diqi.core.ui.view;

import java.util.Map;

import sh.diqi.core.ui.base.IBaseView;

public interface IShopUpdateView extends IBaseView {
    void onCreateSuccess(Map shop);

    void onCreateFail(String message);

    void onUpdateSuccess(Map shop);

    void onUpdateFail(String message);

}
