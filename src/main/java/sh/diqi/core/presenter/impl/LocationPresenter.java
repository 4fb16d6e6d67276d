/*
 * Loads the child locations of a city through LocationModel and gives them to the view sorted by
 * pinyin. The success callback receives a parent City with the list and passes it on, so the view
 * can tie the sorted list to the level it asked for.
 */
package sh.diqi.core.presenter.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.model.impl.LocationModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ILocationPresenter;
import sh.diqi.core.ui.view.ILocationView;

public class LocationPresenter extends BasePresenter
        implements LocationModel.OnGetLocationsListener, ILocationPresenter {
    ILocationView view;
    LocationModel model;

    public LocationPresenter(ILocationView view) {
        super(view);
        this.view = view;
        this.model = new LocationModel();
    }

    @Override
    public void getLocations(City city) {
        view.showLoading("");
        model.getLocations(city, this);
    }

    // 获取城市列表成功
    @Override
    public void onGetLocationsSuccess(City parent, List<Map> dataList) {
        view.hideLoading();
        // The cast relies on City.parse returning an ArrayList; any other List type would throw
        // ClassCastException here.
        ArrayList<City> cities = (ArrayList<City>) City.parse(dataList);
        // Sorts in place with String.compareTo on getPinyin, which compares by character code, so
        // "beijing" comes before "shanghai". A null pinyin on the left-hand city would throw.
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City lhs, City rhs) {
                return lhs.getPinyin().compareTo(rhs.getPinyin());
            }
        });
        view.onGetLocationsSuccess(parent, cities);
    }

    // 获取城市列表失败
    @Override
    public void onGetLocationsFail(String message) {
        view.hideLoading();
        view.onGetLocationsFail(message);
    }
}
