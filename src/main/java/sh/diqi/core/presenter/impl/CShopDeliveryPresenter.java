/*
 * Sends a delivery-area submission to CShopDeliveryModel and relays the result to
 * ICShopDeliveryView. A loading indicator is shown before the request and hidden in both the
 * success and the failure callback.
 */
package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.model.impl.CShopDeliveryModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ICShopDeliveryPresenter;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.ui.view.ICShopDeliveryView;

/**
 * 配送Presenter
 */
public class CShopDeliveryPresenter extends BasePresenter implements CShopDeliveryModel.OnSubmitListener, ICShopDeliveryPresenter {

    private ICShopDeliveryView view;
    private CShopDeliveryModel model;

    public CShopDeliveryPresenter(IBaseView view) {
        super(view);

        // The view is cast to ICShopDeliveryView, so a view without that interface fails at
        // construction.
        this.view = (ICShopDeliveryView) view;
        model = new CShopDeliveryModel();
    }

    @Override
    public void submitDelivery(double lat, double lng, double range) {

        view.showLoading("");
        model.submit(lat, lng, range, this);
    }

    @Override
    public void onSubmitSuccess(Map data) {

        view.hideLoading();
        // The model's response map is handed to the view unparsed.
        view.onSubmitSuccess(data);
    }

    @Override
    public void onSubmitFail(String message) {

        view.hideLoading();
        view.onSubmitFail(message);
    }
}
