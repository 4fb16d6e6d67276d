/*
 * Callbacks for loading a CShop, its CShopStats, Category lists, order counts, an update, share
 * information and a share notification. Each request has a success method and a failure method.
 * The count and update successes carry no data, and onNotifyShareSuccess delivers its total as a
 * String.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.delivery.CShop;
import sh.diqi.core.model.entity.delivery.CShopStats;
import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.entity.share.ShareInfo;
import sh.diqi.core.ui.base.IBaseView;

public interface IMainPersonalView extends IBaseView {
    void onGetCshopSuccess(CShop shop);

    void onGetCshopFail(String message);

    void onGetShopsStatsSuccess(CShopStats shopsStats);

    void onGetShopsStatusFail(String message);

    void onGetCategoriesSuccess(List<Category> categories);

    void onGetCategoriesFail(String message);

    void onGetOrdersCountSuccess();

    void onGetOrdersCountFail(String message);

    void onGetUserOrdersCountSuccess();

    void onGetUserOrdersCountFail(String message);

    void onUpdatedSuccess();

    /**
     * This name starts with a capital letter, unlike most callbacks here, so an implementation
     * must override this exact name.
     */
    void OnUpdatedFail(String message);

    void onShareSuccess(ShareInfo info);

    void OnShareFail(String message);

    void onNotifyShareFail(String message);

    void onNotifyShareSuccess(String total);
}
