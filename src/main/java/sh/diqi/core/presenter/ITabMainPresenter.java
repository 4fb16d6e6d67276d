/*
 * Contract for reloading the main tab's list and buying an item.
 */
package sh.diqi.core.presenter;

import android.widget.ImageView;

import sh.diqi.core.model.entity.market.Item;

public interface ITabMainPresenter {
    void refreshList();

    void buy(Item item, ImageView imageView);
}
