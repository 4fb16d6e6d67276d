/*
 * Starts a payment for an order on a chosen platform through PaymentModel and reports the result
 * to the view, together with any share activity that came with it. notifyPaid sends a payment id
 * and transaction reference through the model, with no loading indicator, and uses the same
 * listener.
 */
package sh.diqi.core.presenter.impl;

import java.io.Serializable;
import java.util.Map;

import sh.diqi.core.model.entity.share.ShareActivity;
import sh.diqi.core.model.impl.PaymentModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IPaymentPresenter;
import sh.diqi.core.ui.view.IPaymentView;
import sh.diqi.core.util.ParseUtil;

/**
 * Because the class is marked Serializable, the view and model fields must also be serializable
 * for serialization of this presenter to succeed.
 */
public class PaymentPresenter extends BasePresenter
        implements Serializable, PaymentModel.OnPayListener, IPaymentPresenter {
    private IPaymentView view;
    private PaymentModel model;

    public PaymentPresenter(IPaymentView view) {
        super(view);
        this.view = view;
        this.model = new PaymentModel();
    }

    @Override
    public void notifyPaid(String paymentId, String transaction) {
        this.model.notifyPaid(paymentId, transaction, this);
    }

    @Override
    public void pay(String orderId, String platform) {
        view.showLoading("正在发起支付");
        this.model.pay(orderId, platform, this);
    }

    // 支付 成功
    @Override
    public void onPaySuccess(Map data, String channel) {
        view.hideLoading();
        // The nested "activity" map is parsed into a ShareActivity. The full data map and the
        // channel also go to the view, so it receives the raw payment reply as well.
        ShareActivity activity = ShareActivity.parse(ParseUtil.parseMap(data, "activity"));
        view.onPaySuccess(data, activity, channel);
    }

    // 支付 失败
    @Override
    public void onPayFail(String message) {
        view.hideLoading();
        view.onPayFail(message);
    }
}
