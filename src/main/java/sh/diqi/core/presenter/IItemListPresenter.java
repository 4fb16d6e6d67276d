package sh.diqi.core.presenter;

import java.util.Map;

import sh.diqi.core.model.entity.market.Item;

/**
 * Pages a list with the given filters, and checks an item's shop before entering it.
 */
public interface IItemListPresenter {

    /**
     * 获取列表
     * @param params    参数
     * @param offset    偏移
     * @param size      个数
     */
    void getListData(Map params, int offset, int size);

    /**
     * 检查Shop状态并进入
     * @param item 商品
     */
    void checkShop(Item item);
}
