package sh.diqi.core.ui.view;

import sh.diqi.core.ui.base.IBaseView;

/**
 * Order result screen: the share offered after an order and the answer to a reported share.
 */
public interface IOrderResultView extends IBaseView {
    void onGetShareInfoSuccess(String shareUrl, String title, String content);

    void onGetShareInfoFail(String msg);

    void onNotifyShareSuccess(String result);

    void onNotifyShareFail(String msg);
}
