/*
 * Switches the shop between its closed and open business states.
 */
package sh.diqi.core.presenter;

public interface ICShopPresenter {

    /**
     * 歇业至营业
     */
    void openCShop();

    /**
     * 营业至歇业
     */
    void closeCShop();
}
