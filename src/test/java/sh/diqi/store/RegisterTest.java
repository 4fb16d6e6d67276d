/*
 * Covers sign-up and password reset through LoginActivity against the test server. requestCode
 * types a number, asks for a code, waits for the sent toast and reads the code from the server
 * object. pickDistrict drives LocationActivity through its three levels. Registration then fills
 * the form and expects MainTabBarActivity with the new number signed in. The reset test shows the
 * old password refused and the new one accepted after a fresh login.
 */
package sh.diqi.store;

import android.content.Intent;

import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import sh.diqi.ServerTest;
import sh.diqi.core.manager.CityManager;
import sh.diqi.core.manager.LocationManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.store.activity.LocationActivity;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.fragment.login.VerifyFragment;

public class RegisterTest extends ServerTest {

    private static String requestCode(LoginActivity login, String mobile) {
        type(login, R.id.verify_mobile, mobile);
        click(login, R.id.button_verify);
        waitUntil(() -> "验证码已发送".equals(latestToast()));
        // The code is read from the server by mobile number, so no SMS is involved. It may be null
        // if none was recorded, which the caller asserts.
        return server.lastCode(mobile);
    }

    /**
     * Picks the first entry on each of the picker's three levels: province, city, district.
     */
    private static void pickDistrict(Intent pickerIntent) {
        final LocationActivity picker = start(LocationActivity.class, pickerIntent);
        // A click at position 0 should move the picker to the next tab. On the third level it
        // finishes instead, so the wait accepts either outcome and the check after the loop
        // requires finishing.
        for (int level = 0; level < 3; level++) {
            final int next = level + 1;
            StickyListHeadersListView list = (StickyListHeadersListView) picker.findViewById(R.id.locations);
            assertTrue(list.getAdapter().getCount() > 0);
            // The click goes to the wrapped ListView with a null view, and position and id 0 pick
            // the first entry of the current level.
            list.getWrappedList().performItemClick(null, 0, 0);
            waitUntil(() -> picker.getCurrentTab() == next || picker.isFinishing());
        }
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aNewShopRegistersWithACodeAndAPickedCity() {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("page_enum", LoginActivity.Page.LOGIN));
        click(login, R.id.register_button);
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VerifyFragment);

        String code = requestCode(login, "13900000001");
        assertNotNull(code);

        // The location lookup started at launch must leave LOCATING, in any end state, before the
        // city field is clicked.
        waitUntil(() -> LocationManager.instance().getLocationState() != LocationManager.STATE_LOCATING);
        click(login, R.id.city_name);
        Intent picker = nextStarted(login);
        assertEquals(LocationActivity.class.getName(), picker.getComponent().getClassName());
        pickDistrict(picker);
        // The pick is checked through CityManager rather than through the form's text.
        assertNotNull(CityManager.instance().getCityId());

        type(login, R.id.shop_name, "东区小卖部");
        type(login, R.id.contact_name, "李雷");
        type(login, R.id.address, "东区三号楼");
        type(login, R.id.verify_code, code);
        type(login, R.id.account_password, "abc123");
        click(login, R.id.button_next);
        // A completed registration starts MainTabBarActivity and leaves the new number signed in.
        assertEquals(MainTabBarActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(UserManager.hasLoggedIn());
        assertEquals("13900000001", UserManager.instance().getMobilePhoneNumber());
    }

    @Test
    public void aResetPasswordSignsInAndReplacesTheOldOne() {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("page_enum", LoginActivity.Page.LOGIN));
        click(login, R.id.forget_button);
        String code = requestCode(login, MOBILE);
        type(login, R.id.verify_code, code);
        type(login, R.id.account_password, "newpass1");
        click(login, R.id.button_next);
        assertEquals(MainTabBarActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(UserManager.hasLoggedIn());

        // Logging out and starting a fresh LoginActivity tests the password kept on the server,
        // not the session that is still open.
        UserManager.logout(login);
        login = start(LoginActivity.class, new Intent().putExtra("page_enum", LoginActivity.Page.LOGIN));
        type(login, R.id.login_mobile, MOBILE);
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_button);
        // The old PASSWORD must now be refused with the expected toast before the new one is
        // tried.
        waitUntil(() -> "密码错误".equals(latestToast()));
        type(login, R.id.login_password, "newpass1");
        click(login, R.id.login_button);
        nextStarted(login);
        assertTrue(UserManager.hasLoggedIn());
        assertFalse(login.isDestroyed());
    }
}
