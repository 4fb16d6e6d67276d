/*
 * Loads the list of cities and switches to a chosen city.
 */
package sh.diqi.core.presenter;

import sh.diqi.core.model.entity.location.City;

public interface ICityPresenter {

    /**
     * 获取城市列表
     */
    void getCities();

    /**
     * 切换城市
     */
    void switchCity(City city);
}
