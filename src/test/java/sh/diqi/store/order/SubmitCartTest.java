/*
 * Checks that submitting a cart that holds an item no longer on sale first shows a popup naming
 * it. Continuing from the popup drops that item from the cart before the order screen opens.
 */
package sh.diqi.store.order;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.store.R;
import sh.diqi.store.activity.LocalOrderActivity;
import sh.diqi.store.activity.MainTabBarActivity;

public class SubmitCartTest extends OrderFlowTest {

    @Test
    public void itemsOffSaleArePoppedUpAndContinuingDropsThem() {
        signIn();
        fillCart("i1", "i9");
        MainTabBarActivity main = start(MainTabBarActivity.class, new Intent());
        click(main, R.id.frame_cart);
        click(main, R.id.cart_bar_submit);
        // The popup appears only after the cart check returns, so it is waited for before its
        // content view is read.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Only the item that can't be sold is listed; the other item in the cart must be absent
        // from the popup.
        assertNotNull(find(popup, "旺旺雪饼"));
        assertNull(find(popup, "奥利奥原味夹心饼干"));

        popup.findViewById(R.id.btn_continue).performClick();
        LocalOrderActivity order = next(main, LocalOrderActivity.class);
        // The cart is keyed by supplier name and item id; i9 must be gone, leaving one unit in
        // all.
        assertNull(Cart.instance().getCartItem("鲜丰便利供应站", "i9"));
        assertEquals(1, Cart.instance().getTotalQuantity());
        assertEquals("总计1件", text(order, R.id.cart_bar_total_quantity));
    }
}
