/*
 * Main tab refresh callbacks: a raw info map on success, a message otherwise.
 */
package sh.diqi.core.ui.view;

import java.util.Map;

import sh.diqi.core.ui.base.IBaseView;

public interface ITabMainView extends IBaseView {
    void onRefreshListSuccess(Map info);

    void onRefreshListFail(String message);
}
