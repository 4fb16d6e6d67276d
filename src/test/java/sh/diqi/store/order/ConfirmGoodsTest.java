package sh.diqi.store.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import sh.diqi.store.R;
import sh.diqi.store.activity.ItemListActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.OrdersActivity;

public class ConfirmGoodsTest extends OrderFlowTest {

    private static View inItem(Activity list, String name, int id) {
        return ((View) find(list.getWindow().getDecorView(), name).getParent()).findViewById(id);
    }

    @Test
    public void checkedCountsAreKeptAndConfirmingMovesTheOrderOn() {
        signIn();
        MainTabBarActivity main = start(MainTabBarActivity.class, new Intent());
        click(main, R.id.frame_personal);
        click(main, R.id.order_status3);
        OrdersActivity orders = next(main, OrdersActivity.class);
        waitUntil(() -> find(orders.getWindow().getDecorView(), "o1003") != null);
        click(orders, R.id.action_confirm);
        ItemListActivity list = next(orders, ItemListActivity.class);

        assertEquals("2", ((android.widget.TextView) inItem(list, "好丽友巧克力派", R.id.confirmed)).getText().toString());
        inItem(list, "好丽友巧克力派", R.id.minus).performClick();
        inItem(list, "洽洽香瓜子", R.id.plus).performClick();
        assertEquals("验货数量不可大于出货数量", latestToast());
        assertEquals(1, (int) ((Map<String, Integer>) Hawk.get("confirm_o1003")).get("i2"));

        click(list, R.id.submit);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(list::isFinishing);
        assertEquals("验货完成，实收货款￥46.10", latestToast());
        OrdersActivity waiting = start(OrdersActivity.class, new Intent().putExtra(OrdersActivity.ARG_STATUS, 40));
        waitUntil(() -> waiting.findViewById(R.id.list_empty).isShown());

        OrdersActivity confirmed = start(OrdersActivity.class, new Intent().putExtra(OrdersActivity.ARG_STATUS, 70));
        waitUntil(() -> find(confirmed.getWindow().getDecorView(), "o1003") != null);
        assertTrue(find(confirmed.getWindow().getDecorView(), "实付款：￥46.10") != null);
    }
}
