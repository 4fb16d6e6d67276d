/*
 * Callbacks that return a geocoder result as a raw Map, or a failure message.
 */
package sh.diqi.core.ui.view;

import java.util.Map;

import sh.diqi.core.ui.base.IBaseView;

public interface IShopMapView extends IBaseView {
    void getCoderSuccess(Map geocoder);
    void getCoderFail(String message);
}
