/*
 * Looks up location details for an address within a named city: getCoder shows a loading indicator
 * and asks ShopMapModel, which reports back through onGetCoderSuccess or onGetCoderFail. Both
 * callbacks hide the indicator and forward the result to the view.
 */
package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.model.impl.ShopMapModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IShopMapPresenter;
import sh.diqi.core.ui.view.IShopMapView;

public class ShopMapPresenter extends BasePresenter implements ShopMapModel.OnGetCoderListener, IShopMapPresenter {
    private IShopMapView view;
    private ShopMapModel model;

    public ShopMapPresenter(IShopMapView view) {
        super(view);
        this.view = view;
        model = new ShopMapModel();
    }

    /**
     * 根据地址查询位置信息
     * @param address 地址
     * @param cityName 城市名称
     */
    @Override
    public void getCoder(String address, String cityName) {
        view.showLoading("正在查询");
        model.getCoder(address, cityName, this);
    }

    /**
     * 解析地址成功
     * @param info 详细信息
     */
    @Override
    public void onGetCoderSuccess(Map info) {
        view.hideLoading();
        // The result map is passed on as received, without being parsed into an entity.
        view.getCoderSuccess(info);
    }

    /**
     * 解析地址失败
     * @param msg 失败信息
     */
    @Override
    public void onGetCoderFail(String msg) {
        view.hideLoading();
        view.getCoderFail(msg);
    }
}
