/*
 * Exercises the owner's customer-order lists, each opened from a status entry on the personal tab.
 * orders waits until the adapter holds the expected number of rows, so every step that changes an
 * order is followed by a count check. The first test assigns an online order, cancels a cash
 * order, finishes a shipping order and opens its items. The second finds an order by the buyer's
 * mobile through the search screen. PrintTest reuses both static helpers.
 */
package sh.diqi.store.owner;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.core.model.entity.order.CHistoryOrder;
import sh.diqi.store.R;
import sh.diqi.store.activity.COrdersActivity;
import sh.diqi.store.activity.ItemListActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.SearchActivity;

public class COrdersTest extends OwnerTest {

    /** The order numbers the list shows, once it shows {@code count}. */
    static ListView orders(Activity activity, int listId, int count) {
        ListView list = list(activity, listId);
        try {
            // waitUntil fails with an AssertionError on timeout; it is rethrown with the expected
            // count and the shown count so a failure says what the list held.
            waitUntil(() -> list.getAdapter() != null && rows(list) == count);
        } catch (AssertionError e) {
            throw new AssertionError("expected " + count + " orders, shown " + list.getAdapter().getCount());
        }
        return list;
    }

    /**
     * status is the view id of an entry on the personal tab, and clicking it opens COrdersActivity
     * for that entry.
     */
    static COrdersActivity ordersOf(int status) {
        MainTabBarActivity main = personalTab(OWNER);
        click(main, status);
        return next(main, COrdersActivity.class);
    }

    @Test
    public void assignsFinishesCancelsAndShowsItems() {
        COrdersActivity placed = ordersOf(R.id.c_order_status1);
        ListView list = orders(placed, R.id.list_container, 2);
        // Row 0 is the cash-on-delivery order and row 1 is the online one. Only the cash order
        // offers cancelling, and the online one has no finish action in this list.
        View cash = row(list, 0), online = row(list, 1);
        assertEquals("货到付款", text(cash, R.id.order_payment));
        assertEquals(View.VISIBLE, cash.findViewById(R.id.action_cancel).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.action_cancel).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.action_finsh).getVisibility());

        online.findViewById(R.id.action_assign).performClick();
        waitUntil(() -> dialog() != null && dialog().isShowing());
        // The assign dialog lists staff, and item 1 is chosen.
        pick(1);
        toast("配送成功");
        // The assigned order leaves the placed list, so one row remains; cancelling that one
        // empties it.
        orders(placed, R.id.list_container, 1);
        row(list, 0).findViewById(R.id.action_cancel).performClick();
        press(DialogAction.POSITIVE);
        toast("订单已取消");
        orders(placed, R.id.list_container, 0);

        COrdersActivity shipping = ordersOf(R.id.c_order_status2);
        list = orders(shipping, R.id.list_container, 2);
        View row = row(list, 0);
        // The staff column joins the name and phone with four spaces.
        assertEquals("张三    13911110001", text(row, R.id.staff));
        assertEquals(View.VISIBLE, row.findViewById(R.id.action_print).getVisibility());
        row.findViewById(R.id.action_finsh).performClick();
        press(DialogAction.POSITIVE);
        toast("订单已完成");
        orders(shipping, R.id.list_container, 1);

        // Opening the remaining order's items shows a single line, and that screen hides its
        // submit button.
        row(list, 0).findViewById(R.id.item_list).performClick();
        ItemListActivity items = next(shipping, ItemListActivity.class);
        ListView lines = (ListView) items.findViewById(R.id.list);
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals(View.GONE, items.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void searchesOrdersByMobile() {
        COrdersActivity all = ordersOf(R.id.c_orders_container);
        orders(all, R.id.list_container, 5);
        // The right nav button opens a popup menu whose first row leads to the search screen.
        click(all, R.id.nav_right_image_button);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        menu.performItemClick(row(menu, 0), 0, 0);
        SearchActivity search = next(all, SearchActivity.class);
        type(search, R.id.keywords_et, "13700000002");
        click(search, R.id.search_btn);
        ListView found = orders(search, R.id.search_list, 1);
        // The search adapter holds CHistoryOrder objects, so the buyer's name is read from the
        // model rather than from a view.
        assertEquals("吴同学", ((CHistoryOrder) found.getAdapter().getItem(0)).getOrderAddress().getName());
    }
}
