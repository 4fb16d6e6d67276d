/*
 * Buy callbacks for home item rows: success returns the tapped image, failure a message.
 */
package sh.diqi.core.ui.view;

import android.widget.ImageView;

import sh.diqi.core.ui.base.IBaseView;

public interface IHomeItemsView extends IBaseView {
    void onBuySuccess(ImageView imageView);

    void onBuyFail(String message);
}
