/*
 * Walks the signed-in market screens end to end: the home page with its city popup, bulletin,
 * banner and tiles; the category tab; adding to the cart from a list; search; item, shop and post
 * pages; and a web page with app links. Each test begins with launch(MOBILE), then follows started
 * intents through open, which checks the target class and drains the main looper. Cart steps are
 * checked on both sides, in the local Cart singleton and in the cart the server returns through
 * serverCart. Paging is checked by selecting the last of ten rows and waiting for the adapter
 * count to reach 11.
 */
package sh.diqi.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.ServerTest;
import sh.diqi.core.event.Events;
import sh.diqi.core.manager.CityManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.store.activity.BulletinActivity;
import sh.diqi.store.activity.CartActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.MarketActivity;
import sh.diqi.store.activity.PromptActivity;
import sh.diqi.store.activity.SearchActivity;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.activity.WebActivity;
import sh.diqi.core.network.Api;
import sh.diqi.store.fragment.market.ItemListFragment;
import sh.diqi.store.fragment.market.MessageFragment;
import sh.diqi.store.fragment.market.MessageListFragment;
import sh.diqi.store.fragment.market.ShopListFragment;
import sh.diqi.store.widget.AutoScrollViewPager;
import sh.diqi.store.widget.HistoryEditText;

/**
 * Browsing the market from the launcher, signed in, against the stand-in server.
 */
public class BrowseTest extends ServerTest {

    /**
     * Checking the intent's class first gives a clear failure when the app opened something else.
     * Idling the main looper afterwards runs work posted during creation, so views are filled
     * before the caller reads them.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = start(type, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row of the list that shows the given text. */
    static View row(ViewGroup list, String text) {
        // Only child views the list has currently created are searched, so a row outside the
        // laid-out range is not found and raises the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Counts the items that flew into the bottom bar's cart. */
    public static class Drops {
        /**
         * greenrobot EventBus finds subscribers by their public onEvent methods, so the class and
         * method must stay public for register to accept it.
         */
        int count;

        public void onEvent(Events.EventGoodsDropInCart event) {
            count++;
        }
    }

    /** The signed-in user's cart as the server keeps it. */
    static String serverCart() {
        // The one-element array lets the anonymous callback hand its answer out. Either data or
        // the failure message fills it, so the wait ends on both paths and the returned text is
        // whichever arrived. A token-overdue answer leaves it null and the wait does not end.
        Object[] cart = {null};
        Api.call("GET", "cart", null, null, new Api.Callback() {
            public void onSuccess(Object data, String path) { cart[0] = data; }
            public void onFail(String message) { cart[0] = message; }
            public void onTokenOverdue() { }
        });
        waitUntil(() -> cart[0] != null);
        return cart[0].toString();
    }

    @Test
    public void homeShowsTheCityPageItsBulletinPopupAndLinks() {
        MainTabBarActivity main = launch(MOBILE);
        // The first activity started after sign-in is expected to be the city popup, and the next
        // line shows its version recorded as 1.
        Intent popup = nextStarted(main);
        assertEquals(1, CityManager.instance().getCityPopupVersion()); // shown once for the user's city
        assertEquals("上海站：每日22:00前下单，次日上午送达。", text(open(PromptActivity.class, popup), R.id.content));
        ViewGroup home = (ViewGroup) main.findViewById(R.id.main_layout);
        // The home layout has six sections: index 1 is the banner pager, 3 the tiles and 5 the row
        // of items used below. Repeating the count after pull-to-refresh shows that a refresh
        // replaces the sections rather than adding a second set.
        assertEquals(6, home.getChildCount());
        assertTrue(home.getChildAt(1) instanceof AutoScrollViewPager);
        waitForText(main, "鲜丰便利供应站");
        PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.main_container);
        pull.setRefreshing();
        waitUntil(() -> !pull.isRefreshing());
        assertEquals(6, home.getChildCount());

        // waitForText returns the view holding the text, so clicking it opens the bulletin whose
        // content extra is checked next.
        waitForText(main, "上海站：每日22:00前下单，次日上午送达。").performClick();
        Intent bulletin = nextStarted(main);
        assertEquals("上海站：每日22:00前下单，次日上午送达。", open(BulletinActivity.class, bulletin).getIntent().getStringExtra("content"));

        // Registering just before the click and unregistering right after means the counter sees
        // only the drop from this click. The server cart is then read to show the add went beyond
        // the animation.
        Drops drops = new Drops();
        EventBus.getDefault().register(drops);
        ((ViewGroup) home.getChildAt(5)).getChildAt(0).performClick();
        waitUntil(() -> drops.count == 1);
        EventBus.getDefault().unregister(drops);
        assertTrue(serverCart().contains("奥利奥原味夹心饼干"));

        ViewGroup tiles = (ViewGroup) home.getChildAt(3);
        tiles.getChildAt(0).performClick();
        Intent items = nextStarted(main);
        // The tile's intent carries its target and its params map, and the category id in that map
        // decides which items MarketActivity loads.
        assertEquals(2, items.getIntExtra("arg_target", -1));
        assertEquals("c1", ((HashMap) items.getSerializableExtra("arg_params")).get("category"));
        MarketActivity market = open(MarketActivity.class, items);
        View card = waitForText(market, "奥利奥原味夹心饼干");
        assertTrue(((View) card.getParent()).findViewById(R.id.goods_add) != null); // the tile's bannerlist01 style
        assertEquals("休闲零食", text(market, R.id.nav_title));
    }

