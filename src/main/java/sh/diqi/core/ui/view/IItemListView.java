/*
 * Callbacks for a list of Item with its total count and for a shop check on a single Item; each
 * failure passes a string.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.ui.base.IBaseView;

public interface IItemListView extends IBaseView {
    void onGetListDataSuccess(List<Item> items, int total);

    void onGetListDataFail(String authInfo);

    void onCheckShopSuccess(Item item);

    void onCheckShopFail(String message);
}
