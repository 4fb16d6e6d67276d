/*
 * Callbacks for a city list. The fetched list arrives as CityItem titles plus City objects, and
 * updateIndexTool supplies the index strings in use. A home-page request reports its success or
 * failure separately.
 */
package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.model.entity.location.CityItem;
import sh.diqi.core.ui.base.IBaseView;

public interface ICityView extends IBaseView {
    void onCityListFetched(List<CityItem> cityTitles, List<City> cities);

    void showError(String error);

    void updateIndexTool(List<String> usedIndex, List<CityItem> cityTitles);

    void onGetHomePageSuccess();

    void onGetHomePageFail(String message);
}
