package sh.diqi.store.order;

import android.app.Activity;
import android.view.View;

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

    public static void fillCart(String... ids) {
        Cart.instance().reset();
        for (String id : ids) {
            Item item = item(id);
            Cart.instance().addGoods(item, item.getOp());
        }
    }

    /** The row (two levels above the text) that shows the text, once it shows. */
    protected static View row(Activity activity, String text) {
        return (View) waitForText(activity, text).getParent().getParent();
    }

    /** The view with the given id in the row (the nearest ancestor with rowId) that shows the text. */
    protected static View inRow(Activity activity, String text, int rowId, int id) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (row.getId() != rowId) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }
}
