package sh.diqi.core.presenter.impl;

import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.impl.ItemCollectionModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IItemCollectionPresenter;
import sh.diqi.core.ui.view.IItemCollectionView;

/**
 * Item collection presenter: pages of items for the given filters, and buying one item.
 */
public class ItemCollectionPresenter extends BasePresenter
        implements ItemCollectionModel.OnGetListDataListener, ItemCollectionModel.OnBuyListener,
        IItemCollectionPresenter {
    private IItemCollectionView view;
    private ItemCollectionModel model;

    public ItemCollectionPresenter(IItemCollectionView view) {
        super(view);
        this.view = view;
        this.model = new ItemCollectionModel();
    }

    @Override
    public void getListData(Map params, int from, int limit) {
        // No loading indicator for list pages, so the list callbacks hide none.
        model.getListData(params, from, limit, this);
    }

    @Override
    public void buy(Item item, ImageView imageView) {
        view.showLoading("");
        model.buy(item, imageView, this);
    }

    // 获取商品列表 成功
    @Override
    public void onGetListDataSuccess(List<Map> data) {
        view.onGetListDataSuccess(Item.parse(data));
    }

    // 获取商品列表 失败
    @Override
    public void onGetListDataFail(String reason) {
        view.onGetListDataFail(reason);
    }

    // 购买 成功: the image the model hands back is the one that was tapped.
    @Override
    public void onBuySuccess(Map data, ImageView imageView) {
        view.hideLoading();
        view.onBuySuccess(imageView);
    }

    // 购买 失败
    @Override
    public void onBuyFail(String reason) {
        view.hideLoading();
        view.onBuyFail(reason);
    }
}
