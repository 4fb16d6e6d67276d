/*
 * Drives the same cart through the cart tab's views. The bar shows the checked total price, the
 * checked piece count and a badge counting every piece in the cart. Each step (plus, minus,
 * unchecking an item or a shop, select-all, and deleting in edit mode) is checked against those
 * three values. Prices follow the fill used in the cart rule tests. The second test shows
 * CartActivity showing the cart filled here and closing on back.
 */
package sh.diqi.store.order;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import sh.diqi.store.R;
import sh.diqi.store.activity.CartActivity;
import sh.diqi.store.activity.MainTabBarActivity;

@Config(qualifiers = "h2000dp")
public class CartTabTest extends OrderFlowTest {

    /**
     * Price and quantity follow checked lines only; the badge counts all pieces.
     */
    private static void assertBar(MainTabBarActivity main, String price, String quantity, String badge) {
        assertEquals(price, text(main, R.id.cart_bar_total_price));
        assertEquals(quantity, text(main, R.id.cart_bar_total_quantity));
        assertEquals(badge, text(main, R.id.cart_quantity));
    }

    @Test
    public void theCartTabGroupsChecksStepsAndDeletes() {
        signIn();
        fillCart("i1", "i5", "i10");
        MainTabBarActivity main = start(MainTabBarActivity.class, new Intent());
        click(main, R.id.frame_cart);
        assertTrue(find(main.getWindow().getDecorView(), "鲜丰便利供应站").isShown());
        // 9.80 + 6.80 + 4 × 2.10 = 25.00, 6 pieces.
        assertBar(main, "￥25.00", "总计6件", "6");

        inRow(main, "可口可乐", R.id.item, R.id.plus).performClick();
        click(main, R.id.nav_right_text_button);
        // One step of four colas: 25.00 + 8.40 = 33.40.
        assertBar(main, "￥33.40", "总计10件", "10");
        inRow(main, "可口可乐", R.id.item, R.id.minus).performClick();
        click(main, R.id.nav_right_text_button);
        assertBar(main, "￥25.00", "总计6件", "6");

        inRow(main, "海天金标生抽", R.id.item, R.id.check).performClick();
        // 海天金标生抽 is the one i10 at 9.80: 25.00 − 9.80 = 15.20, and the badge stays at 6.
        assertBar(main, "￥15.20", "总计5件", "6");
        inRow(main, "鲜丰便利供应站", R.id.shop, R.id.checked).performClick();
        // Unchecking the FRESH shop leaves nothing checked.
        assertBar(main, "￥0.00", "总计0件", "6");
        click(main, R.id.btn_check);
        // btn_check checks everything again.
        assertBar(main, "￥25.00", "总计6件", "6");

        click(main, R.id.nav_right_text_button);
        // In edit mode the button reads "完成".
        assertEquals("完成", text(main, R.id.nav_right_text_button));
        // With FRESH unchecked, only GRAIN is checked, so the delete removes only 金陵粮油批发部.
        inRow(main, "鲜丰便利供应站", R.id.shop, R.id.checked).performClick();
        click(main, R.id.btn_delete);
        press(DialogAction.POSITIVE);
        click(main, R.id.nav_right_text_button);
        assertNull(find(main.getWindow().getDecorView(), "金陵粮油批发部"));
        // Five pieces remain but none is checked.
        assertBar(main, "￥0.00", "总计0件", "5");
    }

    @Test
    public void theCartScreenOfTheFloatingCartShowsTheSameCartAndGoesBack() {
        signIn();
        fillCart("i12");
        CartActivity cart = start(CartActivity.class, new Intent());
        // One step of i12 comes to 8.00.
        assertEquals("￥8.00", text(cart, R.id.cart_bar_total_price));
        assertTrue(find(cart.getWindow().getDecorView(), "雪碧").isShown());
        click(cart, R.id.nav_back_button);
        assertTrue(cart.isFinishing());
    }
}
