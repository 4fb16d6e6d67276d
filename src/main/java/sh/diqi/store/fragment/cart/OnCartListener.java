/*
 * Callbacks a cart screen uses to report finished orders and hand payment details to WeChat or
 * Alipay.
 */
package sh.diqi.store.fragment.cart;

public interface OnCartListener {

    void onOrderFinish();

    void onWechat(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign, String packageValue);

    void onAlipay(String content);

    void onOrderResultFinish();

}
