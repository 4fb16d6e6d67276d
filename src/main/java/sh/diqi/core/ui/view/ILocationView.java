/*
 * Callbacks that deliver the current City and a list of City under chinaCity, or a failure
 * message.
 */
package sh.diqi.core.ui.view;

import java.util.ArrayList;

import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.ui.base.IBaseView;

public interface ILocationView extends IBaseView {
    void onGetLocationsSuccess(City curCity, ArrayList<City> chinaCity);

    void onGetLocationsFail(String message);
}
