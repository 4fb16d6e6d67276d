/*
 * Feeds the main tab: refreshList fetches the city's home page configuration through TabMainModel
 * and stores it in CityManager, and buy places an immediate purchase for an item. The view is kept
 * only as an IBaseView and is cast in each callback. The supplied view must therefore implement
 * IHomeItemsView for the buy callbacks and ITabMainView for the refresh callbacks, or those casts
 * throw. The ImageView given to buy is handed back to the view on success.
 */
package sh.diqi.core.presenter.impl;

import android.widget.ImageView;

import java.util.Map;

import sh.diqi.core.manager.CityManager;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.impl.TabMainModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ITabMainPresenter;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.ui.view.IHomeItemsView;
import sh.diqi.core.ui.view.ITabMainView;

public class TabMainPresenter extends BasePresenter implements TabMainModel.OnBuyListener, TabMainModel.OnRefreshListListener, ITabMainPresenter {

    private IBaseView view;
    private TabMainModel model;
    public TabMainPresenter(IBaseView view) {
        super(view);
        this.view = view;
        model = new TabMainModel();
    }

    @Override
    public void refreshList() {
        // Refreshing shows no loading indicator, and its callbacks do not hide one.
        model.refreshList(this);
    }

    /**
     * 立即购买
     * @param item 商品信息
     * @param imageView 用于主页特效
     */
    @Override
    public void buy(Item item, ImageView imageView) {
        view.showLoading("");
        model.buy(item, imageView, this);
    }

    /**
     * 立即购买成功
     * @param info 返回信息
     * @param imageView 用于主页特效
     */
    @Override
    public void onBuySuccess(Map info, ImageView imageView) {
        view.hideLoading();
        ((IHomeItemsView)view).onBuySuccess(imageView);
    }

    /**
     * 立即购买失败
     * @param msg 失败信息
     */
    @Override
    public void onBuyFail(String msg) {
        view.hideLoading();
        ((IHomeItemsView)view).onBuyFail(msg);
    }

    /**
     * 刷新主页成功
     * @param info 城市配置
     */
    @Override
    public void onRefreshListSuccess(Map info) {
        if (info != null) {
            // A null config is not stored, but the view is still notified with the null value.
            CityManager.instance().setCityPage(info);
        }
        ((ITabMainView)view).onRefreshListSuccess(info);
    }

    /**
     * 刷新主页失败
     * @param msg 失败信息
     */
    @Override
    public void onRefreshListFail(String msg) {
        ((ITabMainView)view).onRefreshListFail(msg);
    }
}
