/*
 * Refreshes city data by asking the BaseHomePageModel base class for the home page with a null
 * city. Success and token expiry are relayed to an OnUpdateCityDataListener, and the success hook
 * drops the City argument and passes on only the data map.
 */
package sh.diqi.core.model.impl;

import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.model.impl.base.BaseHomePageModel;

public class MainTabBarModel extends BaseHomePageModel {

    public void updateCityData(final OnUpdateCityDataListener listener) {
        getHomePage(null, listener);
    }

    /**
     * The cast holds when the load began in updateCityData, whose parameter is an
     * OnUpdateCityDataListener.
     */
    @Override
    protected void getHomePageSuccess(City city, Map data, IBaseListener listener) {
        ((OnUpdateCityDataListener) listener).onUpdateCityDataSuccess(data);
    }

    @Override
    protected void getHomePageFail(String message, IBaseListener listener) {

    }

    @Override
    protected void tokenOverdue(IBaseListener listener) {
        listener.onTokenOverdue();
    }

    public interface OnUpdateCityDataListener extends IBaseListener {

        void onUpdateCityDataSuccess(Map data);
    }
}
