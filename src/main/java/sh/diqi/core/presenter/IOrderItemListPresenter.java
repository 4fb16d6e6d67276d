package sh.diqi.core.presenter;

import java.util.Map;

/**
 * Places an order from meta and a map of string keys to integers.
 */
public interface IOrderItemListPresenter {

    /**
     * 下单操作
     * @param meta  参数
     */
    void submit(String meta, Map<String, Integer> items);
}
