package sh.diqi.core.presenter;

/**
 * 支付的Presenter
 */
public interface IPaymentPresenter {

    /**
     * 发起支付
     *
     * @param orderId
     * @param payType
     */
    void pay(String orderId, String payType);

    /**
     * 支付成功回调
     *
     * @param orderId
     * @param payId
     */
    void notifyPaid(String orderId, String payId);
}
