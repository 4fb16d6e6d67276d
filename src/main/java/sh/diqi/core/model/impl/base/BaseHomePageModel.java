package sh.diqi.core.model.impl.base;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.manager.CityManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.network.Api;

/**
 * Loads a city's home page (content, popups, categories, tags, tab style) and hands the outcome
 * to the subclass's hooks. A null city means the current one (CityManager's), which is the user's own
 * after each launch and sign-in.
 */
public abstract class BaseHomePageModel {

    public void getHomePage(final City city, final IBaseListener listener) {
        Map<String, Object> query = new HashMap<>();
        query.put("city", city != null ? city.getObjectId() : CityManager.instance().getCityId());
        Api.call("GET", "home", query, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                getHomePageSuccess(city, (Map) data, listener);
            }

            @Override
            public void onFail(String message) {
                getHomePageFail(message, listener);
            }

            @Override
            public void onTokenOverdue() {
                tokenOverdue(listener);
            }
        });
    }

    protected abstract void getHomePageSuccess(City city, Map data, IBaseListener listener);

    protected abstract void getHomePageFail(String message, IBaseListener listener);

    protected abstract void tokenOverdue(IBaseListener listener);
}
