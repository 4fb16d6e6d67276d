/*
 * Adds, renames and deletes shop categories through ShopCategoryModel. Each action shows a loading
 * indicator and passes this presenter as the listener. Its success or fail callback hides the
 * indicator before reporting to IShopCategoryView. The success callbacks carry no data, so the
 * view gets only a signal, not the updated category.
 */
package sh.diqi.core.presenter.impl;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.impl.ShopCategoryModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IShopCategoryPresenter;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.ui.view.IShopCategoryView;

/**
 * 店铺类别
 */
public class ShopCategoryPresenter extends BasePresenter implements ShopCategoryModel.OnAddCategoryListener, ShopCategoryModel.OnUpdateCategoryListener, ShopCategoryModel.onDeleteCategoryListener,IShopCategoryPresenter{

    private IShopCategoryView view;
    private ShopCategoryModel model;

    public ShopCategoryPresenter(IBaseView view) {
        super(view);
        // The constructor takes any IBaseView but casts it to IShopCategoryView, so passing
        // another view type throws ClassCastException when the presenter is built.
        this.view = (IShopCategoryView) view;
        this.model = new ShopCategoryModel();
    }

    @Override
    public void getCategories(int index) {

    }

    @Override
    public void addCategory(String categoryName) {
        view.showLoading("");
        // The name goes to the model as given.
        this.model.addCategory(categoryName, this);
    }

    @Override
    public void updateCategory(Category category, String name) {
        view.showLoading("");
        // The existing Category and the new name go to the model together; the presenter does not
        // change the Category object itself.
        this.model.updateCategory(category, name,  this);
    }

    @Override
    public void onAddCategorySuccess() {
        view.hideLoading();
        view.onAddCategorySuccess();
    }

    @Override
    public void onAddCategoryFail(String message) {
        view.hideLoading();
        view.onAddCategoryFail(message);
    }

    @Override
    public void onUpdateCategorySuccess() {
        view.hideLoading();
        view.onUpdateCategorySuccess();
    }

    @Override
    public void onUpdateCategoryFail(String message) {
        view.hideLoading();
        view.onUpdateCategoryFail(message);
    }

    public void deleteCategory(Category category) {
        view.showLoading("");
        // The Category object is handed to the model, which reports back through the delete
        // callbacks below.
        this.model.deleteCategory(category, this);
    }


    @Override
    public void onDeleteCategorySuccess() {
        view.hideLoading();
        view.onDeleteCategorySuccess();
    }

    @Override
    public void onDeleteCategoryFail(String message) {
        view.hideLoading();
        view.onDeleteCategoryFail(message);
    }
}
