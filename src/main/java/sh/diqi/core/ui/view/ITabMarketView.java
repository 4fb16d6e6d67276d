/*
 * Callbacks for loading a list of Item with a total count and for a shop check on one Item; each
 * failure passes a string.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.ui.base.IBaseView;

public interface ITabMarketView  extends IBaseView {
    void onGetItemListSuccess(List<Item> items, int total);

    void onGetItemListFail(String authInfo);

    void onCheckShopSuccess(Item item);

    void onCheckShopFail(String message);
}
