package sh.diqi.core.presenter;

import java.util.Map;

/**
 * Sends a pre-order built from a map of string keys to long values.
 */
public interface ITabCartPresenter {

    /**
     * 提交订单
     * @param params 参数
     */
    void preOrder(Map<String, Long> params);
}