    @Test
    public void marketTabListsCategoriesAndPagesTheirItems() {
        MainTabBarActivity main = launch(MOBILE);
        // Opens the market tab, whose category list must show before a category can be selected.
        main.findViewById(R.id.frame_market).performClick();
        waitForText(main, "酒水饮料");
        ListView categories = (ListView) main.findViewById(R.id.category_list);
        // Position 1 selects the second category, whose subcategories are expected to include the
        // one clicked next.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        waitForText(main, "果汁").performClick();
        Intent intent = nextStarted(main);
        // The city popup may open first after launch; when it does, the intent after it is the one
        // from the click. The search test handles it the same way.
        if (PromptActivity.class.getName().equals(intent.getComponent().getClassName())) intent = nextStarted(main);
        assertEquals("c212", ((HashMap) intent.getSerializableExtra("arg_params")).get("category"));
        assertEquals("果汁", intent.getStringExtra("arg_title"));
        MarketActivity market = open(MarketActivity.class, intent);
        ItemListFragment fragment = (ItemListFragment) market.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The first page holds 10 items. Selecting the last of them should load the next page, and
        // a count of 11 means that page holds one item.
        waitUntil(() -> fragment.getAdapter().getCount() == 10);
        fragment.mListContent.setSelection(9);
        waitUntil(() -> fragment.getAdapter().getCount() == 11);
    }

