/*
 * Submits a shop's delivery area as a latitude, longitude and range.
 */
package sh.diqi.core.presenter;

public interface ICShopDeliveryPresenter {

    /**
     * 提交配送范围
     */
    void submitDelivery(double lat, double lng, double range);
}
