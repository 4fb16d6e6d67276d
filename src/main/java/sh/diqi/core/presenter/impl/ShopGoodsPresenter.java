/*
 * Drives the shop's goods list screen: paging through items, toggling an item on or off sale,
 * pinning it to the top and deleting it, all through ShopGoodsModel with this presenter as the
 * listener for every result. The three item actions show a loading indicator, and their callbacks
 * hide it before notifying the view. List loading shows none, and its callbacks leave the
 * indicator untouched. Raw item maps from the model become CItem objects before they reach the
 * view.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.delivery.CItem;
import sh.diqi.core.model.impl.ShopGoodsModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IShopGoodsPresenter;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.ui.view.IShopGoodsView;

public class ShopGoodsPresenter extends BasePresenter implements ShopGoodsModel.OnDeleteItemListener, ShopGoodsModel.OnEnableItemListener, ShopGoodsModel.OnGetItemListListener, ShopGoodsModel.OnTopItemListener, IShopGoodsPresenter {

    IShopGoodsView view;
    ShopGoodsModel model;


    public ShopGoodsPresenter(IBaseView view) {
        super(view);
        // The view must implement IShopGoodsView; any other IBaseView fails here with a
        // ClassCastException at construction.
        this.view = (IShopGoodsView) view;
        model = new ShopGoodsModel();
    }

    /**
     * 获取商品列表
     * @param page 当前请求页
     */
    @Override
    public void getItemList(int page) {
        model.getItemList(page, this);
    }

    /**
     * 上下架商品
     */
    @Override
    public void enableItem(CItem item) {
        view.showLoading("");
        model.enableItem(item, this);
    }

    /**
     * 顶置商品
     */
    @Override
    public void topItem(CItem item) {
        view.showLoading("");
        model.topItem(item, this);
    }

    /**
     * 删除商品
     */
    @Override
    public void deleteItem(int id) {
        view.showLoading("");
        // Deletion needs only the item id, whereas enable and top pass the whole CItem to the
        // model.
        model.deleteItem(id, this);
    }

    /**
     * 上下架商品成功
     */
    @Override
    public void onEnableItemSuccess() {
        view.hideLoading();
        view.onEnableItemSuccess();
    }

    /**
     * 上下架商品失败
     * @param msg 失败信息
     */
    @Override
    public void onEnableItemFail(String msg) {
        view.hideLoading();
        view.onEnableItemFail(msg);
    }

    /**
     * 获取商品列表成功
     * @param list 商品列表
     */
    @Override
    public void onGetItemListSuccess(List<Map> list) {
        // Converts the raw maps to CItem before delivery; the loading indicator is not touched
        // because getItemList never showed one.
        view.onGetItemListSuccess(CItem.parse(list));
    }

    /**
     * 获取商品列表失败
     * @param msg 错误信息
     */
    @Override
    public void onGetItemListFail(String msg) {
        view.onGetItemListFail(msg);
    }

    /**
     * 顶置商品成功
     */
    @Override
    public void onTopItemSuccess() {
        view.hideLoading();
        view.onTopItemSuccess();
    }

    /**
     * 顶置商品失败
     */
    @Override
    public void onTopItemFail(String msg) {
        view.hideLoading();
        view.onTopItemFail(msg);
    }

    /**
     * 删除商品成功
     */
    @Override
    public void onDeleteItemSuccess() {
        view.hideLoading();
        view.onDeleteItemSuccess();
    }

    /**
     * 删除商品失败
     * @param msg 错误信息
     */
    @Override
    public void onDeleteItemFail(String msg) {
        view.hideLoading();
        view.onDeleteItemFail(msg);
    }
}