    @Test
    public void addingFromAListChecksTheShopThenFillsTheLocalCart() {
        MainTabBarActivity main = launch(MOBILE);
        // Resetting the cart makes the quantities below count from zero. canBuy starts false
        // because the shop check has not passed yet.
        Cart.instance().reset();
        assertTrue(!UserManager.instance().canBuy());
        HashMap<String, String> params = new HashMap<>();
        params.put("category", "c11");
        Intent intent = new Intent(main, MarketActivity.class).putExtra("arg_target", 2).putExtra("arg_params", params);
        MarketActivity market = open(MarketActivity.class, intent);
        waitForText(market, "旺旺雪饼");
        ListView list = ((ItemListFragment) market.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).mListContent;
        // The first item is answered with the expected toast, and canBuy stays false afterwards,
        // so a failed check does not unlock buying.
        row(list, "旺旺雪饼").findViewById(R.id.good_buy).performClick();
        waitUntil(() -> "商品已下架".equals(latestToast()));
        assertTrue(!UserManager.instance().canBuy());
        row(list, "好丽友巧克力派").findViewById(R.id.good_buy).performClick();
        // The second item passes the check. canBuy must turn true and a quantity popup must open
        // before the popup is read.
        waitUntil(() -> UserManager.instance().canBuy() && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // One press of plus takes the quantity from 1 to 2, so adding puts 2 units in the cart.
        // The floating cart shows that count in its content description.
        popup.findViewById(R.id.plus).performClick();
        assertEquals("2", text(popup, R.id.confirmed));
        popup.findViewById(R.id.btn_addtocart).performClick();
        // Idling runs the work the add posted before the totals are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Cart.instance().getTotalQuantity());
        assertEquals("2", market.findViewById(R.id.float_cart).getContentDescription());

        market.findViewById(R.id.float_cart).performClick();
        assertEquals(CartActivity.class.getName(), nextStarted(market).getComponent().getClassName());
    }

    @Test
    public void searchKeepsHistoryRefusesAnEmptyKeywordAndPages() {
        MainTabBarActivity main = launch(MOBILE);
        main.findViewById(R.id.tv_search).performClick();
        Intent intent = nextStarted(main);
        if (PromptActivity.class.getName().equals(intent.getComponent().getClassName())) intent = nextStarted(main);
        SearchActivity search = open(SearchActivity.class, intent);
        // Searching with an empty field must only raise the toast.
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入关键词", latestToast());
        type(search, R.id.editText, "汁");
        search.findViewById(R.id.search).performClick();
        ListView results = (ListView) search.findViewById(R.id.list);
        waitUntil(() -> results.getAdapter().getCount() == 10);
        assertEquals("果汁", text(row(results, "汇源100%橙汁"), R.id.category));
        // The cart is reset just before the add, so the count of 1 below comes from this click
        // alone.
        Cart.instance().reset();
        row(results, "汇源100%橙汁").findViewById(R.id.good_buy).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_addtocart).performClick();
        assertEquals(1, Cart.instance().getTotalQuantity());
        results.setSelection(9);
        waitUntil(() -> results.getAdapter().getCount() == 11);
        // The keyword searched earlier must now be in the field's history.
        assertTrue(((HistoryEditText) search.findViewById(R.id.editText)).getHistory().contains("汁"));
    }

    /**
     * Builds a MarketActivity intent with an empty params map and a fixed title. Callers choose
     * the target and add arg_object_id when the page needs one.
     */
    static Intent market(Activity from, int target) {
        return new Intent(from, MarketActivity.class).putExtra("arg_target", target)
                .putExtra("arg_params", new HashMap<String, Object>()).putExtra("arg_title", "标题");
    }

    @Test
    public void anItemShowsItsImagesTagsPriceAndDetail() {
        MainTabBarActivity main = launch(MOBILE);
        // Target 3 with object id i4 opens one item's page.
        MarketActivity market = open(MarketActivity.class, market(main, 3).putExtra("arg_object_id", "i4"));
        waitForText(market, "三只松鼠每日坚果");
        assertEquals("1/1", text(market, R.id.image_count));
        assertEquals("45.00", text(market, R.id.price_actual));
        assertEquals("750g*6盒", text(market, R.id.spec));
        assertEquals("￥45", text(market, R.id.unit));
        assertEquals(2, ((ViewGroup) market.findViewById(R.id.good_labels)).getChildCount());
        WebView detail = (WebView) market.findViewById(R.id.image_detail_container);
        // The detail HTML arrives through loadDataWithBaseURL, so the test waits until the shadow
        // has recorded such a call before reading its data.
        waitUntil(() -> shadowOf(detail).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("<p>品牌：三只松鼠</p>"));
    }

