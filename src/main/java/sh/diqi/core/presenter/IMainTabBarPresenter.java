/*
 * Declares a single action that refreshes city data for the main tab bar.
 */
package sh.diqi.core.presenter;

public interface IMainTabBarPresenter {

    /**
     * 更新城市数据
     */
    void updateCityData();
}
