/*
 * Drives a signed-in customer from a two-item cart through the order screen to the result screen.
 * It checks the remark length rule, that a confirmed order empties the cart, the texts on the
 * result screen, and that sharing reports success when the store.share property is set to
 * complete.
 */
package sh.diqi.store.order;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.store.R;
import sh.diqi.store.activity.LocalOrderActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.OrderResultActivity;

public class PlaceOrderTest extends OrderFlowTest {

    @Test
    public void placingTheOrderEmptiesTheCartShowsTheNoticeAndShares() {
        signIn();
        fillCart("i1", "i2");
        MainTabBarActivity main = start(MainTabBarActivity.class, new Intent());
        click(main, R.id.frame_cart);
        click(main, R.id.cart_bar_submit);
        LocalOrderActivity order = next(main, LocalOrderActivity.class);
        assertEquals("￥19.30", text(order, R.id.cart_bar_total_price));

        // new char[51] holds 51 '\0' characters, so the replace yields 51 copies of one character,
        // one over the 50-character limit the toast names; the order must be refused at this
        // point.
        type(order, R.id.remark, new String(new char[51]).replace('\0', '快'));
        click(order, R.id.submit);
        assertEquals("备注不能超过50个字", latestToast());
        type(order, R.id.remark, "上午送到");
        click(order, R.id.submit);
        // Submitting shows a confirmation dialog, and the result screen opens only after its
        // positive button is pressed.
        press(DialogAction.POSITIVE);
        OrderResultActivity result = next(order, OrderResultActivity.class);
        assertEquals(0, Cart.instance().getTotalQuantity());
        assertEquals("进货单已提交", text(result, R.id.result));
        assertEquals("共2件商品，合计￥19.30，货到付款。供货商确认后尽快为您配送。", text(result, R.id.detail));

        // The property is cleared in finally so later tests in the same JVM never see a completed
        // share, even when an assertion here fails.
        System.setProperty("store.share", "complete");
        try {
            click(result, R.id.action_button);
            // The share finishes later than the click, so the toast is polled for rather than read
            // at once.
            waitUntil(() -> "分享成功".equals(latestToast()));
            assertEquals("分享成功！", text(result, R.id.result));
        } finally {
            System.clearProperty("store.share");
        }
    }
}
