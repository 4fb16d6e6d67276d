package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.market.Shop;
import sh.diqi.core.ui.base.IBaseView;

/**
 * Shop list. Both callbacks carry the offset the page was asked for, so 0 marks the first page.
 */
public interface IShopListView extends IBaseView {
    void onGetListDataSuccess(List<Shop> items, int offset);

    void onGetListDataFail(String error, int offset);
}
