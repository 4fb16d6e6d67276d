/*
 * Opens or closes the shop through CShopModel and reports the outcome to ICShopView. Each action
 * shows a loading indicator first, and each of the four callbacks hides it before forwarding
 * either success or the failure message.
 */
package sh.diqi.core.presenter.impl;

import sh.diqi.core.model.impl.CShopModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ICShopPresenter;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.ui.view.ICShopView;

public class CShopPresenter extends BasePresenter implements CShopModel.OnCloseShopListener, CShopModel.OnOpenShopListener, ICShopPresenter {

    /**
     * These fields are package-private.
     */
    CShopModel model;
    ICShopView view;

    public CShopPresenter(IBaseView view) {
        super(view);

        // The view is cast to ICShopView, so a view without that interface fails at construction.
        this.view = (ICShopView) view;
        model = new CShopModel();
    }

    @Override
    public void openCShop() {
        view.showLoading("");
        model.openShop(this);
    }

    @Override
    public void closeCShop() {
        view.showLoading("");
        model.closeShop(this);
    }

    @Override
    public void onCloseShopSuccess() {
        view.hideLoading();
        view.onCloseShopSuccess();
    }

    @Override
    public void onCloseShopFail(String message) {
        view.hideLoading();
        view.onCloseShopFail(message);
    }

    @Override
    public void onOpenShopSuccess() {
        view.hideLoading();
        view.onOpenShopSuccess();
    }

    @Override
    public void onOpenShopFail(String message) {
        view.hideLoading();
        view.onOpenShopFail(message);
    }
}
