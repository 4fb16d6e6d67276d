/*
 * Payment callbacks: success brings the returned data map, a share activity and the channel used,
 * and failure brings a message.
 */
package sh.diqi.core.ui.view;

import java.util.Map;

import sh.diqi.core.model.entity.share.ShareActivity;
import sh.diqi.core.ui.base.IBaseView;

public interface IPaymentView extends IBaseView {
    void onPaySuccess(Map data, ShareActivity activity, String channel);

    void onPayFail(String message);
}
