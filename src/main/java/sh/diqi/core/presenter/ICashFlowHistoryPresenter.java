/*
 * Requests shop statistics for a span between two long timestamps.
 */
package sh.diqi.core.presenter;

public interface ICashFlowHistoryPresenter {

    void getShopStats(long startTime, long endTime);
}
