package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.market.Shop;
import sh.diqi.core.model.impl.ShopListModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.ui.view.IShopListView;

/**
 * Shop list presenter. Pages of shops go to the view with the offset they were asked for.
 */
public class ShopListPresenter extends BasePresenter implements ShopListModel.OnGetListDataListener {
    private IShopListView view;
    private ShopListModel model;

    public ShopListPresenter(IShopListView view) {
        super(view);
        this.view = view;
        this.model = new ShopListModel();
    }

    /**
     * 获取超市列表
     * No loading indicator: the list shows its own refresh and footer states.
     *
     * @param params 额外的查询参数
     * @param offset 偏移
     * @param limit  个数
     */
    public void getListData(Map params, int offset, int limit) {
        model.getListData(params, offset, limit, this);
    }

    // 获取超市列表 成功
    @Override
    public void onGetListDataSuccess(List<Map> list, int skip) {
        List<Shop> shops = Shop.parse(list);
        view.onGetListDataSuccess(shops, skip);
    }

    // 获取超市列表 失败
    @Override
    public void onGetListDataFail(String error, int skip) {
        view.onGetListDataFail(error, skip);
    }
}
