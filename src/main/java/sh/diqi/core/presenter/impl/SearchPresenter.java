/*
 * Runs item search and the per-item shop check through SearchModel, turning result maps into Item
 * lists for ISearchView. Loading is shown only for search page 0, yet both search callbacks call
 * hideLoading on every page. A successful shop check marks the user as able to buy in UserManager
 * before the view hears of it, the same flow ItemListPresenter uses.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.impl.SearchModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ISearchPresenter;
import sh.diqi.core.ui.view.ISearchView;

/**
 * 搜索页——商品搜索
 */

public class SearchPresenter extends BasePresenter
        implements SearchModel.OnCheckShopListener, SearchModel.OnLoadDataListener,
        ISearchPresenter {
    private ISearchView view;
    private SearchModel model;

    public SearchPresenter(ISearchView view) {
        super(view);
        this.view = view;
        this.model = new SearchModel();
    }

    @Override
    public void loadData(String query, int page, int pageSize, String sort) {
        // Only page 0 shows the "搜索中" indicator; later pages load without it.
        if (page == 0) {
            view.showLoading("搜索中");
        }
        this.model.loadData(query, page, pageSize, this);
    }

    @Override
    public void checkShop(Item item) {
        view.showLoading("");
        this.model.checkShop(item, this);
    }

    // 搜索页——数据加载 成功
    @Override
    public void onLoadDataSuccess(List<Map> dataList, int page) {
        // hideLoading runs even for later pages, where no indicator was shown.
        view.hideLoading();
        List<Item> items = Item.parse(dataList);
        view.onLoadDataSuccess(items, page);
    }

    // 搜索页——数据加载 失败
    @Override
    public void onLoadDataFail(String message) {
        view.hideLoading();
        view.onLoadDataFail(message);
    }

    // 检查店铺 成功
    @Override
    public void onCheckShopSuccess(Item item) {
        view.hideLoading();
        // The buy flag in the shared UserManager is set before the view handles the success.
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
