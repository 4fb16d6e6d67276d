package sh.diqi.store.order;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

import java.util.Map;

import sh.diqi.ServerTest;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.network.Api;

/**
 * Signed in, with the cart emptied: fills the cart through the app's own Cart and starts the
 * screens the app starts.
 */
public abstract class OrderFlowTest extends ServerTest {

    /** The server's item, read as the market screens read it. */
    protected static Item item(String id) {
        final Map[] found = {null};
        Api.call("GET", "items/" + id, null, null, new Api.Callback<Map>() {
            public void onSuccess(Map result, String header) {
                found[0] = result;
            }

            public void onFail(String error) {
                throw new AssertionError(error);
            }

            public void onTokenOverdue() {
            }
        });
        waitUntil(() -> found[0] != null);
        return Item.parse(found[0]);
    }

    protected static void fillCart(String... ids) {
        Cart.instance().reset();
        for (String id : ids) {
            Item item = item(id);
            Cart.instance().addGoods(item, item.getOp());
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen of the given type that was asked for next, as the system would; others started before it are passed over. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted(from);
        }
        return start(type, intent);
    }
}
