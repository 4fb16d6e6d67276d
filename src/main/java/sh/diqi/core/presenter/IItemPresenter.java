package sh.diqi.core.presenter;

/**
 * Item Presenter
 */
public interface IItemPresenter {

    /**
     * 获取商品
     *
     * @param itemId
     */
    void loadItem(String itemId);

    /**
     * 获取商品详情
     *
     * @param itemId
     */
    void getItemsDetail(String itemId);
}
