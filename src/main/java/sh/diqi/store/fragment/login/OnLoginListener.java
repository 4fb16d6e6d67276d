/*
 * Callbacks a host activity implements to receive events from the login fragments.
 */
package sh.diqi.store.fragment.login;

public interface OnLoginListener {
    void onLoginSuccessful();

    void onVerifyClicked(String mobile, boolean isPassword);

    void onMobileVerified(String mobile, String code);
}
