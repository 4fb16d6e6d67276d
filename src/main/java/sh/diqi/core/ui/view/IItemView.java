/*
 * Callbacks for loading one Item and for fetching its detail, which arrives as a URL string; each
 * failure passes a message.
 */
package sh.diqi.core.ui.view;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.ui.base.IBaseView;

public interface IItemView extends IBaseView {
    void onLoadItemSuccess(Item item);

    void onLoadItemFail(String message);

    void onGetItemsDetailSuccess(String url);

    void onGetItemsDetailFail(String message);
}
