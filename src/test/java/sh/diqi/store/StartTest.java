/*
 * Checks what the launcher shows. Signed out, MainTabBarActivity sends the user to the LOGIN page
 * and finishes. Signed in, its four tab frames each select their own tab and show their own
 * fragment in the tab content.
 */
package sh.diqi.store;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.ServerTest;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.fragment.main.MainPersonalFragment;
import sh.diqi.store.fragment.tab.TabCartFragment;
import sh.diqi.store.fragment.tab.TabCategoryFragment;
import sh.diqi.store.fragment.tab.TabMainFragment;

public class StartTest extends ServerTest {

    @Test
    public void signedOutTheLauncherOpensTheLoginPage() {
        // Only create() runs, so the redirect to login already happens while the screen is
        // created.
        MainTabBarActivity main = Robolectric.buildActivity(MainTabBarActivity.class).create().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginActivity.Page.LOGIN, next.getSerializableExtra("page_enum"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInTheLauncherShowsFourTabs() {
        MainTabBarActivity main = launch(MOBILE);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        int[] frames = {R.id.frame_main, R.id.frame_market, R.id.frame_cart, R.id.frame_personal};
        Class[] screens = {TabMainFragment.class, TabCategoryFragment.class, TabCartFragment.class, MainPersonalFragment.class};
        // Visiting index 3, 2, 1, 0 means each click picks a tab other than the one the previous
        // click picked.
        for (int i = frames.length - 1; i >= 0; i--) {
            main.findViewById(frames[i]).performClick();
            // Idling the main looper runs the fragment switch posted by the tab click before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, tabs.getCurrentTab());
            // The fragment now in android.R.id.tabcontent must be that tab's class and visible.
            Fragment shown = main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
            assertEquals(screens[i], shown.getClass());
            assertTrue(shown.isVisible());
        }
    }
}
