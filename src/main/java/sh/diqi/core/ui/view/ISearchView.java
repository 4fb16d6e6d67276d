/*
 * Callbacks for loading Item search data with a total count and for a shop check on one Item; each
 * failure passes a string.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.ui.base.IBaseView;

public interface ISearchView extends IBaseView {
    void onLoadDataSuccess(List<Item> items, int total);

    void onLoadDataFail(String authInfo);

    void onCheckShopSuccess(Item item);

    void onCheckShopFail(String message);
}
