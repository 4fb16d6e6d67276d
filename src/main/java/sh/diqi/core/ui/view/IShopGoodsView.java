/*
 * Callbacks for fetching CItem entries and for the top, enable and delete item actions. Each
 * action reports either a success without data or a failure with a message.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.delivery.CItem;
import sh.diqi.core.ui.base.IBaseView;

public interface IShopGoodsView extends IBaseView {
    void onGetItemListSuccess(List<CItem> cItems);

    void onGetItemListFail(String message);

    void onTopItemSuccess();

    void onTopItemFail(String message);

    void onEnableItemSuccess();

    void onEnableItemFail(String message);

    void onDeleteItemSuccess();

    void onDeleteItemFail(String message);
}
