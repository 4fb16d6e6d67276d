package sh.diqi.core.presenter;

import sh.diqi.core.model.entity.market.ItemInfo;

/**
 * Loads categories, and creates or updates an item from ItemInfo.
 */
public interface IShopGoodsAddPresenter {

    /**
     * 获取商品种类
     */
    void getCategory();

    /**
     * 创建商品
     * @param itemInfo 商品信息
     */
    void createItem(ItemInfo itemInfo);

    /**
     * 修改商品信息
     * @param itemInfo 商品信息
     */
    void updateItem(ItemInfo itemInfo);
}
