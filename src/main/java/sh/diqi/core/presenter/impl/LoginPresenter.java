/*
 * Logs in with a mobile number and code through LoginModel while showing "正在登录". On success the
 * number and the returned user data are written into the UserManager singleton before the view is
 * told. Screens that react to onLoginSuccess therefore already find the logged-in state.
 */
package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.impl.LoginModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.ILoginPresenter;
import sh.diqi.core.ui.view.ILoginView;

public class LoginPresenter extends BasePresenter
        implements LoginModel.OnLoginListener, ILoginPresenter {
    private ILoginView view;
    private LoginModel model;

    public LoginPresenter(ILoginView view) {
        super(view);
        this.view = view;
        this.model = new LoginModel();
    }

    @Override
    public void login(String mobile, String code) {
        view.showLoading("正在登录");
        model.login(mobile, code, this);
    }

    // 登录 成功
    @Override
    public void onLoginSuccess(String mobile, Map data) {
        view.hideLoading();
        // The mobile number is stored first, then update(data) applies the server's user map.
        UserManager.instance().updateMobile(mobile);
        UserManager.instance().update(data);
        view.onLoginSuccess();
    }

    // 登录 失败
    @Override
    public void onLoginFail(String message) {
        view.hideLoading();
        view.onLoginFail(message);
    }
}
