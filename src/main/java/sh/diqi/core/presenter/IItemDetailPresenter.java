package sh.diqi.core.presenter;

/**
 * ItemDetail Presenter
 */
public interface IItemDetailPresenter {

    /**
     * 获取商品详情
     *
     * @param itemId
     */
    void getItemsDetail(String itemId);
}
