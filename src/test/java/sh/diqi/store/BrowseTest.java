package sh.diqi.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.ServerTest;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.store.activity.BulletinActivity;
import sh.diqi.store.activity.CartActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.MarketActivity;
import sh.diqi.store.activity.PromptActivity;
import sh.diqi.store.activity.SearchActivity;
import sh.diqi.store.fragment.market.ItemListFragment;
import sh.diqi.store.widget.AutoScrollViewPager;

/**
 * Browsing the market from the launcher, signed in, against the stand-in server.
 */
public class BrowseTest extends ServerTest {

    static MainTabBarActivity launch() {
        signIn();
        return Robolectric.buildActivity(MainTabBarActivity.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first view under root whose text is the given one. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View waitForText(Activity activity, String text) {
        View[] found = {null};
        waitUntil(() -> (found[0] = withText(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void homeShowsTheCityPageItsBulletinPopupAndLinks() {
        MainTabBarActivity main = launch();
        Intent popup = nextStarted(main);
        assertEquals(PromptActivity.class.getName(), popup.getComponent().getClassName());
        ViewGroup home = (ViewGroup) main.findViewById(R.id.main_layout);
        assertEquals(5, home.getChildCount());
        assertTrue(home.getChildAt(1) instanceof AutoScrollViewPager);
        waitForText(main, "鲜丰便利供应站");

        waitForText(main, "上海站：每日22:00前下单，次日上午送达。").performClick();
        Intent bulletin = nextStarted(main);
        assertEquals("上海站：每日22:00前下单，次日上午送达。", open(BulletinActivity.class, bulletin).getIntent().getStringExtra("content"));

        ViewGroup tiles = (ViewGroup) home.getChildAt(3);
        tiles.getChildAt(0).performClick();
        Intent items = nextStarted(main);
        assertEquals(2, items.getIntExtra("arg_target", -1));
        assertEquals("c1", ((HashMap) items.getSerializableExtra("arg_params")).get("category"));
        MarketActivity market = open(MarketActivity.class, items);
        waitForText(market, "奥利奥原味夹心饼干");
        assertEquals("休闲零食", ((TextView) market.findViewById(R.id.nav_title)).getText().toString());
    }

    @Test
    public void marketTabListsCategoriesAndPagesTheirItems() {
        MainTabBarActivity main = launch();
        main.findViewById(R.id.frame_market).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dump(main.getWindow().getDecorView(), "");
        waitForText(main, "酒水饮料").performClick();
        waitForText(main, "饮料").performClick();
        Intent intent = nextStarted(main);
        if (PromptActivity.class.getName().equals(intent.getComponent().getClassName())) intent = nextStarted(main);
        assertEquals("c21", ((HashMap) intent.getSerializableExtra("arg_params")).get("category"));
        intent.putExtra("arg_params", new HashMap<>(java.util.Collections.singletonMap("category", "c2")));
        MarketActivity market = open(MarketActivity.class, intent);
        ItemListFragment fragment = (ItemListFragment) market.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitUntil(() -> fragment.getAdapter().getCount() == 10);
        fragment.mListContent.setSelection(9);
        waitUntil(() -> fragment.getAdapter().getCount() == 13);
    }

    @Test
    public void addingFromAListChecksTheShopThenFillsTheLocalCart() {
        MainTabBarActivity main = launch();
        Cart.instance().reset();
        assertTrue(!UserManager.instance().canBuy());
        HashMap<String, String> params = new HashMap<>();
        params.put("category", "c1");
        Intent intent = new Intent(main, MarketActivity.class).putExtra("arg_target", 2).putExtra("arg_params", params);
        MarketActivity market = open(MarketActivity.class, intent);
        waitForText(market, "洽洽香瓜子");
        ListView list = ((ItemListFragment) market.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).mListContent;
        list.getChildAt(2).findViewById(R.id.good_buy).performClick();
        waitUntil(() -> UserManager.instance().canBuy() && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.plus).performClick();
        assertEquals("2", ((TextView) popup.findViewById(R.id.confirmed)).getText().toString());
        popup.findViewById(R.id.btn_addtocart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Cart.instance().getTotalQuantity());
        assertEquals("2", market.findViewById(R.id.float_cart).getContentDescription());

        market.findViewById(R.id.float_cart).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted(market).getComponent().getClassName());
    }

    @Test
    public void searchKeepsHistoryRefusesAnEmptyKeywordAndPages() {
        MainTabBarActivity main = launch();
        main.findViewById(R.id.tv_search).performClick();
        Intent intent = nextStarted(main);
        if (PromptActivity.class.getName().equals(intent.getComponent().getClassName())) intent = nextStarted(main);
        SearchActivity search = open(SearchActivity.class, intent);
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入关键词", latestToast());
        type(search, R.id.editText, "汁");
        search.findViewById(R.id.search).performClick();
        ListView results = (ListView) search.findViewById(R.id.list);
        waitUntil(() -> results.getAdapter().getCount() == 10);
        results.setSelection(9);
        waitUntil(() -> results.getAdapter().getCount() == 11);
        assertTrue(((sh.diqi.store.widget.HistoryEditText) search.findViewById(R.id.editText)).getHistory().contains("汁"));
    }
}