    @Test
    public void shopsListOneShopItsCategoriesQuickBuyAndDetail() {
        MainTabBarActivity main = launch(MOBILE);
        MarketActivity market = open(MarketActivity.class, market(main, 0));
        waitForText(market, "鲜丰便利供应站");
        ListView shops = ((ShopListFragment) market.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).mListContent;
        assertEquals(1, rows(shops)); // the city's shop alone
        // Header views come before data rows in ListView positions, so the first shop is at
        // getHeaderViewsCount(). The child index matches that position because the list is still
        // at the top.
        int row = shops.getHeaderViewsCount();
        shops.performItemClick(shops.getChildAt(row), row, row);
        waitForText(market, "奥利奥原味夹心饼干");
        waitForText(market, "粮油调味").performClick();
        waitForText(market, "金龙鱼东北大米");
        waitForText(market, "酒水饮料").performClick();
        waitForText(market, "可口可乐");
        ListView items = (ListView) market.findViewById(R.id.list_container).findViewById(android.R.id.list);
        // The new tab's rows alone, each once: no page of it is asked for at the old tab's offsets.
        long settled = System.currentTimeMillis() + 500;
        // The fixed 500 ms lets any late page answer land before the rows are read. Otherwise a
        // stray page could arrive after the assertions and go unnoticed.
        waitUntil(() -> System.currentTimeMillis() > settled);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            // getItemAtPosition also returns entries that are not Items, and only Item rows are
            // counted.
            if (items.getItemAtPosition(i) instanceof Item) names.add(((Item) items.getItemAtPosition(i)).getName());
        }
        assertEquals("可口可乐", names.get(0));
        // A set as large as the list means no name appears twice.
        assertEquals(names.size(), new HashSet<>(names).size());
        // good_add adds straight to the cart, so success is judged by the server cart rather than
        // a popup.
        row(items, "可口可乐").findViewById(R.id.good_add).performClick();
        waitUntil(() -> serverCart().contains("可口可乐"));

        waitForText(market, "店铺详情 >").performClick();
        waitForText(market, "鲜丰便利供应站：正品保障，缺货包退。");
        assertEquals("800012345", text(market, R.id.contact_qq));
        market.findViewById(R.id.contact_mobile).performClick();
        // The phone button starts an intent whose data is a tel: URI built from the shop's number.
        assertEquals("tel:021-60001234", nextStarted(market).getDataString());
    }

    @Test
    public void postsListAndOnePost() {
        MainTabBarActivity main = launch(MOBILE);
        MarketActivity market = open(MarketActivity.class, market(main, 4));
        waitForText(market, "可口可乐夏季促销");
        ListView posts = ((MessageListFragment) market.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).mListContent;
        // Adding 1 to the header count opens the second post rather than the first.
        int row = posts.getHeaderViewsCount() + 1;
        posts.performItemClick(posts.getChildAt(row), row, row);
        waitForText(market, "可口可乐整箱进货满20箱送货上门。");
        assertEquals("￥3", text(market, R.id.price));
        // pushFragment with a known id shows another post. With an unknown id, the server's answer
        // ends as the error toast instead.
        market.pushFragment(MessageFragment.newInstance(null, "p3"));
        waitForText(market, "鲁花5S压榨花生油新品上架。");
        market.pushFragment(MessageFragment.newInstance(null, "p99"));
        waitUntil(() -> "信息不存在".equals(latestToast()));
    }

    @Test
    public void aWebPageLoadsFollowsAppLinksAndResumesAfterThePartnerLogin() {
        MainTabBarActivity main = launch(MOBILE);
        Intent intent = new Intent(main, WebActivity.class).putExtra("web_url", "https://partner.example/events")
                .putExtra("web_title", "活动").putExtra("home_type", 0);
        // setup() runs the lifecycle through resume, and window focus is then given as well, as a
        // shown screen would have it.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().windowFocusChanged(true).get();
        WebView page = ((PullToRefreshWebView) web.findViewById(R.id.web_content)).getRefreshableView();
        waitUntil(() -> "https://partner.example/events".equals(shadowOf(page).getLastLoadedUrl()));
        // Besides the URL, the page load must carry this extra request header with this exact
        // value.
        assertEquals("XIAOHEHE", shadowOf(page).getLastAdditionalHttpHeaders().get("X-YIQIXIAO-SCHOOL"));
        assertEquals("活动", text(web, R.id.nav_title));

        // Calling the WebViewClient directly acts as if the page navigated to an app-scheme link.
        // The last path segment, s1, becomes the shop's arg_object_id.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "xiaohehe://store/shops/s1");
        Intent shop = nextStarted(web);
        assertEquals(MarketActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s1", shop.getStringExtra("arg_object_id"));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "xiaohehe://partner.example/login?next=https%3A%2F%2Fpartner.example%2Fprize");
        Intent login = nextStarted(web);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // receiveResult delivers RESULT_OK with no data to WebActivity, as though LoginActivity
        // had finished successfully.
        shadowOf(web).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("https://partner.example/prize", shadowOf(page).getLastLoadedUrl());
    }
}
