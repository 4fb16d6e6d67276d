/*
 * Checks the Cart singleton's rules directly on data, with no screen. Before each test the user
 * signs in and the cart holds i10, i1 and i5, in that order, each at its step. That gives one i10
 * at 9.8 from GRAIN, one i1 at 6.8 and four i5 at 2.1 from FRESH. That is 6 pieces for 25.0, all
 * checked. The tests cover grouping, step changes and stock, checks at item, shop and cart level,
 * and keeping the cart across a memory reset.
 */
package sh.diqi.store.order;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.cart.CartItem;
import sh.diqi.core.model.entity.cart.CartShop;
import sh.diqi.core.model.entity.market.Item;

public class CartRulesTest extends OrderFlowTest {
    /**
     * Supplier names double as shop keys in the cart.
     */
    private static final String FRESH = "鲜丰便利供应站", GRAIN = "金陵粮油批发部";

    /**
     * The singleton shared with the app; fillCart resets it before each test.
     */
    private final Cart cart = Cart.instance();

    @Before
    public void fill() {
        signIn();
        fillCart("i10", "i1", "i5");
    }

    private CartItem line(String supplier, String id) {
        return cart.getCartItem(supplier, id);
    }

    @Test
    public void itemsAreGroupedBySupplierInTheOrderTheyCame() {
        // GRAIN is first because i10 was added first.
        assertEquals(Arrays.asList(GRAIN, FRESH), cart.getCartSupplierIdList());
        assertEquals(Arrays.asList("i1", "i5"), cart.getCartShopMap().get(FRESH).getCartItemIdList());
        // Deleting a shop's only line removes the shop too.
        cart.deleteGoods(line(GRAIN, "i10"));
        assertEquals(Arrays.asList(FRESH), cart.getCartSupplierIdList());
        assertFalse(cart.getCartShopMap().containsKey(GRAIN));
    }

    @Test
    public void quantitiesMoveByTheItemsStepWithinItsStock() {
        Item cola = item("i5");
        assertEquals(4, line(FRESH, "i5").getCount());
        // One step (op) of cola is 4, so 4 becomes 8.
        assertEquals(Cart.RESULT_OK, cart.addGoods(cola, cola.getOp()));
        assertEquals(8, line(FRESH, "i5").getCount());
        assertTrue(cart.removeGoods(cola, cola.getOp()));
        // A removal of 5 is refused and the count stays at 4.
        assertFalse(cart.removeGoods(cola, 5));
        assertEquals(4, line(FRESH, "i5").getCount());
        Item nuts = item("i4");
        // Adding 30 of i4 uses up its stock: the line then shows stock 0 and one more is refused.
        assertEquals(Cart.RESULT_OK, cart.addGoods(nuts, 30));
        assertEquals(Cart.RESULT_NO_STOCK, cart.addGoods(nuts, 1));
        assertEquals(30, line(FRESH, "i4").getCount());
        assertEquals(0, line(FRESH, "i4").getStock());
        // Removing all 4 colas drops the line, so getCartItem returns null.
        cart.removeGoods(cola, 4);
        assertEquals(null, line(FRESH, "i5"));
    }

    @Test
    public void checksOfAnItemAShopOrAllDecideTheTotals() {
        // 9.8 + 6.8 + 4 × 2.1 = 25.0.
        assertEquals(6, cart.getTotalCheckQuantity());
        assertEquals(25.0, cart.getTotalPrice(), 0.001);
        cart.checkCartGoods(line(FRESH, "i5"));
        CartShop fresh = cart.getCartShopMap().get(FRESH);
        assertFalse(fresh.isCheck());
        assertFalse(cart.isAllCheck());
        assertEquals(2, cart.getTotalCheckQuantity());
        // Unchecking the colas takes 8.4 off: 16.6, with 2 checked out of 6.
        assertEquals(16.6, cart.getTotalPrice(), 0.001);
        assertEquals(6, cart.getTotalQuantity());
        // Each checked shop lists only its checked lines.
        for (CartShop checked : cart.getCheckedCartShopList()) {
            assertEquals(checked.getObjectId().equals(FRESH) ? Arrays.asList("i1") : Arrays.asList("i10"), checked.getCartItemIdList());
        }

        // Select-all while one shop is partly checked checks every shop.
        cart.checkAllShop();
        assertTrue(cart.isAllCheck());
        cart.checkCartGoods(line(FRESH, "i5"));
        cart.checkCartShop(fresh);
        assertTrue(fresh.isCheck());
        // Select-all with every shop checked unchecks all, so nothing is checked and the cart is
        // not valid.
        cart.checkAllShop();
        assertFalse(cart.isValid());
        assertEquals(0.0, cart.getTotalPrice(), 0.001);
        cart.checkAllShop();
        assertTrue(cart.isAllCheck());
        // Only GRAIN stays checked, so deleteAllCheck removes i10: 6 − 1 = 5.
        cart.checkCartShop(fresh);
        cart.deleteAllCheck();
        assertEquals(Arrays.asList(FRESH), cart.getCartSupplierIdList());
        assertEquals(5, cart.getTotalQuantity());
    }

    @Test
    public void theCartIsKeptForTheUser() {
        cart.checkCartGoods(line(FRESH, "i1"));
        // resetMemory empties the in-memory cart; initCart loads the kept cart again.
        cart.resetMemory();
        assertEquals(0, cart.getTotalQuantity());
        cart.initCart();
        assertEquals(6, cart.getTotalQuantity());
        // The uncheck of i1 is kept too: 25.0 − 6.8 = 18.2.
        assertEquals(18.2, cart.getTotalPrice(), 0.001);
        assertFalse(line(FRESH, "i1").isCheck());
    }
}
