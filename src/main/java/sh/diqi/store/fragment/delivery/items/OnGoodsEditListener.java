/*
 * Lets an edit screen return saved ItemInfo to the list that opened it.
 */
package sh.diqi.store.fragment.delivery.items;

import sh.diqi.core.model.entity.market.ItemInfo;

public interface OnGoodsEditListener {

    public void onGoodsUpdateSuccess(ItemInfo item);

}
