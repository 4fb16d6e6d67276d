package sh.diqi.core.ui.view;

import sh.diqi.core.ui.base.IBaseView;

/**
 * Web page screen. Only a reported share has an answer; a failed report is not shown.
 */
public interface IWebView extends IBaseView {
    void onNotifyShareSuccess(String message);
}
