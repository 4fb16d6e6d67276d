/*
 * Login screen callbacks: success carries no data, failure a message.
 */
package sh.diqi.core.ui.view;

import sh.diqi.core.ui.base.IBaseView;

public interface ILoginView extends IBaseView {
    void onLoginSuccess();

    void onLoginFail(String message);
}
