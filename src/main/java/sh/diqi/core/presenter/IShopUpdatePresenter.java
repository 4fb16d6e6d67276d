package sh.diqi.core.presenter;

import sh.diqi.core.model.entity.delivery.CShop;

/**
 * Updates an existing shop or creates a new one from CShop.
 */
public interface IShopUpdatePresenter {

    /**
     * 商店更新
     * @param shop 商店
     */
    void update(CShop shop);

    /**
     * 商店创建
     * @param shop 商店
     */
    void create(CShop shop);
}
