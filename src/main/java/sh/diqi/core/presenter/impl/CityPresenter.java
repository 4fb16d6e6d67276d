/*
 * Builds the city-picker list and switches the current city. onGetCitySuccess reads two response
 * maps, the first as hot cities and the second as all cities. It sorts all cities by pinyin and
 * flattens them into CityItem rows with letter headers, along with index titles for a side index.
 * switchCity loads the chosen city's home page; when data arrives, it stores that page and the
 * city in CityManager before notifying the view.
 */
package sh.diqi.core.presenter.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.CityManager;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.model.entity.location.CityItem;
import sh.diqi.core.model.impl.CityModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ICityPresenter;
import sh.diqi.core.ui.view.ICityView;
import sh.diqi.core.util.ParseUtil;

public class CityPresenter extends BasePresenter implements CityModel.OnGetCityListener, CityModel.OnGetHomePageListener, ICityPresenter {

    private ICityView view;
    private CityModel model;

    public CityPresenter(ICityView view) {
        super(view);

        this.view = view;
        model = new CityModel();
    }

    @Override
    public void getCities() {
        model.getCities(this);
    }

    @Override
    public void switchCity(City city) {
        view.showLoading("正在切换");
        model.getHomePage(city, this);
    }

    @Override
    public void onGetCitySuccess(List<Map> attach) {

        // attach must hold at least two entries: index 0 is read as hot cities and index 1 as all
        // cities, each under the "body" key.
        List<City> hotCities = City.parse(ParseUtil.parseMapList(attach.get(0), "body"));
        List<City> allCities = City.parse(ParseUtil.parseMapList(attach.get(1), "body"));


        // The grouping loop below starts a new header whenever getFirstLetter changes, so it
        // relies on this pinyin order placing cities with the same first letter next to each
        // other.
        Collections.sort(allCities, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                City city1 = (City) lhs;
                City city2 = (City) rhs;
                return city1.getPinyin().compareTo(city2.getPinyin());
            }
        });

        if (allCities != null && allCities.size() != 0) {

            List<CityItem> items = new ArrayList<>();

            // 固定的头部条目：标题与热门城市
            items.add(new CityItem(1, 0));
            // The second constructor argument is the row position; these four fixed rows occupy
            // positions 0 to 3.
            items.add(new CityItem(0, 1));
            items.add(new CityItem(1, 2));
            items.add(new CityItem(2, 3));

            List<String> indexTitles = new ArrayList<>();

            indexTitles.clear();
            // Starting at char 0 makes the first city's letter differ from it, so the first city
            // always opens a header.
            char firstLetter = 0;

            // "热门城市" is the first index title and pairs with the fixed header rows at the top.
            indexTitles.add("热门城市");
            // itemsPosition starts at 4, just after the fixed rows, and rises by one for each
            // added row, so every CityItem's position equals its index in items.
            int itemsPosition = items.size();

            for (City city : allCities) {

                // charAt(0) requires a non-empty first letter. For example, Anshan, Baoding,
                // Beijing give header A at 4, Anshan at 5, header B at 6, Baoding at 7 and Beijing
                // at 8, with index titles ["热门城市", "A", "B"].
                char letter = city.getFirstLetter().charAt(0);
                if (firstLetter != letter) {
                    firstLetter = letter;
                    indexTitles.add(String.valueOf(firstLetter));
                    CityItem letterItem = new CityItem(1, itemsPosition);
                    letterItem.firstLetter = String.valueOf(firstLetter);
                    items.add(letterItem);
                    itemsPosition++;
                }

                CityItem cityItem = new CityItem(3, itemsPosition);
                cityItem.city = city;
                items.add(cityItem);
                itemsPosition++;
            }
            view.onCityListFetched(items, hotCities);
            view.updateIndexTool(indexTitles, items);
        }else {
            // An empty or null city list yields two empty lists and skips the index update.
            view.onCityListFetched(Collections.<CityItem>emptyList(), Collections.<City>emptyList());
        }
    }

    @Override
    public void onGetCityFail(String message) {
        // getCities shows no loading indicator, so a failure is reported with showError instead of
        // hideLoading.
        view.showError(message);
    }

    @Override
    public void onGetHomePageSuccess(City city, Map data) {
        view.hideLoading();
        // When data is null, the loading indicator is hidden but nothing is stored and the view
        // gets neither a success nor a failure call.
        if (data != null) {
            CityManager.instance().setCityPage(data);
            CityManager.instance().setCity(city);
            view.onGetHomePageSuccess();
        }
    }

    @Override
    public void onGetHomePageFail(String message) {
        view.hideLoading();
        view.onGetHomePageFail(message);
    }
}
