/*
 * Refreshes the city page data for the main tab bar through MainTabBarModel, without any loading
 * indicator. A non-null reply is stored in the CityManager singleton, and the view is told of
 * success in either case. After a null reply, CityManager keeps the city page it held before.
 */
package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.manager.CityManager;
import sh.diqi.core.model.impl.MainTabBarModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IMainTabBarPresenter;
import sh.diqi.core.ui.view.IMainTabBarView;

public class MainTabBarPresenter extends BasePresenter
        implements MainTabBarModel.OnUpdateCityDataListener, IMainTabBarPresenter {
    private IMainTabBarView view;
    private MainTabBarModel model;

    public MainTabBarPresenter(IMainTabBarView view) {
        super(view);
        this.view = view;
        this.model = new MainTabBarModel();
    }

    @Override
    public void updateCityData() {
        model.updateCityData(this);
    }

    // 加载数据成功
    @Override
    public void onUpdateCityDataSuccess(Map data) {
        if (data != null) {
            CityManager.instance().setCityPage(data);
        }
        view.onUpdateCityDataSuccess();
    }

}
