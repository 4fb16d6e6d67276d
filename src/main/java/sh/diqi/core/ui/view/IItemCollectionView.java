package sh.diqi.core.ui.view;

import android.widget.ImageView;

import java.util.List;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.ui.base.IBaseView;

/**
 * Item collection screen: pages of items, and buying one straight from its row. onBuySuccess gets
 * back the image that was tapped, for the fly-to-cart effect.
 */
public interface IItemCollectionView extends IBaseView {
    void onGetListDataSuccess(List<Item> items);

    void onGetListDataFail(String message);

    void onBuySuccess(ImageView buyButton);

    void onBuyFail(String message);
}
