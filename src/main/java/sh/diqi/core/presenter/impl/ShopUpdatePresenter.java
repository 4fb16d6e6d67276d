/*
 * Submits shop creation or shop edits through ShopUpdateModel, showing a loading indicator during
 * each request and clearing it in every callback before the view is told the outcome. Results
 * arrive as raw maps and are passed to the view unparsed.
 */
package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.delivery.CShop;
import sh.diqi.core.model.impl.ShopUpdateModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IShopUpdatePresenter;
import sh.diqi.core.ui.view.IShopUpdateView;

public class ShopUpdatePresenter extends BasePresenter implements ShopUpdateModel.OnCreateListener, ShopUpdateModel.OnUpdateListener, IShopUpdatePresenter {

    private IShopUpdateView view;
    private ShopUpdateModel model;
    public ShopUpdatePresenter(IShopUpdateView view) {
        super(view);
        this.view = view;
        model = new ShopUpdateModel();
    }

    /**
     * 更新门店
     * @param shop 门店信息
     */
    @Override
    public void update(CShop shop) {
        view.showLoading("正在更新");
        model.update(shop, this);
    }

    /**
     * 创建门店
     * @param shop 门店信息
     */
    @Override
    public void create(CShop shop) {
        view.showLoading("正在创建");
        model.create(shop, this);
    }

    /**
     * 创建门店成功
     * @param item 门店信息
     */
    @Override
    public void onCreateSuccess(Map item) {
        // A successful creation records in UserManager that the user now has a bound shop. This
        // runs before the view callback, so the view already sees the updated flag. Updates leave
        // the flag alone.
        UserManager.instance().updateIsBindShop(true);
        view.hideLoading();
        view.onCreateSuccess(item);
    }

    /**
     * 创建门店失败
     * @param msg 失败信息
     */
    @Override
    public void onCreateFail(String msg) {
        view.hideLoading();
        view.onCreateFail(msg);
    }

    /**
     * 更新门店成功
     * @param item 门店信息
     */
    @Override
    public void onUpdateSuccess(Map item) {
        view.hideLoading();
        view.onUpdateSuccess(item);
    }

    @Override
    public void onUpdateFail(String msg) {
        view.hideLoading();
        view.onUpdateFail(msg);
    }
}
