/*
 * Drives the login screen against the test server and checks its answers. A seven-digit mobile
 * number and an empty password are rejected with toasts that are asserted at once, with no wait. A
 * wrong password is rejected only after the server answers, and leaves the user signed out. The
 * right password opens the main tabs and fills UserManager, CityManager and the stored shop name.
 * The second test shows the cart emptied by a logout coming back once the same user signs in
 * again.
 */
package sh.diqi.store;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import sh.diqi.ServerTest;
import sh.diqi.core.manager.CityManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.activity.MainTabBarActivity;

public class SignInTest extends ServerTest {

    @Test
    public void checksTheInputThenSignsInWithTheRightPassword() {
        // The page_enum extra picks the LOGIN page of LoginActivity.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("page_enum", LoginActivity.Page.LOGIN));

        // Seven digits are too few for a mobile number, and the password is valid, so only the
        // number check can produce the toast.
        type(login, R.id.login_mobile, "1380000");
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_button);
        // Asserted with no wait: the format check finishes inside the click.
        assertEquals("手机号格式有误", latestToast());

        type(login, R.id.login_mobile, MOBILE);
        type(login, R.id.login_password, "");
        click(login, R.id.login_button);
        assertEquals("密码不能为空", latestToast());

        // A well-formed but wrong password reaches the server, so the toast is polled for instead
        // of asserted right after the click.
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_button);
        waitUntil(() -> "密码错误".equals(latestToast()));
        assertFalse(UserManager.hasLoggedIn());

        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_button);
        // A successful sign-in starts MainTabBarActivity and finishes the login screen.
        assertEquals(MainTabBarActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(UserManager.hasLoggedIn());
        assertTrue(UserManager.instance().getSessionToken().length() > 0);
        assertEquals(MOBILE, UserManager.instance().getMobilePhoneNumber());
        // The home page embedded in the answer becomes the city page.
        assertTrue(CityManager.instance().getCityHome() != null);
        // The shop name, which the account carries as its name, is kept for the next start.
        assertEquals("小王便利店", com.orhanobut.hawk.Hawk.get("kShopName"));
    }

    @Test
    public void signingInAgainBringsBackTheStoredCart() {
        signIn();
        // fillCart empties the cart, then adds i1 at its step.
        sh.diqi.store.order.OrderFlowTest.fillCart("i1");
        int quantity = Cart.instance().getTotalQuantity();
        // Logout leaves the in-memory cart empty, yet the same quantity must come back after the
        // next sign-in.
        UserManager.logout(RuntimeEnvironment.getApplication());
        assertEquals(0, Cart.instance().getTotalQuantity());

        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.login_mobile, MOBILE);
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_button);
        // The started screen is only taken, not checked; once it is started, the sign-in answer
        // has been handled.
        nextStarted(login);
        assertEquals(quantity, Cart.instance().getTotalQuantity());
    }
}
