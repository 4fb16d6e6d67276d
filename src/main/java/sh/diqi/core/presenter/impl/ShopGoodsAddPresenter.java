/*
 * Connects the goods create/edit screen to ShopGoodsAddModel: each request method puts up a
 * loading indicator on the view and passes this presenter to the model as the listener, and the
 * model later calls one of the success or failure methods here, which take the indicator down and
 * forward the outcome to the view. Category data arrives as raw maps and is turned into Category
 * objects before the view sees it, while create and update results are forwarded unchanged. The
 * view and the model are both set in the constructor.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.entity.market.ItemInfo;
import sh.diqi.core.model.impl.ShopGoodsAddModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IShopGoodsAddPresenter;
import sh.diqi.core.ui.view.IShopGoodsAddView;

public class ShopGoodsAddPresenter extends BasePresenter implements ShopGoodsAddModel.OnCreateItemListener, ShopGoodsAddModel.OnUpdateItemListener, ShopGoodsAddModel.getCategoryListener, IShopGoodsAddPresenter {

    private IShopGoodsAddView view;
    private ShopGoodsAddModel model;
    public ShopGoodsAddPresenter(IShopGoodsAddView view) {
        super(view);
        this.view = view;
        // Each presenter owns its model, and every request passes this presenter as the listener,
        // so results come back to this instance.
        model = new ShopGoodsAddModel();
    }

    /**
     * 获取品类
     */
    @Override
    public void getCategory(){
        view.showLoading("正在获取");
        model.getCategory(this);
    }

    /**
     * 创建商品
     */
    @Override
    public void createItem(ItemInfo itemInfo) {
        view.showLoading("正在提交");
        model.createItem(itemInfo, this);
    }

    /**
     * 更新商品
     */
    @Override
    public void updateItem(ItemInfo itemInfo) {
        view.showLoading("");
        model.updateItem(itemInfo, this);
    }


    /**
     * 获取品类成功
     * @param list 品类信息
     */
    @Override
    public void getCategorySuccess(List<Map> list) {
        view.hideLoading();
        // Category.parse converts the raw map list, so the view works with typed categories rather
        // than maps.
        view.getCategorySuccess(Category.parse(list));
    }

    /**
     * 获取品类失败
     * @param msg 错误信息
     */
    @Override
    public void getCategoryFail(String msg) {
        view.hideLoading();
        view.getCategoryFail(msg);
    }

    /**
     * 创建商品失败
     * @param msg 错误信息
     */
    @Override
    public void onCreateItemFail(String msg) {
        view.hideLoading();
        view.onCreateItemFail(msg);
    }

    /**
     * 创建商品成功
     */
    @Override
    public void onCreateItemSuccess() {
        view.hideLoading();
        view.onCreateItemSuccess();
    }

    /**
     * 更新商品成功
     */
    @Override
    public void onUpdateItemSuccess(ItemInfo itemInfo) {
        view.hideLoading();
        view.onUpdateItemSuccess(itemInfo);
    }

    /**
     * 更新商品失败
     * @param msg 错误信息
     */
    @Override
    public void onUpdateItemFail(String msg) {
        view.hideLoading();
        view.onUpdateItemFail(msg);
    }
}
