package sh.diqi.core.presenter;

import sh.diqi.core.model.entity.delivery.CItem;

/**
 * Lists a shop's items, and enables, pins to the top or deletes one of them.
 */
public interface IShopGoodsPresenter {

    /**
     * 获取商品列表
     * @param shopId 商店id
     */
    void getItemList(int shopId);

    /**
     * 修改商品状态
     * @param cItem 商品
     */
    void enableItem(CItem cItem);

    /**
     * 置顶商品
     * @param cItem 商品
     */
    void topItem(CItem cItem);

    /**
     * 删除商品
     * @param itemId 商品Id
     */
    void deleteItem(int itemId);
}
