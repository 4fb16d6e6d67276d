package sh.diqi.core.presenter;

import android.widget.ImageView;

import java.util.Map;

import sh.diqi.core.model.entity.market.Item;

/**
 * Pages the items matching the given filters, and buys one item.
 */
public interface IItemCollectionPresenter {

    /**
     * 获取列表
     *
     * @param params 筛选条件
     * @param from   偏移
     * @param limit  个数
     */
    void getListData(Map params, int from, int limit);

    /**
     * 购买商品
     *
     * @param item      商品
     * @param imageView 被点击的图片，用于加入购物车动画
     */
    void buy(Item item, ImageView imageView);
}
