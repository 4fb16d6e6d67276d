/*
 * Callbacks for creating or updating an item and for loading Category lists. An update success
 * hands back the ItemInfo, a creation success carries no data, and each failure passes a message.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.entity.market.ItemInfo;
import sh.diqi.core.ui.base.IBaseView;

public interface IShopGoodsAddView extends IBaseView {
    void onCreateItemSuccess();

    void onCreateItemFail(String message);

    void onUpdateItemSuccess(ItemInfo info);

    void onUpdateItemFail(String message);

    void getCategorySuccess(List<Category> items);

    void getCategoryFail(String message);

}
