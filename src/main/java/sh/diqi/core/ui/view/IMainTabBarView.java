/*
 * A single callback signals that city data has been updated; it has no failure counterpart.
 */
package sh.diqi.core.ui.view;

import sh.diqi.core.ui.base.IBaseView;

public interface IMainTabBarView extends IBaseView {
    void onUpdateCityDataSuccess();
}
