/*
 * Connects an item-list screen to ItemListModel. The view calls getListData or checkShop, and the
 * presenter forwards the request with itself as the listener. The model later answers through one
 * of four callbacks, which turn raw maps into Item objects or pass the error text to the view.
 * Only the shop check shows a loading indicator, so only its two callbacks hide one; list loading
 * shows none.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.impl.ItemListModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IItemListPresenter;
import sh.diqi.core.ui.view.IItemListView;

public class ItemListPresenter extends BasePresenter
        implements ItemListModel.OnCheckShopListener, ItemListModel.OnGetListDataListener,
        IItemListPresenter {
    private IItemListView view;
    private ItemListModel model;

    /**
     * The view is kept both in BasePresenter and in this typed field, and each presenter builds
     * and owns its own model instance.
     */
    public ItemListPresenter(IItemListView view) {
        super(view);
        this.view = view;
        this.model = new ItemListModel();
    }

    @Override
    public void getListData(Map params, int page, int pageSize) {
        this.model.getListData(params, page, pageSize, this);
    }

    @Override
    public void checkShop(Item item) {
        view.showLoading("");
        this.model.checkShop(item, this);
    }

    // 获取商品列表 成功
    @Override
    public void onGetListDataSuccess(List<Map> dataList, int page) {
        // Item.parse converts each raw map into an Item. The page number goes back to the view
        // unchanged, so the view can match the results to the page it asked for.
        List<Item> items = Item.parse(dataList);
        view.onGetListDataSuccess(items, page);
    }

    // 获取商品列表 失败
    @Override
    public void onGetListDataFail(String message) {
        view.onGetListDataFail(message);
    }

    // 检查店铺 成功
    @Override
    public void onCheckShopSuccess(Item item) {
        view.hideLoading();
        // The buy flag in the shared UserManager is set before the view is told, so the view
        // already sees the updated state when it handles the success.
        UserManager.instance().updateCanBuy(true);
        view.onCheckShopSuccess(item);
    }

    // 检查店铺 失败
    @Override
    public void onCheckShopFail(String message) {
        view.hideLoading();
        view.onCheckShopFail(message);
    }
}
