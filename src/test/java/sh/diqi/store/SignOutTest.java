/*
 * Checks that both ways out of a session end on the LOGIN page, with UserManager left holding no
 * token and no mobile number. The first way is an explicit logout from the personal tab, confirmed
 * in a dialog. The second is a token the server has expired, noticed on the next request. Both
 * tests share one helper that checks the started intent and the cleared user.
 */
package sh.diqi.store;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import sh.diqi.ServerTest;
import sh.diqi.core.manager.UserManager;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.activity.MainTabBarActivity;

public class SignOutTest extends ServerTest {

    /**
     * next is the intent the app started; besides its target and page, the helper checks that no
     * session token or mobile number is left.
     */
    private static void assertBackOnTheLoginPage(Intent next) {
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginActivity.Page.LOGIN, next.getSerializableExtra("page_enum"));
        assertFalse(UserManager.hasLoggedIn());
        assertNull(UserManager.instance().getSessionToken());
        assertNull(UserManager.instance().getMobilePhoneNumber());
    }

    @Test
    public void signingOutFromThePersonalTabClearsTheUser() {
        MainTabBarActivity main = personalTab(MOBILE);
        click(main, R.id.logout);
        // Logout asks first; the dialog's positive button goes ahead.
        press(DialogAction.POSITIVE);
        assertBackOnTheLoginPage(nextStarted(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anOverdueTokenReturnsToTheLoginPage() {
        signIn();
        // From here the server refuses the signed-in token, so the personal tab's requests report
        // it as overdue.
        server.expireTokens();
        MainTabBarActivity main = start(MainTabBarActivity.class, new Intent());
        click(main, R.id.frame_personal);
        Intent next = nextStarted(main);
        // Screens started before the redirect are skipped until the login screen's intent comes
        // up.
        while (!LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted(main);
        }
        assertBackOnTheLoginPage(next);
        // FLAG_ACTIVITY_CLEAR_TASK drops the signed-in screens beneath the login page.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
