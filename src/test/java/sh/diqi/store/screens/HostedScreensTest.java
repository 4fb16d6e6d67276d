/*
 * Drives the city picker and several screens hosted by MarketActivity and SearchActivity through
 * Robolectric, against the `server` inherited from ServerTest, and checks what each screen shows
 * and which activities it starts. Each test signs in, starts its activity with CheckoutTest.start
 * and polls with waitUntil before asserting, because the screens fill from asynchronous requests.
 * MarketActivity's screens are chosen by the ARG_TARGET extra that market() sets. The about test
 * changes the server's published release and puts 2.2.2 back in a finally block, so later tests
 * see that version again.
 */
package sh.diqi.store.screens;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.ServerTest;
import sh.diqi.core.event.Events;
import sh.diqi.core.manager.CityManager;
import sh.diqi.core.model.entity.location.CityItem;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.entity.post.Post;
import sh.diqi.store.R;
import sh.diqi.store.activity.LocationActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.MarketActivity;
import sh.diqi.store.activity.PostActivity;
import sh.diqi.store.activity.SearchActivity;
import sh.diqi.store.activity.WebActivity;
import sh.diqi.store.checkout.CheckoutTest;

public class HostedScreensTest extends ServerTest {

    /**
     * Callers chain further extras onto the returned intent, since putExtra returns the same
     * Intent.
     */
    static Intent market(int target) {
        return new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class).putExtra(MarketActivity.ARG_TARGET, target);
    }

    /** Counts the home page reloads the main screen asks for once it has the city's page. */
    public static class HomeRefreshes {
        /**
         * Raised once for each EventRefreshHome; the test polls this count through waitUntil
         * instead of blocking.
         */
        int count;

        /**
         * greenrobot EventBus 2 finds a subscriber's handlers by the method name onEvent, so this
         * runs only while the instance is registered.
         */
        public void onEvent(Events.EventRefreshHome event) {
            count++;
        }
    }

    @Test
    public void cityListComesFromTheServerAndATapSwitchesTheCityAndItsPage() {
        signIn();
        LocationActivity activity = CheckoutTest.start(LocationActivity.class, new Intent());
        ListView list = list(activity, R.id.list_container);
        // The list starts empty and fills when the city list arrives, so the scan below waits for
        // more than 8 rows first.
        waitUntil(() -> list.getCount() > 8);
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // The list can hold rows that are not CityItem, or CityItems without a city, so both
            // checks guard the cast and the getName call.
            if (row instanceof CityItem && ((CityItem) row).city != null && "南京".equals(((CityItem) row).city.getName())) {
                list.performItemClick(null, i, 0);
            }
        }
        // The tap finishes the picker and starts the main screen; this intent is reused below, so
        // the main screen starts with exactly the extras the picker gave it.
        Intent main = nextStarted(activity);
        // c_nj is the id the picked city is stored under, which the main screen then reads back
        // through CityManager.
        assertEquals("c_nj", CityManager.instance().getCityId());
        assertTrue(activity.isFinishing());
        // The restarted main screen keeps the picked city's page: 金陵粮油批发部's two categories.
        HomeRefreshes refreshes = new HomeRefreshes();
        // Registering before the main screen starts ensures its refresh post is not missed.
        EventBus.getDefault().register(refreshes);
        CheckoutTest.start(MainTabBarActivity.class, main);
        // The categories are read only after the single refresh, since that is when the city's
        // page is in place.
        waitUntil(() -> refreshes.count == 1);
        assertEquals("酒水饮料", CityManager.instance().getCityCategory().get(0).get("name"));
        assertEquals(2, CityManager.instance().getCityCategory().size());
    }

    @Test
    public void categoryScreenListsTheFirstCategorysItems() {
        signIn();
        MarketActivity activity = CheckoutTest.start(MarketActivity.class, market(MarketActivity.TARGET_CATEGORY_ITEMS));
        ListView items = list(activity, R.id.item_layout);
        // The category side list is counted only after the items arrive, by which point it has
        // loaded too.
        waitUntil(() -> rows(items) == 5);
        assertEquals("奥利奥原味夹心饼干", ((Item) item(items, 0)).getName());
        assertEquals(3, rows(list(activity, R.id.category_list)));
    }

    @Test
    public void itemCollectionListsTheQueryAndQuickBuys() {
        signIn();
        // The query travels as a Serializable HashMap extra; its category key picks which items
        // the collection lists.
        HashMap<String, Object> params = new HashMap<>();
        params.put("category", "c2");
        MarketActivity activity = CheckoutTest.start(MarketActivity.class, market(MarketActivity.TARGET_ITEM_COLLECTION)
                .putExtra(MarketActivity.ARG_PARAMS, params).putExtra(MarketActivity.ARG_TITLE, "酒水饮料"));
        assertEquals("酒水饮料", text(activity, R.id.nav_title));
        ListView items = list(activity, R.id.list);
        waitUntil(() -> rows(items) == 10);
        // The add button of the first row buys at once: a dialog shows while the request runs, and
        // the test then waits for it to close and expects no toast, i.e. no reported error.
        row(items, 0).findViewById(R.id.good_add).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, latestToast());
    }

    @Test
    public void itemDetailShowsTheItemAndTheServersDetailPage() {
        signIn();
        // The item is built from JSON here rather than fetched, so the spec shown in the header
        // comes straight from these values, while the detail page under it still comes from the
        // server.
        Item item = Item.parse((Map) JSON.parseObject("{id:'i10',name:'海天金标生抽',stock:100,spec:'500ml*12瓶',brand:'海天',"
                + "outTrade:'6902265210108',supplier:'金陵粮油批发部',unit:1200,op:1,images:[],shop:{objectId:'s2',qualifications:[],categories:[]}}"));
        MarketActivity activity = CheckoutTest.start(MarketActivity.class, market(MarketActivity.TARGET_ITEM_DETAIL).putExtra(MarketActivity.ARG_ITEM, item));
        assertEquals("500ml*12瓶", text(activity, R.id.spec));
        WebView page = activity.findViewById(R.id.image_detail_container);
        // The detail page is put into the WebView with loadDataWithBaseURL; Robolectric's shadow
        // keeps the last such call, which stays null until the page arrives.
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("品牌：海天"));
    }

    @Test
    public void aboutAndTheMainScreenCheckForANewVersion() {
        signIn();
        MarketActivity activity = CheckoutTest.start(MarketActivity.class, market(MarketActivity.TARGET_ABOUT));
        // The finally block below restores the server to 2.2.2, the same as this installed
        // version, so the check answers 已是最新版本.
        assertEquals("v2.2.2", text(activity, R.id.version));
        click(activity, R.id.check_version);
        waitUntil(() -> "已是最新版本".equals(latestToast()));

        // Publishing 2.10.0 makes the main screen offer an update when it starts.
        server.release("2.10.0");
        try {
            MainTabBarActivity main = CheckoutTest.start(MainTabBarActivity.class, new Intent());
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            assertEquals("发现新版本 v2.10.0", dialog().getTitleView().getText().toString());
            // Accepting the update dialog leads to an ACTION_VIEW intent for the apk.
            press(DialogAction.POSITIVE);
            // The main screen may start other activities first, so the loop below skips intents
            // until it reaches the ACTION_VIEW one.
            Intent download = nextStarted(main);
            while (!Intent.ACTION_VIEW.equals(download.getAction())) download = nextStarted(main);
            assertEquals("https://www.store-service.example/app/store-2.10.0.apk", download.getDataString());
        } finally {
            server.release("2.2.2");
        }
    }

    @Test
    public void serviceFeedbackCopiesDialsAndOpensTheQuestions() {
        signIn();
        MarketActivity activity = CheckoutTest.start(MarketActivity.class, market(MarketActivity.TARGET_SERVICE_FEEDBACK));
        assertEquals("800012345", text(activity, R.id.tv_contact));
        // getNextStartedActivity hands out one started intent per call, so each click is checked
        // before the next: the group row copies the group number, the phone row dials, the
        // questions row opens WebActivity.
        click(activity, R.id.groupcontact_container);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("301234567", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(activity, R.id.phone_container);
        assertEquals("tel:021-60001234", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.common_container);
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postSearchPagesThroughTheResultsAndOpensOne() {
        signIn();
        SearchActivity activity = CheckoutTest.start(SearchActivity.class, new Intent().putExtra(SearchActivity.ARG_TARGET, SearchActivity.TARGET_POST));
        type(activity, R.id.editText, "货架");
        click(activity, R.id.search);
        ListView posts = list(activity, R.id.list);
        waitUntil(() -> rows(posts) == 10);
        // Once the first page of 10 has arrived, the loading dialog must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Selecting the last row scrolls the list to its end, which makes the screen fetch the
        // next page; the search has 12 hits, so this page adds two rows.
        posts.setSelection(9);
        waitUntil(() -> rows(posts) == 12);
        // The twelfth row is opened; its intent carries the Post as a Serializable extra, and
        // PostActivity started with it shows text beginning with the title.
        posts.performItemClick(null, 11, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("二手货架出售（第12批）", ((Post) open.getSerializableExtra(PostActivity.ARG_CURRENT)).getTitle());
        assertTrue(text(CheckoutTest.start(PostActivity.class, open), R.id.content).startsWith("二手货架出售（第12批）"));
    }
}
