/*
 * Declares getCoder, a single call taking an address string and a city name.
 */
package sh.diqi.core.presenter;

public interface IShopMapPresenter {

    void getCoder(String address, String city);
}
