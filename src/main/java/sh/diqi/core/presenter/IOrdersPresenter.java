package sh.diqi.core.presenter;

/**
 * Pages orders by status; isRefresh tells a reload apart from loading more.
 */
public interface IOrdersPresenter {

    /**
     * 获取订单列表
     * @param isRefresh 是否刷新
     * @param status    订单状态
     * @param offset    偏移
     * @param size      个数
     */
    void getListData(boolean isRefresh, int status, int offset, int size);

    void importItems(String orderId);

    /**
     * 获取订单详情
     *
     * @param id 订单id
     */
    void getOrderDetail(String id);
}
