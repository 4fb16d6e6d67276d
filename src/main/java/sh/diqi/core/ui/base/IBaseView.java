/*
 * Callbacks every screen shares: a loading indicator on and off, and an overdue login token.
 */
package sh.diqi.core.ui.base;

public interface IBaseView {
    void showLoading(String message);

    void hideLoading();

    void onTokenOverdue();
}
