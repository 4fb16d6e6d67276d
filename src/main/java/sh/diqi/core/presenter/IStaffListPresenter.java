package sh.diqi.core.presenter;

/**
 * Lists riders, moves orders to another rider, and enables or disables a rider.
 */
public interface IStaffListPresenter {

    /**
     * 获取骑手列表
     */
    void getStaffs();

    /**
     * 转单至其他骑手
     * @param isTransfer    是否转单给其他骑手
     * @param staferId      骑手id
     */
    void transfer(boolean isTransfer, int staferId);

    /**
     * 是否启用骑手
     *
     * @param isEnable 是否启用
     * @param staffId  骑手id
     */
    void enableStaffs(boolean isEnable, int staffId);
}
