package sh.diqi.core.presenter;

import java.util.Map;

/**
 * LocalOrder Presenter
 */
public interface ILocalOrderPresenter {

    /**
     * 提交本地订单
     *
     * @param items
     * @param remark
     */
    void order(Map<String, Integer> items, String remark);
}
