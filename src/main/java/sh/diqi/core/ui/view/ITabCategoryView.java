/*
 * onGetItemListSuccess delivers Category objects, not items; a failure passes a message.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.ui.base.IBaseView;

public interface ITabCategoryView extends IBaseView {
    void onGetItemListSuccess(List<Category> categories);

    void onGetItemListFail(String message);
}
