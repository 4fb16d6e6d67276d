package sh.diqi.core.presenter;

import sh.diqi.core.model.entity.market.Item;

/**
 * Pages market items by sort key and checks an item's shop before entry.
 */
public interface ITabMarketPresenter {

    /**
     * 加载数据
     * @param offset 偏移
     * @param size  个数
     * @param sort  排序
     */
    void getItemList(String sort, int offset, int size);

    /**
     * 检查Shop状态并进入
     */
    void checkShop(Item item);
}
