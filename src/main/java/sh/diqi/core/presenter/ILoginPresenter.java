/*
 * Contract for signing in with a mobile number and a password.
 */
package sh.diqi.core.presenter;

public interface ILoginPresenter {
    void login(String mobile, String password);
}
