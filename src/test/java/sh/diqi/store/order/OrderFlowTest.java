package sh.diqi.store.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    public static void fillCart(String... ids) {
        Cart.instance().reset();
        for (String id : ids) {
            Item item = item(id);
            Cart.instance().addGoods(item, item.getOp());
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown view whose text starts with the given one, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
