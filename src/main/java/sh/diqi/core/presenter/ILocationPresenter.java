package sh.diqi.core.presenter;

import sh.diqi.core.model.entity.location.City;

/**
 * Loads the address list that belongs to the given city.
 */
public interface ILocationPresenter {

    /**
     * 获取地址列表
     * @param city 城市
     */
    void getLocations(City city);
}
