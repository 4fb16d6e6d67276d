/*
 * Backs the market tab: paged item loading for a category, and a shop check before buying, both
 * through TabMarketModel with this presenter as the listener. Item maps are parsed into Item
 * objects and delivered together with the page size that the model reports back. A successful shop
 * check marks the user as able to buy in UserManager before the view is told. Only the shop check
 * shows and hides a loading indicator.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.impl.TabMarketModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ITabMarketPresenter;
import sh.diqi.core.ui.view.ITabMarketView;

public class TabMarketPresenter extends BasePresenter implements TabMarketModel.OnCheckShopListener, TabMarketModel.OnGetItemListListener, ITabMarketPresenter {  ITabMarketView view;

TabMarketModel model;

    public TabMarketPresenter(ITabMarketView view) {
        super(view);
        this.view = view;
        model = new TabMarketModel();
    }

    /**
     * 获取商品列表
     */
    @Override
    public void getItemList(String categoryId, final int page, final int pageSize) {
        model.getItemList(categoryId, page, pageSize, this);
    }

    /**
     * 检查店铺
     * @param item 商品信息
     */
    @Override
    public void checkShop(Item item) {
        view.showLoading("");
        model.checkShop(item, this);
    }

    /**
     * 获取商品列表成功
     * @param list 商品列表
     * @param pageSize 当前请求页
     */
    @Override
    public void getItemListSuccess(List<Map> list, final int pageSize) {
        List<Item> items = Item.parse(list);
        view.onGetItemListSuccess(items, pageSize);
    }

    /**
     * 获取商品列表失败
     * @param msg 错误信息
     */
    @Override
    public void getItemListFail(String msg) {
        view.onGetItemListFail(msg);
    }

    /**
     * 检查店铺成功
     * @param item 商品信息
     */
    @Override
    public void onCheckShopSuccess(Item item) {
        view.hideLoading();
        // A failed check leaves the canBuy flag as it was; only success sets it.
        UserManager.instance().updateCanBuy(true);
        view.onCheckShopSuccess(item);
    }

    /**
     * 检查店铺失败
     * @param msg 失败信息
     */
    @Override
    public void onCheckShopFail(String msg) {
        view.hideLoading();
        view.onCheckShopFail(msg);
    }
}
