package sh.diqi.core.presenter;

import sh.diqi.core.model.entity.market.Item;

/**
 * Searches by keyword with paging and buy mode; checkShop runs before entering an item's shop.
 */
public interface ISearchPresenter {

    /**
     * 获取搜索列表
     * @param keyword 关键词
     * @param offset 偏移
     * @param size  个数
     * @param buyMode  购买方式
     */
    void loadData(String keyword, int offset, int size, String buyMode);

    /**
     * 检查Shop状态并进入
     * @param item 商品
     */
    void checkShop(Item item);
}
