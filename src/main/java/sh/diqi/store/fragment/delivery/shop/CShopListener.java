package sh.diqi.store.fragment.delivery.shop;

import sh.diqi.core.model.entity.delivery.CShop;

/**
 * Host-activity contract that supplies the current shop and receives newly created shops.
 */
public interface CShopListener {
    CShop getCShop();

    void onCreateSuccess(CShop cShop);
}
