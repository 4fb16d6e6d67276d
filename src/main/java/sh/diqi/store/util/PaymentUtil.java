package sh.diqi.store.util;

import android.text.TextUtils;

public class PaymentUtil {

    /**
     * The name shown for a payment channel id. Cash is the only channel paid on delivery, so any
     * other unknown id is shown as online payment. Null or empty gives "".
     */
    public static String getPaymentName(String payment) {
        if (TextUtils.isEmpty(payment)) {
            return "";
        }
        switch (payment) {
            case "alipay":
                return "支付宝支付";
            case "wechat":
                return "微信支付";
            case "bestpay":
                return "翼支付";
            case "cash":
                return "货到付款";
            default:
                return "在线支付";
        }
    }
}
