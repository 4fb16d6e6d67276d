package sh.diqi.core.presenter.impl;

import android.widget.ImageView;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.entity.market.Shop;
import sh.diqi.core.model.impl.ShopModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.ui.view.IShopView;

/**
 * Shop front page presenter: the shop, pages of its items by category, and buying an item.
 */
public class ShopPresenter extends BasePresenter implements ShopModel.OnLoadShopListener,
        ShopModel.OnGetListDataListener, ShopModel.OnBuyListener {
    private IShopView view;
    private ShopModel model;

    public ShopPresenter(IShopView view) {
        super(view);
        this.view = view;
        this.model = new ShopModel();
    }

    /**
     * 加载超市
     *
     * @param shopId 超市Id
     */
    public void loadShop(String shopId) {
        view.showLoading("");
        model.loadShop(shopId, this);
    }

    /**
     * 获取商品列表
     * No loading indicator: the list shows its own pull-to-refresh spinner.
     *
     * @param offset     偏移
     * @param limit      个数
     * @param categoryId 类别Id，为null时不按类别筛选
     */
    public void getListData(int offset, int limit, String categoryId) {
        model.getListData(offset, limit, categoryId, this);
    }

    /**
     * 购买商品
     *
     * @param item      商品
     * @param imageView 被点击的图片，用于加入购物车动画
     */
    public void buy(Item item, ImageView imageView) {
        view.showLoading("");
        model.buy(item, imageView, this);
    }

    // 加载超市 成功
    @Override
    public void onLoadShopSuccess(Map data) {
        view.hideLoading();
        view.onLoadShopSuccess(Shop.parse(data));
    }

    // 加载超市 失败: the view shows its error view, which carries no message.
    @Override
    public void onLoadShopFail(String error) {
        view.hideLoading();
        view.onLoadShopFail();
    }

    // 获取商品列表 成功
    @Override
    public void onGetListDataSuccess(List<Map> list) {
        view.onGetListDataSuccess(Item.parse(list));
    }

    // 获取商品列表 失败
    @Override
    public void onGetListDataFail(String error) {
        view.onGetListDataFail(error);
    }

    // 购买 成功
    @Override
    public void onBuySuccess(Map data, ImageView imageView) {
        view.hideLoading();
        view.onBuySuccess(imageView);
    }

    // 购买 失败
    @Override
    public void onBuyFail(String error) {
        view.hideLoading();
        view.onBuyFail(error);
    }
}
