/*
 * Checks the order lists. The personal tab's badges each count one order, and its status entry
 * opens only that status. The orders link opens one list of all five seeded orders, o1001 to
 * o1005. Each row shows its status label, and only the awaiting-confirmation order o1003 has a
 * confirm action. The import button is hidden outside import mode. OrdersModel fetches a page at a
 * time: the page asked for with the two 2s holds exactly the third and fourth orders.
 */
package sh.diqi.store.order;

import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import sh.diqi.core.model.impl.OrdersModel;
import sh.diqi.store.R;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.OrdersActivity;
import sh.diqi.store.util.SchemeUtil;

@Config(qualifiers = "h2000dp")
public class OrdersTest extends OrderFlowTest {

    @Test
    public void thePersonalTabCountsOrdersAndOpensThemByStatus() {
        MainTabBarActivity main = personalTab(MOBILE);
        // The badges fill in after loading, so the first one is polled for.
        waitUntil(() -> "1".equals(text(main, R.id.badge1)));
        assertEquals("1", text(main, R.id.badge2));
        assertEquals("1", text(main, R.id.badge3));
        click(main, R.id.order_status3);
        OrdersActivity orders = next(main, OrdersActivity.class);
        // order_status3 opens the "待确认" list.
        assertEquals("待确认", text(orders, R.id.nav_title));
        // o1003 shows, and o1001, which has another status, does not.
        row(orders, "o1003");
        assertNull(find(orders.getWindow().getDecorView(), "o1001"));
    }

    @Test
    public void anOrdersLinkListsEveryOrderWithTheLabelAndActionOfItsStatus() {
        MainTabBarActivity main = launch(MOBILE);
        // The link is handled as the app handles a clicked item's schemes.
        SchemeUtil.handleItemClick(Collections.singletonMap("schemes", Collections.singletonList("fadaojia://store/orders")), main);
        OrdersActivity orders = next(main, OrdersActivity.class);
        String[][] rows = {{"o1001", "已下单"}, {"o1002", "待出货"}, {"o1003", "待确认"}, {"o1004", "已确认"}, {"o1005", "已完成"}};
        for (String[] expected : rows) {
            View row = row(orders, expected[0]);
            assertEquals(expected[1], find(row.findViewById(R.id.status), "").getText().toString());
            // Only o1003, awaiting confirmation, offers the confirm action, and push_confirm stays
            // hidden outside import mode.
            assertEquals(expected[0].equals("o1003"), row.findViewById(R.id.action_confirm).isShown());
            assertEquals(false, row.findViewById(R.id.push_confirm).isShown());
        }
        // o1004 shows its paid amount.
        assertEquals("实付款：￥135.00", find(row(orders, "o1004"), "实付款").getText().toString());
    }

    @Test
    public void ordersComeAPageAtATime() {
        signIn();
        final List[] page = {null};
        // The two 2s return the third and fourth of o1001 to o1005.
        new OrdersModel().getListData(false, 2, 2, -1, new OrdersModel.OnGetListDataListener() {
            public void onGetListDataSuccess(List<Map> list, int skip) {
                page[0] = list;
            }

            public void onGetListDataFail(String error) {
                throw new AssertionError(error);
            }

            public void onTokenOverdue() {
            }
        });
        // The listener fires asynchronously, so the page is polled for before the checks.
        waitUntil(() -> page[0] != null);
        assertEquals(2, page[0].size());
        assertEquals("o1003", ((Map) page[0].get(0)).get("id"));
        assertEquals("o1004", ((Map) page[0].get(1)).get("id"));
    }
}
