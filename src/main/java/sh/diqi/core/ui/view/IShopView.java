package sh.diqi.core.ui.view;

import android.widget.ImageView;

import java.util.List;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.entity.market.Shop;
import sh.diqi.core.ui.base.IBaseView;

/**
 * Shop front page: the shop itself, pages of its items, and buying an item from its row. A failed
 * shop load carries no message; the screen shows its error view instead.
 */
public interface IShopView extends IBaseView {
    void onLoadShopSuccess(Shop shop);

    void onLoadShopFail();

    void onGetListDataSuccess(List<Item> items);

    void onGetListDataFail(String error);

    void onBuySuccess(ImageView buyImageView);

    void onBuyFail(String error);
}
