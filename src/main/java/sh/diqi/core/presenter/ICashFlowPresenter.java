/*
 * Requests the shop's cash-flow statistics between two long timestamps.
 */
package sh.diqi.core.presenter;

public interface ICashFlowPresenter {

    /**
     * 获取资金流水情况
     *
     */
    void getShopStats(long startTime, long endTime);
}
