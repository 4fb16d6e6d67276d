/*
 * Tests SchemeUtil.handleItemClick on item maps built by entry(), inspecting started intents
 * through Robolectric's shadowOf. A toast entry only toasts, and a non-public entry needs a
 * signed-in user. The first scheme that can be handled ends the click. Store tab links switch
 * MainTabBarActivity's tabs, and web links open WebActivity with the entry's title.
 */
package sh.diqi.store.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.ServerTest;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.MarketActivity;
import sh.diqi.store.activity.WebActivity;

/**
 * How a link of the home page, a popup or a web page is followed.
 */
public class SchemeUtilTest extends ServerTest {

    /**
     * Builds the map handleItemClick reads: the public flag, a title that reaches WebActivity as
     * web_title, and the schemes, tried in list order.
     */
    private static Map<String, Object> entry(boolean isPublic, String... schemes) {
        Map<String, Object> item = new HashMap<>();
        item.put("public", isPublic);
        item.put("title", "标题");
        item.put("schemes", Arrays.asList(schemes));
        return item;
    }

    @Test
    public void aToastEntryOnlyShowsItsToast() {
        Activity activity = start(Activity.class, new Intent());
        Map<String, Object> item = entry(true, "https://www.example.com/");
        item.put("toast", "敬请期待");
        // With a toast set, not even the https scheme is followed, so no activity starts.
        SchemeUtil.handleItemClick(item, activity);
        assertEquals("敬请期待", latestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPrivateEntrySignedOutOpensTheLoginPageAndAPublicOneItsScreen() {
        Activity activity = start(Activity.class, new Intent());
        // Without signIn, a non-public entry opens LoginActivity on its login page instead of the
        // shop.
        SchemeUtil.handleItemClick(entry(false, "fadaojia://store/shops/s1"), activity);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginActivity.Page.LOGIN, login.getSerializableExtra("page_enum"));

        SchemeUtil.handleItemClick(entry(true, "fadaojia://store/shops/s1"), activity);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketActivity.class.getName(), shop.getComponent().getClassName());
        // Target 1 is MarketActivity's shop screen, and arg_object_id is the last segment of the
        // link.
        assertEquals(1, shop.getIntExtra("arg_target", -1));
        assertEquals("s1", shop.getStringExtra("arg_object_id"));
    }

    @Test
    public void theFirstSchemeHandledEndsTheClick() {
        signIn();
        Activity activity = start(Activity.class, new Intent());
        SchemeUtil.handleItemClick(entry(true, "fadaojia://store/unknown", "xiaohehe://store/items/i1",
                "fadaojia://store/posts", "https://www.example.com/"), activity);
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, item.getIntExtra("arg_target", -1));
        assertEquals("i1", item.getStringExtra("arg_object_id"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tabLinksSwitchTheMainTabsAndWebLinksOpenThePage() {
        MainTabBarActivity main = launch(MOBILE);
        SchemeUtil.handleItemClick(entry(true, "fadaojia://store/cart"), main);
        // The cart link selects tab index 2 of the tab host instead of starting an activity.
        assertEquals(2, ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drains the intents the main screen started on launch, so the next intent
        // read is the web page's.
        SchemeUtil.handleItemClick(entry(true, "https://www.example.com/a"), main);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/a", web.getStringExtra("web_url"));
        assertEquals("标题", web.getStringExtra("web_title"));
    }
}
