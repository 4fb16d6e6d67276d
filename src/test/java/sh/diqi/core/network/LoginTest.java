package sh.diqi.core.network;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import sh.diqi.ServerTest;
import sh.diqi.core.manager.CityManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.presenter.impl.LoginPresenter;
import sh.diqi.core.ui.view.ILoginView;

public class LoginTest extends ServerTest {

    static class View implements ILoginView {
        boolean loading, success;
        String failure;

        public void showLoading(String message) {
            loading = true;
        }

        public void hideLoading() {
            loading = false;
        }

        public void onTokenOverdue() {
        }

        public void onLoginSuccess() {
            success = true;
        }

        public void onLoginFail(String message) {
            failure = message;
        }
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneSignsIn() {
        final View view = new View();
        LoginPresenter presenter = new LoginPresenter(view);

        presenter.login(MOBILE, "wrong");
        waitUntil(() -> view.failure != null);
        assertEquals("密码错误", view.failure);
        assertFalse(view.loading);
        assertFalse(UserManager.hasLoggedIn());

        presenter.login(MOBILE, PASSWORD);
        waitUntil(() -> view.success);
        assertTrue(UserManager.hasLoggedIn());
        assertTrue(UserManager.instance().getSessionToken().length() > 0);
        assertEquals(MOBILE, UserManager.instance().getMobilePhoneNumber());
        // The home page embedded in the answer becomes the city page.
        assertTrue(CityManager.instance().getCityHome() != null);
    }
}
