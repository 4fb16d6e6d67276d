/*
 * Runs the import of a finished order's items into the owner's own shop. The finished orders list
 * opens in import mode, where o1008 cannot be imported and o1007 can. The result screen reports
 * that neither of o1007's two items was imported. It then steps through them one at a time to fill
 * in a price and a discount, and a cancel with confirmation ends on the success view. Afterwards
 * the order reads as imported, and the shop's item list shows the item.
 */
package sh.diqi.store.order;

import android.content.Intent;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sh.diqi.store.owner.OwnerTest.OWNER;

import sh.diqi.core.model.entity.delivery.CItem;
import sh.diqi.store.R;
import sh.diqi.store.activity.CShopItemsActivity;
import sh.diqi.store.activity.ItemsImportResultActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.OrdersActivity;

public class ImportTest extends OrderFlowTest {

    /** Opens the finished orders in import mode, as the own shop's item screen does. */
    private static OrdersActivity importList(MainTabBarActivity main) {
        // Status 80 with ARG_ISPUSH set opens the list in import mode, titled "一键导入".
        return start(OrdersActivity.class, new Intent(main, OrdersActivity.class).putExtra("ARG_STATUS", 80).putExtra("ARG_ISPUSH", true));
    }

    @Test
    public void aFinishedOrdersItemsAreImportedPricedAndManaged() {
        MainTabBarActivity main = launch(OWNER);
        OrdersActivity orders = importList(main);
        assertEquals("一键导入", text(orders, R.id.nav_title));
        // o1008's import button is disabled.
        assertFalse(row(orders, "o1008").findViewById(R.id.push_confirm).isEnabled());
        row(orders, "o1007").findViewById(R.id.push_confirm).performClick();

        ItemsImportResultActivity result = next(orders, ItemsImportResultActivity.class);
        // 0 of 2 imported, so 2 items still need information.
        assertEquals("已成功导入:0个商品,共2个商品", text(result, R.id.import_txt));
        assertEquals("2个商品", text(result, R.id.import_fail_count));
        // The first click opens the form for item 1 of 2.
        click(result, R.id.import_update);
        assertEquals("(1/2)", text(result, R.id.nav_title));
        assertEquals("奥利奥原味夹心饼干", text(result, R.id.import_update_name));
        // A lone "." is refused as a price.
        type(result, R.id.price_edt, ".");
        click(result, R.id.import_update);
        assertEquals("请输入合法的价格", latestToast());
        type(result, R.id.price_edt, "9.9");
        type(result, R.id.discount_edt, "8.8");
        click(result, R.id.import_update);
        // Saving moves to item 2 once the answer arrives.
        waitUntil(() -> "(2/2)".equals(text(result, R.id.nav_title)));
        assertEquals("奥利奥原味夹心饼干已完善信息", latestToast());
        // Cancelling the rest, once confirmed, shows the success view.
        click(result, R.id.import_cancel);
        press(DialogAction.POSITIVE);
        assertTrue(result.findViewById(R.id.success_rl).isShown());

        // A freshly opened import list now marks o1007 as imported.
        assertEquals("已导入", text(row(importList(main), "o1007"), R.id.push_confirm));

        // The imported item is managed with the shop's other items, under its category of the supplier's name.
        click(main, R.id.frame_personal);
        click(main, R.id.goods_manage_container);
        CShopItemsActivity items = next(main, CShopItemsActivity.class);
        ListView list = list(items, R.id.list_container);
        // One-element array so the lambda below can set it.
        String[] category = {null};
        // The list loads asynchronously, so every row is scanned on each poll; rows whose item is
        // not a CItem are skipped.
        waitUntil(() -> {
            for (int i = 0; i < rows(list); i++) {
                Object item = item(list, i);
                if (item instanceof CItem && "奥利奥原味夹心饼干".equals(((CItem) item).getName())) {
                    category[0] = text(row(list, i), R.id.tv_category);
                }
            }
            return category[0] != null;
        });
        assertEquals("分类: 饼干", category[0]);
    }
}
