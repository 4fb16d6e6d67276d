/*
 * Success and failure callbacks for adding, updating and deleting a category; the successes carry
 * no data and each failure carries a message.
 */
package sh.diqi.core.ui.view;

import sh.diqi.core.ui.base.IBaseView;

public interface IShopCategoryView extends IBaseView {
    void onAddCategorySuccess();

    void onAddCategoryFail(String message);

    void onUpdateCategorySuccess();

    void onUpdateCategoryFail(String message);

    void onDeleteCategorySuccess();

    void onDeleteCategoryFail(String message);
}
