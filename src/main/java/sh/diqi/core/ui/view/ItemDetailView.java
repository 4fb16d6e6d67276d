/*
 * Callbacks for fetching item detail as a URL string, or a failure message.
 */
package sh.diqi.core.ui.view;

import sh.diqi.core.ui.base.IBaseView;

public interface ItemDetailView extends IBaseView {
    void onGetItemsDetailSuccess(String url);

    void onGetItemsDetailFail(String message);
}
