/*
 * Logs in by POSTing mobile and password to users/login, then passes the response map together
 * with the mobile number to an OnLoginListener, or hands it the failure message or token expiry.
 */
package sh.diqi.core.model.impl;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;

public class LoginModel {

    /**
     * 登录操作
     *
     * @param mobile   手机号
     * @param password 密码
     * @param listener OnLoginListener
     */
    public void login(final String mobile, String password, final OnLoginListener listener) {
        // login_body
        Map<String, Object> login_body = new HashMap<>();
        login_body.put("mobile", mobile);
        login_body.put("password", password);
        // The embed value home is fixed and goes with every login; callers cannot change it.
        login_body.put("embed", "home");

        Api.call("POST", "users/login", null, login_body, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                Map<String, Object> _data = (Map<String, Object>) data;
                // mobile is final so it can be handed back with the result; the password is not
                // captured by the callback.
                listener.onLoginSuccess(mobile, _data);
            }

            @Override
            public void onFail(String message) {
                listener.onLoginFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnLoginListener extends IBaseListener {

        void onLoginSuccess(String mobile, Map data);

        void onLoginFail(String reason);
    }
}
