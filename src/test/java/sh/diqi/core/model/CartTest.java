package sh.diqi.core.model;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.orhanobut.hawk.Hawk;

import sh.diqi.ServerTest;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.market.Item;

/**
 * The local purchase list's rules: stock bounds, one shop per supplier, kept per signed-in user.
 */
public class CartTest extends ServerTest {

    private static Item item(String id, String supplierId, int stock) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("supplierId", supplierId);
        map.put("supplier", "供应商" + supplierId);
        map.put("stock", stock);
        map.put("quotes", 2500);
        return Item.parse(map);
    }

    @Test
    public void addsWithinStockGroupsBySupplierAndKeepsThePerUserCopy() {
        signIn();
        Cart cart = Cart.instance();
        cart.initCart();
        cart.reset();
        Item cola = item("i5", "sp_s1", 10), rice = item("i8", "sp_s2", 5);
        assertEquals(Cart.RESULT_OK, cart.addGoods(cola, 7));
        assertEquals(Cart.RESULT_NO_STOCK, cart.addGoods(cola, 4));
        assertEquals(Cart.RESULT_NO_STOCK, cart.addGoods(rice, 6));
        assertEquals(Cart.RESULT_OK, cart.addGoods(rice, 2));
        assertEquals(9, cart.getTotalQuantity());
        assertEquals(22.5, cart.getTotalPrice(), 0.001);
        assertEquals("[sp_s1, sp_s2]", cart.getCartSupplierIdList().toString());

        assertFalse(cart.removeGoods(rice, 3));
        assertTrue(cart.removeGoods(rice, 2));
        assertEquals("[sp_s1]", cart.getCartSupplierIdList().toString());

        assertEquals(7, (int) Hawk.get(UserManager.instance().getUserId() + Cart.TOTALQUANTITY));
        assertEquals(3, cart.getCartItem("sp_s1", "i5").getStock());
    }
}
