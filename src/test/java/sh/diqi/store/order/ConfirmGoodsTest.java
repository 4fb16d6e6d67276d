/*
 * Walks the inspection of a delivered order, o1003, from the personal tab. The list of lines
 * starts each confirmed count at the shipped count. A minus lowers it, and the count is stored in
 * Hawk under confirm_o1003, keyed by item id. A plus above the shipped count is refused.
 * Submitting and confirming moves the order from the status-40 list, which becomes empty, to the
 * status-70 list with the amount actually paid.
 */
package sh.diqi.store.order;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import sh.diqi.store.R;
import sh.diqi.store.activity.ItemListActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.OrdersActivity;

public class ConfirmGoodsTest extends OrderFlowTest {

    @Test
    public void checkedCountsAreKeptAndConfirmingMovesTheOrderOn() {
        MainTabBarActivity main = personalTab(MOBILE);
        click(main, R.id.order_status3);
        OrdersActivity orders = next(main, OrdersActivity.class);
        waitForText(orders, "o1003");
        click(orders, R.id.action_confirm);
        ItemListActivity list = next(orders, ItemListActivity.class);

        // The confirmed count starts at the shipped count, 2.
        assertEquals("2", text(row(list, "好丽友巧克力派"), R.id.confirmed));
        row(list, "好丽友巧克力派").findViewById(R.id.minus).performClick();
        row(list, "洽洽香瓜子").findViewById(R.id.plus).performClick();
        assertEquals("验货数量不可大于出货数量", latestToast());
        // The stored count for i2 is 2 − 1 = 1.
        assertEquals(1, (int) ((Map<String, Integer>) Hawk.get("confirm_o1003")).get("i2"));

        click(list, R.id.submit);
        press(DialogAction.POSITIVE);
        waitUntil(list::isFinishing);
        // The amount received follows the confirmed counts.
        assertEquals("验货完成，实收货款￥46.10", latestToast());
        OrdersActivity waiting = start(OrdersActivity.class, new Intent().putExtra(OrdersActivity.ARG_STATUS, 40));
        // The status-40 list shows its empty view once o1003 has moved on.
        waitUntil(() -> waiting.findViewById(R.id.list_empty).isShown());

        OrdersActivity confirmed = start(OrdersActivity.class, new Intent().putExtra(OrdersActivity.ARG_STATUS, 70));
        waitForText(confirmed, "o1003");
        assertTrue(find(confirmed.getWindow().getDecorView(), "实付款：￥46.10") != null);
    }
}
